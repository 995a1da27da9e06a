/*
 * Checks a string against a simple email pattern, returning false for null.
 */
package com.galvito.mf.util;

/**
 * 邮箱格式 帮助类
 */
public class EmailUtil {

	public static boolean isEmail(String email) {
		if (email == null)
			return false;
		// The domain needs at least one dot, so name@host is rejected.
		return email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}
}
