<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>编辑练习</title></head>
<body>
<c:set var="base" value="${pageContext.request.contextPath}/admin/T080"/>
<h1>${type == '0' ? '新建练习' : '修改练习'}</h1>
<c:if test="${not empty exid}">
	<p><a href="${base}/getExercise.html?exid=${exid}">当前练习内容</a></p>
</c:if>
<form method="post" action="${base}/saveExercise.html">
	<c:if test="${not empty exid}"><input type="hidden" name="exid" value="${exid}"></c:if>
	<p>名称 <input name="name"></p>
	<p>分类编号 <input name="classifyid" size="4"> 试卷编号 <input name="sjid" size="4"></p>
	<p>封面图片 <input name="img"></p>
	<p>开始时间 <input name="btm" placeholder="yyyy-MM-dd HH:mm"> 结束时间 <input name="etm" placeholder="yyyy-MM-dd HH:mm"></p>
	<p>练习用户（如 ,5,9） <input name="userids" value=","></p>
	<p><button type="submit">保存</button></p>
</form>
<h2>封面图片上传</h2>
<form method="post" enctype="multipart/form-data" action="${base}/uploadExImg.html">
	<input type="file" name="file" accept=".png,.jpg,.gif"> <button type="submit">上传</button>
</form>
<h2>选择用户</h2>
<form method="get" action="${base}/listUsers.html">
	部门编号 <input name="groupid" size="4"> 职位编号 <input name="positionid" size="4">
	<button type="submit">查询</button>
</form>
<p><a href="${base}/manageEx.html">返回</a></p>
</body>
</html>
