/*
 * Criteria builder for the record keyed by qsnid: filters for qsnid equality, inequality and list
 * membership, a title 'like', del equality and inequality, and classifyid membership. Each call
 * passes condition, value and property name to addCriterion and returns itself for chaining.
 */
package com.valvalin.entity;

import java.util.List;

public class MtaExamShitiMainExample extends BaseExample<MtaExamShitiMainExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andQsnidEqualTo(Integer value) {
			addCriterion("qsnid =", value, "qsnid");
			return this;
		}

		public Criteria andQsnidNotEqualTo(Integer value) {
			addCriterion("qsnid <>", value, "qsnid");
			return this;
		}

		public Criteria andQsnidIn(List<Integer> values) {
			addCriterion("qsnid in", values, "qsnid");
			return this;
		}

		/**
		 * This method adds no % wildcards; value is passed exactly as given.
		 */
		public Criteria andTitleLike(String value) {
			addCriterion("title like", value, "title");
			return this;
		}

		/**
		 * In SQL, 'del <> value' is not true for a row whose del is NULL, so such rows do not
		 * match.
		 */
		public Criteria andDelNotEqualTo(Boolean value) {
			addCriterion("del <>", value, "del");
			return this;
		}

		public Criteria andClassifyidIn(List<Integer> values) {
			addCriterion("classifyid in", values, "classifyid");
			return this;
		}

		public Criteria andDelEqualTo(Boolean value) {
			addCriterion("del =", value, "del");
			return this;
		}
	}
}
