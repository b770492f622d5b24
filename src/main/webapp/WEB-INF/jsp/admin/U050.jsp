<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="u" value="${pageContext.request.contextPath}/admin/U050"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>讲师管理</title></head>
<body>
<h1>讲师管理</h1>
<form method="post" action="${u}/findLecturerByPage.html">
	<p>讲师列表：姓名 <input type="text" name="name"> 第 <input type="text" name="page" value="1" size="3"> 页，每页
		<input type="text" name="rows" value="15" size="3"> <button type="submit">查询</button></p>
</form>
<form method="post" action="${u}/findUpdLecturer.html"><p>查看讲师：ID <input type="text" name="id" size="6"> <button type="submit">查看</button></p></form>
<form method="post" action="${u}/addMtaLecturer.html">
	<p>讲师ID（修改时填写）<input type="text" name="id" size="6"> 姓名 <input type="text" name="name">
		性别 <select name="gender"><option value="true">男</option><option value="false">女</option></select>
		生日 <input type="text" name="bdate" placeholder="yyyy-MM-dd"></p>
	<p>职称 <input type="text" name="title"> 手机 <input type="text" name="tel"> 邮箱 <input type="text" name="email"></p>
	<p>简介 <input type="text" name="introduction" size="60"></p>
	<p><button type="submit">新增</button> <button type="submit" formaction="${u}/updMtaLecturer.html">修改</button></p>
</form>
<form method="post" action="${u}/delLecturerByid.html"><p>删除讲师：ID <input type="text" name="lid[]" size="6"> <button type="submit">删除</button></p></form>
</body>
</html>
