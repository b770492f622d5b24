/*
 * This Criteria adds no filter methods of its own and offers only what GeneratedCriteria provides.
 */
package com.valvalin.entity;

public class MtaExamStTypeExample extends BaseExample<MtaExamStTypeExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
	}
}
