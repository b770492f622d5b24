package com.valvalin.common.util;

import java.util.UUID;

public class UUIDUtil {

	/** A random UUID without its dashes: 32 hexadecimal characters. */
	public static String getID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** A short random id, for file names: the first 8 of getID's characters. */
	public static String getShortID() {
		return getID().substring(0, 8);
	}
}
