<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>考试监控</title></head>
<body>
<h1>考试监控</h1>
<c:set var="base" value="${pageContext.request.contextPath}/admin/T050"/>
<p><a href="${base}/listExamName.html">考试名称</a></p>
<form method="get" action="${base}/listMonitor.html">
	考试 ID <input name="kaoshiId" value="0" size="5"> 页 <input name="page" value="1" size="3">
	每页 <input name="rows" value="10" size="3"> <button type="submit">考试状态</button>
</form>
<form method="get" action="${base}/listNotTestUser.html">
	考试 ID <input name="ksid" size="5"> 部门 ID <input name="groupid" placeholder="1,2">
	页 <input name="page" value="1" size="3"> 每页 <input name="rows" value="10" size="3">
	<button type="submit">未参加考试用户</button>
	<button type="submit" formaction="${base}/exportUserExcel.html">导出</button>
</form>
<form method="post" action="${base}/allToStop.html">考试 ID <input name="ksid" size="5"> <button type="submit">终止所有人考试</button></form>
<form method="post" action="${base}/oneToStop.html">
	考试 ID <input name="ksid" size="5"> 用户 ID <input name="uid" size="5"> 状态 <input name="state" value="4" size="3">
	<button type="submit">终止该考生考试</button>
</form>
<form method="post" action="${base}/oneClientToStop.html">
	用户 ID (0 为全部在线考生) <input name="userid" value="0" size="5"> 消息 <input name="msg">
	<button type="submit">发送到客户端</button>
</form>
<form method="post" action="${base}/allToManage.html">
	考试 ID <input name="ksid" size="5"> 消息 <input name="msg"> <button type="submit">通知考试中的考生</button>
</form>
</body>
</html>
