/*
 * Checks that SGUtil.encrypt changes the text and always gives the same output, and that decrypt
 * reverses it, including for Chinese text with spaces.
 */
package com.valvalin.common.util;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class SGUtilTest {

	@Test
	void passwordCipherIsStableAndReversible() {
		String stored = SGUtil.encrypt("admin123");
		assertThat(stored).isNotEqualTo("admin123").isEqualTo(SGUtil.encrypt("admin123"));
		assertThat(SGUtil.decrypt(stored)).isEqualTo("admin123");
		assertThat(SGUtil.decrypt(SGUtil.encrypt("密码 with spaces"))).isEqualTo("密码 with spaces");
	}
}
