/*
 * Query conditions for MtaBaseConfig rows. The only condition excludes ids in a list, and a null
 * list throws.
 */
package com.valvalin.entity;

import java.util.List;

public class MtaBaseConfigExample extends BaseExample<MtaBaseConfigExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andIdNotIn(List<Integer> values) {
			addCriterion("id not in", values, "id");
			return this;
		}
	}
}
