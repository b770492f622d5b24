/*
 * Criteria builder offering an upid equality filter and an sjclassifyid 'in' filter; each call
 * hands condition, value and property name to addCriterion and returns itself.
 */
package com.valvalin.entity;

import java.util.List;

public class MtaExamKsClassifyExample extends BaseExample<MtaExamKsClassifyExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andUpidEqualTo(Integer value) {
			addCriterion("upid =", value, "upid");
			return this;
		}

		public Criteria andSjclassifyidIn(List<Integer> values) {
			addCriterion("sjclassifyid in", values, "sjclassifyid");
			return this;
		}
	}
}
