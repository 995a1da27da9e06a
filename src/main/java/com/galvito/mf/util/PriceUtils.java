/*
 * Subtracts an integer deduction from a price string and formats the difference with two decimals,
 * so "99.5" and 20 give "79.50".
 */
package com.galvito.mf.util;

import java.text.DecimalFormat;

public class PriceUtils {

	/**
	 * 获取真实价格
	 * */
	public static String getPrice(String rvPrice, int crCpPrice) {

		DecimalFormat dFormat = new DecimalFormat("######0.00");

		return dFormat.format((getPrice(rvPrice) - (double) crCpPrice));
	}

	public static double getPrice(String rvPrice) {
		return Double.parseDouble(rvPrice);
	}
}
