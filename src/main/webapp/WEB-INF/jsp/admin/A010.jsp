<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>视频上传账号</title></head>
<body>
<h1>阿里云视频点播账号</h1>
<form method="post" action="${pageContext.request.contextPath}/admin/A010/updAliAccess.html">
	<p><label>AccessKey ID <input type="text" name="keyID" value="<c:out value="${keyInfos.accessKeyID}"/>"></label></p>
	<p><label>AccessKey Secret <input type="text" name="keySecret" value="<c:out value="${keyInfos.accessKeySecret}"/>"></label></p>
	<p><button type="submit">保存</button></p>
</form>
<p><a href="${pageContext.request.contextPath}/admin/A010/validateAliAccessKey.html">查看已保存的账号</a></p>
<form method="post" action="${pageContext.request.contextPath}/admin/A010/getUploadAuth.html">
	<p><label>课件名称 <input type="text" name="coursewareName"></label>
	<label>文件名 <input type="text" name="fileName"></label>
	<button type="submit">获取上传凭证</button></p>
</form>
</body>
</html>
