<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>考试详情</title></head>
<body>
<h1>考试详情</h1>
<c:set var="base" value="${pageContext.request.contextPath}/admin/S030"/>
<form method="get" action="${base}/getExamDetail.html">
	<input type="hidden" name="ksid" value="<c:out value="${ksid}"/>">
	考试 ID <c:out value="${ksid}"/> 页 <input name="page" value="1" size="3"> 每页 <input name="rows" value="10" size="3">
	<button type="submit">交卷记录</button>
</form>
<p><a href="${base}/manageAllStatisticsExam.html">返回</a></p>
</body>
</html>
