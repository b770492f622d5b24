/*
 * Adds only the shared example plumbing; its Criteria has no conditions of its own.
 */
package com.valvalin.entity;

public class MtaCertificatesExample extends BaseExample<MtaCertificatesExample.Criteria> {

	@Override
	protected Criteria newCriteria() {
		return new Criteria();
	}

	public static class Criteria extends BaseExample.GeneratedCriteria {
	}
}
