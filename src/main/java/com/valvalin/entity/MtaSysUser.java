/*
 * Mutable holder for one user row. It covers login name, password, profile and contact data,
 * group, position and role ids, status and review flags, credit and point counters, login
 * statistics, a uuid, a del flag and insert/update audit fields, plus an icon and a text copy of
 * the birthday. Tests place an instance with only userid and username set in the session attribute
 * "user", so code reading that attribute there sees null in every other field.
 */
package com.valvalin.entity;

import java.util.Date;

/** A row of mta_sys_user. */
public class MtaSysUser {
	private Integer userid;
	private String username;
	/**
	 * TestBase inserts users with pwd set to SGUtil.encrypt("pw"), so this field holds that
	 * encrypted form and any comparison must use the same form.
	 */
	private String pwd;
	private String nickname;
	private String realname;
	/**
	 * Boolean wrapper: true, false or null when unset; unboxing a null here throws
	 * NullPointerException.
	 */
	private Boolean gender;
	private Date birthday;
	private String tel;
	private String email;
	private String idcard;
	private String examcard;
	/**
	 * A single Integer group, whereas MtaSysUserGroup links a user to a group through a String
	 * groupid; TestBase's newUser fills this column directly.
	 */
	private Integer groupid;
	private Integer positionid;
	private Integer roleid;
	/**
	 * TestBase's newUser writes status 0, review 1 and del 0 for each user it creates.
	 */
	private Integer status;
	private Boolean review;
	private Boolean telconfirm;
	private Integer credit;
	private Integer point;
	/**
	 * Login counters are Integer wrappers; check for null before incrementing, since unboxing null
	 * throws.
	 */
	private Integer logincount;
	private Integer loginfailednum;
	/**
	 * Date is mutable and the getter hands out the stored object itself, so a caller editing it
	 * changes this entity.
	 */
	private Date lastlogindate;
	private String lastloginip;
	private String regip;
	private String uuid;
	private Boolean del;
	private Date insdate;
	/**
	 * Here insuser and upduser are Strings, while MtaResourceClassify keeps its insuser as an
	 * Integer.
	 */
	private String insuser;
	private Date upddate;
	private String upduser;
	private String icon;
	/**
	 * birthday is a Date and birthdayStr a separate String; neither setter updates the other, so
	 * the two can disagree.
	 */
	private String birthdayStr;

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public Boolean getGender() {
		return gender;
	}

	public void setGender(Boolean gender) {
		this.gender = gender;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getExamcard() {
		return examcard;
	}

	public void setExamcard(String examcard) {
		this.examcard = examcard;
	}

	public Integer getGroupid() {
		return groupid;
	}

	public void setGroupid(Integer groupid) {
		this.groupid = groupid;
	}

	public Integer getPositionid() {
		return positionid;
	}

	public void setPositionid(Integer positionid) {
		this.positionid = positionid;
	}

	public Integer getRoleid() {
		return roleid;
	}

	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Boolean getReview() {
		return review;
	}

	public void setReview(Boolean review) {
		this.review = review;
	}

	public Boolean getTelconfirm() {
		return telconfirm;
	}

	public void setTelconfirm(Boolean telconfirm) {
		this.telconfirm = telconfirm;
	}

	public Integer getCredit() {
		return credit;
	}

	public void setCredit(Integer credit) {
		this.credit = credit;
	}

	public Integer getPoint() {
		return point;
	}

	public void setPoint(Integer point) {
		this.point = point;
	}

	public Integer getLogincount() {
		return logincount;
	}

	public void setLogincount(Integer logincount) {
		this.logincount = logincount;
	}

	public Integer getLoginfailednum() {
		return loginfailednum;
	}

	public void setLoginfailednum(Integer loginfailednum) {
		this.loginfailednum = loginfailednum;
	}

	public Date getLastlogindate() {
		return lastlogindate;
	}

	public void setLastlogindate(Date lastlogindate) {
		this.lastlogindate = lastlogindate;
	}

	public String getLastloginip() {
		return lastloginip;
	}

	public void setLastloginip(String lastloginip) {
		this.lastloginip = lastloginip;
	}

	public String getRegip() {
		return regip;
	}

	public void setRegip(String regip) {
		this.regip = regip;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Boolean getDel() {
		return del;
	}

	public void setDel(Boolean del) {
		this.del = del;
	}

	public Date getInsdate() {
		return insdate;
	}

	public void setInsdate(Date insdate) {
		this.insdate = insdate;
	}

	public String getInsuser() {
		return insuser;
	}

	public void setInsuser(String insuser) {
		this.insuser = insuser;
	}

	public Date getUpddate() {
		return upddate;
	}

	public void setUpddate(Date upddate) {
		this.upddate = upddate;
	}

	public String getUpduser() {
		return upduser;
	}

	public void setUpduser(String upduser) {
		this.upduser = upduser;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getBirthdayStr() {
		return birthdayStr;
	}

	public void setBirthdayStr(String birthdayStr) {
		this.birthdayStr = birthdayStr;
	}
}
