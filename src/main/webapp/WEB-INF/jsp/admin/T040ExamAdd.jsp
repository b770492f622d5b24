<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>发布考试</title></head>
<body>
<h1>发布考试</h1>
<c:set var="base" value="${pageContext.request.contextPath}/admin/T040"/>
<form method="post" action="${base}/saveExam.html">
	<c:if test="${sjid != '0'}"><c:set var="bean" value="${{'shijuanIds': sjid}}"/></c:if>
	<%@ include file="T040ExamForm.jspf" %>
	<p><button type="submit">保存</button></p>
</form>
</body>
</html>
