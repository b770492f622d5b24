/*
 * Extends MtaCourseTodayLive with the TEXT column content and four String companions to the
 * inherited Date fields.
 */
package com.valvalin.entity;

/** A row of mta_course_today_live with its TEXT columns. */
public class MtaCourseTodayLiveWithBLOBs extends MtaCourseTodayLive {
	private String content;
	/**
	 * These String fields are set and read independently of livedate, enddate, begintm and endtm,
	 * and no setter here keeps the two forms in step, so set both when either changes.
	 */
	private String liveDateStr;
	private String endDateStr;
	private String begintmStr;
	private String endtmStr;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLiveDateStr() {
		return liveDateStr;
	}

	public void setLiveDateStr(String liveDateStr) {
		this.liveDateStr = liveDateStr;
	}

	public String getEndDateStr() {
		return endDateStr;
	}

	public void setEndDateStr(String endDateStr) {
		this.endDateStr = endDateStr;
	}

	public String getBegintmStr() {
		return begintmStr;
	}

	public void setBegintmStr(String begintmStr) {
		this.begintmStr = begintmStr;
	}

	public String getEndtmStr() {
		return endtmStr;
	}

	public void setEndtmStr(String endtmStr) {
		this.endtmStr = endtmStr;
	}
}
