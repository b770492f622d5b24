/*
 * Criteria builder for constant rows; its type and code conditions can be chained on one Criteria
 * to pick a constant by both columns.
 */
package com.valvalin.entity;

public class MtaSysConstantExample extends BaseExample<MtaSysConstantExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andTypeEqualTo(String value) {
			addCriterion("type =", value, "type");
			return this;
		}

		public Criteria andCodeEqualTo(String value) {
			addCriterion("code =", value, "code");
			return this;
		}
	}
}
