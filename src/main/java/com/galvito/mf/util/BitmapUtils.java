/*
 * Shrinks image files to JPEG copies and checks image widths, reading only file headers where it
 * can. compressBitmap decodes each file at a power-of-two sample size and writes the copy to a
 * temporary folder, putting the copy into the array in place of the original. ifSatisfyNeeds reads
 * only the width and shows a toast when it is below the minimum.
 */
package com.galvito.mf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩、尺寸检查 帮助类
 */
public class BitmapUtils {
	/** 压缩后图片的最长边 */
	private static final int MAX_SIDE = 1280;

	/**
	 * 压缩图片（耗时，需在子线程调用）：压缩结果写入临时目录，数组中的文件替换为压缩后的文件，原图不变
	 */
	public static void compressBitmap(File[] files) {
		if (files == null)
			return;
		// Copies go to a compressed folder under the JVM temp directory; mkdirs' result is not
		// checked.
		File outDir = new File(System.getProperty("java.io.tmpdir"), "compressed");
		outDir.mkdirs();
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (file == null || !file.exists())
				continue;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the header is read here, filling outWidth and outHeight without allocating
			// pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			int sampleSize = 1;
			// Doubles the sample size while the halved longest side is still at least MAX_SIDE.
			// For 4000x3000: 4000/2 = 2000 passes, 4000/4 = 1000 stops, so sampleSize is 2 and the
			// decode is 2000x1500; the result can thus stay above 1280, but under 2560.
			while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			// An undecodable file is skipped and keeps its original entry in the array.
			if (bitmap == null)
				continue;
			// The index prefix keeps two inputs with the same file name from overwriting each
			// other's copy.
			File outFile = new File(outDir, i + "_" + file.getName());
			try (FileOutputStream out = new FileOutputStream(outFile)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				// Replaced only after compress has written the copy, so a failed write leaves the
				// original in place.
				files[i] = outFile;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Recycled in finally so the decoded pixels are freed whether or not the write
				// succeeded.
				bitmap.recycle();
			}
		}
	}

	/**
	 * 图片宽度不小于 minWidth 时返回 true，否则提示并返回 false；minWidth 为 -1 时不限制
	 */
	public static boolean ifSatisfyNeeds(Context context, String path, int minWidth) {
		if (minWidth == -1)
			return true;
		if (path.startsWith("file://"))
			path = path.substring("file://".length());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Android sets outWidth to -1 when the header cannot be read, so an unreadable file fails
		// this check for any non-negative minWidth.
		if (options.outWidth < minWidth) {
			ToastUtils.showShortToast(context, "图片宽度不能小于" + minWidth + "像素!");
			return false;
		}
		return true;
	}
}
