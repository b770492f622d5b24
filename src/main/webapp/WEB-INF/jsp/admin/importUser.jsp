<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>导入用户</title></head>
<body>
<h1>导入用户</h1>
<c:if test="${not empty mode}"><p>模式：<c:out value="${mode}"/></p></c:if>
<p>Excel (.xls 或 .xlsx) 的第一行为填写说明，第二行为标题，自第三行起每行一个用户：用户名、密码、邮箱、姓名、昵称、手机、性别、生日、身份证号、学分、职位、学历。</p>
<form method="post" action="${pageContext.request.contextPath}/admin/U010/saveUserFromExcel.html" enctype="multipart/form-data">
	<p><label>部门ID <input type="text" name="groupid" value="1"></label></p>
	<p><input type="file" name="userExcelFile"></p>
	<p><button type="submit">导入</button></p>
</form>
<p><a href="${pageContext.request.contextPath}/admin/U010/manageUser.html">返回用户管理</a></p>
</body>
</html>
