/*
 * Holds one mta_base_config row: id, name, a Boolean flag, and an update date and user.
 */
package com.valvalin.entity;

import java.util.Date;

/** A row of mta_base_config. */
public class MtaBaseConfig {
	private Integer id;
	private String name;
	/**
	 * A Boolean wrapper that stays null until set, so unboxing getFlag() before that throws
	 * NullPointerException.
	 */
	private Boolean flag;
	private Date upddate;
	private String upduser;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getFlag() {
		return flag;
	}

	public void setFlag(Boolean flag) {
		this.flag = flag;
	}

	public Date getUpddate() {
		return upddate;
	}

	public void setUpddate(Date upddate) {
		this.upddate = upddate;
	}

	public String getUpduser() {
		return upduser;
	}

	public void setUpduser(String upduser) {
		this.upduser = upduser;
	}
}
