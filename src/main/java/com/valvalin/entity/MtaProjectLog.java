/*
 * Mutable holder for one project-log row: an id, a username, an operation date kept as text, a
 * type byte, a module name, a mac string and an integer stop time, with a getter and setter for
 * each.
 */
package com.valvalin.entity;

/** A row of mta_project_log. */
public class MtaProjectLog {
	private Integer id;
	private String username;
	/**
	 * Kept as a String, not a Date, so any parsing or formatting happens outside this class.
	 */
	private String operationdate;
	/**
	 * Byte limits the stored value to -128..127.
	 */
	private Byte type;
	private String modulename;
	private String mac;
	private Integer stoptime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getOperationdate() {
		return operationdate;
	}

	public void setOperationdate(String operationdate) {
		this.operationdate = operationdate;
	}

	public Byte getType() {
		return type;
	}

	public void setType(Byte type) {
		this.type = type;
	}

	public String getModulename() {
		return modulename;
	}

	public void setModulename(String modulename) {
		this.modulename = modulename;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public Integer getStoptime() {
		return stoptime;
	}

	public void setStoptime(Integer stoptime) {
		this.stoptime = stoptime;
	}
}
