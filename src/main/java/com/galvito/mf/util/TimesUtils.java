/*
 * Static helpers that turn dates, epoch values and date strings into display text or day counts.
 * They cover yyyy-MM-dd formatting, Chinese month and day labels, day differences between two
 * strings, weekday names, an HH:mm:ss clock from seconds, and a relative label for a seconds
 * timestamp. Every method that formats or parses builds its own SimpleDateFormat per call, so no
 * formatter instance is shared between calls. Parse failures go to the report method of the log
 * object from UtilsIndex, and each method then uses its own fallback. getTimeDifferenceData
 * rewrites the class-level static fields on each call and uses transformation to build date
 * strings it can compare as text.
 */
package com.galvito.mf.util;

import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 文件名：TimesUtils
 * 类作用描述 时间操作类
 */
public class TimesUtils {
    /**
     * Null yields an empty string instead of an exception; otherwise the date is rendered as
     * yyyy-MM-dd in the device's default time zone.
     */
    public static String MMDDHH(Date time) {
        if (time == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(time);
    }

    /**
     * Takes epoch milliseconds, not seconds, and formats only the date part.
     */
    public static String MMDDHH(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(time));
    }

    /**
     * The caller supplies the SimpleDateFormat pattern; an invalid pattern makes the constructor
     * throw IllegalArgumentException, which is not caught here.
     */
    public static String MMDDHH(String format,long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }

    /**
     * Same null handling as the Date overload above, but the output adds a 24-hour time with
     * seconds.
     */
    public static String MMDDHHSS(Date time) {
        if (time == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(time);
    }

    /**
     * Pads only a one-character result with a zero, so 7 becomes "07" and 12 stays "12"; -5
     * already has two characters and is returned unchanged.
     */
    public static String format(int number) {
        String formatCode = number + "";
        if (formatCode.length() == 1) {
            formatCode = "0" + formatCode;
        }
        return formatCode;
    }

    public static String formatDate(String date) {
        // Keeps the first ten characters, which is the yyyy-MM-dd part of a yyyy-MM-dd HH:mm:ss
        // string; input shorter than ten characters throws StringIndexOutOfBoundsException.
        return date.substring(0, 10);
    }

    public static String formatDateMMdd(String date) {
        String str = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat format1 = new SimpleDateFormat("MM月dd日");
            // Input must include the time part; a bare yyyy-MM-dd string fails to parse, and the
            // method then returns an empty string after reporting the error.
            Date datetemp = format.parse(date);
            str = format1.format(datetemp);
        } catch (ParseException e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
            str = "";
        }
        return str;
    }

