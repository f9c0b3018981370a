<%@ page contentType="text/html; charset=utf-8" import="com.ixdaria.obs.www.system.groupPolicy.listUser.ShowUserForm" %>
<% ShowUserForm f = (ShowUserForm) pageContext.findAttribute("showUserForm"); %>
<html><head><title>Users and user groups</title></head><body>
<h3><%= f.getUserType() %>: <%= f.getCriteria() %></h3>
<table border="1">
<tr><th>Name</th><th>Login name</th><th>Alias</th><th>Type</th><th>Reseller</th><th>User groups</th></tr>
<% Object[] users = f.getUsers();
   for (int i = 0; i < users.length; i++) { ShowUserForm.UserBean u = (ShowUserForm.UserBean) users[i]; %>
<tr><td><%= u.getDisplayName() %></td><td><%= u.getLoginName() %></td><td><%= u.getAlias() %></td><td><%= u.getType() %></td><td><%= u.getResellerLoginName() %></td>
<td><% Object[] g = u.getUserGroups(); for (int j = 0; j < g.length; j++) { ShowUserForm.UserGroupBean b = (ShowUserForm.UserGroupBean) g[j]; %><%= b.getName() %> <% } %></td></tr>
<% } %>
</table>
</body></html>
