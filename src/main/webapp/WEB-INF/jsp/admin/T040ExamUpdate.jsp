<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>修改考试</title></head>
<body>
<h1>修改考试</h1>
<c:set var="base" value="${pageContext.request.contextPath}/admin/T040"/>
<form method="post" action="${base}/updateExam.html">
	<input type="hidden" name="ksid" value="${bean.ksid}">
	<p>修改试卷与考生 <select name="updTypeFlag"><option value="1">是</option><option value="0">否</option></select></p>
	<%@ include file="T040ExamForm.jspf" %>
	<p><button type="submit">保存</button></p>
</form>
<p><a href="${base}/listExamPapersSelected.html?ids=${bean.shijuanIds}">已选试卷</a>
<a href="${base}/listSelectedUser.html?ksid=${bean.ksid}">已选考生</a></p>
<script>
fetch('${base}/listSelectedUser.html?ksid=${bean.ksid}').then(function (r) { return r.json(); }).then(function (users) {
	document.forms[0].elements.userIds.value = users.map(function (u) { return u.userid; }).join(',');
});
</script>
</body>
</html>
