<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator,com.ixdaria.obs.www.system.groupPolicy.policyAssignment.ListPolicyUserForm" %>
<% ListPolicyUserForm f = (ListPolicyUserForm) session.getAttribute("listPolicyUserForm"); %>
<html><head><title>Apply Policy Group</title></head>
<body>
<h2>Apply policy group <%= f.getPolicyGroupName() %> to user groups</h2>
<p class="error"><%= f.getError() == null ? "" : f.getError() %></p>
<p>
<% String[] ranges = { "A-B", "C-D", "E-F", "G-H", "I-J", "K-L", "M-N", "O-P", "Q-R", "S-T", "U-V", "W-X", "Y-Z" };
   for (int r = 0; r < ranges.length; r++) { %>
<a href="<%= request.getContextPath() %>/system/groupPolicy/policyAssignment/applyPolicyGroupToUserGroup.do?id=<%= f.getPolicyGroupID() %>&amp;list=true&amp;criteria=<%= ranges[r] %>"><%= ranges[r] %></a>
<% } %>
</p>
<form method="post" action="<%= request.getContextPath() %>/system/groupPolicy/policyAssignment/applyPolicyGroupToUserGroup.do?id=<%= f.getPolicyGroupID() %>&amp;update=true">
<table>
<tr><th></th><th>User group</th><th>Owner</th></tr>
<% int n = 0;
   for (Iterator i = f.getUserGroups().iterator(); i.hasNext(); n++) {
     ListPolicyUserForm.UserGroupFormBean ug = (ListPolicyUserForm.UserGroupFormBean) i.next(); %>
<tr><td><input type="checkbox" name="userGroup[<%= n %>].selected" value="true"<%= ug.getSelected() ? " checked" : "" %>/></td>
<td class="userGroup"><%= ug.getName() %></td><td><%= ug.getOwner() %></td></tr>
<% } %>
</table>
<input type="submit" value="Apply"/>
</form>
</body></html>
