package com.welvolor.rent_calendar;

public final class R {
	public static final class anim {
		public static final int activity_close=0x7f040000;
		public static final int activity_open=0x7f040001;
	}
	public static final class color {
		public static final int cannotSelectDateBackground=0x7f0b0009;
		public static final int cannotSelectDateText=0x7f0b000a;
		public static final int black=0x7f0b0006;
		public static final int chatTimeText=0x7f0b000b;
		public static final int commonWindowTranslucenceBackground=0x7f0b000c;
		public static final int gray_one=0x7f0b0019;
		public static final int priceOrRentStatusColor=0x7f0b0023;
		public static final int read=0x7f0b0025;
		public static final int selectDateText=0x7f0b0029;
		public static final int title_bg=0x7f0b002f;
		public static final int title_txt=0x7f0b0030;
		public static final int weekLableTextColor=0x7f0b004c;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f070000;
		public static final int activity_vertical_margin=0x7f070002;
		public static final int backButtonWidth=0x7f070005;
		public static final int calendarHead=0x7f070006;
		public static final int chatPhotoWideHigh=0x7f070007;
		public static final int commonPageBackGauge=0x7f07000a;
		public static final int dayCellHigh=0x7f07000c;
		public static final int titleBarHeight=0x7f070031;
		public static final int titleTextRightSize=0x7f070032;
		public static final int titleTextSize=0x7f070033;
	}
	public static final class drawable {
		public static final int arrow_left_white=0x7f02000b;
		public static final int calendar_left=0x7f020041;
		public static final int calendar_right=0x7f020042;
		public static final int ic_launcher=0x7f0200e4;
		public static final int normal_head=0x7f020199;
	}
	public static final class id {
		public static final int agoMonth=0x7f0c02cb;
		public static final int calendarContentPage=0x7f0c02ce;
		public static final int calendarHead=0x7f0c02ca;
		public static final int currentMonth=0x7f0c02cd;
		public static final int date=0x7f0c02c6;
		public static final int friday=0x7f0c02d4;
		public static final int monday=0x7f0c02d0;
		public static final int monthContent=0x7f0c02db;
		public static final int nextMonth=0x7f0c02cc;
		public static final int priceOrRentStatus=0x7f0c02f2;
		public static final int saturday=0x7f0c02d5;
		public static final int sunday=0x7f0c02cf;
		public static final int thursday=0x7f0c02d3;
		public static final int tuesday=0x7f0c02d1;
		public static final int wednesday=0x7f0c02d2;
	}
	public static final class layout {
		public static final int activity_b=0x7f030004;
		public static final int calendar_head=0x7f03006f;
		public static final int calendar_sigle_month=0x7f030070;
		public static final int calendar_week=0x7f030071;
		public static final int canlendar_content=0x7f030073;
		public static final int day_cell=0x7f03007b;
	}
	public static final class string {
		public static final int IM=0x7f060006;
		public static final int action_settings=0x7f060016;
		public static final int app_name=0x7f060028;
		public static final int eveningsPrice2=0x7f060092;
		public static final int friday=0x7f0600a1;
		public static final int hello_world=0x7f0600a7;
		public static final int monday=0x7f060104;
		public static final int priceDisplay_RMB=0x7f060157;
		public static final int saturday=0x7f060189;
		public static final int sunday=0x7f0601af;
		public static final int thursday=0x7f0601b7;
		public static final int title_activity_b=0x7f0601b9;
		public static final int tuesday=0x7f0601c4;
		public static final int wednesday=0x7f06021e;
	}
	public static final class style {
		public static final int Theme_Dialog=0x7f080008;
		public static final int translucenceBackgroundNotTitle=0x7f08002b;
		public static final int weekLableStyle=0x7f080037;
	}
}
