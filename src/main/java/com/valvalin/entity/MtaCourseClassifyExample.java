package com.valvalin.entity;

public class MtaCourseClassifyExample extends BaseExample<MtaCourseClassifyExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
	}
}
