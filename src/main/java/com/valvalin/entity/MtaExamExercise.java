/*
 * Holds one mta_exam_exercise row as a mutable bean: exid, name, classifyid, sjid, img, begintm
 * and endtm, uuid, del, and insert and update audit fields. Setters store their arguments as
 * given, with no check that begintm comes before endtm. MtaExamExerciseExample filters on exid,
 * and MtaExamExerciseUser carries an exid of the same name.
 */
package com.valvalin.entity;

import java.util.Date;

/** A row of mta_exam_exercise. */
public class MtaExamExercise {
	private Integer exid;
	private String name;
	private Integer classifyid;
	private Integer sjid;
	private String img;
	/**
	 * Dates are mutable and held by reference, so a caller that changes its Date after calling
	 * setBegintm or setEndtm also changes this bean.
	 */
	private Date begintm;
	private Date endtm;
	private String uuid;
	/**
	 * Nullable Boolean: Boolean.TRUE.equals(getDel()) reads it without risking a
	 * NullPointerException.
	 */
	private Boolean del;
	private Date insdate;
	private String insuser;
	private Date upddate;
	private String upduser;

	public Integer getExid() {
		return exid;
	}

	public void setExid(Integer exid) {
		this.exid = exid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getClassifyid() {
		return classifyid;
	}

	public void setClassifyid(Integer classifyid) {
		this.classifyid = classifyid;
	}

	public Integer getSjid() {
		return sjid;
	}

	public void setSjid(Integer sjid) {
		this.sjid = sjid;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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
}
