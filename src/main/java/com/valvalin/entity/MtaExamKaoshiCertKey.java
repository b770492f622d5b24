/*
 * Plain mutable bean carrying the two Integer parts of a composite key, ksid and certid; both stay
 * null until set.
 */
package com.valvalin.entity;

/** Primary key of mta_exam_kaoshi_cert. */
public class MtaExamKaoshiCertKey {
	private Integer ksid;
	private Integer certid;

	public Integer getKsid() {
		return ksid;
	}

	public void setKsid(Integer ksid) {
		this.ksid = ksid;
	}

	public Integer getCertid() {
		return certid;
	}

	public void setCertid(Integer certid) {
		this.certid = certid;
	}
}
