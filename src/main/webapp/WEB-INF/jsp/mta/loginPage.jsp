<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>用户登录</title></head>
<body>
<h1>用户登录</h1>
<form method="post" action="${pageContext.request.contextPath}/mta/loginCheck.html">
	<p><label>用户名 <input type="text" name="username"></label></p>
	<p><label>密码 <input type="password" name="pwd"></label></p>
	<p><label>语言 <select name="language"><option value="zh_CN">中文</option><option value="en_US">English</option></select></label></p>
	<p><button type="submit">登录</button></p>
</form>
<c:if test="${isRegistFlg}">
	<p><a href="${pageContext.request.contextPath}/mta/runToRegist.html">注册新用户</a></p>
</c:if>
</body>
</html>
