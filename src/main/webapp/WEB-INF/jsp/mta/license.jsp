<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>许可信息</title></head>
<body>
<h1>许可信息</h1>
<table border="1">
	<tr><th>硬盘序列号</th><td><c:out value="${HardDiskSN}"/></td></tr>
	<tr><th>MAC地址</th><td><c:out value="${MACAddress}"/></td></tr>
	<tr><th>最大使用日期</th><td><c:out value="${MaxUseDate}"/></td></tr>
	<tr><th>用户数</th><td><c:out value="${UserCount}"/></td></tr>
	<tr><th>并发数</th><td><c:out value="${ConcurrentNnumber}"/></td></tr>
</table>
</body>
</html>
