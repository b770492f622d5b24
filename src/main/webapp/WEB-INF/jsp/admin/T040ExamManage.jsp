<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>考试管理</title></head>
<body>
<h1>考试管理</h1>
<c:set var="base" value="${pageContext.request.contextPath}/admin/T040"/>
<p><a href="${base}/saveExamLoad.html">发布考试</a></p>
<form method="get" action="${base}/listExam.html">
	考试名称 <input name="name"> 考试分类 <input name="ksClassifyId" placeholder="1,2">
	页 <input name="page" value="1" size="3"> 每页 <input name="rows" value="10" size="3">
	<button type="submit">查询</button>
</form>
<form method="get" action="${base}/updateExamLoad.html">考试 ID <input name="id" size="5"> <button type="submit">修改</button></form>
<form method="get" action="${base}/copyExam.html">考试 ID <input name="id" size="5"> <button type="submit">复制</button></form>
<form method="post" action="${base}/removeExam.html">考试 ID <input name="ids[]" size="5"> <button type="submit">删除</button></form>
</body>
</html>
