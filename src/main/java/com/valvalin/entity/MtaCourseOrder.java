/*
 * Holds one mta_course_order row as a plain mutable bean, and every field is null until set
 * because getters return fields as stored and setters store their arguments without checks.
 * MtaCourseOrderWithBLOBs extends it with the row's TEXT columns, and MtaCourseOrderExample
 * filters on courseid, userid and del.
 */
package com.valvalin.entity;

import java.math.BigDecimal;
import java.util.Date;

/** A row of mta_course_order. */
public class MtaCourseOrder {
	private Integer id;
	private Integer courseid;
	private Integer userid;
	/**
	 * Boolean, not boolean, so it can be null as well as true or false;
	 * Boolean.TRUE.equals(getDel()) reads it without risking a NullPointerException on unboxing.
	 */
	private Boolean del;
	/**
	 * BigDecimal keeps the value exact, but compare with compareTo, since equals also compares
	 * scale and treats 1.0 and 1.00 as unequal.
	 */
	private BigDecimal sorce;
	private Byte state;
	private Integer orderstatus;
	private Integer examtimes;
	private Date startexamtm;
	private Date endexamtm;
	private Date insdate;
	private String insuser;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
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

	public Boolean getDel() {
		return del;
	}

	public void setDel(Boolean del) {
		this.del = del;
	}

	public BigDecimal getSorce() {
		return sorce;
	}

	public void setSorce(BigDecimal sorce) {
		this.sorce = sorce;
	}

	public Byte getState() {
		return state;
	}

	public void setState(Byte state) {
		this.state = state;
	}

	public Integer getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(Integer orderstatus) {
		this.orderstatus = orderstatus;
	}

	public Integer getExamtimes() {
		return examtimes;
	}

	public void setExamtimes(Integer examtimes) {
		this.examtimes = examtimes;
	}

	public Date getStartexamtm() {
		return startexamtm;
	}

	public void setStartexamtm(Date startexamtm) {
		this.startexamtm = startexamtm;
	}

	public Date getEndexamtm() {
		return endexamtm;
	}

	public void setEndexamtm(Date endexamtm) {
		this.endexamtm = endexamtm;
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
}
