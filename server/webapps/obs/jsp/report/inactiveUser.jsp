<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.ixdaria.obs.www.report.bean.*" %><%!
  static String h(Object o) { return o == null ? "" : org.apache.struts.util.ResponseUtils.filter(String.valueOf(o)); }
%><%
  GetInactiveUserReportForm f = (GetInactiveUserReportForm) request.getAttribute("getInactiveUserReportForm");
%>
<html>
<head><title>Inactive backup account</title></head>
<body>
<img src="<%= h(f.getEmbedLogoLink()) %>" alt="">
<h2>Inactive backup account</h2>
<% GetInactiveUserReportForm.UserInfoBean ui = f.getUserInfo(); %>
<p>Dear <%= h(ui.getName()) %>,</p>
<p>Your backup account has not been used for a while.</p>
<table>
<tr><td>Alias</td><td><%= h(ui.getAlias()) %></td></tr>
<tr><td>Email</td><td><%= h(ui.getEmail()) %></td></tr>
<tr><td>Organization</td><td><%= h(ui.getOrganization()) %></td></tr>
<tr><td>Quota</td><td><%= ui.getQuota() %></td></tr>
<tr><td>Suspend date</td><td><%= h(ui.getSuspendDate()) %></td></tr>
<tr><td>Expiry date</td><td><%= h(ui.getExpiryDate()) %></td></tr>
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
