/*
 * Mutable node whose children field holds a list of nodes of the same type, so instances can form
 * a tree. Besides children it carries sjclassifyid, upid, name, sort and insuser, all boxed and
 * null until set. Nothing in the class fills children; it stays null until setChildren is called.
 */
package com.valvalin.entity;

/** A row of mta_exam_ks_classify. */
public class MtaExamKsClassify {
	private Integer sjclassifyid;
	private Integer upid;
	private String name;
	private Integer sort;
	private Integer insuser;
	private java.util.List<MtaExamKsClassify> children;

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
	public java.util.List<MtaExamKsClassify> getChildren() {
		return children;
	}

	public void setChildren(java.util.List<MtaExamKsClassify> children) {
		this.children = children;
	}
}
