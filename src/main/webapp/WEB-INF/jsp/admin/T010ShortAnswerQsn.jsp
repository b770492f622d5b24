<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="kind" value="ShortAnswer"/><c:set var="heading" value="简答题"/>
<c:set var="fields">
	<p>参考答案：<textarea name="daan" rows="3" cols="60"></textarea></p>
</c:set>
<%@ include file="T010QsnForm.jspf" %>
</body>
</html>
