<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>数据总览</title></head>
<body>
<h1>数据总览</h1>
<p>每月的注册、登录、课程、考试、资料、问答和证书数。</p>
<form method="get" action="${pageContext.request.contextPath}/admin/S050/getBigData.html">
	年份 <input name="year" size="5" placeholder="今年">
	<button type="submit">查询</button>
</form>
</body>
</html>
