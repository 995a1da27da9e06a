/*
 * Declares screen metric queries, each taking a Context from which the display's DisplayMetrics is
 * read.
 */
package com.galvito.mf.android_public_kernel_interface.device;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * <p>
 * Title: 屏幕显示工具类
 * </p>
 */
public interface I_ScreenDisplay {
	public DisplayMetrics getDisplayMetricsInstance(Context context);

	/**
	 * Scale factor relative to 160 dpi, for example 2.0 at 320 dpi (320 / 160).
	 */
	public float getDensity(Context context);

	public int getDensityDpi(Context context);

	/** 返回屏幕分辨率的高度 */
	public int getHeightPixels(Context context);

	/** 返回屏幕分辨率的宽度 */
	public int getWidthPixels(Context context);
}
