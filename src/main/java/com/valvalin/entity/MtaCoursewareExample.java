/*
 * Query builder for mta_courseware rows; its Criteria declares no column methods beyond those it
 * inherits.
 */
package com.valvalin.entity;

public class MtaCoursewareExample extends BaseExample<MtaCoursewareExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
	}
}
