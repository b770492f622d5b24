/*
 * Adds three String fields to MtaExamShijuan, so one object carries the base fields and these
 * texts.
 */
package com.valvalin.entity;

/** A row of mta_exam_shijuan with its TEXT columns. */
public class MtaExamShijuanWithBLOBs extends MtaExamShijuan {
	private String dShitimix;
	private String dXtmix;
	private String dDlmix;

	/**
	 * The accessors keep the lower-case d after get and set, e.g. getdShitimix for field
	 * dShitimix, so callers must use these exact names.
	 */
	public String getdShitimix() {
		return dShitimix;
	}

	public void setdShitimix(String dShitimix) {
		this.dShitimix = dShitimix;
	}

	public String getdXtmix() {
		return dXtmix;
	}

	public void setdXtmix(String dXtmix) {
		this.dXtmix = dXtmix;
	}

	public String getdDlmix() {
		return dDlmix;
	}

	public void setdDlmix(String dDlmix) {
		this.dDlmix = dDlmix;
	}
}
