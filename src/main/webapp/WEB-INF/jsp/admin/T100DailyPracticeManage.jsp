<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>每日一练管理</title></head>
<body>
<h1>每日一练管理</h1>
<p><a href="${pageContext.request.contextPath}/admin/T100/saveDailyPracticeLoad.html">新建每日一练</a>
	<a href="${pageContext.request.contextPath}/admin/T100/manageDailyPracticeResult.html">每日一练结果</a></p>
<h2>每日一练列表</h2>
<form method="get" action="${pageContext.request.contextPath}/admin/T100/listDailyPractice.html">
	试卷名称 <input name="name">
	页 <input name="page" value="1" size="3"> 每页 <input name="rows" value="10" size="3">
	<button type="submit">查询</button>
</form>
<h2>修改每日一练</h2>
<form method="get" action="${pageContext.request.contextPath}/admin/T100/editDailyPracticeLoad.html">
	编号 <input name="id" size="4"> <button type="submit">修改</button>
</form>
<h2>删除每日一练</h2>
<form method="post" action="${pageContext.request.contextPath}/admin/T100/removeDailyPractice.html">
	编号（以逗号分隔） <input name="ids[]"> <button type="submit">删除</button>
</form>
</body>
</html>
