<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="kind" value="InBlank"/><c:set var="heading" value="填空题"/>
<c:set var="fields">
	<p>各空答案（JSON，题目中每个空写作（））：<textarea name="kongs" rows="2" cols="60">{"1":{"kong":""}}</textarea></p>
</c:set>
<%@ include file="T010QsnForm.jspf" %>
</body>
</html>
