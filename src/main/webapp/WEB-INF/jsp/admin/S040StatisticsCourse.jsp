<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>课程统计</title></head>
<body>
<h1>课程统计</h1>
<c:set var="base" value="${pageContext.request.contextPath}/admin/S040"/>
<h2>课程列表（学习、未学习、学习中、已学完、通过人数）</h2>
<form method="get" action="${base}/listCourseStatistics.html">
	课程名称 <input name="name"> 课程分类 ID <input name="classifyId" size="5">
	页 <input name="page" value="1" size="3"> 每页 <input name="rows" value="10" size="3">
	<button type="submit">查询</button>
	<button type="submit" formaction="${base}/exportUsersAll.html">导出全部课程</button>
</form>
<h2>课程明细</h2>
<form method="get" action="${base}/listCourse.html">
	课程 ID <input name="courseId" size="5" value="<c:out value="${cour}"/>">
	状态 <select name="state"><option value="">全部学员</option><option value="0">未学习</option>
		<option value="2">学习中</option><option value="1">已学完</option><option value="4">通过</option></select>
	页 <input name="page" value="1" size="3"> 每页 <input name="rows" value="10" size="3">
	<button type="submit">学员</button>
	<button type="submit" formaction="${base}/listStatisticsCourseAppraise.html">评价</button>
	<button type="submit" formaction="${base}/exportCourseExcel.html">导出该课程</button>
</form>
</body>
</html>
