-- The administrator, user 1; the password is admin123 (SGUtil.encrypt).
INSERT IGNORE INTO mta_sys_user (userid, username, pwd, nickname, realname, roleid, status, review, telconfirm,
  credit, point, logincount, loginfailednum, uuid, del, insdate, insuser)
VALUES (1, 'admin', 'AUZuwzkyYTeB2Q+eZo8F9Q==', 'admin', '管理员', 1, 0, 1, 0, 0, 0, 0, 0,
  '00000000000000000000000000000001', 0, '2016-01-01 00:00:00', 'admin');

-- The system e-mail account: SMTP as "host" or "host:port".
INSERT IGNORE INTO mta_system_email (id, smtp, username, password) VALUES (1, 'localhost:25', 'mta@localhost', '');

-- The Aliyun account that video uploads use (A010), set on its screen.
INSERT IGNORE INTO mta_sys_constant (id, type, code, value) VALUES
  (1, 'aliyun', 'accessKeyID', ''),
  (2, 'aliyun', 'accessKeySecret', '');

-- Base configuration read by id: 1 front pages open without login, 2 registration allowed,
-- 5 SMS code on registration, 6 e-mail code on registration, 7 new test papers reviewed,
-- 8 new courses reviewed, 10 a department name may repeat under one parent.
INSERT IGNORE INTO mta_base_config (id, name, flag) VALUES
  (1, '前台无需登录即可浏览', 0),
  (2, '允许用户注册', 1),
  (5, '注册时短信验证', 0),
  (6, '注册时邮箱验证', 0),
  (7, '新建试卷默认已审核', 1),
  (8, '新建课程默认已审核', 1),
  (10, '同一部门下允许重名部门', 0);

-- The classes a live course may belong to (system constants of type T_LIVE_COURSE).
INSERT IGNORE INTO mta_sys_constant (id, type, code, value) VALUES
  (101, 'T_LIVE_COURSE', '1', '公开课'),
  (102, 'T_LIVE_COURSE', '2', '内部培训');

-- Department 1: the default department, which cannot be deleted.
INSERT IGNORE INTO mta_sys_group (groupid, grouppid, groupname, del, sort) VALUES (1, 0, '默认部门', 0, 1);

-- The question types (T010 saves a question under one of these ids).
INSERT IGNORE INTO mta_exam_st_type (sttypeid, name) VALUES
  (1, '单选题'), (2, '多选题'), (3, '判断题'), (4, '填空题'), (5, '简答题'), (6, '阅读理解题');
