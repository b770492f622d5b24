<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>部门对比</title></head>
<body>
<h1>部门对比</h1>
<c:set var="base" value="${pageContext.request.contextPath}/admin/S070"/>
<p>上级部门下每个部门（含其下级部门）的人数、应考、实考、及格人数。</p>
<form method="get" action="${base}/getData.html">
	上级部门 ID <input name="groupPid" size="5" placeholder="0"> 考试 ID <input name="ksid" size="5">
	<button type="submit">对比</button>
</form>
<p><a href="${base}/manageShowCourseData.html">课程完成情况</a></p>
</body>
</html>
