package com.valvalin.entity;

/** A video to be uploaded to Aliyun VOD: its title and the name of its file. */
public class AliVideoInfo {
	private String title;

	private String fileName;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
