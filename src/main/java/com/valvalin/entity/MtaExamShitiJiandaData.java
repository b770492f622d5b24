/*
 * Bean holding only qsnid; the WithBLOBs subclass adds its text fields.
 */
package com.valvalin.entity;

/** A row of mta_exam_shiti_jianda_data. */
public class MtaExamShitiJiandaData {
	private Integer qsnid;

	public Integer getQsnid() {
		return qsnid;
	}

	public void setQsnid(Integer qsnid) {
		this.qsnid = qsnid;
	}
}
