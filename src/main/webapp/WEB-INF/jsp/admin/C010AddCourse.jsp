<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}/admin/C010"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>新建课程</title></head>
<body>
<h1>新建课程</h1>
<form method="post" action="${ctx}/uploadCover.html" enctype="multipart/form-data">
	<p>封面：<input type="file" name="file"> <button type="submit">上传</button></p>
</form>
<p>可选：<a href="${ctx}/listLecturer.html">讲师</a> <a href="${ctx}/listCoursewares.html">课件</a>
	<a href="${ctx}/listExamPapers.html">试卷</a> <a href="${ctx}/listAccessories.html">附件</a>
	<a href="${ctx}/listCertificates.html">证书</a></p>
<c:if test="${not empty cwids}"><p>已选课件：<a href="${ctx}/listCoursewaresById.html?kejianIds=${cwids}"><c:out value="${cwids}"/></a></p></c:if>
<form method="post" action="${ctx}/saveCourse.html">
	<p><label>课程名 <input type="text" name="kcname"></label></p>
	<p><label>分类ID <input type="text" name="classifyid"></label></p>
	<p><label>讲师ID <input type="text" name="lecturerid"></label></p>
	<p><label>封面路径 <input type="text" name="pic"></label></p>
	<p><label>公开课 <select name="publicclass"><option value="0">否</option><option value="1">是</option></select></label>
		<label>手机端 <select name="phoneflag"><option value="0">否</option><option value="1">是</option></select></label></p>
	<p><label>有效期 <input type="text" name="begintmStr" placeholder="yyyy-MM-dd HH:mm"></label>
		- <input type="text" name="endtmStr" placeholder="yyyy-MM-dd HH:mm"></p>
	<p><label>章节与课件（JSON）<br><textarea name="courseConfig" rows="3" cols="60">[]</textarea></label></p>
	<p><label>考试（JSON）<br><textarea name="examConfig" rows="3" cols="60"></textarea></label></p>
	<p><label>附件ID（JSON）<input type="text" name="accessoriesConfig" value="[]"></label>
		<label>证书ID（JSON）<input type="text" name="certificatesConfig" value="[]"></label></p>
	<p><label>学员ID <input type="text" name="userIds" placeholder="2,3"></label>
		<label>学员进度（JSON）<input type="text" name="courseOrderConfig" value="{}"></label></p>
	<p><button type="submit">保存</button></p>
</form>
</body>
</html>
