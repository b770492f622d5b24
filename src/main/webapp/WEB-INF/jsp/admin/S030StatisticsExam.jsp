<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>考试统计</title></head>
<body>
<h1>考试统计</h1>
<c:set var="base" value="${pageContext.request.contextPath}/admin/S030"/>
<h2>考试列表（应考、实考、及格、未参加人数，及格率）</h2>
<form method="get" action="${base}/listExamStatistics.html">
	考试名称 <input name="name"> 页 <input name="page" value="1" size="3"> 每页 <input name="rows" value="10" size="3">
	<button type="submit">查询</button>
</form>
<h2>考试人员</h2>
<form method="get" action="${base}/listShouldExam.html">
	考试 ID <input name="ksid" size="5"> 页 <input name="page" value="1" size="3"> 每页 <input name="rows" value="10" size="3">
	<button type="submit">应考</button>
	<button type="submit" formaction="${base}/listActualExam.html">实考</button>
	<button type="submit" formaction="${base}/listPassExam.html">及格</button>
	<button type="submit" formaction="${base}/listUncommittedExam.html">未参加</button>
	<button type="submit" formaction="${base}/listRankExam.html">成绩排名</button>
	<button type="submit" formaction="${base}/manageShowExamDetail.html">考试详情</button>
	<button type="submit" formaction="${base}/exportExcel.html">导出</button>
</form>
</body>
</html>
