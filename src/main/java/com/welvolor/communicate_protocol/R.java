package com.welvolor.communicate_protocol;

public final class R {
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f050000;
		public static final int activity_vertical_margin = 0x7f050002;
	}
	public static final class layout {
		public static final int activity_b = 0x7f030004;
	}
	public static final class string {
		public static final int app_name = 0x7f060028;
		public static final int hello_world = 0x7f0600a7;
		public static final int action_settings = 0x7f060016;
		public static final int title_activity_b = 0x7f0601b9;
	}
}
