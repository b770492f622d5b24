<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>每日一练结果</title></head>
<body>
<h1>每日一练结果</h1>
<h2>结果列表</h2>
<form method="get" action="${pageContext.request.contextPath}/admin/T100/listDailyPracticeResult.html">
	用户名 <input name="username"> 每日一练编号 <input name="dailyid" size="4">
	<button type="submit">查询</button>
</form>
<h2>查看结果</h2>
<form method="get" action="${pageContext.request.contextPath}/admin/T100/dailyPracticeResultPreview.html">
	结果编号 <input name="id" size="4"> <button type="submit">查看</button>
</form>
<h2>删除结果</h2>
<form method="post" action="${pageContext.request.contextPath}/admin/T100/removeDailyPracticeResult.html">
	结果编号（以逗号分隔） <input name="ids[]"> <button type="submit">删除</button>
</form>
<p><a href="${pageContext.request.contextPath}/admin/T100/manageDailyPractice.html">返回</a></p>
</body>
</html>
