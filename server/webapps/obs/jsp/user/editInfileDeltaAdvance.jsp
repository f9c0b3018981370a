<%@ page contentType="text/html; charset=utf-8" import="com.ixdaria.obs.www.user.bean.EditBackupSetForm" %>
<% EditBackupSetForm f = (EditBackupSetForm) pageContext.findAttribute("editBackupSetForm"); %>
<html><head><title>In-file delta</title></head><body>
<h3>In-file delta of backup set <%= f.getName() %> (<%= f.getBackupSetId() %>)</h3>
<table border="1">
<tr><td>Type</td><td><%= f.getType() %></td></tr>
<tr><td>In-file delta</td><td><%= f.getDeltaBlockEnabled() %></td></tr>
<tr><td>Default delta type</td><td><%= f.getDefaultDeltaType() %></td></tr>
<tr><td>Block size</td><td><%= f.getDeltaBlockSize() %></td></tr>
<tr><td>Minimum file size</td><td><%= f.getMinDeltaFileSize() %></td></tr>
<tr><td>Maximum deltas</td><td><%= f.getMaxDeltaNo() %></td></tr>
<tr><td>Maximum delta ratio</td><td><%= f.getMaxDeltaRatio() %></td></tr>
<tr><td>Delta merge</td><td><%= f.getDeltaMergeEnabled() %></td></tr>
</table>
</body></html>
