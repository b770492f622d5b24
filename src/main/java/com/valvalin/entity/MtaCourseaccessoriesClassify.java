/*
 * Holds one mta_courseaccessories_classify row with the same shape as the course and courseware
 * classify beans, plus a children list of its own type for building nested trees in memory.
 */
package com.valvalin.entity;

/** A row of mta_courseaccessories_classify. */
public class MtaCourseaccessoriesClassify {
	private Integer classifyid;
	private Integer upid;
	private String name;
	/**
	 * Byte holds only -128 to 127, so sort values outside that range cannot be stored here.
	 */
	private Byte sort;
	private Integer insuser;
	private java.util.List<MtaCourseaccessoriesClassify> children;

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

	public Byte getSort() {
		return sort;
	}

	public void setSort(Byte sort) {
		this.sort = sort;
	}

	public Integer getInsuser() {
		return insuser;
	}

	public void setInsuser(Integer insuser) {
		this.insuser = insuser;
	}

	public java.util.List<MtaCourseaccessoriesClassify> getChildren() {
		return children;
	}

	public void setChildren(java.util.List<MtaCourseaccessoriesClassify> children) {
		this.children = children;
	}
}
