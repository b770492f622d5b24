/*
 * Criteria builder with ksid, qsnid and userid equality filters. Chaining all three, e.g.
 * andKsidEqualTo(4).andQsnidEqualTo(10).andUseridEqualTo(7), adds three conditions to one
 * Criteria; each call goes through addCriterion and returns itself.
 */
package com.valvalin.entity;

public class MtaExamWrongStExample extends BaseExample<MtaExamWrongStExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andKsidEqualTo(Integer value) {
			addCriterion("ksid =", value, "ksid");
			return this;
		}

		public Criteria andQsnidEqualTo(Integer value) {
			addCriterion("qsnid =", value, "qsnid");
			return this;
		}

		public Criteria andUseridEqualTo(Integer value) {
			addCriterion("userid =", value, "userid");
			return this;
		}
	}
}
