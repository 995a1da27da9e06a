/*
 * Wraps one private SharedPreferences file, named by fileName, with typed getters and putters.
 */
package com.galvito.mf.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 帮助类，fileName 为配置文件名
 */
public class SharePreferenceUtils {
	private SharedPreferences sp;

	public SharePreferenceUtils(Context context, String fileName) {
		sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		// commit writes to disk on the calling thread before returning; its success result is
		// ignored here and in the other putters.
		sp.edit().putBoolean(key, value).commit();
	}

	public void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}
}
