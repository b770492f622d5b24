package com.valvalin.entity;

/** A row of mta_courseware with its TEXT columns. */
public class MtaCoursewareWithBLOBs extends MtaCourseware {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
