<%@ page contentType="text/html; charset=utf-8" import="com.ixdaria.obs.www.user.bean.EditFilterForm" %>
<% EditFilterForm f = (EditFilterForm) pageContext.findAttribute("editFilterForm"); %>
<html><head><title>Filter</title></head><body>
<h3>Filter <%= f.getName() %> (<%= f.getId() %>) of backup set <%= f.getBackupSetId() %></h3>
<table border="1">
<tr><td>Top directory</td><td><%= f.getTopDir() %></td></tr>
<tr><td>Type</td><td><%= f.getType() %></td></tr>
<tr><td>Include</td><td><%= f.getInclude() %></td></tr>
<tr><td>Only</td><td><%= f.getOnly() %></td></tr>
<tr><td>Apply to directories</td><td><%= f.getApply2Dir() %></td></tr>
<tr><td>Apply to files</td><td><%= f.getApply2File() %></td></tr>
<tr><td>Patterns</td><td><% for (int i = 0; i < f.getPatterns().size(); i++) { %><%= ((EditFilterForm.PatternBean) f.getPatterns().get(i)).getPattern() %><br><% } %></td></tr>
</table>
</body></html>
