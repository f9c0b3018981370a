<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.ixdaria.obs.www.report.bean.*" %><%!
  static String h(Object o) { return o == null ? "" : org.apache.struts.util.ResponseUtils.filter(String.valueOf(o)); }
%><%
  GetLdapIncorrectPwdReportForm f = (GetLdapIncorrectPwdReportForm) request.getAttribute("getLdapIncorrectPwdReportForm");
%>
<html>
<head><title>Incorrect LDAP password</title></head>
<body>
<img src="<%= h(f.getEmbedLogoLink()) %>" alt="">
<h2>Incorrect LDAP password</h2>
<% GetLdapIncorrectPwdReportForm.UserInfoBean ui = f.getUserInfo(); %>
<p>The directory refused the password of user <%= h(ui.getLoginName()) %> on server <%= h(ui.getServerName()) %>.</p>
</body>
</html>
