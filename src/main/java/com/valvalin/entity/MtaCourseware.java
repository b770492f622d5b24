/*
 * Holds one mta_courseware row as a mutable bean with the same fields as MtaCourseaccessories plus
 * a BigDecimal timelength; MtaCoursewareWithBLOBs adds its content TEXT column.
 */
package com.valvalin.entity;

import java.math.BigDecimal;
import java.util.Date;

/** A row of mta_courseware. */
public class MtaCourseware {
	private Integer coursewareid;
	private String des;
	private Integer type;
	private Integer classifyid;
	private Integer userid;
	/**
	 * Nullable Boolean, so test it with Boolean.TRUE.equals to avoid a NullPointerException on
	 * unset rows.
	 */
	private Boolean del;
	private Date upddate;
	/**
	 * Exact decimal: use compareTo rather than equals for value checks, since equals treats 2.0
	 * and 2.00 as different.
	 */
	private BigDecimal timelength;

	public Integer getCoursewareid() {
		return coursewareid;
	}

	public void setCoursewareid(Integer coursewareid) {
		this.coursewareid = coursewareid;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getClassifyid() {
		return classifyid;
	}

	public void setClassifyid(Integer classifyid) {
		this.classifyid = classifyid;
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

	public Date getUpddate() {
		return upddate;
	}

	public void setUpddate(Date upddate) {
		this.upddate = upddate;
	}

	public BigDecimal getTimelength() {
		return timelength;
	}

	public void setTimelength(BigDecimal timelength) {
		this.timelength = timelength;
	}
}
