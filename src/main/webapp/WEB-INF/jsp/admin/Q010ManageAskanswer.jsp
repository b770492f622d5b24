<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>问答管理</title></head>
<body>
<h1>问答管理</h1>
<form method="post" action="${pageContext.request.contextPath}/admin/Q010/listAskanswer.html">
	<label>页 <input type="number" name="page" value="1"></label>
	<label>每页 <input type="number" name="rows" value="10"></label>
	<button type="submit">问题列表</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/admin/Q010/lookOver.html">
	<label>问题ID <input type="number" name="id"></label>
	<button type="submit">查看问题及回答</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/admin/Q010/deleteAskanswer.html">
	<label>问题ID <input type="number" name="id"></label>
	<button type="submit">删除问题</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/admin/Q010/deleteq010Askanswer.html">
	<label>问题或回答ID <input type="number" name="mid[]"></label>
	<label>问题或回答ID <input type="number" name="mid[]"></label>
	<button type="submit">删除所选</button>
</form>
</body>
</html>
