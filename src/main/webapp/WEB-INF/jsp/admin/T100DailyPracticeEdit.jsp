<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>每日一练</title></head>
<body>
<h1>${empty bean ? '新建每日一练' : '修改每日一练'}</h1>
<p>试卷含有每日一练不能用的题型时，保存答 -1。</p>
<form method="post" action="${pageContext.request.contextPath}/admin/T100/updateDailyPractice.html">
	<c:if test="${not empty bean}"><input type="hidden" name="dailyid" value="${bean.dailyid}"></c:if>
	<p>试卷编号 <input name="sjid" size="4" value="${bean.sjid}"></p>
	<p><label><input type="radio" name="usersignupflg" value="1" ${not empty bean and bean.usersignupflg == 0 ? '' : 'checked'}> 公开</label>
		<label><input type="radio" name="usersignupflg" value="0" ${not empty bean and bean.usersignupflg == 0 ? 'checked' : ''}> 指定部门</label></p>
	<p>部门编号（以逗号分隔） <input name="groupid" value="<c:out value='${bean.groupid}'/>"></p>
	<p><button type="submit">保存</button></p>
</form>
<p><a href="${pageContext.request.contextPath}/admin/T100/manageDailyPractice.html">返回</a></p>
</body>
</html>
