/*
 * Turns epoch milliseconds into "HH:mm" or "MM:dd" text in the default time zone, building a new
 * SimpleDateFormat on each call.
 */
package space.ralvovo.time_library;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeStringFormat {

    //转换时间格式 使之变为 HH:mm
    public static String HHmm (long millisecond) {
        SimpleDateFormat sFormat = new SimpleDateFormat("HH:mm");
        return sFormat.format(new Date(millisecond));
    }

    //转换时间格式 使之变为 MM:dd（月:日）
    public static String MMDD (long millisecond) {
        SimpleDateFormat sFormat = new SimpleDateFormat("MM:dd");
        return sFormat.format(new Date(millisecond));
    }
}
