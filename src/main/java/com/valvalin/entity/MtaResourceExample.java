/*
 * Criteria builder for resource rows with a single condition, resourceid in a given list of
 * integers, returning the Criteria for chaining.
 */
package com.valvalin.entity;

import java.util.List;

public class MtaResourceExample extends BaseExample<MtaResourceExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andResourceidIn(List<Integer> values) {
			addCriterion("resourceid in", values, "resourceid");
			return this;
		}
	}
}
