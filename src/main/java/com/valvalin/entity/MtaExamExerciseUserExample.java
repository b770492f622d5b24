/*
 * Builds query conditions for mta_exam_exercise_user: BaseExample takes this Criteria from
 * newCriteria, and each method adds an exid equality or an exid IN condition and returns the same
 * Criteria.
 */
package com.valvalin.entity;

import java.util.List;

public class MtaExamExerciseUserExample extends BaseExample<MtaExamExerciseUserExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andExidEqualTo(Integer value) {
			addCriterion("exid =", value, "exid");
			return this;
		}

		public Criteria andExidIn(List<Integer> values) {
			addCriterion("exid in", values, "exid");
			return this;
		}
	}
}
