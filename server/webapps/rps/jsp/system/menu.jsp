<%@ page contentType="text/html; charset=utf-8" import="com.ixdaria.config.LocaleHelper" %>
<html>
<head>
<script language="JavaScript">
function go(link) { parent.frames[1].location = link.href; return false; }
</script>
</head>
<body>
<a href="/rps/system/recv/listRecv.do" onclick="return go(this)"><%= LocaleHelper.getMessage(request, "jsp.system.menu.jsp.Receivers") %></a> |
<a href="/rps/system/recv/editNewRecv.do" onclick="return go(this)"><%= LocaleHelper.getMessage(request, "jsp.system.menu.jsp.NewReceiver") %></a> |
<a href="/rps/system/config/editServerConfig.do" onclick="return go(this)"><%= LocaleHelper.getMessage(request, "jsp.system.config.config.jsp.SystemSetting") %></a> |
<a href="/rps/system/config/editLicense.do" onclick="return go(this)"><%= LocaleHelper.getMessage(request, "jsp.system.config.license.jsp.LicenseSetting") %></a>
</body>
</html>
