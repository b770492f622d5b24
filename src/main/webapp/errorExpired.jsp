<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>使用期限已过</title></head>
<body>
<h1>软件使用期限已过</h1>
<p>本系统的许可已过期或尚未生效，请联系服务人员获取新的许可。</p>
<p>The licence of this system has expired or is not yet valid; please contact your supplier.</p>
</body>
</html>
