/*
 * Holds one mta_course row with a getter and setter per field. All fields are wrapper types, Date,
 * BigDecimal or String, so each unset column stays null.
 */
package com.valvalin.entity;

import java.math.BigDecimal;
import java.util.Date;

/** A row of mta_course. */
public class MtaCourse {
	/**
	 * Two identifiers, the Integer courseid and the text uuid, each set independently.
	 */
	private Integer courseid;
	private String uuid;
	/**
	 * publicclass, del, phoneflag and review are Boolean wrappers. Unboxing one that was never set
	 * throws NullPointerException, while Boolean.TRUE.equals(flag) treats null as false.
	 */
	private Boolean publicclass;
	private Boolean del;
	private String kcname;
	private Integer classifyid;
	private Integer lecturerid;
	private String pic;
	private Boolean phoneflag;
	private Boolean review;
	private Date begintm;
	private Date endtm;
	/**
	 * The ins and upd pairs each hold a Date and a user kept as text.
	 */
	private Date insdate;
	private String insuser;
	private Date upddate;
	private String upduser;
	/**
	 * BigDecimal keeps fractional values exact. Compare with compareTo rather than equals, because
	 * equals also weighs scale: 1.0 and 1.00 are not equal, though compareTo gives 0.
	 */
	private BigDecimal period;
	/**
	 * A whole number, unlike the decimal period.
	 */
	private Integer credit;

	public Integer getCourseid() {
		return courseid;
	}

	public void setCourseid(Integer courseid) {
		this.courseid = courseid;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Boolean getPublicclass() {
		return publicclass;
	}

	public void setPublicclass(Boolean publicclass) {
		this.publicclass = publicclass;
	}

	public Boolean getDel() {
		return del;
	}

	public void setDel(Boolean del) {
		this.del = del;
	}

	public String getKcname() {
		return kcname;
	}

	public void setKcname(String kcname) {
		this.kcname = kcname;
	}

	public Integer getClassifyid() {
		return classifyid;
	}

	public void setClassifyid(Integer classifyid) {
		this.classifyid = classifyid;
	}

	public Integer getLecturerid() {
		return lecturerid;
	}

	public void setLecturerid(Integer lecturerid) {
		this.lecturerid = lecturerid;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public Boolean getPhoneflag() {
		return phoneflag;
	}

	public void setPhoneflag(Boolean phoneflag) {
		this.phoneflag = phoneflag;
	}

	public Boolean getReview() {
		return review;
	}

	public void setReview(Boolean review) {
		this.review = review;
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

	public BigDecimal getPeriod() {
		return period;
	}

	public void setPeriod(BigDecimal period) {
		this.period = period;
	}

	public Integer getCredit() {
		return credit;
	}

	public void setCredit(Integer credit) {
		this.credit = credit;
	}
}
