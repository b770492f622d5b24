/*
 * Builds query conditions for mta_course_order rows: BaseExample gets this Criteria from
 * newCriteria, and each method adds a courseid, userid or del equality or a userid NOT IN list,
 * returning itself for chaining.
 */
package com.valvalin.entity;

import java.util.List;

public class MtaCourseOrderExample extends BaseExample<MtaCourseOrderExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andCourseidEqualTo(Integer value) {
			addCriterion("courseid =", value, "courseid");
			return this;
		}

		public Criteria andUseridEqualTo(Integer value) {
			addCriterion("userid =", value, "userid");
			return this;
		}

		public Criteria andDelEqualTo(Boolean value) {
			addCriterion("del =", value, "del");
			return this;
		}

		public Criteria andUseridNotIn(List<Integer> values) {
			addCriterion("userid not in", values, "userid");
			return this;
		}
	}
}
