/*
 * Criteria builder with one qsnid equality filter, passed to addCriterion as condition, value and
 * property name; it returns itself for chaining.
 */
package com.valvalin.entity;

public class MtaExamShitiDuoxuanDataExample extends BaseExample<MtaExamShitiDuoxuanDataExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andQsnidEqualTo(Integer value) {
			addCriterion("qsnid =", value, "qsnid");
			return this;
		}
	}
}
