/*
 * Two-field bean pairing an Integer sttypeid with a String name; both start null until set.
 */
package com.valvalin.entity;

/** A row of mta_exam_st_type. */
public class MtaExamStType {
	private Integer sttypeid;
	private String name;

	public Integer getSttypeid() {
		return sttypeid;
	}

	public void setSttypeid(Integer sttypeid) {
		this.sttypeid = sttypeid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
