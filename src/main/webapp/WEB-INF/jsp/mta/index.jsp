<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>在线培训考试系统</title></head>
<body>
<h1>在线培训考试系统</h1>
<c:choose>
	<c:when test="${not empty sessionScope.user}">
		<p>欢迎，<c:out value="${sessionScope.user.username}"/>。 <a href="${pageContext.request.contextPath}/mta/logout.html">退出</a></p>
	</c:when>
	<c:otherwise>
		<p><a href="${pageContext.request.contextPath}/mta/login.html">登录</a></p>
		<c:if test="${isRegistFlg}">
			<p><a href="${pageContext.request.contextPath}/mta/runToRegist.html">注册新用户</a></p>
		</c:if>
	</c:otherwise>
</c:choose>
</body>
</html>
