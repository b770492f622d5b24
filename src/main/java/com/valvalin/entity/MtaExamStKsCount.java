/*
 * Mutable bean pairing a ksid and a qsnid with a totalcount, plus its own id; every field is a
 * boxed Integer that starts null.
 */
package com.valvalin.entity;

/** A row of mta_exam_st_ks_count. */
public class MtaExamStKsCount {
	private Integer id;
	private Integer ksid;
	private Integer qsnid;
	/**
	 * Because totalcount is an Integer, computing totalcount + 1 throws NullPointerException while
	 * it is still null.
	 */
	private Integer totalcount;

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

	public Integer getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(Integer totalcount) {
		this.totalcount = totalcount;
	}
}
