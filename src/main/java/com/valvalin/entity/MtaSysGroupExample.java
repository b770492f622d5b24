package com.valvalin.entity;

public class MtaSysGroupExample extends BaseExample<MtaSysGroupExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
	}
}
