/*
 * Builds query conditions on ksid: BaseExample gets this Criteria from newCriteria, and
 * andKsidEqualTo adds a ksid equality and returns itself.
 */
package com.valvalin.entity;

public class MtaExamKaoshiCertExample extends BaseExample<MtaExamKaoshiCertExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andKsidEqualTo(Integer value) {
			addCriterion("ksid =", value, "ksid");
			return this;
		}
	}
}
