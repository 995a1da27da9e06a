/*
 * Returns the running Android release name and SDK level, read directly from the platform's
 * Build.VERSION constants.
 */
package com.galvito.mf.android_public_kernel_realize.device;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceInfo
{
	/**
	 * 获取系统版本号名称
	 */
	public String getSystemVersionName()
	{
		return Build.VERSION.RELEASE;
	}
	
	/**
	 * 获取系统sdk等级
	 */
	public int getSdkLevel()
	{
		return Build.VERSION.SDK_INT;
	}
}
