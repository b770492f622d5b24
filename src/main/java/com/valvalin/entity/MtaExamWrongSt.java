/*
 * Mutable bean linking ksid, qsnid and userid with an errortimes count and a ksdaan String, plus
 * its own id. Every field is boxed and starts null. MtaExamWrongStExample filters on ksid, qsnid
 * and userid.
 */
package com.valvalin.entity;

/** A row of mta_exam_wrong_st. */
public class MtaExamWrongSt {
	private Integer id;
	private Integer ksid;
	private Integer qsnid;
	private Integer userid;
	/**
	 * An Integer, so errortimes + 1 throws NullPointerException until a value has been set.
	 */
	private Integer errortimes;
	/**
	 * Held as a String, whatever form the answer it records takes.
	 */
	private String ksdaan;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getKsid() {
		return ksid;
	}

	public void setKsid(Integer ksid) {
		this.ksid = ksid;
	}

	public Integer getQsnid() {
		return qsnid;
	}

	public void setQsnid(Integer qsnid) {
		this.qsnid = qsnid;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public Integer getErrortimes() {
		return errortimes;
	}

	public void setErrortimes(Integer errortimes) {
		this.errortimes = errortimes;
	}

	public String getKsdaan() {
		return ksdaan;
	}

	public void setKsdaan(String ksdaan) {
		this.ksdaan = ksdaan;
	}
}
