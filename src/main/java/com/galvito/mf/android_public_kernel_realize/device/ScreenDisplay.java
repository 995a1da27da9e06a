/*
 * Answers screen size and density queries for I_ScreenDisplay by reading the DisplayMetrics of the
 * given context's resources. Each getter fetches the metrics again through
 * getDisplayMetricsInstance and returns one field, so nothing is cached and each result follows
 * the context passed in.
 */
package com.galvito.mf.android_public_kernel_realize.device;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.galvito.mf.android_public_kernel_interface.device.I_ScreenDisplay;

/**
 * 屏幕显示管理器
 */
public class ScreenDisplay implements I_ScreenDisplay
{

	/**
	 * Every getter below goes through this method, so a null context fails here with
	 * NullPointerException.
	 */
	@Override
	public DisplayMetrics getDisplayMetricsInstance(Context context)
	{
		final Resources resources = context.getResources();
		final DisplayMetrics dm = resources.getDisplayMetrics();
		return dm;
	}

	@Override
	public int getWidthPixels(Context context)
	{
		final DisplayMetrics displayMetrics = getDisplayMetricsInstance(context);
		return displayMetrics.widthPixels;
	}

	@Override
	public int getHeightPixels(Context context)
	{
		final DisplayMetrics displayMetrics = getDisplayMetricsInstance(context);
		return displayMetrics.heightPixels;
	}

	@Override
	public float getDensity(Context context)
	{
		final DisplayMetrics displayMetrics = getDisplayMetricsInstance(context);
		return displayMetrics.density;
	}

	@Override
	public int getDensityDpi(Context context)
	{
		final DisplayMetrics displayMetrics = getDisplayMetricsInstance(context);
		return displayMetrics.densityDpi;
	}

}
