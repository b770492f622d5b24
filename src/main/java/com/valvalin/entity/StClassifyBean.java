package com.valvalin.entity;

/** A node of a classification or department tree: its id, name and parent's id. */
public class StClassifyBean {
	private Integer id;
	private String name;
	private Integer pId;

	public void setId(Integer id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setpId(Integer pId) {
		this.pId = pId;
	}
}
