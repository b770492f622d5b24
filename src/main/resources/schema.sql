CREATE TABLE IF NOT EXISTS mta_sys_user (
  userid int NOT NULL AUTO_INCREMENT,
  username varchar(255) NULL,
  pwd varchar(255) NULL,
  nickname varchar(255) NULL,
  realname varchar(255) NULL,
  gender tinyint(1) NULL,
  birthday datetime NULL,
  tel varchar(255) NULL,
  email varchar(255) NULL,
  idcard varchar(255) NULL,
  examcard varchar(255) NULL,
  groupid int NULL,
  positionid int NULL,
  roleid int NULL,
  status int NULL,
  review tinyint(1) NULL,
  telconfirm tinyint(1) NULL,
  credit int NULL,
  point int NULL,
  logincount int NULL,
  loginfailednum int NULL,
  lastlogindate datetime NULL,
  lastloginip varchar(255) NULL,
  regip varchar(255) NULL,
  uuid varchar(255) NULL,
  del tinyint(1) NULL,
  insdate datetime NULL,
  insuser varchar(255) NULL,
  upddate datetime NULL,
  upduser varchar(255) NULL,
  icon varchar(255) NULL,
  PRIMARY KEY (userid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_project_log (
  id int NOT NULL AUTO_INCREMENT,
  username varchar(255) NULL,
  operationdate varchar(255) NULL,
  type tinyint NULL,
  modulename varchar(255) NULL,
  mac varchar(255) NULL,
  stoptime int NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_course (
  courseid int NOT NULL AUTO_INCREMENT,
  uuid varchar(255) NULL,
  publicclass tinyint(1) NULL,
  del tinyint(1) NULL,
  PRIMARY KEY (courseid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_course_order (
  id int NOT NULL AUTO_INCREMENT,
  courseid int NULL,
  userid int NULL,
  del tinyint(1) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_base_config (
  id int NOT NULL,
  name varchar(255) NULL,
  flag tinyint(1) NULL,
  upddate datetime NULL,
  upduser varchar(255) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_sys_group (
  groupid int NOT NULL AUTO_INCREMENT,
  grouppid int NULL,
  groupname varchar(255) NULL,
  del tinyint(1) NULL,
  sort int NULL,
  PRIMARY KEY (groupid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_position (
  positionid int NOT NULL AUTO_INCREMENT,
  name varchar(255) NULL,
  del tinyint(1) NULL,
  PRIMARY KEY (positionid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_system_email (
  id int NOT NULL,
  smtp varchar(255) NULL,
  username varchar(255) NULL,
  password varchar(255) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_sys_user_group (
  id int NOT NULL AUTO_INCREMENT,
  userid int NULL,
  groupid varchar(255) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_lecturer (
  id int NOT NULL AUTO_INCREMENT,
  name varchar(255) NULL,
  gender tinyint(1) NULL,
  birthday datetime NULL,
  tel varchar(255) NULL,
  email varchar(255) NULL,
  title varchar(255) NULL,
  introduction varchar(255) NULL,
  insdate datetime NULL,
  insuser varchar(255) NULL,
  upddate datetime NULL,
  upduser varchar(255) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;
