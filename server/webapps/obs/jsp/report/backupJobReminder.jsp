<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.ixdaria.obs.www.report.bean.*" %><%!
  static String h(Object o) { return o == null ? "" : org.apache.struts.util.ResponseUtils.filter(String.valueOf(o)); }
%><%
  GetBackupJobReminderReportForm f = (GetBackupJobReminderReportForm) request.getAttribute("getBackupJobReminderReportForm");
%>
<html>
<head><title>Backup job reminder</title></head>
<body>
<img src="<%= h(f.getEmbedLogoLink()) %>" alt="">
<h2>Backup job reminder</h2>
<% GetBackupQuotaReminderReportForm.UserInfoBean ui = f.getUserInfo(); %>
<p>Dear <%= h(ui.getName()) %>,</p>
<% GetBackupJobReminderReportForm.BackupSetBean bs = f.getBackupSet(); %>
<p>Backup set <%= h(bs.getName()) %> missed its backup job <%= h(request.getParameter("JOBS")) %>.</p>
<p>Sources:</p>
<ul>
<% for (Iterator i = bs.getSelectedSources().iterator(); i.hasNext();) { %>
<li><%= h(((GetBackupJobReminderReportForm.BackupSetBean.SourceBean) i.next()).getSource()) %></li>
<% } %>
</ul>
<p>Schedules:</p>
<ul>
<% for (Iterator i = bs.getDaySchedules().iterator(); i.hasNext();) { GetBackupJobReminderReportForm.BackupSetBean.DayScheduleBean d = (GetBackupJobReminderReportForm.BackupSetBean.DayScheduleBean) i.next(); %>
<li><%= h(d.getName()) %> daily <%= d.getHour() %>:<%= d.getMinute() %></li>
<% } %>
<% for (Iterator i = bs.getWeekSchedules().iterator(); i.hasNext();) { GetBackupJobReminderReportForm.BackupSetBean.WeekScheduleBean w = (GetBackupJobReminderReportForm.BackupSetBean.WeekScheduleBean) i.next(); %>
<li><%= h(w.getName()) %> weekly <%= w.getHour() %>:<%= w.getMinute() %></li>
<% } %>
</ul>
<table>
<tr><td>Alias</td><td><%= h(ui.getAlias()) %></td></tr>
<tr><td>Email</td><td><%= h(ui.getEmail()) %></td></tr>
<tr><td>Organization</td><td><%= h(ui.getOrganization()) %></td></tr>
<tr><td>Quota</td><td><%= ui.getQuota() %></td></tr>
<tr><td>Used</td><td><%= ui.getUsedSpace() %></td></tr>
<tr><td>Reserved</td><td><%= ui.getReservedSpace() %></td></tr>
<tr><td>Available</td><td><%= ui.getAvailSpace() %></td></tr>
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
