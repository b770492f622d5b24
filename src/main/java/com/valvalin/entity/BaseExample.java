/*
 * Collects query conditions as a list of criteria groups, plus an order-by text and a distinct
 * flag. Each subclass supplies newCriteria, so or() and createCriteria() hand back its own typed
 * Criteria, whose and...() methods add Criterion entries through the protected addCriterion
 * methods.
 */
package com.valvalin.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The plumbing that every generated-style XxxExample shares: the or-ed criteria lists, the order
 * by clause and distinct. Each XxxExample adds its own Criteria with the and...() conditions.
 */
public abstract class BaseExample<C extends BaseExample.GeneratedCriteria> {

	protected String orderByClause;

	protected boolean distinct;

	protected List<C> oredCriteria = new ArrayList<C>();

	protected abstract C newCriteria();

	public String getOrderByClause() {
		return orderByClause;
	}

	public void setOrderByClause(String orderByClause) {
		this.orderByClause = orderByClause;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}

	public List<C> getOredCriteria() {
		return oredCriteria;
	}

	public void or(C criteria) {
		oredCriteria.add(criteria);
	}

	/**
	 * Adds a new empty group to the list and returns it, for chaining and...() conditions.
	 */
	public C or() {
		C criteria = newCriteria();
		oredCriteria.add(criteria);
		return criteria;
	}

	/**
	 * Only the first group created joins the list. A later createCriteria() on a non-empty example
	 * returns a group outside the list, which counts only if passed to or(C).
	 */
	public C createCriteria() {
		C criteria = newCriteria();
		if (oredCriteria.size() == 0) {
			oredCriteria.add(criteria);
		}
		return criteria;
	}

	/**
	 * Resets groups, ordering and distinct so one example can serve another query.
	 */
	public void clear() {
		oredCriteria.clear();
		orderByClause = null;
		distinct = false;
	}

	public abstract static class GeneratedCriteria {

		protected List<Criterion> criteria = new ArrayList<Criterion>();

		/**
		 * A group is valid only once it holds at least one condition.
		 */
		public boolean isValid() {
			return criteria.size() > 0;
		}

		public List<Criterion> getCriteria() {
			return criteria;
		}

		/**
		 * No value is stored, so isNoValue() is true for this criterion.
		 */
		protected void addCriterion(String condition) {
			criteria.add(new Criterion(condition, null, null, false));
		}

		/**
		 * A null value throws at once, naming the property. A List value, as andUpidIn passes,
		 * makes isListValue() true.
		 */
		protected void addCriterion(String condition, Object value, String property) {
			if (value == null) {
				throw new RuntimeException("Value for " + property + " cannot be null");
			}
			criteria.add(new Criterion(condition, value, null, false));
		}

		/**
		 * Both bounds are required. betweenValue is set to true, so isSingleValue() is false.
		 */
		protected void addCriterion(String condition, Object value1, Object value2, String property) {
			if (value1 == null || value2 == null) {
				throw new RuntimeException("Between values for " + property + " cannot be null");
			}
			criteria.add(new Criterion(condition, value1, value2, true));
		}
	}

	public static class Criterion {

		private final String condition;

		private final Object value;

		private final Object secondValue;

		private final boolean betweenValue;

		Criterion(String condition, Object value, Object secondValue, boolean betweenValue) {
			this.condition = condition;
			this.value = value;
			this.secondValue = secondValue;
			this.betweenValue = betweenValue;
		}

		public String getCondition() {
			return condition;
		}

		public Object getValue() {
			return value;
		}

		public Object getSecondValue() {
			return secondValue;
		}

		public boolean isNoValue() {
			return value == null;
		}

		public boolean isBetweenValue() {
			return betweenValue;
		}

		public boolean isListValue() {
			return value instanceof List<?>;
		}

		/**
		 * For a criterion from addCriterion(condition, value, property), exactly one of
		 * isSingleValue and isListValue is true, chosen by whether the value is a List.
		 */
		public boolean isSingleValue() {
			return value != null && !betweenValue && !isListValue();
		}
	}
}
