/*
 * Adds four String TEXT columns to MtaCourseOrder, so code that needs them works with this subtype
 * while the base type carries the rest of the row.
 */
package com.valvalin.entity;

/** A row of mta_course_order with its TEXT columns. */
public class MtaCourseOrderWithBLOBs extends MtaCourseOrder {
	private String studyprogres;
	private String dXtmix;
	private String daandata;
	private String rdaandata;

	public String getStudyprogres() {
		return studyprogres;
	}

	public void setStudyprogres(String studyprogres) {
		this.studyprogres = studyprogres;
	}

	/**
	 * The lowercase d after get keeps the bean property name as dXtmix; under JavaBeans
	 * introspection, getDXtmix would be read as property DXtmix instead.
	 */
	public String getdXtmix() {
		return dXtmix;
	}

	public void setdXtmix(String dXtmix) {
		this.dXtmix = dXtmix;
	}

	public String getDaandata() {
		return daandata;
	}

	public void setDaandata(String daandata) {
		this.daandata = daandata;
	}

	public String getRdaandata() {
		return rdaandata;
	}

	public void setRdaandata(String rdaandata) {
		this.rdaandata = rdaandata;
	}
}
