/*
 * Mutable node whose children field holds a list of nodes of the same type, so instances can form
 * a tree. It has the same shape as MtaExamKsClassify: sjclassifyid, upid, name, sort and insuser,
 * all boxed and null until set. Nothing here fills children; it stays null until setChildren is
 * called.
 */
package com.valvalin.entity;

/** A row of mta_exam_sj_classify. */
public class MtaExamSjClassify {
	private Integer sjclassifyid;
	private Integer upid;
	private String name;
	private Integer sort;
	private Integer insuser;
	private java.util.List<MtaExamSjClassify> children;

	public Integer getSjclassifyid() {
		return sjclassifyid;
	}

	public void setSjclassifyid(Integer sjclassifyid) {
		this.sjclassifyid = sjclassifyid;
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

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public Integer getInsuser() {
		return insuser;
	}

	public void setInsuser(Integer insuser) {
		this.insuser = insuser;
	}

	/**
	 * Returns the stored list itself, so adding to it changes this node's children.
	 */
	public java.util.List<MtaExamSjClassify> getChildren() {
		return children;
	}

	public void setChildren(java.util.List<MtaExamSjClassify> children) {
		this.children = children;
	}
}
