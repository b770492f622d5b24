<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="kind" value="Radio"/><c:set var="heading" value="单选题"/>
<c:set var="fields">
	<p>选项（JSON）：<textarea name="xx" rows="3" cols="60">{"1":{"xx":""},"2":{"xx":""},"3":{"xx":""},"4":{"xx":""}}</textarea></p>
	<p>答案（选项序号，A为1）：<input name="daan"></p>
</c:set>
<%@ include file="T010QsnForm.jspf" %>
</body>
</html>
