/*
 * Holder for one group row with a groupid, a grouppid, a groupname, a Boolean del and an Integer
 * sort; all are wrapper types, so each can be null when unset.
 */
package com.valvalin.entity;

/** A row of mta_sys_group. */
public class MtaSysGroup {
	private Integer groupid;
	/**
	 * Differs from groupid by one letter; MtaSysGroupExample filters on it separately through
	 * andGrouppidEqualTo.
	 */
	private Integer grouppid;
	private String groupname;
	private Boolean del;
	private Integer sort;

	public Integer getGroupid() {
		return groupid;
	}

	public void setGroupid(Integer groupid) {
		this.groupid = groupid;
	}

	public Integer getGrouppid() {
		return grouppid;
	}

	public void setGrouppid(Integer grouppid) {
		this.grouppid = grouppid;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public Boolean getDel() {
		return del;
	}

	public void setDel(Boolean del) {
		this.del = del;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}
}
