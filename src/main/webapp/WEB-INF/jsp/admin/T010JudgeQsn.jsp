<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="kind" value="Judge"/><c:set var="heading" value="判断题"/>
<c:set var="fields">
	<p>答案：<select name="daan"><option value="1">正确</option><option value="0">错误</option></select></p>
</c:set>
<%@ include file="T010QsnForm.jspf" %>
</body>
</html>
