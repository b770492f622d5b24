package com.valvalin.entity;

/** A row of mta_resource with its TEXT columns. */
public class MtaResourceWithBLOBs extends MtaResource {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
