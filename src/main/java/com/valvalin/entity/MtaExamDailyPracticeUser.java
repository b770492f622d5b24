/*
 * Holds one mta_exam_daily_practice_user row as a mutable bean: a dailyid paired with a userid and
 * an Integer score, plus del and audit fields. MtaExamDailyPracticeUserWithBLOBs adds a ksdaan
 * TEXT column.
 */
package com.valvalin.entity;

import java.util.Date;

/** A row of mta_exam_daily_practice_user. */
public class MtaExamDailyPracticeUser {
	private Integer id;
	/**
	 * Shares its name and Integer type with MtaExamDailyPractice.dailyid.
	 */
	private Integer dailyid;
	private Integer userid;
	/**
	 * Nullable Integer: unboxing an unset score into an int throws NullPointerException, so check
	 * for null before doing arithmetic.
	 */
	private Integer score;
	private Boolean del;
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

	public Integer getDailyid() {
		return dailyid;
	}

	public void setDailyid(Integer dailyid) {
		this.dailyid = dailyid;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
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
