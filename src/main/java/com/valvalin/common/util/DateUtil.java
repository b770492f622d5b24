package com.valvalin.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats dates to the text forms the project stores and shows, and parses them back. A null date
 * to format means now; text that does not parse gives null.
 */
public class DateUtil {

	private static final String SHORT = "yyyy-MM-dd";
	private static final String HH_MM = "yyyy-MM-dd HH:mm";
	private static final String LONG = "yyyy-MM-dd HH:mm:ss";

	private static String fmt(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date == null ? new Date() : date);
	}

	private static Date parse(String text, String pattern) {
		if (text == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			return format.parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String fmtLongDate(Date date) {
		return fmt(date, LONG);
	}

	/** yyyy-MM-dd */
	public static String fmtShortDate(Date date) {
		return fmt(date, SHORT);
	}

	/** yyyy-MM-dd HH:mm */
	public static String fmtHHmmLongDate(Date date) {
		return fmt(date, HH_MM);
	}

	/** yyyyMMddHHmmss, a stamp in file names */
	public static String fmtYMDHMSDate(Date date) {
		return fmt(date, "yyyyMMddHHmmss");
	}

	/** yyyyMMdd, the name of a day's upload folder */
	public static String fmtYMDDate(Date date) {
		return fmt(date, "yyyyMMdd");
	}

	/** yyyy-MM-dd */
	public static Date strToDate(String text) {
		return parse(text, SHORT);
	}

	/** HH:mm, a time of day */
	public static Date strToHhMm(String text) {
		return parse(text, "HH:mm");
	}

	/** True when the text is a date yyyy-MM-dd. */
	public static boolean isValidDate(String text) {
		return strToDate(text) != null;
	}

	public static Date strToHhMmDate(String text) {
		return parse(text, HH_MM);
	}

	public static Date strToLongDate(String text) {
		return parse(text, LONG);
	}
}
