/*
 * Inherits the ImageUtils helpers and adds a crop overload that always writes its result to
 * OUT_FILE in PHOTO_DIR.
 */
package com.galvito.mf.util;

import android.content.Intent;
import android.net.Uri;

import com.galvito.mf.images.ImageUtils;

import java.io.File;

/**
 * 拍照、相册、裁剪 帮助类：沿用 ImageUtils，裁剪结果固定存到 OUT_FILE
 */
public class CameraUtil extends ImageUtils {
	/** 裁剪结果存放的文件 */
	public static final File OUT_FILE = new File(PHOTO_DIR, "crop_out.jpg");

	public static Intent getCropImageIntent(Uri uri, int aspectX, int aspectY, int outputX, int outputY,
			int media_or_com) {
		// Each crop reuses the same file name, so a new crop overwrites the previous result.
		return getCropImageIntent(uri, aspectX, aspectY, outputX, outputY, media_or_com, OUT_FILE);
	}
}
