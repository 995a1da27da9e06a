/*
 * Turns a past timestamp in milliseconds into a short Chinese phrase saying how long ago it was:
 * just now, or a count of minutes, hours, days, months or years.
 */
package com.galvito.mf.android_public_kernel_realize.calendar_date;

import com.galvito.mf.android_public_kernel_interface.calendar_date.I_Date;

/**
 * Date
 */
public class Date implements I_Date {

    /**
     * Unit lengths in milliseconds, with a month fixed at 30 days; the year used below is 12 such
     * months, so 360 days.
     */
    private final long second, minute, hour, day, month;

    public Date() {
        super();

        this.second = 1000 * 1;
        this.minute = 60 * this.second;
        this.hour = 60 * this.minute;
        this.day = 24 * this.hour;
        this.month = 30 * this.day;
    }

    @Override
    public String timeDifferenceAmityExpression(long targetTimeMillisSecond)
            throws Exception {

        String timeDifferenceExpression = null;

        // A timestamp in the future is rejected with an exception instead of producing a negative
        // difference.
        if (System.currentTimeMillis() < targetTimeMillisSecond)
            throw new Exception("目标时间大于当前时间");

        // 获取时间差的毫秒表示
        long timeDifference = System.currentTimeMillis()
                - targetTimeMillisSecond;

        // Each branch uses the largest unit the difference reaches and truncates by integer
        // division; for example 150000 ms fails the one-minute test of 60000 but passes the hour
        // test, giving 150000 / 60000 = 2 minutes ago.
        if (minute > timeDifference) {// 刚刚（一分钟内）
            timeDifferenceExpression = "刚刚";
        } else if (hour > timeDifference) {// 几分钟前（一小时内）
            timeDifferenceExpression = timeDifference / this.minute + "分钟前";
        } else if (day > timeDifference) {// 几小时前（一天内）
            timeDifferenceExpression = timeDifference / this.hour + "个小时前";
        } else if (month > timeDifference) {// 几天前（一个月内）
            timeDifferenceExpression = timeDifference / this.day + "天前";
        } else if (this.month * 12 > timeDifference) {// 几个月前（一年内）
            timeDifferenceExpression = timeDifference / this.month + "个月前";
        } else {// （一年）
            timeDifferenceExpression = timeDifference / (this.month * 12)
                    + "年前";
        }

        return timeDifferenceExpression;
    }
}
