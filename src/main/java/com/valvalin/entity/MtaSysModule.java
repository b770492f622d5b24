/*
 * Holder with a single field, the integer moduleid, and its getter and setter.
 */
package com.valvalin.entity;

/** A row of mta_sys_module. */
public class MtaSysModule {
	private Integer moduleid;

	public Integer getModuleid() {
		return moduleid;
	}

	public void setModuleid(Integer moduleid) {
		this.moduleid = moduleid;
	}
}
