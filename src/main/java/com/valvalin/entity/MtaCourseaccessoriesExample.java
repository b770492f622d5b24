/*
 * Query builder for mta_courseaccessories rows; its Criteria adds no column methods of its own
 * beyond BaseExample.GeneratedCriteria.
 */
package com.valvalin.entity;

public class MtaCourseaccessoriesExample extends BaseExample<MtaCourseaccessoriesExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
	}
}
