<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="base" value="${pageContext.request.contextPath}/admin/T030"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>试卷预览</title></head>
<body>
<h1>试卷预览 ${sjid}</h1>
<p><a href="${base}/previewTestPaper.html?sid=${sjid}">试卷内容（随机试题按规则抽出）</a> |
	<a href="${base}/findSjQsnByParam.html?sjid=${sjid}">试题（按题型）</a> |
	<a href="${base}/dowloadTestPaper.html?sjid=${sjid}">下载Word</a></p>
<p><a href="${base}/manageTestPaper.html">返回</a></p>
</body>
</html>
