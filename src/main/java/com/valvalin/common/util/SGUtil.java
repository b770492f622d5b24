package com.valvalin.common.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The password cipher, and the licence's limits.
 *
 * The vendor's licence cannot be had here, so its members stand in for it and always refuse: the
 * maximum use date has passed, and the licence allows no users and no concurrent logins.
 */
public class SGUtil {

	private static final byte[] KEY = "valvalin-mta-key".getBytes(StandardCharsets.UTF_8);

	private static Cipher cipher(int mode) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"));
		return cipher;
	}

	/** The stored form of a password: the same text always gives the same result. */
	public static String encrypt(String text) {
		try {
			byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(bytes);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The password back from its stored form. */
	public static String decrypt(String text) {
		try {
			byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text));
			return new String(bytes, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Licence stand-in: the last day of use, "yyyy-MM-dd HH:mm", already past. */
	public static String getMaxUseDate() {
		return Constant.MAX_USE_DATE;
	}

	/** Licence stand-in: the number of users the licence allows, none. */
	public static int getUserCount() {
		return 0;
	}

	/** Licence stand-in: the number of concurrent logins the licence allows, none. */
	public static int getConcurrentNumber() {
		return 0;
	}
}
