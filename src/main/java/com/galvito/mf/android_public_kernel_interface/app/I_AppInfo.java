package com.galvito.mf.android_public_kernel_interface.app;

import android.content.Context;

/**
 * <p>
 * Title: 获取app版本信息接口
 * </p>
 */
public interface I_AppInfo {
	/** 获取当前程序的版本名称 **/
	public String getVersionName(Context context) throws Exception;

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public int getVersionCode(Context context) throws Exception;
}
