/*
 * Mutable bean for a record keyed by qsnid that carries a title, four Integer references
 * (shititypeid, classifyid, levelid, knowledgeid), a userid, a sort number, a del flag and insert
 * and update fields. Every field is boxed and starts null. MtaExamShitiMainExample filters these
 * records on qsnid, title, del and classifyid.
 */
package com.valvalin.entity;

import java.util.Date;

/** A row of mta_exam_shiti_main. */
public class MtaExamShitiMain {
	private Integer qsnid;
	private String title;
	private Integer shititypeid;
	private Integer classifyid;
	private Integer levelid;
	private Integer knowledgeid;
	/**
	 * userid is an Integer, while insuser and upduser below are Strings.
	 */
	private Integer userid;
	/**
	 * Unboxing a null sort inside a comparator throws, so sorting by it needs a null-aware
	 * comparator such as Comparator.nullsLast.
	 */
	private Integer sort;
	/**
	 * Null, true and false are distinct values here; MtaExamShitiMainExample filters del with both
	 * '=' and '<>'.
	 */
	private Boolean del;
	/**
	 * getInsdate and getUpddate return the stored Date objects themselves, not copies.
	 */
	private Date insdate;
	private String insuser;
	private Date upddate;
	private String upduser;

	public Integer getQsnid() {
		return qsnid;
	}

	public void setQsnid(Integer qsnid) {
		this.qsnid = qsnid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getShititypeid() {
		return shititypeid;
	}

	public void setShititypeid(Integer shititypeid) {
		this.shititypeid = shititypeid;
	}

	public Integer getClassifyid() {
		return classifyid;
	}

	public void setClassifyid(Integer classifyid) {
		this.classifyid = classifyid;
	}

	public Integer getLevelid() {
		return levelid;
	}

	public void setLevelid(Integer levelid) {
		this.levelid = levelid;
	}

	public Integer getKnowledgeid() {
		return knowledgeid;
	}

	public void setKnowledgeid(Integer knowledgeid) {
		this.knowledgeid = knowledgeid;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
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
