<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>试题导入</title></head>
<body>
<h1>试题导入</h1>
<form method="post" enctype="multipart/form-data" action="${pageContext.request.contextPath}/admin/T020/saveQsnByImport.html">
	<input type="hidden" name="mode" value="${mode}">
	<p>文件（.xls、.xlsx、.doc、.docx 或 .txt）：<input type="file" name="qsnFile"></p>
	<p>题库分类：<input name="classifyid"> 难度：<input name="levelid"> 知识点：<input name="knowledgeid"></p>
	<p><button type="submit">导入</button> <a href="${pageContext.request.contextPath}/admin/T010/manageQsn.html">返回题库</a></p>
</form>
<h2>文件格式</h2>
<p>Excel：第2至第7个工作表依次为单选、多选、判断、填空、简答、阅读理解题，每表首行为表头。
	单选、多选：题目、各选项、答案（字母）、解析；判断：题目、答案（正确/错误）、解析；
	填空：题目（每个空写作（））、答案（如（2）（4））、解析；简答：题目、答案、解析；
	阅读理解：类型（“阅读理解题”开始一篇，其后的子题写“单选题”“多选题”“判断题”“简答题”）、题目、选项、答案、解析。</p>
<p>Word、文本（UTF-8）：以【单选题】【多选题】【判断题】【填空题】【简答题】开始一种题型，
	【阅读理解题：开始】与【阅读理解题：结束】之间为阅读理解题；题目行可写作“1@题目”，选项行“A.选项”，
	答案行“答案：B”，解析行“答案解析：…”。</p>
</body>
</html>
