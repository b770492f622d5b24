<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}/admin/C010"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>课程管理</title></head>
<body>
<h1>课程管理</h1>
<p><a href="${ctx}/manageCourseLoad.html">新建课程</a></p>
<form method="get" action="${ctx}/listCourses.html">
	<p>课程列表：<label>课程名 <input type="text" name="kcname"></label>
		<label>分类ID <input type="text" name="classifyid" placeholder="1,2"></label>
		<label>页 <input type="text" name="page" value="1" size="3"></label>
		<label>每页 <input type="text" name="rows" value="10" size="3"></label>
		<button type="submit">查询</button></p>
</form>
<form method="get" action="${ctx}/manageCourseById.html">
	<p><label>编辑课程ID <input type="text" name="courseId"></label> <button type="submit">编辑</button></p>
</form>
<form method="post" action="${ctx}/sortById.html">
	<p><label>置顶课程ID <input type="text" name="id"></label> <button type="submit">置顶</button></p>
</form>
<form method="post" action="${ctx}/deleteCourse.html">
	<p><label>删除课程ID <input type="text" name="cid[]"></label> <button type="submit">删除</button></p>
</form>
</body>
</html>
