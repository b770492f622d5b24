<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="u" value="${pageContext.request.contextPath}/admin/B010"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>考试分类管理</title></head>
<body>
<h1>考试分类管理</h1>
<%-- each tree: its title, the name in its list handler, the name in its save/update/move/remove handlers --%>
<c:forTokens items="试题分类:Questions:Questions;难易程度:Level:Level;知识点:Knowledge:Knowledge;试卷分类:Papers:Paper;考试分类:Exam:Exam;习题分类:Exercise:Exercise" delims=";" var="kind">
	<c:set var="k" value="${fn:split(kind, ':')}"/>
	<h2><c:out value="${k[0]}"/></h2>
	<p><a href="${u}/list${k[1]}Classify.html">分类树</a></p>
	<form method="post" action="${u}/save${k[2]}Classify.html">
		<p>新建：上级分类ID <input type="text" name="classifyid" value="0" size="6"> 序号 <input type="text" name="num" value="1" size="3"> <button type="submit">新建</button></p>
	</form>
	<form method="post" action="${u}/update${k[2]}Classify.html">
		<p>重命名：分类ID <input type="text" name="classifyid" size="6"> 名称 <input type="text" name="name"> <button type="submit">保存</button></p>
	</form>
	<form method="post" action="${u}/move${k[2]}Classify.html">
		<p>移动：<input type="text" name="groups" placeholder="分类ID*上级ID*名称#..."> <button type="submit">移动</button></p>
	</form>
	<form method="post" action="${u}/remove${k[2]}Classify.html">
		<p>删除（含下级分类）：分类ID <input type="text" name="classifyid" size="6"> <button type="submit">删除</button></p>
	</form>
</c:forTokens>
<h2>选择列表</h2>
<ul>
<c:forTokens items="listFindQuestionsClassify,listFindQsnClassifyAddALL,listFindQuestionsLevel,listFindQuestionsLevelAddALL,listFindQuestionsKnowledge,listFindQuestionsKnowledgeAddALL,listFindQuestionsTypeAddAll,listPaperClassify,listPaperClassifyAddALL,listExamClass,listExamClassAddALL,listExerciseClass,listExerciseClassAddALL" delims="," var="list">
	<li><a href="${u}/${list}.html"><c:out value="${list}"/></a></li>
</c:forTokens>
</ul>
</body>
</html>