    /**
     * Same conversion as formatDateMMdd, but for input with no time part.
     */
    public static String formatDateMMdd2(String date) {
        String str = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat format1 = new SimpleDateFormat("MM月dd日");
            Date datetemp = format.parse(date);
            str = format1.format(datetemp);
        } catch (ParseException e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
            str = "";
        }
        return str;
    }

    /**
     * Parses the same full date-time input and puts the year ahead of the month and day in the
     * output.
     */
    public static String formatDateyyyyMMdd(String date) {
        String str = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
            Date datetemp = format.parse(date);
            str = format1.format(datetemp);
        } catch (ParseException e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
            str = "";
        }
        return str;
    }

    /* 根据入住和退房 计算多少晚*/
    public static String getCheckinTime(String checkin, String checkout) {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String count = "";
        try {
            long checkinTime = sd.parse(checkin).getTime();
            long checkoutTime = sd.parse(checkout).getTime();
            // The gap is in milliseconds and is negative when checkout precedes checkin.
            long betweenTime = checkoutTime - checkinTime;
            long dayLong = 1000 * 60 * 60 * 24;
            // Rounds to the nearest whole day, so a 23-hour gap across a daylight-saving change
            // still gives 1 night and a 36-hour gap gives 2.
            long day = Math.round((double) betweenTime / dayLong);
            count = day + "";
        } catch (ParseException e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
            // If either string fails to parse, count stays empty and the caller gets "" instead of
            // a number.
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 根据时间与星期的对应关系，获取指定日期是星期几。
     *
     * @param date 格式：yyyy-MM-dd
     * @return 当前是：星期几
     */
    public static String getCurrentWeekOfMonth(String date) {
        // If parsing fails, the calendar keeps the current time, so the weekday of today is
        // returned instead.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            calendar.setTime(sdf.parse(date));
        } catch (ParseException e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
        }
        String strWeek = "";
        // Calendar numbers Sunday as 1 through Saturday as 7, and the chain below maps each number
        // to its Chinese weekday name.
        int intWeekDay = calendar.get(Calendar.DAY_OF_WEEK);
        if (intWeekDay == 1) {
            strWeek = "星期日";
        } else if (intWeekDay == 2) {
            strWeek = "星期一";
        } else if (intWeekDay == 3) {
            strWeek = "星期二";
        } else if (intWeekDay == 4) {
            strWeek = "星期三";
        } else if (intWeekDay == 5) {
            strWeek = "星期四";
        } else if (intWeekDay == 6) {
            strWeek = "星期五";
        } else if (intWeekDay == 7) {
            strWeek = "星期六";
        }
        return strWeek;
    }

    /* 根据时间获取时间戳*/
    public static long getDateLong(String date) {
        long time = 0;
        try {
            SimpleDateFormat sd1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = sd1.parse(date).getTime();
        } catch (ParseException e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
            // An unparseable date falls back to the current time in milliseconds, not zero.
            time = System.currentTimeMillis();
        }
        return time;
    }

    /**
     * Returns end minus start in days, negative when endDate is earlier; a parse failure of either
     * string returns 0.
     */
    public static int getDays(String startDate, String endDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date start = null;
        try {
            start = simpleDateFormat.parse(startDate);
        } catch (ParseException e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
            return 0;
        }
        Date end = null;
        try {
            end = simpleDateFormat.parse(endDate);
        } catch (ParseException e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
            return 0;
        }
        GregorianCalendar calender1 = new GregorianCalendar();
        GregorianCalendar calender2 = new GregorianCalendar();
        calender1.setTime(start);
        calender2.setTime(end);
        // The 1000.0 factor forces floating-point division, and rounding absorbs the one-hour
        // shift across daylight-saving boundaries.
        int days = (int) Math.round((calender2.getTimeInMillis() - calender1.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));
        return days;
    }

    /**
     * Splits a count of seconds: 3725 gives 1 hour, (3725 - 3600) / 60 = 2 minutes and 3725 - 3600
     * - 120 = 5 seconds, i.e. "01:02:05". Hours are not capped, so 360000 seconds prints
     * "100:00:00".
     */
    public static String getTime(int s1) {
        int hh = s1 / 3600;
        int mm = (s1 - (hh * 3600)) / 60;
        int ss = s1 - hh * 3600 - mm * 60;
        String h, m, s;

        if (hh < 10)
            h = "0" + hh;
        else
            h = hh + "";
        if (mm < 10)
            m = "0" + mm;
        else
            m = mm + "";
        if (ss < 10)
            s = "0" + ss;
        else
            s = ss + "";

        return h + ":" + m + ":" + s;
    }

    /**
     * Both hold the first ten digits of an epoch-millisecond value, which equals the epoch seconds
     * while milliseconds have 13 digits; getTimeDifferenceData rewrites them on each call.
     */
    private static String endTimeInMillis; // 一周后的周日时间（秒）
    private static String startTimeInMillis; // 本周一时间（秒）

    /**
     * Current time in epoch seconds, refreshed at the start of each getTimeDifferenceData call and
     * readable from other classes because it is public.
     */
    public static long currentTime;

    /**
     * Month numbers as strings: the first list holds the 31-day months, the second the 30-day
     * months, and February is in neither.
     */
    private static List<String> list_big;
    private static List<String> list_little;

    /* 返回距离标准比较时间的日期*/
    public static String getTimeDifferenceData(String time, String endtime) {
        // Cutting the millisecond string to ten characters works as division by 1000 for current
        // 13-digit timestamps.
        String tempdata = System.currentTimeMillis() + "";
        tempdata = tempdata.substring(0, 10);
        try {
            currentTime = Long.parseLong(tempdata);
        } catch (Exception e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
        }
        String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
        String[] months_little = {"4", "6", "9", "11"};

        list_big = Arrays.asList(months_big);
        list_little = Arrays.asList(months_little);
        Calendar cal = Calendar.getInstance();

        // 获取周一时间
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Setting the weekday keeps the current time of day, so this bound is Monday at the
        // present hour, not midnight.
        startTimeInMillis = cal.getTimeInMillis() + "";
        startTimeInMillis = startTimeInMillis.substring(0, 10);
        // 获取周日时间并后移一周
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // After moving to Sunday of the same calendar week, adding one WEEK_OF_YEAR shifts the
        // bound seven days later.
        cal.add(Calendar.WEEK_OF_YEAR, 1);
        endTimeInMillis = cal.getTimeInMillis() + "";
        endTimeInMillis = endTimeInMillis.substring(0, 10);

        Long startTime = null;
        String startDate = "";
        try {
            // time is in epoch seconds; a non-numeric value leaves startTime null and startDate
            // empty, so no check below can match and the call returns 以后.
            startTime = Long.parseLong(time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//这个是你要转成后的时间的格式
            startDate = sdf.format(new Date(startTime * 1000));// 秒转毫秒
        } catch (Exception e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
        }
        Long endTime = null;
        try {
            // endtime, also in seconds, is used only in the today range test; if it fails to
            // parse, 今天 can still come from a matching date string.
            endTime = Long.parseLong(endtime);
        } catch (Exception e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
        }
        String data = null;
        String tomoData = null;
        String acquiredData = null;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);// 获取年份
        int month = calendar.get(Calendar.MONTH) + 1;// 获取月份
        int day = calendar.get(Calendar.DATE);// 获取日
        // transformation zero-pads month and day, so today's string matches startDate character
        // for character when the dates are equal.
        data = transformation(year, month, day);
        int mDay;
        // Today wins if the timestamp falls on today's date, or if the current time lies strictly
        // inside the open interval from time to endtime.
        if (startDate.equals(data) || (startTime != null && endTime != null && startTime < currentTime
                && currentTime < endTime)) {
            data = "今天";
            return data;
        }
        int year1 = calendar.get(Calendar.YEAR);// 获取年份
        int month1 = calendar.get(Calendar.MONTH) + 1;// 获取月份
        int day1 = calendar.get(Calendar.DATE);// 获取日
        // Tomorrow is computed by hand: day 30 of a 31-day month becomes 31, day 30 of a 30-day
        // month rolls to the 1st of the next month, and day 31 rolls to the 1st, with December
        // moving to January of the next year.
        if (day1 == 30) {
            if (list_big.contains(String.valueOf(month1))) {
                mDay = day1 + 1;
                day1 = mDay;
            }
            if (list_little.contains(String.valueOf(month1))) {
                day1 = 1;
                if (month1 == 12) {
                    year1 += 1;
                    month1 = 1;
                } else
                    month1 += 1;
            }
        } else if (day1 == 31) {
            day1 = 1;
            if (month1 == 12) {
                year1 += 1;
                month1 = 1;
            } else
                month1 += 1;
        } else {
            mDay = day1 + 1;
            day1 = mDay;
            // Other days add one and wrap by the month's real length, so the 28th of a 28-day
            // February becomes the 1st of March.
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (day1 > maxDay) {
                day1 -= maxDay;
                month1 += 1;
            }
        }
        tomoData = transformation(year1, month1, day1);
        if (startDate.equals(tomoData)) {
            data = "明天";
            return data;
        }
        // The fields are read again from the same calendar because the tomorrow branch overwrote
        // year1, month1 and day1.
        year1 = calendar.get(Calendar.YEAR);// 获取年份
        month1 = calendar.get(Calendar.MONTH) + 1;// 获取月份
        day1 = calendar.get(Calendar.DATE);// 获取日
        // The day after tomorrow follows the same pattern: day 30 of a 31-day month gives the 1st
        // of the next month, day 30 of a 30-day month gives the 2nd, and day 31 gives the 2nd.
        if (day1 == 30) {
            if (list_big.contains(String.valueOf(month1))) {
                day1 = 1;
                if (month1 == 12) {
                    year1 += 1;
                    month1 = 1;
                } else
                    month1 += 1;
            } else if (list_little.contains(String.valueOf(month1))) {
                day1 = 2;
                if (month1 == 12) {
                    year1 += 1;
                    month1 = 1;
                } else
                    month1 += 1;
            }
        } else if (day1 == 31) {
            day1 = 2;
            if (month1 == 12) {
                year1 += 1;
                month1 = 1;
            } else
                month1 += 1;
        } else {
            mDay = day1 + 2;
            day1 = mDay;
            // Overflow subtracts the month length; for example the 29th of a 30-day month gives
            // 31, minus 30, the 1st of the next month.
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (day1 > maxDay) {
                day1 -= maxDay;
                month1 += 1;
            }
        }
        acquiredData = transformation(year1, month1, day1);
        if (startDate.equals(acquiredData)) {
            data = "后天";
            return data;
        }
        Long startTimeInMillistemp = null;
        try {
            // The week bounds were stored as strings above and are parsed back to seconds here; a
            // parse failure leaves a bound null and skips the week test.
            startTimeInMillistemp = Long.parseLong(startTimeInMillis);
        } catch (Exception e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
        }
        Long endTimeInMillistemp = null;
        try {
            endTimeInMillistemp = Long.parseLong(endTimeInMillis);
        } catch (Exception e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
        }
        // This week means strictly after the Monday bound and strictly before the Sunday bound a
        // week later, all compared in epoch seconds.
        if (startTimeInMillistemp != null && startTime != null && endTimeInMillistemp != null && startTimeInMillistemp < startTime
                && startTime < endTimeInMillistemp) {
            data = "本周";
            return data;
        }
        // Anything not matched above, including timestamps before this week's Monday bound, is
        // labelled 以后.
        data = "以后";
        return data;
    }

    /* 转化成date类型格式*/
    public static String transformation(int year, int month, int day) {
        int mDay;
        String tempMonth = "";
        String tempmDay = "";
        // Month and day are zero-padded to two digits without range checks, so month 3 and day 5
        // give Y-03-05, and an out-of-range day such as 32 is printed as it is.
        if (month < 10) {
            tempMonth = "0" + month;
        } else {
            tempMonth = month + "";
        }
        mDay = day;
        if (mDay < 10) {
            tempmDay = "0" + mDay;
        } else {
            tempmDay = mDay + "";
        }
        return year + "-" + tempMonth + "-" + tempmDay;
    }

    public static String getYYYYMMDD(String time) {
        // Returns the text before the first space, the date part of a date-time string; a string
        // with no space is returned whole.
        String[] tempdate = time.split(" ");
        return tempdate[0];
    }

    // long转date
    public static String long2date(long datelong) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        // Input is epoch seconds, unlike MMDDHH(long), which takes milliseconds; the
        // multiplication by 1000 converts before formatting.
        date.setTime(datelong * 1000);
        return sdf.format(date);
    }
}
