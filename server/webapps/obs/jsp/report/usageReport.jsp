<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.ixdaria.obs.www.report.bean.*" %><%!
  static String h(Object o) { return o == null ? "" : org.apache.struts.util.ResponseUtils.filter(String.valueOf(o)); }
%><%
  GetUsageReportForm f = (GetUsageReportForm) request.getAttribute("getUsageReportForm");
%>
<html>
<head><title>Usage report</title></head>
<body>
<img src="<%= h(f.getEmbedLogoLink()) %>" alt="">
<h2>Usage report</h2>
<p>Period: <%= h(f.getStartDate()) %> - <%= h(f.getEndDate()) %></p>
<table>
<tr><th>Login name</th><th>Owner</th><th>Quota</th><th>Data</th><th>Retention</th></tr>
<% for (Iterator i = f.getUsers().iterator(); i.hasNext();) { GetUsageReportForm.UsageBean u = (GetUsageReportForm.UsageBean) i.next(); %>
<tr><td><%= h(u.getLoginName()) %></td><td><%= h(u.getOwner()) %></td><td><%= u.getQuota() %></td><td><%= u.getDataSize() %></td><td><%= u.getRetentionSize() %></td></tr>
<% } %>
</table>
</body>
</html>
