/*
 * Plain holder for one position row: an integer positionid, a name and a Boolean del, each read
 * and written through its own getter and setter.
 */
package com.valvalin.entity;

/** A row of mta_position. */
public class MtaPosition {
	private Integer positionid;
	private String name;
	private Boolean del;

	public Integer getPositionid() {
		return positionid;
	}

	public void setPositionid(Integer positionid) {
		this.positionid = positionid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getDel() {
		return del;
	}

	public void setDel(Boolean del) {
		this.del = del;
	}
}
