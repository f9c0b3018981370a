<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.ixdaria.obs.www.report.bean.*" %><%!
  static String h(Object o) { return o == null ? "" : org.apache.struts.util.ResponseUtils.filter(String.valueOf(o)); }
%><%
  GetBackupJobSummaryReportForm f = (GetBackupJobSummaryReportForm) request.getAttribute("getBackupJobSummaryReportForm");
%>
<html>
<head><title>Backup job summary</title></head>
<body>
<img src="<%= h(f.getEmbedLogoLink()) %>" alt="">
<h2>Backup job summary</h2>
<% GetBackupJobSummaryReportForm.UserInfoBean ui = f.getUserInfo(); %>
<p>Dear <%= h(ui.getName()) %>,</p>
<% GetBackupJobSummaryReportForm.BackupJobStatusBean js = f.getBackupJobStatus(); %>
<p>Backup set <%= h(f.getBackupSetName()) %>, backup job <%= h(js.getJobName()) %>: <%= "2".equals(js.getStatus()) ? "Error" : "1".equals(js.getStatus()) ? "Warning" : "Success" %></p>
<table>
<tr><td>Files</td><td><%= js.getFileCount() %></td></tr>
<tr><td>New files</td><td><%= js.getNewFileCount() %></td></tr>
<tr><td>Modified files</td><td><%= js.getModifiedFileCount() %></td></tr>
<tr><td>Deleted files</td><td><%= js.getDeletedFileCount() %></td></tr>
<tr><td>Failed files</td><td><%= js.getFailedFileCount() %></td></tr>
<tr><td>Uploaded size</td><td><%= js.getUploadedSize() %></td></tr>
</table>

<table>
<tr><td>Alias</td><td><%= h(ui.getAlias()) %></td></tr>
<tr><td>Email</td><td><%= h(ui.getEmail()) %></td></tr>
<tr><td>Organization</td><td><%= h(ui.getOrganization()) %></td></tr>
<tr><td>Quota</td><td><%= ui.getQuota() %></td></tr>
<tr><td>Used</td><td><%= ui.getUsedSpace() %></td></tr>
</table>
<p>Contacts:</p>
<ul>
<% for (Iterator i = ui.getContacts() == null ? Collections.EMPTY_LIST.iterator() : ui.getContacts().iterator(); i.hasNext();) { com.ixdaria.obs.ContactInfo c = (com.ixdaria.obs.ContactInfo) i.next(); %>
<li><%= h(c.getName()) %> &lt;<%= h(c.getEmail()) %>&gt;</li>
<% } %>
</ul>
<p><a href="<%= h(f.getHomepage()) %>"><%= h(f.getHomepage()) %></a></p>
</body>
</html>
