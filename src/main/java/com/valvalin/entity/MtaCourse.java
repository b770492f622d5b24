package com.valvalin.entity;

/** A row of mta_course. */
public class MtaCourse {
	private Integer courseid;
	private String uuid;
	private Boolean publicclass;
	private Boolean del;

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
}
