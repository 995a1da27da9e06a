package com.galvito.mf.android_public_kernel_interface.log;

import android.content.Context;

/**
 * <p>
 * Title: 发送异常报告移动接口
 * </p>
 */
public interface I_Log {
	/**
	 * <p>
	 * 发送crash报告
	 */
	public void report(String dumpReportFilePath);

	/**
	 * <p>
	 * 发送异常信息
	 */
	public void report(Throwable ex);

	/**
	 * <p>
	 * 获取application的上下文
	 */
	void setContext(Context context);

	/**
	 * <p>
	 * debug模式中，打印系统调试信息.
	 */
	void setDebugFlag(boolean debugFlag);
}
