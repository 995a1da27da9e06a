package com.galvito.mf.android_public_kernel_interface;

/**
 * <p>
 * Title: 资源文件定义类
 * </p>
 */
public final class R {
	public static final class string {
		/** 公共库通过名称获取app名 */
		public static final int app_name = 0x7f060028;
	}
}
