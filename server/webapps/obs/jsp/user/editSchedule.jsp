<%@ page contentType="text/html; charset=utf-8" import="com.ixdaria.obs.www.user.bean.EditScheduleForm" %>
<% EditScheduleForm f = (EditScheduleForm) pageContext.findAttribute("editScheduleForm"); %>
<html><head><title>Schedule</title></head><body>
<h3>Schedule <%= f.getName() %> (<%= f.getId() %>) of backup set <%= f.getBackupSetId() %></h3>
<table border="1">
<tr><td>Type</td><td><%= f.getType() %></td></tr>
<tr><td>Backup type</td><td><%= f.getBackupType() %></td></tr>
<tr><td>Start</td><td><%= f.getStartType() %> <%= f.getTime().getHour() %>:<%= f.getTime().getMinute() %>:<%= f.getTime().getSecond() %></td></tr>
<tr><td>Interval</td><td><%= f.getBackupInterval() %></td></tr>
<% if (f.getWeekSchedule() != null) { EditScheduleForm.WeekScheduleBean w = f.getWeekSchedule(); %>
<tr><td>Weekdays</td><td><%= w.getSun() %> <%= w.getMon() %> <%= w.getTue() %> <%= w.getWed() %> <%= w.getThu() %> <%= w.getFri() %> <%= w.getSat() %></td></tr>
<% } if (f.getMonthSchedule() != null) { EditScheduleForm.MonthScheduleBean m = f.getMonthSchedule(); %>
<tr><td>Month</td><td><%= f.getMonthlyDateType() %> <%= m.getDate() %> <%= m.getCriteria() %> <%= m.getOccurrence() %></td></tr>
<% } if (f.getCustomSchedule() != null) { EditScheduleForm.CustomScheduleBean c = f.getCustomSchedule(); %>
<tr><td>Date</td><td><%= c.getYear() %>-<%= c.getMonth() %>-<%= c.getDay() %></td></tr>
<% } %>
<tr><td>Skip backup</td><td><%= f.getEnabledSkipBackup() %></td></tr>
</table>
</body></html>
