/*
 * Query conditions for MtaAskanswer rows: upid equal to one value or in a list, and id in a list.
 */
package com.valvalin.entity;

import java.util.List;

public class MtaAskanswerExample extends BaseExample<MtaAskanswerExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andUpidEqualTo(Integer value) {
			addCriterion("upid =", value, "upid");
			return this;
		}

		/**
		 * Only a null list throws here; an empty list is accepted.
		 */
		public Criteria andUpidIn(List<Integer> values) {
			addCriterion("upid in", values, "upid");
			return this;
		}

		public Criteria andIdIn(List<Integer> values) {
			addCriterion("id in", values, "id");
			return this;
		}
	}
}
