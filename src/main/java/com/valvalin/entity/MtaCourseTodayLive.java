/*
 * Holds one mta_course_today_live row as a mutable bean: id, title, type, liveurl, four Date
 * fields (livedate, enddate, begintm, endtm) and insert and update audit pairs. Getters and
 * setters do no checks, so fields stay null until set, and MtaCourseTodayLiveWithBLOBs adds
 * content and String forms of the four dates.
 */
package com.valvalin.entity;

import java.util.Date;

/** A row of mta_course_today_live. */
public class MtaCourseTodayLive {
	private Integer id;
	private String title;
	private String type;
	private String liveurl;
	/**
	 * java.util.Date is mutable and stored by reference here, so changing a Date after passing it
	 * to a setter also changes this bean.
	 */
	private Date livedate;
	private Date enddate;
	private Date begintm;
	private Date endtm;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLiveurl() {
		return liveurl;
	}

	public void setLiveurl(String liveurl) {
		this.liveurl = liveurl;
	}

	public Date getLivedate() {
		return livedate;
	}

	public void setLivedate(Date livedate) {
		this.livedate = livedate;
	}

	public Date getEnddate() {
		return enddate;
	}

	public void setEnddate(Date enddate) {
		this.enddate = enddate;
	}

	public Date getBegintm() {
		return begintm;
	}

	public void setBegintm(Date begintm) {
		this.begintm = begintm;
	}

	public Date getEndtm() {
		return endtm;
	}

	public void setEndtm(Date endtm) {
		this.endtm = endtm;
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
