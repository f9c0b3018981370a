<%@ page contentType="text/html; charset=utf-8" import="com.ixdaria.config.LocaleHelper,com.ixdaria.config.StringUtil" %>
<script language="JavaScript">
<!--
var s1024="<%= StringUtil.escapeJs(LocaleHelper.getMessageByRequest(request, "jsp.js_variable.RemoveRecv")) %> ";
var s2001="<%= StringUtil.escapeJs(LocaleHelper.getMessageByRequest(request, "jsp.js_variable.InvalidLoginName")) %>";
var EMPTY_LOGIN_NAME="<%= StringUtil.escapeJs(LocaleHelper.getMessageByRequest(request, "jsp.js_variable.EmptyLoginName")) %>";
var EMPTY_PASSWORD="<%= StringUtil.escapeJs(LocaleHelper.getMessageByRequest(request, "jsp.js_variable.EmptyPassword")) %>";
var EMPTY_HOMEDIR="<%= StringUtil.escapeJs(LocaleHelper.getMessageByRequest(request, "jsp.js_variable.EmptyHomeDir")) %>";
var EMPTY_RESTORE_PATH="<%= StringUtil.escapeJs(LocaleHelper.getMessageByRequest(request, "jsp.js_variable.EmptyRestorePath")) %>";
var EMPTY_USER_SELECTION="<%= StringUtil.escapeJs(LocaleHelper.getMessageByRequest(request, "jsp.js_variable.EmptyUserSelection")) %>";
var INVALID_RESTORE_POINT_INTERVAL="<%= StringUtil.escapeJs(LocaleHelper.getMessageByRequest(request, "jsp.js_variable.InvalidRestorePointInterval")) %>";
var INVALID_RETENTION_CUSTOMIZATION_POLICY="<%= StringUtil.escapeJs(LocaleHelper.getMessageByRequest(request, "jsp.js_variable.InvalidRetentionCustomizationPolicy")) %>";
//-->
</script>
