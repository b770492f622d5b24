/*
 * Holds qsnid and a daan stored as a Byte, so daan fits in -128 to 127 and a null daan throws
 * NullPointerException if unboxed.
 */
package com.valvalin.entity;

/** A row of mta_exam_shiti_danxuan_data. */
public class MtaExamShitiDanxuanData {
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
