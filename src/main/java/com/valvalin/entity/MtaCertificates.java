/*
 * Holds one mta_certificates row. It is keyed by certid rather than id, with name, issueagency,
 * and insuser and insdate.
 */
package com.valvalin.entity;

import java.util.Date;

/** A row of mta_certificates. */
public class MtaCertificates {
	private Integer certid;
	private String name;
	/**
	 * Kept as text, unlike the Integer userid of MtaAskanswer, so the two compare only after
	 * conversion.
	 */
	private String insuser;
	private Date insdate;
	private String issueagency;

	public Integer getCertid() {
		return certid;
	}

	public void setCertid(Integer certid) {
		this.certid = certid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInsuser() {
		return insuser;
	}

	public void setInsuser(String insuser) {
		this.insuser = insuser;
	}

	public Date getInsdate() {
		return insdate;
	}

	public void setInsdate(Date insdate) {
		this.insdate = insdate;
	}

	public String getIssueagency() {
		return issueagency;
	}

	public void setIssueagency(String issueagency) {
		this.issueagency = issueagency;
	}
}
