/*
 * Holds one mta_exam_daily_practice row as a mutable bean: dailyid, sjid, an Integer
 * usersignupflg, groupid, uuid, del and insert and update audit fields. MtaExamDailyPracticeUser
 * carries a field with the same dailyid name, and MtaExamDailyPracticeExample filters on dailyid.
 */
package com.valvalin.entity;

import java.util.Date;

/** A row of mta_exam_daily_practice. */
public class MtaExamDailyPractice {
	private Integer dailyid;
	private Integer sjid;
	/**
	 * Integer here, while MtaExamKaoshi keeps its usersignupflg as a Byte, so convert explicitly
	 * when copying between them.
	 */
	private Integer usersignupflg;
	private String groupid;
	private String uuid;
	private Boolean del;
	private Date insdate;
	private String insuser;
	/**
	 * Date is mutable and kept by reference, so copy a value before changing it after it has been
	 * passed in.
	 */
	private Date upddate;
	private String upduser;

	public Integer getDailyid() {
		return dailyid;
	}

	public void setDailyid(Integer dailyid) {
		this.dailyid = dailyid;
	}

	public Integer getSjid() {
		return sjid;
	}

	public void setSjid(Integer sjid) {
		this.sjid = sjid;
	}

	public Integer getUsersignupflg() {
		return usersignupflg;
	}

	public void setUsersignupflg(Integer usersignupflg) {
		this.usersignupflg = usersignupflg;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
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
