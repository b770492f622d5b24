<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="base" value="${pageContext.request.contextPath}/admin/T010"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>题库维护</title></head>
<body>
<h1>题库维护</h1>
<p>新建：
	<a href="${base}/editQsn.html?type=add">单选题</a> |
	<a href="${base}/editSelectQsn.html?type=add">多选题</a> |
	<a href="${base}/editJudgeQsn.html?type=add">判断题</a> |
	<a href="${base}/editInBlankQsn.html?type=add">填空题</a> |
	<a href="${base}/editShortAnswerQsn.html?type=add">简答题</a> |
	<a href="${base}/editReadQsn.html?type=add">阅读理解题</a> |
	<a href="${pageContext.request.contextPath}/admin/T020/importQsn.html">导入试题</a></p>
<form method="get">
	<p>题库分类（id，逗号分隔）：<input name="classifyid"> 知识点（id，逗号分隔）：<input name="knowledgeid">
		难度：<input name="levelid" size="4"> 题型（1单选 2多选 3判断 4填空 5简答 6阅读理解）：<input name="shititypeid" size="4">
		题目：<input name="title"></p>
	<p>第<input name="page" value="1" size="4">页，每页<input name="rows" value="20" size="4">条
		<button type="submit" formaction="${base}/listQsn.html">查询</button>
		<button type="submit" formaction="${base}/exportQsnWord.html">导出Word</button></p>
</form>
<form method="post" action="${base}/updateQsnDel.html">
	<p>删除试题（id，逗号分隔）：<input name="qids[]">
		<button type="submit">删除</button></p>
</form>
<p>编辑：按题型打开 edit…Qsn.html?qsnid=试题id</p>
</body>
</html>
