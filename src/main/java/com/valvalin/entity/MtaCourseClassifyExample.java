/*
 * Builds query conditions on mta_course_classify: newCriteria supplies this Criteria to
 * BaseExample, and its methods add an upid equality or a classifyid IN condition, each returning
 * the same object so calls chain.
 */
package com.valvalin.entity;

import java.util.List;

public class MtaCourseClassifyExample extends BaseExample<MtaCourseClassifyExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andUpidEqualTo(Integer value) {
			addCriterion("upid =", value, "upid");
			return this;
		}

		public Criteria andClassifyidIn(List<Integer> values) {
			addCriterion("classifyid in", values, "classifyid");
			return this;
		}
	}
}
