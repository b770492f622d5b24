/*
 * Criteria builder for project-log rows whose one condition matches username exactly, returning
 * the same Criteria so calls chain.
 */
package com.valvalin.entity;

public class MtaProjectLogExample extends BaseExample<MtaProjectLogExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andUsernameEqualTo(String value) {
			addCriterion("username =", value, "username");
			return this;
		}
	}
}
