<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>新增用户</title></head>
<body>
<h1>新增用户</h1>
<form method="post" action="${pageContext.request.contextPath}/admin/U010/saveUser.html">
	<p><label>用户名 <input type="text" name="username"></label></p>
	<p><label>密码 <input type="password" name="pwd"></label></p>
	<p><label>姓名 <input type="text" name="realname"></label></p>
	<p><label>昵称 <input type="text" name="nickname"></label></p>
	<p><label>性别 <select name="gender"><option value="true">男</option><option value="false">女</option></select></label></p>
	<p><label>生日 <input type="text" name="bdate" placeholder="yyyy-MM-dd"></label></p>
	<p><label>手机 <input type="text" name="tel"></label></p>
	<p><label>邮箱 <input type="text" name="email"></label></p>
	<p><label>部门ID <input type="text" name="groupid"></label></p>
	<p><label>职位ID <input type="text" name="positionid"></label></p>
	<p><label>角色ID <input type="text" name="roleid"></label></p>
	<p><label>管理的部门ID <input type="text" name="groupids" placeholder="1,2,3"></label></p>
	<p><button type="submit">保存</button></p>
</form>
<p><a href="${pageContext.request.contextPath}/admin/U010/manageUser.html">返回用户管理</a></p>
</body>
</html>
