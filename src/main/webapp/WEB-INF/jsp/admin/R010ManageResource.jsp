<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>资料管理</title></head>
<body>
<h1>资料管理</h1>
<h2>资料列表</h2>
<form method="post" action="${pageContext.request.contextPath}/admin/R010/listResource.html">
	<label>分类ID(逗号分隔，含子分类) <input type="text" name="classifyid"></label>
	<label>类型 <select name="type">
		<option value="">全部</option>
		<option value="1">flv</option><option value="2">mp4</option><option value="3">swf</option>
		<option value="4">mp3</option><option value="5">图片</option><option value="6">pdf</option>
		<option value="7">word</option><option value="8">excel</option><option value="9">ppt</option>
		<option value="10">其他</option>
	</select></label>
	<label>页 <input type="number" name="page" value="1"></label>
	<label>每页 <input type="number" name="rows" value="10"></label>
	<button type="submit">查询</button>
</form>
<h2>上传文件</h2>
<form method="post" enctype="multipart/form-data" action="${pageContext.request.contextPath}/admin/R010/uploadResource.html">
	<label>类型(1-10) <input type="number" name="resourceType" value="10"></label>
	<input type="file" name="file">
	<button type="submit">上传</button>
</form>
<h2>保存资料</h2>
<form method="post" action="${pageContext.request.contextPath}/admin/R010/saveResourceInfo.html">
	<label>名称 <input type="text" name="name"></label>
	<label>分类ID <input type="number" name="classifyid"></label>
	<label>类型 <input type="number" name="resourceType"></label>
	<label>地址(上传返回的content) <input type="text" name="content"></label>
	<label>大小 <input type="text" name="fileSize"></label>
	<button type="submit">保存</button>
</form>
<h2>查看与修改</h2>
<form method="post" action="${pageContext.request.contextPath}/admin/R010/getUpdResource.html">
	<label>资料ID <input type="number" name="id"></label>
	<button type="submit">查看</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/admin/R010/updateResource.html">
	<label>资料ID <input type="number" name="resourceid"></label>
	<label>名称 <input type="text" name="name"></label>
	<label>分类ID <input type="number" name="classifyid"></label>
	<button type="submit">修改</button>
</form>
<h2>删除</h2>
<form method="post" action="${pageContext.request.contextPath}/admin/R010/deleteResourceById.html">
	<label>资料ID <input type="number" name="id"></label>
	<label>同时删除文件 <select name="typeid"><option value="1">是</option><option value="0">否</option></select></label>
	<button type="submit">删除</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/admin/R010/removeResource.html">
	<label>资料ID <input type="number" name="rid[]"></label>
	<label>资料ID <input type="number" name="rid[]"></label>
	<label>同时删除文件 <select name="typeid"><option value="1">是</option><option value="0">否</option></select></label>
	<button type="submit">批量删除</button>
</form>
</body>
</html>
