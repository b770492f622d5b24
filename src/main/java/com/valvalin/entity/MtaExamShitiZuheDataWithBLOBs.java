/*
 * Extends MtaExamShitiZuheData with three String fields, title, data and jieda, so one object
 * carries qsnid and these texts, all null until set.
 */
package com.valvalin.entity;

/** A row of mta_exam_shiti_zuhe_data with its TEXT columns. */
public class MtaExamShitiZuheDataWithBLOBs extends MtaExamShitiZuheData {
	private String title;
	private String data;
	private String jieda;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getJieda() {
		return jieda;
	}

	public void setJieda(String jieda) {
		this.jieda = jieda;
	}
}
