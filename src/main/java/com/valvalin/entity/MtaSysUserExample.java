/*
 * Criteria builder for user rows. It offers exact matches on username, pwd, del, telconfirm,
 * groupid, positionid, userid, uuid and review, a not-equal on userid, and list membership for
 * userid and groupid. Each method returns the same Criteria so calls chain.
 */
package com.valvalin.entity;

import java.util.List;

public class MtaSysUserExample extends BaseExample<MtaSysUserExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
		public Criteria andUsernameEqualTo(String value) {
			addCriterion("username =", value, "username");
			return this;
		}

		/**
		 * The stored pwd is the encrypted form TestBase writes, so an equality match needs the
		 * value already in that form.
		 */
		public Criteria andPwdEqualTo(String value) {
			addCriterion("pwd =", value, "pwd");
			return this;
		}

		public Criteria andDelEqualTo(Boolean value) {
			addCriterion("del =", value, "del");
			return this;
		}

		public Criteria andTelconfirmEqualTo(Boolean value) {
			addCriterion("telconfirm =", value, "telconfirm");
			return this;
		}

		public Criteria andGroupidEqualTo(Integer value) {
			addCriterion("groupid =", value, "groupid");
			return this;
		}

		public Criteria andPositionidEqualTo(Integer value) {
			addCriterion("positionid =", value, "positionid");
			return this;
		}

		public Criteria andUseridEqualTo(Integer value) {
			addCriterion("userid =", value, "userid");
			return this;
		}

		/**
		 * SQL <> also leaves out rows whose userid is NULL.
		 */
		public Criteria andUseridNotEqualTo(Integer value) {
			addCriterion("userid <>", value, "userid");
			return this;
		}

		public Criteria andUseridIn(List<Integer> values) {
			addCriterion("userid in", values, "userid");
			return this;
		}

		public Criteria andUuidEqualTo(String value) {
			addCriterion("uuid =", value, "uuid");
			return this;
		}

		public Criteria andReviewEqualTo(Boolean value) {
			addCriterion("review =", value, "review");
			return this;
		}

		public Criteria andGroupidIn(List<Integer> values) {
			addCriterion("groupid in", values, "groupid");
			return this;
		}
	}
}
