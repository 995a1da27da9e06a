/*
 * Keeps one login object as a file named login inside an ASimpleCache folder under the app cache
 * directory. put(Serializable) writes it with Java serialization and getAsObject reads it back.
 * put(String, String) writes raw UTF-8 text to a file named after the key, so put("login", "")
 * leaves an empty file that getAsObject reads as nothing stored.
 */
package com.galvito.mf.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 简单的文件缓存：保存一个登录对象（键 "login"）
 */
public class ASimpleCache {
	private static final String LOGIN_KEY = "login";

	private final File cacheDir;

	/**
	 * Private, so instances come only from getCachesDir, which makes sure the folder exists first.
	 */
	private ASimpleCache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	/** 得到应用缓存目录下的缓存 */
	public static ASimpleCache getCachesDir(Context context) {
		// Fixed folder name inside the app cache directory; mkdirs' result is not checked.
		File dir = new File(context.getCacheDir(), "ASimpleCache");
		if (!dir.exists())
			dir.mkdirs();
		return new ASimpleCache(dir);
	}

	/** 保存字符串，put("login","") 即清除登录对象 */
	public void put(String key, String value) {
		// The key is used as the file name, and each put replaces the file's previous contents.
		try (FileOutputStream out = new FileOutputStream(new File(cacheDir, key))) {
			// A null value throws here, and that is caught below like an I/O failure, so put never
			// throws to the caller.
			out.write(value.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 保存登录对象 */
	public void put(Serializable value) {
		// Always writes under LOGIN_KEY, replacing any earlier login object or text.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(cacheDir, LOGIN_KEY)))) {
			out.writeObject(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 读取登录对象，没有保存或保存的不是对象时返回 null */
	public Object getAsObject() {
		File file = new File(cacheDir, LOGIN_KEY);
		// An empty file is treated as nothing stored, which is how put("login", "") clears it.
		if (!file.exists() || file.length() == 0)
			return null;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		} catch (Exception e) {
			// Any read failure, such as text that is not a serialized object or a class that no
			// longer matches, returns null.
			return null;
		}
	}
}
