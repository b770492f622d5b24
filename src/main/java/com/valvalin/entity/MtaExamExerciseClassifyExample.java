/*
 * Builds query conditions for mta_exam_exercise_classify: BaseExample gets this Criteria from
 * newCriteria, and its methods add an upid equality or an exclassifyid IN list, each returning
 * itself so calls chain.
 */
package com.valvalin.entity;

import java.util.List;

public class MtaExamExerciseClassifyExample extends BaseExample<MtaExamExerciseClassifyExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andUpidEqualTo(Integer value) {
			addCriterion("upid =", value, "upid");
			return this;
		}

		public Criteria andExclassifyidIn(List<Integer> values) {
			addCriterion("exclassifyid in", values, "exclassifyid");
			return this;
		}
	}
}
