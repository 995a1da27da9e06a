/*
 * Declares one access point that hands out an instance of each utility interface in the kernel
 * library. These cover logging, images, files, app info, network checks, activity skipping, screen
 * display, default preferences, date, calendar, HTTP, sd card, thread pool, CPU and device id.
 * Callers only ever see the interface types, so the implementation behind each getter can be
 * swapped. There are two log getters, and the one taking a Context is marked deprecated. Apart
 * from that one, only the image getter takes a Context; the other getters take no arguments.
 */
package com.galvito.mf.android_public_kernel_interface;

import android.content.Context;

import com.galvito.mf.android_public_kernel_interface.app.I_AppInfo;
import com.galvito.mf.android_public_kernel_interface.calendar_date.I_Calendar;
import com.galvito.mf.android_public_kernel_interface.calendar_date.I_Date;
import com.galvito.mf.android_public_kernel_interface.device.I_Cpu;
import com.galvito.mf.android_public_kernel_interface.device.I_DeviceId;
import com.galvito.mf.android_public_kernel_interface.device.I_ScreenDisplay;
import com.galvito.mf.android_public_kernel_interface.device.I_Sdcard;
import com.galvito.mf.android_public_kernel_interface.device.I_ThreadPool;
import com.galvito.mf.android_public_kernel_interface.file.I_File;
import com.galvito.mf.android_public_kernel_interface.log.I_Log;
import com.galvito.mf.android_public_kernel_interface.multimedia.I_Image;
import com.galvito.mf.android_public_kernel_interface.net_work.I_Http;
import com.galvito.mf.android_public_kernel_interface.net_work.I_NetWork;
import com.galvito.mf.android_public_kernel_interface.shared_preferences.I_DefaultSharedPreferences;
import com.galvito.mf.android_public_kernel_interface.url_skip.I_ActivitySkip;

/**
 * <p>
 * Title:
 * I_UtilsIndex
 * </p>
 * <p>
 * Description:
 * 工具类指南类
 * </p>
 */
public interface I_UtilsIndex {
	/** 异常报告日志接口 */
	@Deprecated
	public I_Log getI_LogExample(Context context);
	
	/**
	 * <p>
	 * 获取异常报告日志接口
	 */
	public I_Log getI_LogExample();

	/** 影像处理工具类接口 */
	public I_Image getI_ImageExample(Context context);

	/** 文件工具类 */
	public I_File getI_FileExample();

	/**
	 * <p>
	 * 获取app版本信息接口
	 */
	public I_AppInfo getI_AppInfoExample();

	/**
	 * <p>
	 * 获取网络操作公共工具类
	 */
	public I_NetWork getI_NetWorkExample();

	/**
	 * <p>
	 * Activity跳转帮助接口
	 */
	public I_ActivitySkip getI_ActivitySkipExample();

	/**
	 * <p>
	 * 屏幕显示工具类
	 */
	public I_ScreenDisplay getI_ScreenDisplayExample();

	/**
	 * <p>
	 * 默认配置文件工具类
	 */
	public I_DefaultSharedPreferences getI_DefaultSharedPreferencesExample();

	/**
	 * <p>
	 * 日期操作类
	 */
	public I_Date getI_DateExample();

	/**
	 * <p>
	 * 日历操作类
	 */
	public I_Calendar getI_CalendarExample();

	/**
	 * <p>
	 * 三方网络请求操作类
	 */
	public I_Http getI_HttpExample();

	/**
	 * <p>
	 * 操作sd卡时操作类
	 */
	public I_Sdcard getI_SdcardExample();

	/**
	 * <p>
	 * 线程池操作类
	 */
	public I_ThreadPool getI_ThreadPoolExample();

	/**
	 * Returns the CPU helper, whose countCpuKernelNumber reports the number of kernels.
	 */
	public I_Cpu getI_CpuExample();

	/** 设备唯一标识信息 */
	public I_DeviceId getI_DeviceIdExample();
}
