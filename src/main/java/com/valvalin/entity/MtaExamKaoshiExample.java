/*
 * Query criteria holder whose newCriteria override returns this file's Criteria; each Criteria
 * method hands a condition text, its value and a property name to addCriterion and returns itself
 * so calls chain.
 */
package com.valvalin.entity;

import java.util.List;

public class MtaExamKaoshiExample extends BaseExample<MtaExamKaoshiExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andKsidEqualTo(Integer value) {
			addCriterion("ksid =", value, "ksid");
			return this;
		}

		public Criteria andKsidIn(List<Integer> values) {
			addCriterion("ksid in", values, "ksid");
			return this;
		}
	}
}
