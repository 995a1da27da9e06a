package com.welvolor.config;

public final class R {
	// 所有的 常写字符串
	public static final class string {
		public static final int app_name = 0x7f060028;
	}
}
