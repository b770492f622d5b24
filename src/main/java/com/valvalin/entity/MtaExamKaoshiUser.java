package com.valvalin.entity;

import java.math.BigDecimal;
import java.util.Date;

/** A row of mta_exam_kaoshi_user. */
public class MtaExamKaoshiUser {
	private Integer id;
	private Integer ksid;
	private Integer sjid;
	private Integer userid;
	private Byte state;
	private Integer times;
	private Date endtm;
	private Boolean del;
	private String insuser;
	private Date upddate;
	private String upduser;
	private BigDecimal sorce;
	private Boolean wrongflg;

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

	public Integer getSjid() {
		return sjid;
	}

	public void setSjid(Integer sjid) {
		this.sjid = sjid;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public Byte getState() {
		return state;
	}

	public void setState(Byte state) {
		this.state = state;
	}

	public Integer getTimes() {
		return times;
	}

	public void setTimes(Integer times) {
		this.times = times;
	}

	public Date getEndtm() {
		return endtm;
	}

	public void setEndtm(Date endtm) {
		this.endtm = endtm;
	}

	public Boolean getDel() {
		return del;
	}

	public void setDel(Boolean del) {
		this.del = del;
	}

	public String getInsuser() {
		return insuser;
	}

	public void setInsuser(String insuser) {
		this.insuser = insuser;
	}

	public Date getUpddate() {
		return upddate;
	}

	public void setUpddate(Date upddate) {
		this.upddate = upddate;
	}

	public String getUpduser() {
		return upduser;
	}

	public void setUpduser(String upduser) {
		this.upduser = upduser;
	}

	public BigDecimal getSorce() {
		return sorce;
	}

	public void setSorce(BigDecimal sorce) {
		this.sorce = sorce;
	}

	public Boolean getWrongflg() {
		return wrongflg;
	}

	public void setWrongflg(Boolean wrongflg) {
		this.wrongflg = wrongflg;
	}
}
