/*
 * Criteria builder for queries on the kaoshi-user record. Each method passes a condition text, the
 * argument and a property name to addCriterion and returns the same Criteria, so filters chain,
 * e.g. andKsidEqualTo(3).andUseridEqualTo(7).
 */
package com.valvalin.entity;

import java.util.List;

public class MtaExamKaoshiUserExample extends BaseExample<MtaExamKaoshiUserExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andIdIn(List<Integer> values) {
			addCriterion("id in", values, "id");
			return this;
		}

		public Criteria andKsidEqualTo(Integer value) {
			addCriterion("ksid =", value, "ksid");
			return this;
		}

		public Criteria andUseridEqualTo(Integer value) {
			addCriterion("userid =", value, "userid");
			return this;
		}

		/**
		 * The whole list goes to addCriterion as one value for the 'not in' condition.
		 */
		public Criteria andUseridNotIn(List<Integer> values) {
			addCriterion("userid not in", values, "userid");
			return this;
		}

		public Criteria andTimesEqualTo(Integer value) {
			addCriterion("times =", value, "times");
			return this;
		}

		/**
		 * Takes a Byte to match the Byte state field, so a caller passing 1 must write (byte) 1.
		 */
		public Criteria andStateEqualTo(Byte value) {
			addCriterion("state =", value, "state");
			return this;
		}

		public Criteria andIdEqualTo(Integer value) {
			addCriterion("id =", value, "id");
			return this;
		}
	}
}
