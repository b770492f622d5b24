/*
 * Holder with a single field, the integer roleid, and its getter and setter.
 */
package com.valvalin.entity;

/** A row of mta_sys_role. */
public class MtaSysRole {
	private Integer roleid;

	public Integer getRoleid() {
		return roleid;
	}

	public void setRoleid(Integer roleid) {
		this.roleid = roleid;
	}
}
