<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="base" value="${pageContext.request.contextPath}/admin/T030"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>编辑试卷</title></head>
<body>
<h1>${type == '0' ? '新建' : '编辑'}试卷</h1>
<form method="post" action="${base}/saveTestPaper.html">
	<input type="hidden" name="sjid" value="${sjid}">
	<p>试卷名称：<input name="name"> 试卷分类：<input name="classifyid"> 总分：<input name="totalsorce" size="5"> 及格分：<input name="okrate" size="5"></p>
	<p>试卷内容（JSON）：d_dlmix 为固定试题的大题（"1"起编号，ids 以逗号开头的试题id，fen 每题分数，t 标题）及 allids；
		d_xtmix 为随机抽题规则（题型 shititypeid、难度 levelid、题库分类 classifyid、知识点 knowledgeid、数量 num、分数 fen、大题 did）</p>
	<p><textarea name="dlInfo" rows="8" cols="100">{"d_dlmix":{"1":{"t":"","ids":"","fen":"0"},"allids":""},"d_xtmix":{}}</textarea></p>
	<p><button type="submit">保存</button> <a href="${base}/manageTestPaper.html">返回</a></p>
</form>
<form method="get" action="${base}/getGdsjQsn.html">
	<p>随机选出固定试题id：题型<input name="shititypeid" size="2"> 难度<input name="levelid" size="2" value="0">
		题库分类<input name="classifyid"> 知识点<input name="knowledgeid"> 数量<input name="num" size="3">
		<button type="submit">选题</button></p>
</form>
<script>
var sjid = '${sjid}';
if (sjid) {
	fetch('${base}/getTestPaper.html?sid=' + sjid).then(function (r) { return r.json(); }).then(function (p) {
		var f = document.forms[0].elements;
		f.name.value = p.name || '';
		f.classifyid.value = p.classifyid == null ? '' : p.classifyid;
		f.totalsorce.value = p.totalsorce == null ? '' : p.totalsorce;
		f.okrate.value = p.okrate == null ? '' : p.okrate;
		f.dlInfo.value = '{"d_dlmix":' + p.dDlmix + ',"d_xtmix":' + p.dXtmix + '}';
	});
}
</script>
</body>
</html>
