<%@ page contentType="text/html; charset=utf-8" import="com.ixdaria.obs.www.system.user.*" %>
<% ListUserForm f = (ListUserForm) pageContext.findAttribute("listUserForm"); %>
<html><head><title>Backup users</title></head><body>
<h3>Backup users: <%= f.getCriteria() %></h3>
<table border="1">
<tr><th>Login name</th><th>Alias</th><th>Client type</th><th>Type</th><th>Owner</th><th>Used</th><th>Quota</th><th>Online</th><th>Created</th></tr>
<% Object[] users = f.getUsers();
   for (int i = 0; i < users.length; i++) { ListUserForm$UserBean u = (ListUserForm$UserBean) users[i]; %>
<tr><td><%= u.getLoginName() %></td><td><%= u.getAlias() %></td><td><%= u.getClientType() %></td><td><%= u.getType() %></td><td><%= u.getOwner() %></td>
<td><%= u.getUsed() %></td><td><%= u.getQuota() %></td><td><%= u.getOnline() %></td><td><%= u.getCreateDate() %></td></tr>
<% } %>
</table>
<p><a href="<%= request.getContextPath() %>/system/user/exportUsersStat.do">CSV</a></p>
</body></html>
