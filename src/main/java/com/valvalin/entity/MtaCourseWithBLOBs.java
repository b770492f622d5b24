/*
 * Extends MtaCourse with four TEXT columns held as Strings (coursewarejson, kaoshijson,
 * courseaccessoriesjson and certjson), plus begintmStr and endtmStr.
 */
package com.valvalin.entity;

/** A row of mta_course with its TEXT columns. */
public class MtaCourseWithBLOBs extends MtaCourse {
	/**
	 * Stored as raw Strings: setters accept any text, including null, and any parsing is left to
	 * callers.
	 */
	private String coursewarejson;
	private String kaoshijson;
	private String courseaccessoriesjson;
	private String certjson;
	/**
	 * Plain String with no link to any Date field in this class, so callers must set it
	 * themselves.
	 */
	private String begintmStr;
	private String endtmStr;

	public String getCoursewarejson() {
		return coursewarejson;
	}

	public void setCoursewarejson(String coursewarejson) {
		this.coursewarejson = coursewarejson;
	}

	public String getKaoshijson() {
		return kaoshijson;
	}

	public void setKaoshijson(String kaoshijson) {
		this.kaoshijson = kaoshijson;
	}

	public String getCourseaccessoriesjson() {
		return courseaccessoriesjson;
	}

	public void setCourseaccessoriesjson(String courseaccessoriesjson) {
		this.courseaccessoriesjson = courseaccessoriesjson;
	}

	public String getCertjson() {
		return certjson;
	}

	public void setCertjson(String certjson) {
		this.certjson = certjson;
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
