<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>错题统计</title></head>
<body>
<h1>错题统计</h1>
<c:set var="base" value="${pageContext.request.contextPath}/admin/S060"/>
<h2>错误最多的试题</h2>
<form method="get" action="${base}/getErrorTestQuestions.html">
	考试分类 ID <input name="ksClassifyId" placeholder="1,2"> 试题分类 ID <input name="stClassifyId" placeholder="1,2">
	知识点 ID <input name="knowledgeClassifyId" placeholder="1,2">
	页 <input name="page" value="1" size="3"> 每页 <input name="rows" value="10" size="3">
	<button type="submit">统计</button>
</form>
<h2>答错的用户</h2>
<form method="get" action="${base}/getErrorUser.html">
	考试 ID <input name="ksid" size="5"> 试题 ID <input name="qsnid" size="5"> 部门 ID <input name="groupids" placeholder="1,2">
	页 <input name="page" value="1" size="3"> 每页 <input name="rows" value="10" size="3">
	<button type="submit">查询</button>
	<button type="submit" formaction="${base}/exportUserExcel.html">导出</button>
</form>
</body>
</html>
