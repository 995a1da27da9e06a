/*
 * Returns true only if the string is non-empty and made up of ASCII letters and common CJK
 * characters alone.
 */
package com.galvito.mf.util;

/**
 * 字符串 帮助类
 */
public class StringUtil {

	/** 只由英文字母和汉字组成时返回 true */
	public static boolean isazAZC(String str) {
		if (str == null)
			return false;
		return str.matches("^[a-zA-Z\\u4e00-\\u9fa5]+$");
	}
}
