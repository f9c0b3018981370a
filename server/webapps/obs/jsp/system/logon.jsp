<%@ page contentType="text/html; charset=UTF-8" import="com.ixdaria.obs.www.Resource" %>
<html>
<head><title><%= Resource.getMessage(request, "jsp.system.logon.Title") %></title></head>
<body>
<h3><%= Resource.getMessage(request, "jsp.system.logon.Title") %></h3>
<% if (request.getAttribute("error") != null) { %><p style="color:red"><%= request.getAttribute("error") %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/system/systemLogon.do">
<% String next = request.getParameter("next"); if (next != null) { %><input type="hidden" name="next" value="<%= next.replace("\"", "&quot;").replace("<", "&lt;") %>"><% } %>
<table>
<tr><td><%= Resource.getMessage(request, "jsp.system.logon.LoginName") %></td><td><input type="text" name="loginName"></td></tr>
<tr><td><%= Resource.getMessage(request, "jsp.system.logon.Password") %></td><td><input type="password" name="password"></td></tr>
<tr><td></td><td><input type="submit" value="<%= Resource.getMessage(request, "jsp.system.logon.Logon") %>"></td></tr>
</table>
</form>
</body>
</html>
