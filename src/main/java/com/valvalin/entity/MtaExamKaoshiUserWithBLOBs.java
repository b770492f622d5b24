/*
 * Adds two String fields, daandata and rdaandata, to MtaExamKaoshiUser, so one object carries the
 * base fields and these texts together.
 */
package com.valvalin.entity;

/** A row of mta_exam_kaoshi_user with its TEXT columns. */
public class MtaExamKaoshiUserWithBLOBs extends MtaExamKaoshiUser {
	private String daandata;
	private String rdaandata;

	public String getDaandata() {
		return daandata;
	}

	public void setDaandata(String daandata) {
		this.daandata = daandata;
	}

	public String getRdaandata() {
		return rdaandata;
	}

	public void setRdaandata(String rdaandata) {
		this.rdaandata = rdaandata;
	}
}
