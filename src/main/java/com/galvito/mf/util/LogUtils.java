/*
 * Offers i, d and e logging calls that take a tag string, a class, or no tag. Every method body is
 * empty, so each call does nothing whatever DEBUG is set to.
 */
package com.galvito.mf.util;

public abstract class LogUtils {
	public static final boolean DEBUG=false;
	
	private static final String TAG = "LogUtils";

	public static void i(String TAG, String msg) {
	}

	public static void i(String msg) {
	}

	public static void d(String TAG, String msg) {
	}

	public static void d(String msg) {
	}

	public static void e(String TAG, String msg) {
	}

	public static void e(String msg) {
	}

	public static void i(Class TAG, String msg) {
	}

	public static void d(Class TAG, String msg) {
	}

	public static void e(Class TAG, String msg) {
	}
}
