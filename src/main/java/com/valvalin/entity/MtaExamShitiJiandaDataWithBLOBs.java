/*
 * Adds title, daan and jieda as Strings to MtaExamShitiJiandaData; here daan is text, unlike the
 * Byte daan of the Danxuan and Panduan beans.
 */
package com.valvalin.entity;

/** A row of mta_exam_shiti_jianda_data with its TEXT columns. */
public class MtaExamShitiJiandaDataWithBLOBs extends MtaExamShitiJiandaData {
	private String title;
	private String daan;
	private String jieda;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDaan() {
		return daan;
	}

	public void setDaan(String daan) {
		this.daan = daan;
	}

	public String getJieda() {
		return jieda;
	}

	public void setJieda(String jieda) {
		this.jieda = jieda;
	}
}
