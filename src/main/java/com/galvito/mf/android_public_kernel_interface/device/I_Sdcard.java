package com.galvito.mf.android_public_kernel_interface.device;

/**
 * <p>
 * Title: 操作sd卡时操作类
 * </p>
 */
public interface I_Sdcard {
	/** 返回sd卡路径 */
	public String getSDPath() throws Exception;
}
