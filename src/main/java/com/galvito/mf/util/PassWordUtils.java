/*
 * Accepts a password only if it contains at least one digit and at least one ASCII letter.
 */
package com.galvito.mf.util;

/**
 * 密码格式 帮助类
 */
public class PassWordUtils {

	/** 密码必须同时包含数字和字母 */
	public static boolean isPassWord(String passWord) {
		if (passWord == null)
			return false;
		return passWord.matches(".*[0-9].*") && passWord.matches(".*[a-zA-Z].*");
	}
}
