/*
 * Criteria builder for ksid and sjid equality; calling both on one Criteria, e.g.
 * andKsidEqualTo(5).andSjidEqualTo(9), adds two conditions to it.
 */
package com.valvalin.entity;

public class MtaExamShijuanKaoshiExample extends BaseExample<MtaExamShijuanKaoshiExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andKsidEqualTo(Integer value) {
			addCriterion("ksid =", value, "ksid");
			return this;
		}

		public Criteria andSjidEqualTo(Integer value) {
			addCriterion("sjid =", value, "sjid");
			return this;
		}
	}
}
