<%@ page contentType="text/html; charset=UTF-8" import="com.ixdaria.obs.www.system.groupPolicy.policyGroup.EditPolicyGroupForm" %>
<% EditPolicyGroupForm f = (EditPolicyGroupForm) request.getAttribute("editPolicyGroupForm"); %>
<html><head><title>Policy Group</title></head>
<body>
<h2>Policy group <%= f.getPolicyGroupName() %></h2>
<p class="error"><%= f.getError() == null ? "" : f.getError() %></p>
<form method="post" action="<%= request.getContextPath() %>/system/groupPolicy/policyGroup/updatePolicyGroup.do">
<input type="hidden" name="policyGroupId" value="<%= f.getPolicyGroupId() %>"/>
Name: <input type="text" name="policyGroupName" value="<%= f.getPolicyGroupName() %>"/><br/>
<input type="checkbox" name="enableSharedDiskQuota" value="true"<%= f.getEnableSharedDiskQuota() ? " checked" : "" %>/> Shared disk quota (GB):
<input type="text" name="sharedDiskQuota" value="<%= f.getSharedDiskQuota() %>"/>
Maximum quota (%): <input type="text" name="maxQuotaPercentage" value="<%= f.getMaxQuotaPercentage() %>"/><br/>
<input type="checkbox" name="noDefaultBackupSet" value="true"<%= f.getNoDefaultBackupSet() ? " checked" : "" %>/> No default backup set<br/>
<input type="checkbox" name="noGlobalFilter" value="true"<%= f.getNoGlobalFilter() ? " checked" : "" %>/> No global filter<br/>
<input type="submit" value="Update"/>
</form>
</body></html>
