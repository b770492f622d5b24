<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}/admin/C010"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>编辑课程</title></head>
<body>
<h1>编辑课程</h1>
<p>已选：<a href="${ctx}/listSelectedUser.html?cid=${course.courseid}">学员</a>
	<c:if test="${not empty examName}"><a href="${ctx}/listTestPaperSelected.html?testPaperIds=${testPaperIds}">试卷</a>
		（<c:out value="${examName}"/>，总分 ${examTotalScore}，及格 ${okrate}，${totalTm} 分钟）</c:if>
	<a href="${ctx}/listAccessoriesSelected.html?accessoriesIds=${accessoryIds}">附件</a>
	<a href="${ctx}/listCertSelected.html?certIds=${certIds}">证书</a></p>
<form method="get" action="${ctx}/listCoursewaresById.html">
	<p><label>课件ID <input type="text" name="kejianIds"></label> <button type="submit">查看课件</button></p>
</form>
<form method="post" action="${ctx}/updateCourse.html">
	<input type="hidden" name="courseid" value="${course.courseid}">
	<p><label>课程名 <input type="text" name="kcname" value="<c:out value="${course.kcname}"/>"></label></p>
	<p><label>分类ID <input type="text" name="classifyid" value="${course.classifyid}"></label></p>
	<p><label>讲师ID <input type="text" name="lecturerid" value="${course.lecturerid}"></label></p>
	<p><label>封面路径 <input type="text" name="pic" value="<c:out value="${course.pic}"/>"></label></p>
	<p><label>公开课 <select name="publicclass"><option value="0">否</option>
			<option value="1" ${course.publicclass ? 'selected' : ''}>是</option></select></label>
		<label>手机端 <select name="phoneflag"><option value="0">否</option>
			<option value="1" ${course.phoneflag ? 'selected' : ''}>是</option></select></label></p>
	<p><label>有效期 <input type="text" name="begintmStr" value="${course.begintmStr}"></label>
		- <input type="text" name="endtmStr" value="${course.endtmStr}"></p>
	<p><label>章节与课件（JSON）<br><textarea name="courseConfig" rows="3" cols="60"><c:out value="${coursewareJsonStr}"/></textarea></label></p>
	<p><label>课件ID <input type="text" name="coursewareAttr1"></label></p>
	<p><label>考试（JSON）<br><textarea name="examConfig" rows="3" cols="60"><c:out value="${course.kaoshijson}"/></textarea></label></p>
	<p><label>附件ID（JSON）<input type="text" name="accessoriesConfig" value="<c:out value="${course.courseaccessoriesjson}"/>"></label>
		<label>证书ID（JSON）<input type="text" name="certificatesConfig" value="<c:out value="${course.certjson}"/>"></label></p>
	<p><label>学员ID <input type="text" name="userIds"></label>
		<label>学员进度（JSON）<input type="text" name="userOrderProgres"></label></p>
	<p><button type="submit">保存</button></p>
</form>
</body>
</html>
