/*
 * Extends MtaExamShitiTiankongData with three String fields, title, kongs and jieda, so one object
 * carries qsnid and these texts, all null until set.
 */
package com.valvalin.entity;

/** A row of mta_exam_shiti_tiankong_data with its TEXT columns. */
public class MtaExamShitiTiankongDataWithBLOBs extends MtaExamShitiTiankongData {
	private String title;
	private String kongs;
	private String jieda;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKongs() {
		return kongs;
	}

	public void setKongs(String kongs) {
		this.kongs = kongs;
	}

	public String getJieda() {
		return jieda;
	}

	public void setJieda(String jieda) {
		this.jieda = jieda;
	}
}
