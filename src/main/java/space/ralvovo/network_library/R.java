package space.ralvovo.network_library;

public final class R {
    public static final class anim {
    }
    public static final class attr {
        public static final int dividerPadding=0x7f010014;
        public static final int textAllCaps=0x7f010019;
    }
    public static final class bool {
    }
    public static final class color {
    }
    public static final class dimen {
    }
    public static final class drawable {
    }
    public static final class id {
        public static final int line1=0x7f0c032a;
        public static final int none=0x7f0c000e;
        public static final int scrollView=0x7f0c0303;
        public static final int text=0x7f0c0296;
        public static final int text2=0x7f0c0259;
        public static final int time=0x7f0c00ca;
        public static final int title=0x7f0c0025;
    }
    public static final class integer {
    }
    public static final class layout {
    }
    public static final class string {
        /**启动应用程序名称*/
        public static final int app_name=0x7f060028;
    }
    public static final class style {
    }
    public static final class styleable {
    }
}
