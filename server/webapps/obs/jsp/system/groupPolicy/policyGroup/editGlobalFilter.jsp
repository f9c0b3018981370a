<%@ page contentType="text/html; charset=utf-8" import="com.ixdaria.obs.www.system.groupPolicy.policyGroup.EditGlobalFilterForm" %>
<% EditGlobalFilterForm f = (EditGlobalFilterForm) pageContext.findAttribute("editGlobalFilterForm"); %>
<html><head><title>Global filter</title></head><body>
<h3>Global filter <%= f.getName() %> (<%= f.getFilterID() %>)</h3>
<p>Filters: <% Object[] l = f.getGlobalFilterList(); for (int i = 0; i < l.length; i++) { EditGlobalFilterForm.FilterListBean b = (EditGlobalFilterForm.FilterListBean) l[i]; %><%= b.getId() %>=<%= b.getName() %> <% } %></p>
<table border="1">
<tr><td>Backup set</td><td><%= f.getBackupSetId() %></td></tr>
<tr><td>Owner</td><td><%= f.getOwner() %></td></tr>
<tr><td>OS</td><td><%= f.getFilterOS() %></td></tr>
<tr><td>Top directory</td><td><%= f.getTopDir() %></td></tr>
<tr><td>Type</td><td><%= f.getType() %></td></tr>
<tr><td>Include</td><td><%= f.getInclude() %></td></tr>
<tr><td>Only</td><td><%= f.getOnly() %></td></tr>
<tr><td>Apply to directories</td><td><%= f.getApply2Dir() %></td></tr>
<tr><td>Apply to files</td><td><%= f.getApply2File() %></td></tr>
<tr><td>Patterns</td><td><% for (int i = 0; i < f.getPatterns().size(); i++) { %><%= ((EditGlobalFilterForm.PatternBean) f.getPatterns().get(i)).getPattern() %><br><% } %></td></tr>
</table>
</body></html>
