<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>答卷</title></head>
<body>
<h1>答卷 ${id}</h1>
<p><a href="${pageContext.request.contextPath}/admin/T070/getExamPaper.html?id=${id}">答卷内容（考生、成绩、各题的答案与得分）</a></p>
<p><a href="${pageContext.request.contextPath}/admin/T070/exportWord.html?id=${id}">导出Word</a></p>
<p><a href="${pageContext.request.contextPath}/admin/T070/manageExamResults.html">返回</a></p>
</body>
</html>
