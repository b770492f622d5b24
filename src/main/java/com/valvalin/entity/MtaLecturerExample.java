package com.valvalin.entity;

public class MtaLecturerExample extends BaseExample<MtaLecturerExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
	}
}
