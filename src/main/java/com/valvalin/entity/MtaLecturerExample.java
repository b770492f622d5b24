/*
 * Builds query conditions for lecturer rows; its Criteria adds one condition, id in a given list
 * of integers, and returns itself so calls chain.
 */
package com.valvalin.entity;

import java.util.List;

public class MtaLecturerExample extends BaseExample<MtaLecturerExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andIdIn(List<Integer> values) {
			addCriterion("id in", values, "id");
			return this;
		}
	}
}
