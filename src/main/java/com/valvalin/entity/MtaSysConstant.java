/*
 * Holder for one constant row: an integer id plus type, code and value strings; type and code are
 * the columns MtaSysConstantExample lets a query match on.
 */
package com.valvalin.entity;

/** A row of mta_sys_constant. */
public class MtaSysConstant {
	private Integer id;
	private String type;
	private String code;
	private String value;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
