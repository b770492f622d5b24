<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>系统参数设置</title></head>
<body>
<h1>系统参数设置</h1>
<form method="post" action="${pageContext.request.contextPath}/admin/S010/updateBaseConfig.html">
	<table border="1">
		<tr><th>参数</th><th>设置</th></tr>
		<c:forEach items="${sysList}" var="config">
			<tr>
				<td><c:out value="${config.name}"/><input type="hidden" name="configIds" value="${config.id}"></td>
				<td><select name="configAttr">
					<option value="1" ${config.flag ? 'selected' : ''}>是</option>
					<option value="0" ${config.flag ? '' : 'selected'}>否</option>
				</select></td>
			</tr>
		</c:forEach>
	</table>
	<p><button type="submit">保存</button></p>
</form>
</body>
</html>
