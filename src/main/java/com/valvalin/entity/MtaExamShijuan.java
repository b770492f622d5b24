package com.valvalin.entity;

import java.math.BigDecimal;
import java.util.Date;

/** A row of mta_exam_shijuan. */
public class MtaExamShijuan {
	private Integer sjid;
	private String name;
	private Integer classifyid;
	private Boolean review;
	private Boolean del;
	private String insuserid;
	private Date insdate;
	private Date upddate;
	private String upduser;
	private BigDecimal totalsorce;

	public Integer getSjid() {
		return sjid;
	}

	public void setSjid(Integer sjid) {
		this.sjid = sjid;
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

	public Boolean getReview() {
		return review;
	}

	public void setReview(Boolean review) {
		this.review = review;
	}

	public Boolean getDel() {
		return del;
	}

	public void setDel(Boolean del) {
		this.del = del;
	}

	public String getInsuserid() {
		return insuserid;
	}

	public void setInsuserid(String insuserid) {
		this.insuserid = insuserid;
	}

	public Date getInsdate() {
		return insdate;
	}

	public void setInsdate(Date insdate) {
		this.insdate = insdate;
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

	public BigDecimal getTotalsorce() {
		return totalsorce;
	}

	public void setTotalsorce(BigDecimal totalsorce) {
		this.totalsorce = totalsorce;
	}
}
