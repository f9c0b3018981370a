<%@ page contentType="text/html; charset=UTF-8" import="com.ixdaria.obs.www.system.groupPolicy.policyGroup.EditSysUserPolicyGroupForm" %>
<% EditSysUserPolicyGroupForm f = (EditSysUserPolicyGroupForm) request.getAttribute("editSysUserPolicyGroupForm"); %>
<html><head><title>System User Policy Group</title></head>
<body>
<h2>Policy group <%= f.getPolicyGroupName() %></h2>
<p class="error"><%= f.getError() == null ? "" : f.getError() %></p>
<form method="post" action="<%= request.getContextPath() %>/system/groupPolicy/policyGroup/updateSysUserPolicyGroup.do">
<input type="hidden" name="policyGroupId" value="<%= f.getPolicyGroupId() %>"/>
Name: <input type="text" name="policyGroupName" value="<%= f.getPolicyGroupName() %>"/><br/>
<input type="checkbox" name="enableSharedBackupUser" value="true"<%= f.getEnableSharedBackupUser() ? " checked" : "" %>/> Shared backup user<br/>
<input type="submit" value="Update"/>
</form>
</body></html>
