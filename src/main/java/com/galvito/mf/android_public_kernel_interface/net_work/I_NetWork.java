package com.galvito.mf.android_public_kernel_interface.net_work;

import android.content.Context;

/**
 * <p>
 * Title: 网络操作公共接口
 * </p>
 */
public interface I_NetWork {
	/**
	 * <p>
	 * 判断是否有可用的网络连接
	 * @param context 上下文
	 * @return true:有可用的网络连接，false：没有
	 */
	public boolean networkIsConnection(Context context);
}
