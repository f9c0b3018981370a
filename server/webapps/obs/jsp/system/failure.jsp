<%@ page contentType="text/html; charset=utf-8" %>
<html><head><title>Error</title></head><body>
<h3>The request could not be completed.</h3>
</body></html>
