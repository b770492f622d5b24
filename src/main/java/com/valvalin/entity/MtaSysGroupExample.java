/*
 * Criteria builder for group rows: exclude one groupid, keep a list of groupids, or match grouppid
 * or groupname exactly.
 */
package com.valvalin.entity;

import java.util.List;

public class MtaSysGroupExample extends BaseExample<MtaSysGroupExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andGroupidNotEqualTo(Integer value) {
			// SQL <> never matches a row whose groupid is NULL, so such rows are left out as well.
			addCriterion("groupid <>", value, "groupid");
			return this;
		}

		public Criteria andGroupidIn(List<Integer> values) {
			addCriterion("groupid in", values, "groupid");
			return this;
		}

		public Criteria andGrouppidEqualTo(Integer value) {
			addCriterion("grouppid =", value, "grouppid");
			return this;
		}

		public Criteria andGroupnameEqualTo(String value) {
			addCriterion("groupname =", value, "groupname");
			return this;
		}
	}
}
