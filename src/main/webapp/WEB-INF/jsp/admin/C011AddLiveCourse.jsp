<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<c:set var="ctx" value="${pageContext.request.contextPath}/admin/C011"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>直播课程</title></head>
<body>
<h1>${empty liveCourse ? '新建直播课程' : '编辑直播课程'}</h1>
<p><a href="${ctx}/listLiveCourseClass.html">直播分类</a></p>
<form method="post" action="${ctx}/${empty liveCourse ? 'saveLiveCourse' : 'updateLiveCourse'}.html">
	<c:if test="${not empty liveCourse}"><input type="hidden" name="id" value="${liveCourse.id}"></c:if>
	<p><label>标题 <input type="text" name="title" value="<c:out value="${liveCourse.title}"/>"></label></p>
	<p><label>分类 <input type="text" name="type" value="<c:out value="${liveCourse.type}"/>"></label></p>
	<p><label>直播地址 <input type="text" name="liveurl" value="<c:out value="${liveCourse.liveurl}"/>"></label></p>
	<p><label>日期 <input type="text" name="liveDateStr" placeholder="yyyy-MM-dd" value="<fmt:formatDate value="${liveCourse.livedate}" pattern="yyyy-MM-dd"/>"></label>
		- <input type="text" name="endDateStr" placeholder="yyyy-MM-dd" value="<fmt:formatDate value="${liveCourse.enddate}" pattern="yyyy-MM-dd"/>"></p>
	<p><label>时间 <input type="text" name="begintmStr" placeholder="HH:mm" value="<fmt:formatDate value="${liveCourse.begintm}" pattern="HH:mm"/>"></label>
		- <input type="text" name="endtmStr" placeholder="HH:mm" value="<fmt:formatDate value="${liveCourse.endtm}" pattern="HH:mm"/>"></p>
	<p><label>介绍<br><textarea name="content" rows="4" cols="60"><c:out value="${liveCourse.content}"/></textarea></label></p>
	<p><button type="submit">保存</button></p>
</form>
</body>
</html>
