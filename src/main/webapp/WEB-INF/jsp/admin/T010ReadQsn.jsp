<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="kind" value="Read"/><c:set var="heading" value="阅读理解题"/>
<c:set var="fields"></c:set>
<%@ include file="T010QsnForm.jspf" %>
<c:if test="${not empty qsnid}">
<h2>子题目</h2>
<p><a href="${base}/listReadQsnChildQsn.html?qsnid=${qsnid}">子题目列表</a></p>
<p>子题目（JSON），如 {"tx":"danxuan","title":"…","xx":{"1":{"xx":"…"},"2":{"xx":"…"}},"daan":1}；
	tx 为 danxuan、duoxuan、panduan 或 jianda。</p>
<form method="post" action="${base}/updateReadQsnChildQsn.html">
	<input type="hidden" name="qsnid" value="${qsnid}">
	<p><textarea name="data" rows="3" cols="60"></textarea> <button type="submit">添加子题目</button></p>
</form>
<form method="post" action="${base}/updateChildQsn.html">
	<input type="hidden" name="qsnid" value="${qsnid}">
	<p>第<input name="childid" size="3">题：<textarea name="childData" rows="3" cols="60"></textarea>
		<button type="submit">修改子题目</button></p>
</form>
<form method="post" action="${base}/removeReadQsnChildQsn.html">
	<input type="hidden" name="qid" value="${qsnid}">
	<p>第<input name="childid" size="3">题 <button type="submit">删除子题目</button></p>
</form>
</c:if>
</body>
</html>
