/*
 * Validates 18-digit ID numbers by their check character and 11-digit mobile numbers by their
 * prefix.
 */
package com.galvito.mf.util;

/**
 * 身份证号、手机号 格式帮助类
 */
public class IDCardNumberUtils {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/** 18位身份证号（含校验位） */
	public static boolean isIDCardNumber18(String number) {
		if (number == null || !number.matches("^\\d{17}[0-9Xx]$"))
			return false;
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Weighted sum of the first 17 digits, each multiplied by the weight at its position.
			sum += (number.charAt(i) - '0') * WEIGHTS[i];
		}
		// sum % 11 picks the expected check character; a lowercase x is upper-cased so it matches
		// X.
		return Character.toUpperCase(number.charAt(17)) == CHECK_CODES[sum % 11];
	}

	/** 11位大陆手机号 */
	public static boolean isPhoneNumber18(String number) {
		if (number == null)
			return false;
		// A 1, then a second digit from 3 to 9, then nine more digits.
		return number.matches("^1[3-9]\\d{9}$");
	}
}
