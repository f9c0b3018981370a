<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Group Policy</title></head>
<body><p>You have no access to this page.</p></body></html>
