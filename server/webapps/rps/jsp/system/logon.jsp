<%@ page contentType="text/html; charset=utf-8" import="com.ixdaria.config.LocaleHelper,com.ixdaria.config.StringUtil" %>
<html>
<head>
<title><%= LocaleHelper.getMessage(request, "jsp.system.logon.jsp.Title") %></title>
</head>
<body>
<h3><%= LocaleHelper.getMessage(request, "jsp.system.logon.jsp.Title") %></h3>
<% String message = (String) request.getAttribute("message");
   if (message != null) { %>
<p class="message"><%= StringUtil.escapeXml(message) %></p>
<% } %>
<form method="post" action="/rps/system/logonSystem.do">
<table>
<tr><td><%= LocaleHelper.getMessage(request, "Global.ARS.SystemLoginName") %></td><td><input type="text" name="loginName"></td></tr>
<tr><td><%= LocaleHelper.getMessage(request, "Global.ARS.SystemPassword") %></td><td><input type="password" name="password"></td></tr>
</table>
<input type="submit" value="OK">
</form>
</body>
</html>
