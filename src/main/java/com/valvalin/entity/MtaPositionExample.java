/*
 * Criteria builder whose one added condition matches the name column exactly against a given
 * string.
 */
package com.valvalin.entity;

public class MtaPositionExample extends BaseExample<MtaPositionExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andNameEqualTo(String value) {
			addCriterion("name =", value, "name");
			return this;
		}
	}
}
