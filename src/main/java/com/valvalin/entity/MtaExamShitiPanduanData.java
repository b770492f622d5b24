/*
 * Holds qsnid and a Byte daan, the same shape as MtaExamShitiDanxuanData; unboxing a null daan
 * throws NullPointerException.
 */
package com.valvalin.entity;

/** A row of mta_exam_shiti_panduan_data. */
public class MtaExamShitiPanduanData {
	private Integer qsnid;
	private Byte daan;

	public Integer getQsnid() {
		return qsnid;
	}

	public void setQsnid(Integer qsnid) {
		this.qsnid = qsnid;
	}

	public Byte getDaan() {
		return daan;
	}

	public void setDaan(Byte daan) {
		this.daan = daan;
	}
}
