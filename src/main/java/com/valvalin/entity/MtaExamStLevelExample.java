/*
 * Criteria builder offering an upid equality filter and a levelid 'in' filter; each call hands
 * condition, value and property name to addCriterion and returns itself.
 */
package com.valvalin.entity;

import java.util.List;

public class MtaExamStLevelExample extends BaseExample<MtaExamStLevelExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andUpidEqualTo(Integer value) {
			addCriterion("upid =", value, "upid");
			return this;
		}

		public Criteria andLevelidIn(List<Integer> values) {
			addCriterion("levelid in", values, "levelid");
			return this;
		}
	}
}
