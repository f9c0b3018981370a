<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.ixdaria.obs.www.report.bean.*" %><%!
  static String h(Object o) { return o == null ? "" : org.apache.struts.util.ResponseUtils.filter(String.valueOf(o)); }
%><%
  GetErrorReportForm f = (GetErrorReportForm) request.getAttribute("getErrorReportForm");
%>
<html>
<head><title>Replication error report</title></head>
<body>
<img src="<%= h(f.getEmbedLogoLink()) %>" alt="">
<h2>Replication error report</h2>
<p>Period: <%= h(request.getParameter("START")) %> - <%= h(request.getParameter("END")) %></p>
<h3>System errors</h3>
<table>
<% for (Iterator i = f.getSystemErrList().iterator(); i.hasNext();) { GetErrorReportForm.SystemErrorBean e = (GetErrorReportForm.SystemErrorBean) i.next(); %>
<tr><td><%= h(e.getSource()) %></td><td><%= h(e.getMessage()) %></td><td><%= h(e.getDescription()) %></td><td><%= e.getCount() %></td></tr>
<% } %>
</table>
<% if (f.isOverlimitSys()) { %><p>More system errors are not shown.</p><% } %>
<h3>Backup errors</h3>
<table>
<% for (Iterator i = f.getBackupErrList().iterator(); i.hasNext();) { GetErrorReportForm.BackupErrorBean e = (GetErrorReportForm.BackupErrorBean) i.next(); %>
<tr><td><%= h(e.getSource()) %></td><td><%= h(e.getMessage()) %></td><td><%= h(e.getDescription()) %></td><td><%= e.getCount() %></td></tr>
<% } %>
</table>
<% if (f.isOverlimitErr()) { %><p>More backup errors are not shown.</p><% } %>
<p><img src="<%= h(f.getEmbedStubLink()) %>" alt=""> <a href="<%= h(f.getHomepage()) %>"><%= h(f.getHomepage()) %></a></p>
</body>
</html>
