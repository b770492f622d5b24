package com.valvalin.entity;

public class MtaExamShijuanExample extends BaseExample<MtaExamShijuanExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
	}
}
