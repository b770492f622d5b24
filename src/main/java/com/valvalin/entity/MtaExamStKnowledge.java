/*
 * Mutable node whose children field holds a list of nodes of the same type, so instances can form
 * a tree. Its id field is knowledgeid; upid, name, sort and insuser complete it, all boxed and
 * null until set. Nothing here fills children; it stays null until setChildren is called.
 */
package com.valvalin.entity;

/** A row of mta_exam_st_knowledge. */
public class MtaExamStKnowledge {
	private Integer knowledgeid;
	private Integer upid;
	private String name;
	private Integer sort;
	private Integer insuser;
	private java.util.List<MtaExamStKnowledge> children;

	public Integer getKnowledgeid() {
		return knowledgeid;
	}

	public void setKnowledgeid(Integer knowledgeid) {
		this.knowledgeid = knowledgeid;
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
	public java.util.List<MtaExamStKnowledge> getChildren() {
		return children;
	}

	public void setChildren(java.util.List<MtaExamStKnowledge> children) {
		this.children = children;
	}
}
