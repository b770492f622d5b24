<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>考试结果</title></head>
<body>
<h1>考试结果</h1>
<c:set var="base" value="${pageContext.request.contextPath}/admin/T070"/>
<form method="get" action="${base}/listExamResults.html">
	考生 <input name="username"> 部门 ID <input name="groupid" placeholder="1,2"> 考试 ID <input name="ksid" size="5">
	考试名称 <input name="name"> 页 <input name="page" value="1" size="3"> 每页 <input name="rows" value="10" size="3">
	<button type="submit">查询</button>
	<button type="submit" formaction="${base}/exportExamResultsExcel.html">导出Excel</button>
</form>
<form method="get" action="${base}/examResultsPreview.html">结果 ID <input name="id" size="5"> <button type="submit">查看答卷</button></form>
<form method="post" action="${base}/updateSorce.html">
	结果 ID <input name="ksuid" size="5"> 分数 <input name="sorce" size="5"> <button type="submit">修改分数</button>
</form>
<form method="post" action="${base}/removeExamResults.html">
	结果 ID（以逗号分隔） <input name="ids[]"> <button type="submit">删除</button>
</form>
<form method="get" action="${base}/downloadRar.html">
	结果 ID（以逗号分隔） <input name="ids"> <button type="submit">下载答卷（zip）</button>
</form>
</body>
</html>
