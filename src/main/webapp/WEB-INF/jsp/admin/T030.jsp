<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="base" value="${pageContext.request.contextPath}/admin/T030"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>试卷维护</title></head>
<body>
<h1>试卷维护</h1>
<p><a href="${base}/editTestPaper.html?type=add">新建试卷</a></p>
<form method="get" action="${base}/listTestPaper.html">
	<p>试卷名称：<input name="name"> 试卷分类（id，逗号分隔）：<input name="sjclassifyid">
		第<input name="page" value="1" size="4">页，每页<input name="rows" value="20" size="4">条
		<button type="submit">查询</button></p>
</form>
<form method="get">
	<p>试卷id：<input name="sjid" size="6">
		<button type="submit" formaction="${base}/editTestPaper.html">编辑</button>
		<button type="submit" formaction="${base}/previewTestPaperLoad.html">预览</button>
		<button type="submit" formaction="${base}/getTestRelatedPapers.html">关联考试数</button>
		<button type="submit" formaction="${base}/dowloadTestPaper.html">下载Word</button></p>
</form>
<form method="post" action="${base}/removeTestPaper.html">
	<p>删除试卷（id，逗号分隔；被考试、练习、每日一练或课程使用的试卷不删除）：<input name="sids[]">
		<button type="submit">删除</button></p>
</form>
</body>
</html>
