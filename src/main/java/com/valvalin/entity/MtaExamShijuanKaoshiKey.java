/*
 * Plain mutable bean carrying the two Integer parts of a composite key, ksid and sjid; both start
 * null.
 */
package com.valvalin.entity;

/** Primary key of mta_exam_shijuan_kaoshi. */
public class MtaExamShijuanKaoshiKey {
	private Integer ksid;
	private Integer sjid;

	public Integer getKsid() {
		return ksid;
	}

	public void setKsid(Integer ksid) {
		this.ksid = ksid;
	}

	public Integer getSjid() {
		return sjid;
	}

	public void setSjid(Integer sjid) {
		this.sjid = sjid;
	}
}
