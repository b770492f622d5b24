/*
 * Example for role rows whose Criteria adds no conditions beyond those it inherits from the base.
 */
package com.valvalin.entity;

public class MtaSysRoleExample extends BaseExample<MtaSysRoleExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
	}
}
