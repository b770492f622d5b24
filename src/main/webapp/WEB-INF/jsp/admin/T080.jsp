<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>练习管理</title></head>
<body>
<h1>练习管理</h1>
<p><a href="${pageContext.request.contextPath}/admin/T080/updateExerciseLoad.html?type=add">新建练习</a></p>
<h2>练习列表</h2>
<form method="get" action="${pageContext.request.contextPath}/admin/T080/listExercise.html">
	名称 <input name="name"> 分类编号 <input name="classifyid" size="4">
	页 <input name="page" value="1" size="3"> 每页 <input name="rows" value="10" size="3">
	<button type="submit">查询</button>
</form>
<h2>修改练习</h2>
<form method="get" action="${pageContext.request.contextPath}/admin/T080/updateExerciseLoad.html">
	练习编号 <input name="exid" size="4"> <button type="submit">修改</button>
</form>
<h2>删除练习</h2>
<form method="post" action="${pageContext.request.contextPath}/admin/T080/removeExercise.html">
	练习编号（以逗号分隔） <input name="eids[]"> <button type="submit">删除</button>
</form>
</body>
</html>
