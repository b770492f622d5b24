/*
 * Extends MtaExamShitiDanxuanData with three String fields, title, xx and jieda, so one object
 * carries qsnid, the Byte daan and these texts.
 */
package com.valvalin.entity;

/** A row of mta_exam_shiti_danxuan_data with its TEXT columns. */
public class MtaExamShitiDanxuanDataWithBLOBs extends MtaExamShitiDanxuanData {
	private String title;
	private String xx;
	private String jieda;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getXx() {
		return xx;
	}

	public void setXx(String xx) {
		this.xx = xx;
	}

	public String getJieda() {
		return jieda;
	}

	public void setJieda(String jieda) {
		this.jieda = jieda;
	}
}
