/*
 * Holds one mta_askanswer row with a getter and setter per field. Every field is a wrapper type,
 * Date or String, so an unset column stays null rather than zero.
 */
package com.valvalin.entity;

import java.util.Date;

/** A row of mta_askanswer. */
public class MtaAskanswer {
	private Integer id;
	/**
	 * MtaAskanswerExample filters on this field with andUpidEqualTo and andUpidIn.
	 */
	private Integer upid;
	private Integer courseid;
	private Integer userid;
	private Date insdate;
	private String content;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getUpid() {
		return upid;
	}

	public void setUpid(Integer upid) {
		this.upid = upid;
	}

	public Integer getCourseid() {
		return courseid;
	}

	public void setCourseid(Integer courseid) {
		this.courseid = courseid;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public Date getInsdate() {
		return insdate;
	}

	public void setInsdate(Date insdate) {
		this.insdate = insdate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
