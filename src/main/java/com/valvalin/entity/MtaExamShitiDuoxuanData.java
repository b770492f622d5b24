/*
 * Holds qsnid and daan; unlike the Danxuan and Panduan beans, daan here is a String rather than a
 * Byte.
 */
package com.valvalin.entity;

/** A row of mta_exam_shiti_duoxuan_data. */
public class MtaExamShitiDuoxuanData {
	private Integer qsnid;
	private String daan;

	public Integer getQsnid() {
		return qsnid;
	}

	public void setQsnid(Integer qsnid) {
		this.qsnid = qsnid;
	}

	public String getDaan() {
		return daan;
	}

	public void setDaan(String daan) {
		this.daan = daan;
	}
}
