package com.valvalin.entity;

/** A row of mta_course_classify. */
public class MtaCourseClassify {
	private Integer classifyid;
	private Integer upid;
	private String name;

	public Integer getClassifyid() {
		return classifyid;
	}

	public void setClassifyid(Integer classifyid) {
		this.classifyid = classifyid;
	}

	public Integer getUpid() {
		return upid;
	}

	public void setUpid(Integer upid) {
		this.upid = upid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
