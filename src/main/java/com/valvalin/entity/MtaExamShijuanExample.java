/*
 * Criteria builder with sjid filters for equality and for membership in a list; each call passes
 * condition, value and property name to addCriterion and returns itself.
 */
package com.valvalin.entity;

import java.util.List;

public class MtaExamShijuanExample extends BaseExample<MtaExamShijuanExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andSjidEqualTo(Integer value) {
			addCriterion("sjid =", value, "sjid");
			return this;
		}

		public Criteria andSjidIn(List<Integer> values) {
			addCriterion("sjid in", values, "sjid");
			return this;
		}
	}
}
