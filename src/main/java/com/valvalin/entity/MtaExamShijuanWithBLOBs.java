package com.valvalin.entity;

/** A row of mta_exam_shijuan with its TEXT columns. */
public class MtaExamShijuanWithBLOBs extends MtaExamShijuan {
	private String dShitimix;

	public String getdShitimix() {
		return dShitimix;
	}

	public void setdShitimix(String dShitimix) {
		this.dShitimix = dShitimix;
	}
}
