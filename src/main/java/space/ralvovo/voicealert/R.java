package space.ralvovo.voicealert;

public final class R {
    public static final class string {
        /**启动应用程序名称*/
        public static final int app_name=0x7f060028;
    }
}
