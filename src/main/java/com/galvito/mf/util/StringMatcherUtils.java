package com.galvito.mf.util;

/**
 * 字符串匹配 帮助类（索引栏用）
 */
public class StringMatcherUtils {

	/** value 以 keyword 开头（不区分大小写）时返回 true */
	public static boolean match(String value, String keyword) {
		if (value == null || keyword == null)
			return false;
		return value.toLowerCase().startsWith(keyword.toLowerCase());
	}
}
