<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>课程完成情况</title></head>
<body>
<h1>课程完成情况</h1>
<c:set var="base" value="${pageContext.request.contextPath}/admin/S070"/>
<p>上级部门下每个部门（含其下级部门）的学习、未学习、学习中、已学完、通过人数。</p>
<form method="get" action="${base}/listCourseData.html">
	上级部门 ID <input name="groupPid" size="5" placeholder="0"> 课程 ID <input name="courseId" size="5" value="0">
	<button type="submit">对比</button>
</form>
<p><a href="${base}/listCourseNameAll.html">课程列表</a> <a href="${base}/manageShowData.html">部门对比</a></p>
</body>
</html>
