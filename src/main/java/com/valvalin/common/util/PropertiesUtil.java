package com.valvalin.common.util;

import java.util.Properties;

/**
 * Reads the system settings in config.properties on the class path (upload folders, the SMS
 * gateway, ...).
 */
public class PropertiesUtil {

	private static final String FILE_NAME = "config.properties";

	private static Properties properties;

	private static synchronized Properties load() {
		if (properties == null) {
			properties = FileUtil.loadProperties(FILE_NAME);
		}
		return properties;
	}

	/** The setting's value, or null when it is not set. */
	public static String getStringByKey(String key) {
		return load().getProperty(key);
	}

	/** The settings' values in the order of keys, read from the file anew, not from the loaded copy. */
	public static String[] getStringArrayByKeyNotInCache(String[] keys) {
		Properties fresh = FileUtil.loadProperties(FILE_NAME);
		String[] values = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			values[i] = fresh.getProperty(keys[i]);
		}
		return values;
	}
}
