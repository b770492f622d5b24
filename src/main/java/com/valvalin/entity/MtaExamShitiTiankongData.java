/*
 * Bean holding only qsnid; the WithBLOBs subclass adds title, kongs and jieda.
 */
package com.valvalin.entity;

/** A row of mta_exam_shiti_tiankong_data. */
public class MtaExamShitiTiankongData {
	private Integer qsnid;

	public Integer getQsnid() {
		return qsnid;
	}

	public void setQsnid(Integer qsnid) {
		this.qsnid = qsnid;
	}
}
