package com.welvolor.url_skip;

public final class R {
    public static final class string {
        public static final int skipTo_guidePage = 2131100068;
        public static final int skipTo_homePage = 2131100069;
    }
}
