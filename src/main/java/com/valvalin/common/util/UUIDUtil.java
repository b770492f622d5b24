package com.valvalin.common.util;

import java.util.UUID;

public class UUIDUtil {

	/** A random UUID without its dashes: 32 hexadecimal characters. */
	public static String getID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** The first 8 characters of a random UUID, for file names. */
	public static String getShortID() {
		return getID().substring(0, 8);
	}
}
