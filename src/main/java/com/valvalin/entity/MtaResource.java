/*
 * Mutable holder for a resource row: ids for the resource, its classify node and its user, a name,
 * a type, an address, size text, a download count, a uuid, a del flag and an update date. Each
 * field has a getter/setter pair, and MtaResourceWithBLOBs extends it with a content text field.
 */
package com.valvalin.entity;

import java.util.Date;

/** A row of mta_resource. */
public class MtaResource {
	private Integer resourceid;
	private String name;
	private Integer classifyid;
	private Integer type;
	private String address;
	/**
	 * Size is held as text, so it cannot be summed or compared as a number without parsing.
	 */
	private String size;
	/**
	 * Integer wrapper, so an unset count is null rather than 0; arithmetic on it unboxes and
	 * throws NullPointerException when it is null.
	 */
	private Integer downloads;
	private Integer userid;
	private String uuid;
	private Boolean del;
	/**
	 * java.util.Date is mutable and the getter returns the stored object itself, so changing it
	 * alters this entity.
	 */
	private Date upddate;

	public Integer getResourceid() {
		return resourceid;
	}

	public void setResourceid(Integer resourceid) {
		this.resourceid = resourceid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getClassifyid() {
		return classifyid;
	}

	public void setClassifyid(Integer classifyid) {
		this.classifyid = classifyid;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public Integer getDownloads() {
		return downloads;
	}

	public void setDownloads(Integer downloads) {
		this.downloads = downloads;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Boolean getDel() {
		return del;
	}

	public void setDel(Boolean del) {
		this.del = del;
	}

	public Date getUpddate() {
		return upddate;
	}

	public void setUpddate(Date upddate) {
		this.upddate = upddate;
	}
}
