/*
 * Builds query conditions for mta_exam_daily_practice: newCriteria supplies this Criteria to
 * BaseExample, and its methods add a dailyid equality or a dailyid IN condition, each returning
 * the same Criteria.
 */
package com.valvalin.entity;

import java.util.List;

public class MtaExamDailyPracticeExample extends BaseExample<MtaExamDailyPracticeExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andDailyidEqualTo(Integer value) {
			addCriterion("dailyid =", value, "dailyid");
			return this;
		}

		public Criteria andDailyidIn(List<Integer> values) {
			addCriterion("dailyid in", values, "dailyid");
			return this;
		}
	}
}
