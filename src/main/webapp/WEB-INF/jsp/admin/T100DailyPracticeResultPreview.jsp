<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>每日一练结果</title></head>
<body>
<h1>每日一练结果 ${id}</h1>
<p><a href="${pageContext.request.contextPath}/admin/T100/listDailyPracticeResult.html?id=${id}">结果内容（用户、试卷、得分、答案）</a></p>
<p><a href="${pageContext.request.contextPath}/admin/T100/manageDailyPracticeResult.html">返回</a></p>
</body>
</html>
