package com.valvalin.common.util;

import java.util.regex.Pattern;

/**
 * Checks the forms of account data read from imported user lists.
 */
public class AccountValidatorUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern ID_CARD = Pattern.compile("^\\d{15}$|^\\d{17}[\\dXx]$");
	private static final Pattern NATURAL_NUM = Pattern.compile("^\\d+$");

	/** name@domain.tld */
	public static boolean isEmail(String email) {
		return EMAIL.matcher(email).matches();
	}

	/** A mainland mobile number: 11 digits starting 13 to 19. */
	public static boolean isMobile(String mobile) {
		return MOBILE.matcher(mobile).matches();
	}

	/** An identity card number: 15 digits, or 17 digits and a check digit or X. */
	public static boolean isIDCard(String idCard) {
		return ID_CARD.matcher(idCard).matches();
	}

	/** Digits only: 0, 1, 2, ... */
	public static boolean isNaturalNum(String num) {
		return NATURAL_NUM.matcher(num).matches();
	}
}
