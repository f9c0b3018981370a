<%@ page contentType="text/html; charset=utf-8" import="java.io.File,java.util.Arrays,com.ixdaria.config.LocaleHelper,com.ixdaria.config.StringUtil,com.ixdaria.afc.net.rps.Receiver,com.ixdaria.afc.net.rps.ReplicationSystem" %>
<html>
<head>
<jsp:include page="../../js_variable.jsp"/>
</head>
<body>
<% Receiver r = (Receiver) session.getAttribute("RECEIVER_SESSION_KEY");
   String rpsDir = ((ReplicationSystem.HomeMappingBean) r.getHomeMappings().get(0)).getRPSDir();
   String[] names = new File(rpsDir).list();
   if (names == null) names = new String[0];
   Arrays.sort(names); %>
<h3><%= StringUtil.escapeXml(r.getName()) %></h3>
<table>
<tr><td><%= LocaleHelper.getMessage(request, "Global.ARS.Alias") %></td><td><%= StringUtil.escapeXml(r.getAlias()) %></td></tr>
<tr><td><%= LocaleHelper.getMessage(request, "Global.ARS.HomeDirectory") %></td><td><%= StringUtil.escapeXml(r.getHomeDir()) %></td></tr>
<tr><td><%= LocaleHelper.getMessage(request, "Global.ARS.Host.Receive") %></td><td><%= StringUtil.escapeXml(r.getIp()) %>:<%= r.getPort() %></td></tr>
<tr><td><%= LocaleHelper.getMessage(request, "Global.ARS.EnableARS") %></td><td><%= LocaleHelper.getMessage(request, r.isEnabled() ? "GLOBAL.General.Yes" : "GLOBAL.General.No") %></td></tr>
<tr><td><%= LocaleHelper.getMessage(request, "Global.ARS.Host.RestorePointInterval") %></td><td><%= r.getRestorePointInterval() %> <%= LocaleHelper.getMessage(request, "GLOBAL.DateTime.Days") %></td></tr>
<tr><td><%= LocaleHelper.getMessage(request, "Global.ARS.Host.RetentionCustomizationPolicy") %></td><td><%= r.getRetentionDays() %> <%= LocaleHelper.getMessage(request, "GLOBAL.DateTime.Days") %></td></tr>
</table>
<p><a href="/rps/system/recv/editRecvRetention.do?dir="><%= LocaleHelper.getMessage(request, "jsp.system.recv.showRecvRetention.jsp.Title") %></a></p>
<form method="post" action="/rps/system/recv/showRecvRetention.do"
 onsubmit="if (this.restorePath.value == '') { alert(EMPTY_RESTORE_PATH); return false; } return true;">
<select name="fromDate">
<% for (int i = 0; i < names.length; i++) {
       if (names[i].matches("\\d{4}(-\\d{2}){5}")) { %>
<option value="<%= names[i] %>"><%= names[i] %></option>
<%     }
   } %>
</select>
<input type="text" name="restorePath">
<% for (int i = 0; i < names.length; i++) {
       if (!names[i].matches("\\d{4}(-\\d{2}){5}") && new File(rpsDir, names[i]).isDirectory()) { %>
<br><input type="checkbox" name="selectedDir" value="<%= StringUtil.escapeXml(new File(rpsDir, names[i]).getPath()) %>"><%= StringUtil.escapeXml(names[i]) %>
<%     }
   } %>
<br><input type="submit" value="OK">
</form>
</body>
</html>
