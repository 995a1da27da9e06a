/*
 * Static time helpers: whole minutes from seconds, and a check against midnight today in the
 * default time zone.
 */
package space.ralvovo.time_library;

import java.util.Calendar;

public class TimeCalculate {

    //秒数折合成的整分钟数
    public static long secondsNumberMoreThanMinuteNumber(long seconds) {
        // Integer division drops the remainder, so 119 seconds gives 1.
        return seconds / 60;
    }

    //与今天零点比较：早于今天零点返回1，等于返回0，晚于返回-1
    public static int millisecondNumberIfMoreCurrentDayZeroTime(long millisecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long zeroTime = calendar.getTimeInMillis();
        // The sign runs opposite to compareTo: a time before midnight gives 1.
        if (millisecond < zeroTime) {
            return 1;
        } else if (millisecond == zeroTime) {
            return 0;
        } else {
            return -1;
        }
    }
}
