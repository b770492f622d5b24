/*
 * Adds only title and jieda as Strings to MtaExamShitiPanduanData; unlike the other WithBLOBs
 * beans, it has no third text field.
 */
package com.valvalin.entity;

/** A row of mta_exam_shiti_panduan_data with its TEXT columns. */
public class MtaExamShitiPanduanDataWithBLOBs extends MtaExamShitiPanduanData {
	private String title;
	private String jieda;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getJieda() {
		return jieda;
	}

	public void setJieda(String jieda) {
		this.jieda = jieda;
	}
}
