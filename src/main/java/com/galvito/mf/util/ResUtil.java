/*
 * Converts dip values to pixels and reads the screen size from the display metrics.
 */
package com.galvito.mf.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 资源、尺寸 帮助类
 */
public class ResUtil {

	/** dip 转为像素 */
	public static int dipToPixel(Context context, int dip) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: 3dip at density 1.5 is 4.5, plus 0.5 gives
		// 5.
		return (int) (dip * scale + 0.5f);
	}

	/** 屏幕分辨率 {宽, 高} */
	public static int[] getDisplayScreenResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
