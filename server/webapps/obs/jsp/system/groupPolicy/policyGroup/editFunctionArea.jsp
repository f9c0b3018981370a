<%@ page contentType="text/html; charset=utf-8" import="com.ixdaria.obs.www.system.groupPolicy.policyGroup.EditFunctionAreaForm" %>
<% EditFunctionAreaForm f = (EditFunctionAreaForm) pageContext.findAttribute("editFunctionAreaForm"); %>
<html><head><title>Function areas</title></head><body>
<h3><%= f.getPolicyName() %> (<%= f.getProduct() %>)</h3>
<table border="1">
<tr><th>Id</th><th>Name</th><th>Defined</th><th>Folder view</th><th>Folder write</th><th>File view</th><th>File write</th><th>Other view</th><th>Other write</th><th>Loop view</th><th>Loop write</th></tr>
<% for (int i = 0; i < f.getFunctionAreas().size(); i++) { EditFunctionAreaForm.FunctionAreaBean a = (EditFunctionAreaForm.FunctionAreaBean) f.getFunctionAreas().get(i); %>
<tr><td><%= a.getId() %></td><td><%= a.getName() %></td><td><%= a.getDefined() %></td><td><%= a.getFolderView() %></td><td><%= a.getFolderWrite() %></td>
<td><%= a.getFileView() %></td><td><%= a.getFileWrite() %></td><td><%= a.getOtherView() %></td><td><%= a.getOtherWrite() %></td><td><%= a.getLoopView() %></td><td><%= a.getLoopWrite() %></td></tr>
<% } %>
</table>
</body></html>
