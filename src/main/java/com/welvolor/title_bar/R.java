package com.welvolor.title_bar;

public final class R {
    public static final class anim {
        public static final int activity_close = 2130968576;
        public static final int activity_open = 2130968577;
    }
    public static final class color {
        public static final int black = 2131427334;
        public static final int chatTimeText = 2131427339;
        public static final int commonWindowTranslucenceBackground = 2131427340;
        public static final int gray_one = 2131427353;
        public static final int read = 2131427365;
        public static final int title_bg = 2131427375;
        public static final int title_txt = 2131427376;
    }
    public static final class dimen {
        public static final int backButtonWidth = 2131165189;
        public static final int chatPhotoWideHigh = 2131165191;
        public static final int commonPageBackGauge = 2131165194;
        public static final int titleBarHeight = 2131165233;
        public static final int titleTextRightSize = 2131165234;
        public static final int titleTextSize = 2131165235;
    }
    public static final class drawable {
        public static final int arrow_left_white = 2130837515;
        public static final int ic_launcher = 2130837732;
        public static final int normal_head = 2130837913;
    }
    public static final class id {
        public static final int back = 2131493271;
        public static final int rightImageView = 2131493911;
        public static final int rightText = 2131493912;
        public static final int titleText = 2131493910;
    }
    public static final class layout {
        public static final int title1 = 2130903263;
        public static final int title2 = 2130903264;
    }
    public static final class string {
        public static final int IM = 2131099654;
        public static final int eveningsPrice2 = 2131099794;
    }
    public static final class style {
        public static final int Theme_Dialog = 2131230728;
        public static final int translucenceBackgroundNotTitle = 2131230763;
    }
}
