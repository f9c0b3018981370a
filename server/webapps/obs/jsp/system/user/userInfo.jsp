<%@ page contentType="text/html; charset=utf-8" %>
<html><head><title>Backup user</title></head><body>
<h3>Backup user: <%= ((com.ixdaria.obs.UserRecord) session.getAttribute("user")).getLoginName() %></h3>
<p>Client type: <%= session.getAttribute("clientType") %></p>
</body></html>
