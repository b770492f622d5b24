/*
 * Holds one mta_exam_exercise_classify row with a children list of its own type for in-memory
 * trees; unlike the other classify beans, its key is exclassifyid and its sort is an Integer.
 */
package com.valvalin.entity;

/** A row of mta_exam_exercise_classify. */
public class MtaExamExerciseClassify {
	private Integer exclassifyid;
	private Integer upid;
	private String name;
	/**
	 * Integer, so sort values beyond the Byte range of -128 to 127 used by the other classify
	 * beans fit here.
	 */
	private Integer sort;
	private Integer insuser;
	private java.util.List<MtaExamExerciseClassify> children;

	public Integer getExclassifyid() {
		return exclassifyid;
	}

	public void setExclassifyid(Integer exclassifyid) {
		this.exclassifyid = exclassifyid;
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

	public java.util.List<MtaExamExerciseClassify> getChildren() {
		return children;
	}

	public void setChildren(java.util.List<MtaExamExerciseClassify> children) {
		this.children = children;
	}
}
