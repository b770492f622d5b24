/*
 * Mutable bean for a record holding an Integer id, a name, gender, birthday, tel, email, title and
 * introduction, plus insert and update users and dates. Every field is boxed or a reference type,
 * so each starts null. The Date fields are returned as the stored objects, not copies, so a caller
 * that changes a returned Date changes this bean.
 */
package com.valvalin.entity;

import java.util.Date;

/** A row of mta_lecturer. */
public class MtaLecturer {
	private Integer id;
	private String name;
	/**
	 * A Boolean, so gender has three possible values: true, false and null. Unboxing null throws
	 * NullPointerException.
	 */
	private Boolean gender;
	/**
	 * java.util.Date holds an instant with a time part, not just a calendar day.
	 */
	private Date birthday;
	private String tel;
	private String email;
	private String title;
	/**
	 * A plain String with no length check in this class.
	 */
	private String introduction;
	/**
	 * getInsdate and getUpddate return the stored Date objects themselves.
	 */
	private Date insdate;
	private String insuser;
	private Date upddate;
	private String upduser;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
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
}
