<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="u" value="${pageContext.request.contextPath}/admin/U010"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>用户管理</title></head>
<body>
<h1>用户管理</h1>
<p><a href="${u}/saveUserLoad.html">新增用户</a> | <a href="${u}/importUser.html">导入用户</a>
	| <a href="${pageContext.request.contextPath}/admin/U030/ManageUserGroup.html">部门管理</a></p>
<form method="post" action="${u}/listUser.html">
	<p>用户列表：<input type="text" name="username" placeholder="用户名或姓名">
		部门ID <input type="text" name="groupid" size="6"> 审核 <select name="review"><option value="">全部</option>
		<option value="1">已审核</option><option value="0">未审核</option></select>
		第 <input type="text" name="page" value="1" size="3"> 页，每页 <input type="text" name="rows" value="15" size="3">
		<button type="submit">查询</button> <button type="submit" formaction="${u}/exportUserExcel.html">导出Excel</button></p>
</form>
<form method="post" action="${u}/getUser.html"><p>查看用户：ID <input type="text" name="id" size="6"> <button type="submit">查看</button></p></form>
<form method="post" action="${u}/updateUserLoad.html">
	<p>修改用户：ID <input type="text" name="userid" size="6"> 密码 <input type="password" name="pwd">
		姓名 <input type="text" name="realname"> 生日 <input type="text" name="bdate" placeholder="yyyy-MM-dd">
		<button type="submit">保存</button></p>
</form>
<form method="post" action="${u}/removeUser.html"><p>删除用户：ID <input type="text" name="uid[]" size="6"> <button type="submit">删除</button></p></form>
<form method="post" action="${u}/updateUserReview.html">
	<p>审核：ID <input type="text" name="id" size="6"> <select name="review"><option value="true">通过</option><option value="false">不通过</option></select>
		<button type="submit">保存</button> <button type="submit" formaction="${u}/reviewAllUser.html">全部通过</button></p>
</form>
<form method="post" action="${u}/updateUserStatus.html">
	<p>状态：ID <input type="text" name="id" size="6"> <select name="status"><option value="0">启用</option><option value="1">禁用</option></select>
		<button type="submit">保存</button></p>
</form>
<form method="post" action="${u}/updateUserRole.html"><p>角色：用户ID <input type="text" name="uid" size="6"> 角色ID <input type="text" name="rid" size="6"> <button type="submit">保存</button></p></form>
<form method="post" action="${u}/updateUserGroup.html"><p>调整部门：用户ID <input type="text" name="uid" placeholder="1,2,3"> 部门ID <input type="text" name="gid" size="6"> <button type="submit">保存</button></p></form>
<form method="post" action="${u}/saveUserGroup.html">
	<p>管理部门：用户ID <input type="text" name="uid" size="6"> 部门ID <input type="text" name="gids" placeholder="1,2,3">
		<button type="submit">保存</button> <button type="submit" formaction="${u}/getUserGroup.html">查看</button></p>
</form>
<form method="post" action="${u}/getOldPass.html"><p>我的密码：原密码 <input type="password" name="oldpass"> <button type="submit">校验</button></p></form>
<form method="post" action="${u}/updatePwd.html"><p>新密码 <input type="password" name="newPass"> <button type="submit">修改</button></p></form>
<form method="post" action="${u}/uploadPeopleImg.html" enctype="multipart/form-data"><p>上传头像 <input type="file" name="file"> <button type="submit">上传</button></p></form>
<form method="post" action="${u}/updateIcon.html"><p>设置头像：用户ID <input type="text" name="userid" size="6"> 地址 <input type="text" name="icon"> <button type="submit">保存</button></p></form>
</body>
</html>
