<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>System parameters</title></head>
<body>
<h1>System parameters</h1>
<p>Each parameter in the order of the list; Yes or No.</p>
<table border="1">
	<tr><th>Parameter</th><th>Setting</th></tr>
	<c:forEach items="${flagMap}" var="entry">
		<tr><td><c:out value="${entry.key}"/></td><td>${entry.value ? 'Yes' : 'No'}</td></tr>
	</c:forEach>
</table>
</body>
</html>
