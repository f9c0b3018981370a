<%@ page contentType="text/html; charset=utf-8" import="java.util.Iterator,com.ixdaria.config.LocaleHelper,com.ixdaria.config.StringUtil,com.ixdaria.config.UrlEncoder,com.ixdaria.ars.www.system.recv.ListRecvForm" %>
<html>
<head>
<jsp:include page="../../js_variable.jsp"/>
</head>
<body>
<h3><%= LocaleHelper.getMessage(request, "jsp.system.menu.jsp.Receivers") %></h3>
<table border="1">
<tr><th><%= LocaleHelper.getMessage(request, "Global.ARS.ReceiverLoginName") %></th><th><%= LocaleHelper.getMessage(request, "Global.ARS.Host.Receive") %></th><th><%= LocaleHelper.getMessage(request, "Global.ARS.Port") %></th><th><%= LocaleHelper.getMessage(request, "Global.ARS.EnableARS") %></th><th></th></tr>
<% ListRecvForm listForm = (ListRecvForm) request.getAttribute("listRecvForm");
   for (Iterator i = listForm.getReceivers().iterator(); i.hasNext();) {
       ListRecvForm.ReceiverBean r = (ListRecvForm.ReceiverBean) i.next(); %>
<tr>
<td><a href="/rps/system/recv/showRecv.do?recvName=<%= UrlEncoder.encode(r.getName()) %>"><%= StringUtil.escapeXml(r.getName()) %></a></td>
<td><%= StringUtil.escapeXml(r.getIp()) %></td>
<td><%= r.getPort() %></td>
<td><%= LocaleHelper.getMessage(request, r.isEnabled() ? "GLOBAL.General.Yes" : "GLOBAL.General.No") %></td>
<td><form method="post" action="/rps/system/recv/removeRecv.do" onsubmit="return confirm(s1024)">
<input type="hidden" name="removeReceiver" value="<%= StringUtil.escapeXml(r.getName()) %>"><input type="submit" value="X"></form></td>
</tr>
<% } %>
</table>
</body>
</html>
