/*
 * Holds one mta_exam_kaoshi row as a mutable bean together with extra String fields: shijuanIds,
 * certIds and userIds, and begintmStr, endtmStr and publishTimeStr beside the Date fields. Getters
 * and setters only read and write their own field, so nothing keeps begintmStr in step with
 * begintm or publishTimeStr with resultpublishtime. MtaExamKaoshiCertExample filters rows by a
 * ksid of the same name.
 */
package com.valvalin.entity;

import java.math.BigDecimal;
import java.util.Date;

/** A row of mta_exam_kaoshi. */
public class MtaExamKaoshi {
	private Integer ksid;
	private String uuid;
	private String name;
	private Integer classifyid;
	/**
	 * Mutable Dates held by reference.
	 */
	private Date begintm;
	private Date endtm;
	private Date resultpublishtime;
	/**
	 * Byte here but Integer in MtaExamDailyPractice; a Byte holds only -128 to 127, so wider
	 * values cannot be copied in without loss.
	 */
	private Byte usersignupflg;
	private Boolean phoneflag;
	/**
	 * Nullable Boolean, like phoneflag, so unbox it only after a null check.
	 */
	private Boolean del;
	private Date insdate;
	private String insuser;
	private Date upddate;
	private String upduser;
	/**
	 * Exact decimal: compare with compareTo, since BigDecimal.equals also checks scale and treats
	 * 0.6 and 0.60 as different.
	 */
	private BigDecimal okrate;
	private Integer credit;
	/**
	 * Byte, holding -128 to 127.
	 */
	private Byte review;
	/**
	 * One String, not a list: any splitting into separate ids is up to the caller, and the setter
	 * stores the text unchecked.
	 */
	private String shijuanIds;
	private String certIds;
	private String userIds;
	/**
	 * Independent of begintm, so setting one does not change the other; keep both updated
	 * together.
	 */
	private String begintmStr;
	private String endtmStr;
	private String publishTimeStr;

	public Integer getKsid() {
		return ksid;
	}

	public void setKsid(Integer ksid) {
		this.ksid = ksid;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getClassifyid() {
		return classifyid;
	}

	public void setClassifyid(Integer classifyid) {
		this.classifyid = classifyid;
	}

	public Date getBegintm() {
		return begintm;
	}

	public void setBegintm(Date begintm) {
		this.begintm = begintm;
	}

	public Date getEndtm() {
		return endtm;
	}

	public void setEndtm(Date endtm) {
		this.endtm = endtm;
	}

	public Date getResultpublishtime() {
		return resultpublishtime;
	}

	public void setResultpublishtime(Date resultpublishtime) {
		this.resultpublishtime = resultpublishtime;
	}

	public Byte getUsersignupflg() {
		return usersignupflg;
	}

	public void setUsersignupflg(Byte usersignupflg) {
		this.usersignupflg = usersignupflg;
	}

	public Boolean getPhoneflag() {
		return phoneflag;
	}

	public void setPhoneflag(Boolean phoneflag) {
		this.phoneflag = phoneflag;
	}

	public Boolean getDel() {
		return del;
	}

	public void setDel(Boolean del) {
		this.del = del;
	}

	public Date getInsdate() {
		return insdate;
	}

	public void setInsdate(Date insdate) {
		this.insdate = insdate;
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

	public BigDecimal getOkrate() {
		return okrate;
	}

	public void setOkrate(BigDecimal okrate) {
		this.okrate = okrate;
	}

	public Integer getCredit() {
		return credit;
	}

	public void setCredit(Integer credit) {
		this.credit = credit;
	}

	public Byte getReview() {
		return review;
	}

	public void setReview(Byte review) {
		this.review = review;
	}

	public String getShijuanIds() {
		return shijuanIds;
	}

	public void setShijuanIds(String shijuanIds) {
		this.shijuanIds = shijuanIds;
	}

	public String getCertIds() {
		return certIds;
	}

	public void setCertIds(String certIds) {
		this.certIds = certIds;
	}

	public String getUserIds() {
		return userIds;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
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

	public String getPublishTimeStr() {
		return publishTimeStr;
	}

	public void setPublishTimeStr(String publishTimeStr) {
		this.publishTimeStr = publishTimeStr;
	}
}
