<%@ page contentType="text/html; charset=utf-8" import="com.ixdaria.obs.LicenseManager,com.ixdaria.obs.LicenseConfig" %>
<% LicenseConfig licenseConfig = LicenseManager.getLicenseConfig(); %>
<p align="center">Licensee: <%= licenseConfig.getLicenseeName() %> (key <%= "".equals(licenseConfig.getLicenseKey()) ? "not set" : "set" %>)</p>
