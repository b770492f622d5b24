/*
 * Criteria builder for user-to-group link rows, with one condition that matches userid exactly and
 * returns the Criteria for chaining.
 */
package com.valvalin.entity;

public class MtaSysUserGroupExample extends BaseExample<MtaSysUserGroupExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andUseridEqualTo(Integer value) {
			addCriterion("userid =", value, "userid");
			return this;
		}
	}
}
