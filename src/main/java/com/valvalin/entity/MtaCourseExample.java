/*
 * Builds query conditions for course rows: newCriteria hands BaseExample this Criteria, and each
 * of its methods adds one condition (uuid equality, del equality or courseid IN) through
 * addCriterion and returns itself so calls chain.
 */
package com.valvalin.entity;

import java.util.List;

public class MtaCourseExample extends BaseExample<MtaCourseExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andUuidEqualTo(String value) {
			addCriterion("uuid =", value, "uuid");
			return this;
		}

		public Criteria andDelEqualTo(Boolean value) {
			addCriterion("del =", value, "del");
			return this;
		}

		public Criteria andCourseidIn(List<Integer> values) {
			addCriterion("courseid in", values, "courseid");
			return this;
		}
	}
}
