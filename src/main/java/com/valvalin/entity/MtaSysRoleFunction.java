package com.valvalin.entity;

/** A row of mta_sys_role_function. */
public class MtaSysRoleFunction {
	private Integer id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
