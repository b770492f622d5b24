/*
 * Holder linking a userid to a groupid kept as a String, unlike the Integer groupid on MtaSysUser;
 * the B010 test inserts one such row with groupid '1'.
 */
package com.valvalin.entity;

/** A row of mta_sys_user_group. */
public class MtaSysUserGroup {
	private Integer id;
	private Integer userid;
	private String groupid;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
}
