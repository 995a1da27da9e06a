/*
 * Builds the Intents for picking a gallery image, taking a photo into a given file and cropping an
 * image into a given file, and saves or loads Bitmaps as JPEG files. Saved bitmaps go under
 * PHOTO_DIR on external storage, each named from the current time by getPhotoFileName. The crop
 * Intent writes its result to outFile, and only on devices whose maker is motorola does it also
 * ask for the result in the returned data.
 */
package com.galvito.mf.images;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍照、相册、裁剪 用到的 Intent 和文件
 */
public class ImageUtils {
	/** 拍照的照片存储位置 */
	public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");

	/** 用当前时间给照片命名 */
	public static String getPhotoFileName() {
		// The quoted 'IMG' is literal text, and the pattern goes down to milliseconds, so two
		// calls in the same second still give different names.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss_SSS");
		return dateFormat.format(new Date()) + ".jpg";
	}

	/** 从相册选图 */
	public static Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		return intent;
	}

	/** 拍照，照片存到 file */
	public static Intent getTakePickIntent(File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/** 把图片保存到 PHOTO_DIR，返回路径 */
	public static String saveMyBitmap(Bitmap bitmap) throws Exception {
		// The folder is created before the file is opened; the result of mkdirs is not checked, so
		// a failure shows up as an exception from the stream below.
		if (!PHOTO_DIR.exists())
			PHOTO_DIR.mkdirs();
		File file = new File(PHOTO_DIR, getPhotoFileName());
		// try-with-resources closes the stream even when compress throws; the exception then goes
		// to the caller, which is why the method declares throws Exception.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file.getAbsolutePath();
	}

	/**
	 * 裁剪图片
	 * @param media_or_com 0：媒体库或文件的uri，1：文档的uri（需授权读取）
	 * @param outFile 裁剪结果存放的文件
	 */
	public static Intent getCropImageIntent(Uri uri, int aspectX, int aspectY, int outputX, int outputY,
			int media_or_com, File outFile) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Read permission is granted only for media_or_com 1; for 0 no flag is added.
		if (media_or_com == 1)
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// 部分机器只能从 data 中返回小图
		intent.putExtra("return-data", isMotorlaMobile());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}

	/** 是否是裁剪结果只能从 data 中取的摩托罗拉机型 */
	public static boolean isMotorlaMobile() {
		// Calling equalsIgnoreCase on the constant cannot throw even if MANUFACTURER is null, and
		// it matches any casing of the name.
		return "motorola".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/** 从文件读取图片 */
	public static Bitmap decodeUriAsBitmap(File file) {
		// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, so
		// callers must check the result.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
