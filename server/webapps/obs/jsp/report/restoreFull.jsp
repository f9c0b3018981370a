<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.ixdaria.obs.www.report.bean.*" %><%!
  static String h(Object o) { return o == null ? "" : org.apache.struts.util.ResponseUtils.filter(String.valueOf(o)); }
%><%
  GetForgotPwdReportForm f = (GetForgotPwdReportForm) request.getAttribute("getForgotPwdReportForm");
%>
<html>
<head><title>Restore job report</title></head>
<body>
<img src="<%= h(f.getEmbedLogoLink()) %>" alt="">
<h2>Restore job report</h2>
<% GetForgotPwdReportForm.UserInfoBean ui = f.getUserInfo(); %>
<p>Dear <%= h(ui.getName()) %>,</p>
<p>Restore job <%= h(request.getParameter("RJOB")) %> has ended.</p>
<% com.ixdaria.obs.RestoreJobResult rj = (com.ixdaria.obs.RestoreJobResult) request.getAttribute("restoreJob"); %>
<table>
<tr><td>Restored files</td><td><%= rj.fileCount %></td></tr>
<tr><td>Restored bytes</td><td><%= rj.byteCount %></td></tr>
<tr><td>From</td><td><%= h(rj.remoteAddr) %></td></tr>
<tr><td>Ended</td><td><%= h(new java.util.Date(rj.endTime)) %></td></tr>
</table>
<table>
<tr><td>Alias</td><td><%= h(ui.getAlias()) %></td></tr>
<tr><td>Email</td><td><%= h(ui.getEmail()) %></td></tr>
<tr><td>Organization</td><td><%= h(ui.getOrganization()) %></td></tr>
<tr><td>Quota</td><td><%= ui.getQuota() %></td></tr>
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
