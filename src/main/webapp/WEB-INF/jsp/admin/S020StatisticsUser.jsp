<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>用户统计</title></head>
<body>
<h1>用户统计</h1>
<c:set var="base" value="${pageContext.request.contextPath}/admin/S020"/>
<h2>用户列表（考试、课程、证书、学分）</h2>
<form method="get" action="${base}/listUserStatistics.html">
	用户名 <input name="username"> 真实姓名 <input name="realname"> 部门 ID <input name="groupid" placeholder="1,2">
	页 <input name="page" value="1" size="3"> 每页 <input name="rows" value="10" size="3">
	<button type="submit">查询</button>
	<button type="submit" formaction="${base}/exportUsersAll.html">导出全部用户</button>
</form>
<h2>用户明细</h2>
<form method="get" action="${base}/listUserExam.html">
	用户 ID <input name="userId" size="5"> 页 <input name="page" value="1" size="3"> 每页 <input name="rows" value="10" size="3">
	<button type="submit">考试</button>
	<button type="submit" formaction="${base}/listUserCourse.html">课程</button>
	<button type="submit" formaction="${base}/listUserCertificate.html">证书</button>
	<button type="submit" formaction="${base}/listUserCredit.html">学分</button>
</form>
<form method="get" action="${base}/exportUserExcel.html">
	用户 ID <input name="userid" size="5"> <button type="submit">导出该用户</button>
</form>
</body>
</html>
