<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>用户注册</title></head>
<body>
<h1>用户注册</h1>
<form method="post" action="${pageContext.request.contextPath}/mta/registUser.html">
	<p><label>用户名 <input type="text" name="username"></label></p>
	<p><label>密码 <input type="password" name="pwd"></label></p>
	<p><label>姓名 <input type="text" name="realname"></label></p>
	<p><label>部门 <select name="groupid">
		<c:forEach items="${groupList}" var="group">
			<option value="${group.groupid}">${group.groupname}</option>
		</c:forEach>
	</select></label></p>
	<p><label>职位 <select name="positionid">
		<c:forEach items="${positionList}" var="position">
			<option value="${position.positionid}"><c:out value="${position.positionname}"/></option>
		</c:forEach>
	</select></label></p>
	<p><label>手机 <input type="text" name="tel"></label></p>
	<p><label>邮箱 <input type="text" name="email"></label></p>
	<c:if test="${mesgCheckFlg}"><p><label>短信验证码 <input type="text" name="telCode"></label></p></c:if>
	<c:if test="${emailCheckFlg}"><p><label>邮箱验证码 <input type="text" name="emailCode"></label></p></c:if>
	<input type="hidden" name="review" value="true">
	<p><button type="submit">注册</button></p>
</form>
<c:if test="${mesgCheckFlg}">
	<form method="post" action="${pageContext.request.contextPath}/mta/sendTelCodes.html">
		<p>短信验证：<input type="text" name="telNo" placeholder="手机号"> <button type="submit">发送验证码</button></p>
	</form>
	<form method="post" action="${pageContext.request.contextPath}/mta/checkCode.html">
		<input type="hidden" name="codeFlag" value="0">
		<p><input type="text" name="code" placeholder="短信验证码"> <button type="submit">校验</button></p>
	</form>
</c:if>
<c:if test="${emailCheckFlg}">
	<form method="post" action="${pageContext.request.contextPath}/mta/sendCodeEmail.html">
		<p>邮箱验证：<input type="text" name="recipient" placeholder="邮箱"> <button type="submit">发送验证码</button></p>
	</form>
	<form method="post" action="${pageContext.request.contextPath}/mta/checkCode.html">
		<input type="hidden" name="codeFlag" value="1">
		<p><input type="text" name="code" placeholder="邮箱验证码"> <button type="submit">校验</button></p>
	</form>
</c:if>
</body>
</html>
