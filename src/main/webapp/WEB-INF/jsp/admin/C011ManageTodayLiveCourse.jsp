<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}/admin/C011"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>今日直播</title></head>
<body>
<h1>今日直播</h1>
<p><a href="${ctx}/manageAddLiveCourseLoad.html">新建直播课程</a></p>
<form method="get" action="${ctx}/listLiveCourses.html">
	<p>直播列表：<label>标题 <input type="text" name="title"></label>
		<label>页 <input type="text" name="page" value="1" size="3"></label>
		<label>每页 <input type="text" name="rows" value="10" size="3"></label>
		<button type="submit">查询</button></p>
</form>
<form method="get" action="${ctx}/manageLiveCourseLoad.html">
	<p><label>编辑直播课程ID <input type="text" name="courseId"></label> <button type="submit">编辑</button></p>
</form>
<form method="post" action="${ctx}/removeLiveCourse.html">
	<p><label>删除直播课程ID <input type="text" name="cid[]"></label> <button type="submit">删除</button></p>
</form>
</body>
</html>
