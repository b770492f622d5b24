/*
 * Bean holding only qsnid; the WithBLOBs subclass adds title, data and jieda.
 */
package com.valvalin.entity;

/** A row of mta_exam_shiti_zuhe_data. */
public class MtaExamShitiZuheData {
	private Integer qsnid;

	public Integer getQsnid() {
		return qsnid;
	}

	public void setQsnid(Integer qsnid) {
		this.qsnid = qsnid;
	}
}
