package com.valvalin.entity;

/** A row of mta_exam_shijuan. */
public class MtaExamShijuan {
	private Integer sjid;
	private String name;
	private Integer classifyid;
	private Boolean review;
	private Boolean del;
	private String insuserid;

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
}
