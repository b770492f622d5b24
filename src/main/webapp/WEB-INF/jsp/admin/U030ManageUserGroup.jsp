<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="u" value="${pageContext.request.contextPath}/admin/U030"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>部门管理</title></head>
<body>
<h1>部门管理</h1>
<c:if test="${not empty mode}"><p>模式：<c:out value="${mode}"/></p></c:if>
<p>部门树：<a href="${u}/findAll.html">全部</a> | <a href="${u}/findAllGroup.html">列表</a> | <a href="${u}/findGroupAddALL.html">含“全部”</a></p>
<form method="post" action="${u}/add.html">
	<p>新建部门：上级部门ID <input type="text" name="groupid" value="0" size="6"> 序号 <input type="text" name="num" value="1" size="3"> <button type="submit">新建</button></p>
</form>
<form method="post" action="${u}/upd.html">
	<p>重命名：部门ID <input type="text" name="groupid" size="6"> 名称 <input type="text" name="groupname"> <button type="submit">保存</button></p>
</form>
<form method="post" action="${u}/move.html">
	<p>移动：<input type="text" name="groups" placeholder="部门ID*上级ID*名称#..."> <button type="submit">移动</button></p>
</form>
<form method="post" action="${u}/delete.html">
	<p>删除（含下级部门）：部门ID <input type="text" name="groupid" size="6"> <button type="submit">删除</button></p>
</form>
</body>
</html>
