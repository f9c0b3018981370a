<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator,com.ixdaria.obs.www.system.groupPolicy.policyAssignment.ListPolicyUserForm" %>
<% ListPolicyUserForm f = (ListPolicyUserForm) session.getAttribute("listPolicyUserForm"); %>
<html><head><title>Policy Assignment</title></head>
<body>
<h2>Policy Assignment</h2>
<p class="error"><%= f.getError() == null ? "" : f.getError() %></p>
<form method="post" action="<%= request.getContextPath() %>/system/groupPolicy/policyAssignment/listPolicyUser.do">
<input type="hidden" name="userType" value="<%= f.getUserType() %>"/>
<input type="hidden" name="policyGroupID" value="<%= f.getPolicyGroupID() %>"/>
Policy group:
<select name="policyGroupList">
<% for (Iterator i = f.getPolicyGroups().iterator(); i.hasNext(); ) {
     ListPolicyUserForm.PolicyGroupBean pg = (ListPolicyUserForm.PolicyGroupBean) i.next(); %>
  <option value="<%= pg.getId() %>"<%= pg.getId().equals(f.getPolicyGroupID()) ? " selected" : "" %>><%= pg.getName() %></option>
<% } %>
</select>
<input type="submit" value="Show"/>
</form>
<h3 id="policyGroup"><%= f.getPolicyGroupName() %></h3>
<table>
<tr><th>User group</th><th>Owner</th><th></th></tr>
<% for (Iterator i = f.getUserGroups().iterator(); i.hasNext(); ) {
     ListPolicyUserForm.UserGroupFormBean ug = (ListPolicyUserForm.UserGroupFormBean) i.next(); %>
<tr><td class="userGroup"><%= ug.getName() %></td><td><%= ug.getOwner() %></td>
<td><a href="<%= request.getContextPath() %>/system/groupPolicy/policyAssignment/removeUserGroupFromPolicyGroup.do?id=<%= f.getPolicyGroupID() %>&amp;userGroup=<%= ug.getId() %>">Remove</a></td></tr>
<% } %>
</table>
<p><a href="<%= request.getContextPath() %>/system/groupPolicy/policyAssignment/applyPolicyGroupToUserGroup.do?id=<%= f.getPolicyGroupID() %>&amp;list=true">Add user groups</a></p>
</body></html>
