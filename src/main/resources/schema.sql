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
  status int NULL DEFAULT 0,
  review tinyint(1) NULL,
  telconfirm tinyint(1) NULL,
  credit int NULL,
  point int NULL,
  logincount int NULL DEFAULT 0,
  loginfailednum int NULL DEFAULT 0,
  lastlogindate datetime NULL,
  lastloginip varchar(255) NULL,
  regip varchar(255) NULL,
  uuid varchar(255) NULL,
  del tinyint(1) NULL DEFAULT 0,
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
  kcname varchar(255) NULL,
  classifyid int NULL,
  lecturerid int NULL,
  pic varchar(255) NULL,
  phoneflag tinyint(1) NULL,
  review tinyint(1) NULL,
  begintm datetime NULL,
  endtm datetime NULL,
  insdate datetime NULL,
  insuser varchar(255) NULL,
  upddate datetime NULL,
  upduser varchar(255) NULL,
  coursewarejson text NULL,
  kaoshijson text NULL,
  courseaccessoriesjson text NULL,
  certjson text NULL,
  period decimal(10,2) NULL,
  credit int NULL,
  PRIMARY KEY (courseid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_course_order (
  id int NOT NULL AUTO_INCREMENT,
  courseid int NULL,
  userid int NULL,
  del tinyint(1) NULL,
  sorce decimal(10,2) NULL,
  state tinyint NULL,
  orderstatus int NULL,
  examtimes int NULL,
  startexamtm datetime NULL,
  endexamtm datetime NULL,
  insdate datetime NULL,
  insuser varchar(255) NULL,
  studyprogres text NULL,
  dxtmix text NULL,
  daandata text NULL,
  rdaandata text NULL,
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
  grouppid int NULL DEFAULT 0,
  groupname varchar(255) NULL,
  del tinyint(1) NULL DEFAULT 0,
  sort int NULL,
  PRIMARY KEY (groupid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_position (
  positionid int NOT NULL AUTO_INCREMENT,
  name varchar(255) NULL,
  del tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (positionid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_system_email (
  id int NOT NULL,
  smtp varchar(255) NULL,
  username varchar(255) NULL,
  password varchar(255) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_resource (
  resourceid int NOT NULL AUTO_INCREMENT,
  name varchar(255) NULL,
  classifyid int NULL,
  type int NULL,
  address varchar(255) NULL,
  size varchar(255) NULL,
  downloads int NULL,
  userid int NULL,
  uuid varchar(255) NULL,
  del tinyint(1) NULL,
  upddate datetime NULL,
  content text NULL,
  PRIMARY KEY (resourceid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_resource_classify (
  classifyid int NOT NULL AUTO_INCREMENT,
  upid int NULL,
  name varchar(255) NULL,
  sort tinyint NULL,
  insuser int NULL,
  PRIMARY KEY (classifyid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_sys_constant (
  id int NOT NULL AUTO_INCREMENT,
  type varchar(255) NULL,
  code varchar(255) NULL,
  value varchar(255) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_askanswer (
  id int NOT NULL AUTO_INCREMENT,
  upid int NULL,
  courseid int NULL,
  userid int NULL,
  insdate datetime NULL,
  content varchar(255) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_course_classify (
  classifyid int NOT NULL AUTO_INCREMENT,
  upid int NULL,
  name varchar(255) NULL,
  sort tinyint NULL,
  insuser int NULL,
  PRIMARY KEY (classifyid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_courseware (
  coursewareid int NOT NULL AUTO_INCREMENT,
  des varchar(255) NULL,
  type int NULL,
  classifyid int NULL,
  userid int NULL,
  del tinyint(1) NULL,
  upddate datetime NULL,
  timelength decimal(10,2) NULL,
  content text NULL,
  PRIMARY KEY (coursewareid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_courseaccessories (
  courseaccessoriesid int NOT NULL AUTO_INCREMENT,
  des varchar(255) NULL,
  type int NULL,
  classifyid int NULL,
  userid int NULL,
  del tinyint(1) NULL,
  upddate datetime NULL,
  PRIMARY KEY (courseaccessoriesid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_certificates (
  certid int NOT NULL AUTO_INCREMENT,
  name varchar(255) NULL,
  insuser varchar(255) NULL,
  insdate datetime NULL,
  issueagency varchar(255) NULL,
  PRIMARY KEY (certid)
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

CREATE TABLE IF NOT EXISTS mta_exam_shijuan (
  sjid int NOT NULL AUTO_INCREMENT,
  name varchar(255) NULL,
  classifyid int NULL,
  review tinyint(1) NULL,
  del tinyint(1) NOT NULL DEFAULT 0,
  insuserid varchar(255) NULL,
  insdate datetime NULL,
  upddate datetime NULL,
  upduser varchar(255) NULL,
  dshitimix text NULL,
  dxtmix text NULL,
  ddlmix text NULL,
  totalsorce decimal(10,2) NULL,
  okrate decimal(10,2) NULL,
  PRIMARY KEY (sjid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_course_today_live (
  id int NOT NULL AUTO_INCREMENT,
  title varchar(255) NULL,
  type varchar(255) NULL,
  liveurl varchar(255) NULL,
  livedate datetime NULL,
  enddate datetime NULL,
  begintm datetime NULL,
  endtm datetime NULL,
  insdate datetime NULL,
  insuser varchar(255) NULL,
  upddate datetime NULL,
  upduser varchar(255) NULL,
  content text NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_count_user (
  id int NOT NULL AUTO_INCREMENT,
  cid int NULL,
  userid int NULL,
  type int NULL,
  insdate datetime NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_exercise (
  exid int NOT NULL AUTO_INCREMENT,
  name varchar(255) NULL,
  classifyid int NULL,
  sjid int NULL,
  img varchar(255) NULL,
  begintm datetime NULL,
  endtm datetime NULL,
  uuid varchar(255) NULL,
  del tinyint(1) NOT NULL DEFAULT 0,
  insdate datetime NULL,
  insuser varchar(255) NULL,
  upddate datetime NULL,
  upduser varchar(255) NULL,
  PRIMARY KEY (exid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_exercise_user (
  id int NOT NULL AUTO_INCREMENT,
  exid int NULL,
  userid int NULL,
  del tinyint(1) NOT NULL DEFAULT 0,
  insdate datetime NULL,
  insuser varchar(255) NULL,
  upddate datetime NULL,
  upduser varchar(255) NULL,
  ksdaan text NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_daily_practice (
  dailyid int NOT NULL AUTO_INCREMENT,
  sjid int NULL,
  usersignupflg int NULL,
  groupid varchar(255) NULL,
  uuid varchar(255) NULL,
  del tinyint(1) NULL,
  insdate datetime NULL,
  insuser varchar(255) NULL,
  upddate datetime NULL,
  upduser varchar(255) NULL,
  PRIMARY KEY (dailyid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_daily_practice_user (
  id int NOT NULL AUTO_INCREMENT,
  dailyid int NULL,
  userid int NULL,
  score int NULL,
  del tinyint(1) NULL,
  insdate datetime NULL,
  insuser varchar(255) NULL,
  upddate datetime NULL,
  upduser varchar(255) NULL,
  ksdaan text NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_sys_user_group (
  id int NOT NULL AUTO_INCREMENT,
  userid int NULL,
  groupid varchar(255) NULL,
  PRIMARY KEY (id),
  UNIQUE KEY (userid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_kaoshi (
  ksid int NOT NULL AUTO_INCREMENT,
  uuid varchar(255) NULL,
  name varchar(255) NULL,
  classifyid int NULL,
  begintm datetime NULL,
  endtm datetime NULL,
  resultpublishtime datetime NULL,
  usersignupflg tinyint NULL,
  phoneflag tinyint(1) NULL,
  del tinyint(1) NULL,
  insdate datetime NULL,
  insuser varchar(255) NULL,
  upddate datetime NULL,
  upduser varchar(255) NULL,
  okrate decimal(10,2) NULL,
  credit int NULL,
  review tinyint NULL,
  PRIMARY KEY (ksid)
) DEFAULT CHARSET=utf8mb4;

-- The examinees of exams. The database numbers the rows (the mapper does not read the id back) and
-- starts times at 0: the row that puts a user on an exam keeps times 0, each sitting adds a row.
CREATE TABLE IF NOT EXISTS mta_exam_kaoshi_user (
  id int NOT NULL AUTO_INCREMENT,
  ksid int NULL,
  sjid int NULL,
  userid int NULL,
  state tinyint NULL,
  times int NOT NULL DEFAULT 0,
  endtm datetime NULL,
  del tinyint(1) NULL,
  insuser varchar(255) NULL,
  upddate datetime NULL,
  upduser varchar(255) NULL,
  daandata text NULL,
  sorce decimal(10,2) NULL,
  wrongflg tinyint(1) NULL,
  starttm datetime NULL,
  rdaandata text NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_shijuan_kaoshi (
  ksid int NOT NULL,
  sjid int NOT NULL,
  PRIMARY KEY (ksid, sjid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_kaoshi_cert (
  ksid int NOT NULL,
  certid int NOT NULL,
  PRIMARY KEY (ksid, certid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_shiti_main (
  qsnid int NOT NULL AUTO_INCREMENT,
  title text NULL,
  shititypeid int NULL,
  classifyid int NULL,
  levelid int NULL,
  knowledgeid int NULL,
  userid int NULL,
  sort int NULL,
  del tinyint(1) NOT NULL DEFAULT 0,
  insdate datetime NULL,
  insuser varchar(255) NULL,
  upddate datetime NULL,
  upduser varchar(255) NULL,
  PRIMARY KEY (qsnid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_shiti_danxuan_data (
  qsnid int NOT NULL,
  daan tinyint NULL,
  title text NULL,
  xx text NULL,
  jieda text NULL,
  PRIMARY KEY (qsnid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_shiti_duoxuan_data (
  qsnid int NOT NULL,
  daan varchar(255) NULL,
  title text NULL,
  xx text NULL,
  jieda text NULL,
  PRIMARY KEY (qsnid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_shiti_panduan_data (
  qsnid int NOT NULL,
  daan tinyint NULL,
  title text NULL,
  jieda text NULL,
  PRIMARY KEY (qsnid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_shiti_tiankong_data (
  qsnid int NOT NULL,
  title text NULL,
  kongs text NULL,
  jieda text NULL,
  PRIMARY KEY (qsnid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_shiti_jianda_data (
  qsnid int NOT NULL,
  title text NULL,
  daan text NULL,
  jieda text NULL,
  PRIMARY KEY (qsnid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_shiti_zuhe_data (
  qsnid int NOT NULL,
  title text NULL,
  data text NULL,
  jieda text NULL,
  PRIMARY KEY (qsnid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_wrong_st (
  id int NOT NULL AUTO_INCREMENT,
  ksid int NULL,
  qsnid int NULL,
  userid int NULL,
  errortimes int NULL,
  ksdaan text NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_st_ks_count (
  id int NOT NULL AUTO_INCREMENT,
  ksid int NULL,
  qsnid int NULL,
  totalcount int NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

-- The certificates users hold, issued by a course or an exam.
CREATE TABLE IF NOT EXISTS mta_certificates_user (
  id int NOT NULL AUTO_INCREMENT,
  certid int NULL,
  userid int NULL,
  number varchar(255) NULL,
  courseid int NULL,
  ksid int NULL,
  insdate datetime NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_course_appraise (
  id int NOT NULL AUTO_INCREMENT,
  courseid int NULL,
  userid int NULL,
  appraise int NULL,
  content varchar(255) NULL,
  insdate datetime NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_st_classify (
  classifyid int NOT NULL AUTO_INCREMENT,
  upid int NULL,
  name varchar(255) NULL,
  sort int NULL,
  insuser int NULL,
  PRIMARY KEY (classifyid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_st_level (
  levelid int NOT NULL AUTO_INCREMENT,
  upid int NULL,
  name varchar(255) NULL,
  sort int NULL,
  insuser int NULL,
  PRIMARY KEY (levelid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_st_knowledge (
  knowledgeid int NOT NULL AUTO_INCREMENT,
  upid int NULL,
  name varchar(255) NULL,
  sort int NULL,
  insuser int NULL,
  PRIMARY KEY (knowledgeid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_sj_classify (
  sjclassifyid int NOT NULL AUTO_INCREMENT,
  upid int NULL,
  name varchar(255) NULL,
  sort int NULL,
  insuser int NULL,
  PRIMARY KEY (sjclassifyid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_ks_classify (
  sjclassifyid int NOT NULL AUTO_INCREMENT,
  upid int NULL,
  name varchar(255) NULL,
  sort int NULL,
  insuser int NULL,
  PRIMARY KEY (sjclassifyid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_exercise_classify (
  exclassifyid int NOT NULL AUTO_INCREMENT,
  upid int NULL,
  name varchar(255) NULL,
  sort int NULL,
  insuser int NULL,
  PRIMARY KEY (exclassifyid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_exam_st_type (
  sttypeid int NOT NULL,
  name varchar(255) NULL,
  PRIMARY KEY (sttypeid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_courseware_classify (
  classifyid int NOT NULL AUTO_INCREMENT,
  upid int NULL,
  name varchar(255) NULL,
  sort tinyint NULL,
  insuser int NULL,
  PRIMARY KEY (classifyid)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mta_courseaccessories_classify (
  classifyid int NOT NULL AUTO_INCREMENT,
  upid int NULL,
  name varchar(255) NULL,
  sort tinyint NULL,
  insuser int NULL,
  PRIMARY KEY (classifyid)
) DEFAULT CHARSET=utf8mb4;
