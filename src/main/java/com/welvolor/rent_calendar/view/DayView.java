/*
 * Builds one month page of a rent calendar grid, one cell view per position, showing each day's
 * price or rented state. The constructor fixes the target month from today plus pageNumber and
 * finds the Sunday on or before its first day. getDayView then offsets from that Sunday by
 * position. The single calendar field is moved to the cell's date by getDayView and read by the
 * lookup helpers through priceOrRentStatusDisplay, so those helpers only give meaningful answers
 * during a getDayView call. Callers check isOvertopObjectMonth after each cell to learn when the
 * month has been passed.
 */
package com.welvolor.rent_calendar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvolor.datatype.AlreadyRentDate;
import com.welvolor.datatype.CustomCannotRentDate;
import com.welvolor.datatype.SpecificDayPrice;
import com.welvolor.datatype.WeekSpecialPrice;
import com.welvolor.rent_calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class DayView {
    public final static String IS_LESS_THAN_ONE_HUNDRED_AND_EIGHTY_DAYS = "isLessThanOneHundredAndEightyDays";

    /**
     * Fixed 24-hour step.
     */
    public static final long DAY_MILLIS = 24 * 60 * 60 * 1000;

    private static final byte MONTH_FIRST_DAY = 1;

    private byte pageNumber;
    private Context context;
    private int price;
    private List<CustomCannotRentDate> cannotRentDates;
    private List<WeekSpecialPrice> weekSpecialPriceList;
    private List<SpecificDayPrice> specificDayPrice;
    private List<AlreadyRentDate> alreadyRentList;
    private final Calendar calendar;
    /**
     * Local midnight of the day the view was built; the selectable range is counted from it.
     */
    private long toDayMillisecond;
    private int monthNumber;
    private int yearNumber;
    /**
     * Time of the grid's first cell, which is the Sunday on or before the first day of the target
     * month.
     */
    long firstDayMillisecond;

    private boolean isOvertopObjectMonthFlag = false;   //是否超出目标月份

    public DayView(byte pageNumber,
                   Context context,
                   int price,
                   List<CustomCannotRentDate> CustomCannotRentDate,
                   List<WeekSpecialPrice> weekSpecialPriceList,
                   List<SpecificDayPrice> specificDayPrice,
                   List<AlreadyRentDate> alreadyRentList){
        this.context = context;
        this.price = price;

        // Each list is copied into a new ArrayList, so later changes to the caller's lists do not
        // alter this page.
        cannotRentDates = new ArrayList<CustomCannotRentDate>();
        cannotRentDates.addAll(CustomCannotRentDate);

        this.weekSpecialPriceList = new ArrayList<WeekSpecialPrice>();
        this.weekSpecialPriceList.addAll(weekSpecialPriceList);

        this.specificDayPrice = new ArrayList<SpecificDayPrice>();
        this.specificDayPrice.addAll(specificDayPrice);

        this.alreadyRentList = new ArrayList<AlreadyRentDate>();
        this.alreadyRentList.addAll(alreadyRentList);

        calendar = GregorianCalendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);  // 小时，当是24小时模式，范围为0-23
        calendar.set(Calendar.MINUTE, 0);       // 分钟
        calendar.set(Calendar.SECOND, 0);       // 秒
        calendar.set(Calendar.MILLISECOND, 0);  // 毫秒
        toDayMillisecond = calendar.getTimeInMillis();
        // Moving to day 1 before changing the month keeps a date such as the 31st from rolling
        // into the following month when the target month is shorter.
        calendar.set(Calendar.DAY_OF_MONTH, MONTH_FIRST_DAY);
        // monthNumber is zero-based. For example, today in November (10) with pageNumber 3 gives
        // 13, which is above the maximum of 11. The year is incremented and monthNumber becomes 13
        // - 11 - 1 = 1, which is February of the next year.
        monthNumber = calendar.get(Calendar.MONTH) + pageNumber;
        if(calendar.getMaximum(Calendar.MONTH) < monthNumber){
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
            monthNumber = monthNumber - calendar.getMaximum(Calendar.MONTH) - 1;
        }
        calendar.set(Calendar.MONTH, monthNumber);
        yearNumber = calendar.get(Calendar.YEAR);
        // DAY_OF_WEEK is 1 for Sunday, so this steps back to the Sunday on or before the 1st. If
        // the 1st is a Wednesday (4), it moves back 3 days.
        calendar.add(Calendar.DAY_OF_MONTH, MONTH_FIRST_DAY - calendar.get(Calendar.DAY_OF_WEEK));
        firstDayMillisecond = calendar.getTimeInMillis();
    }

    /***
     * 获取某个单元格
     * @param position  当前单元序号
     * @param container 单元父层
     * @return
     */
    public View getDayView(int position, ViewGroup container){
        // Each call recomputes from firstDayMillisecond, so cells can be requested in any order.
        // Position 0 is the top-left Sunday.
        calendar.setTimeInMillis(firstDayMillisecond);
        calendar.add(Calendar.DAY_OF_MONTH, position);
        ViewGroup dayView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.day_cell, container, false);

        // Cells from neighbouring months are still inflated and returned, but they get no date or
        // price text.
        if(monthNumber == calendar.get(Calendar.MONTH)){

            TextView dateDisplay = (TextView) dayView.findViewById(R.id.date);
            TextView priceOrRentStatus = (TextView) dayView.findViewById(R.id.priceOrRentStatus);
            dateDisplay.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");

            isOvertopObjectMonthFlag = false;
            // Counts whole days from today's midnight. Only days 0 through 179 ahead are
            // selectable and get a price or status; earlier or later days are shown greyed. For
            // example, a day 200 days ahead is greyed.
            short daysNumberDifference = (short) ((calendar.getTimeInMillis() - toDayMillisecond)/DAY_MILLIS);
            if(0 <= daysNumberDifference && 180 > daysNumberDifference){
                dateDisplay.setTextColor(container.getResources().getColor(R.color.selectDateText));
                dayView.setTag(container);
                priceOrRentStatusDisplay(context, priceOrRentStatus, dateDisplay, dayView);
                priceOrRentStatus.setVisibility(View.VISIBLE);
            }else {
                dateDisplay.setTextColor(container.getResources().getColor(R.color.cannotSelectDateText));
            }
        }

        // Looks at the day after this cell: once that day is in a later month or year, the target
        // month is complete and the flag turns true. The flag is cleared only for cells inside the
        // target month.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        if(yearNumber < calendar.get(Calendar.YEAR)  || monthNumber < calendar.get(Calendar.MONTH)){
            isOvertopObjectMonthFlag = true;
        }
        return dayView;
    }

    public int getMonthNumber(){
        // Converts the zero-based Calendar month to 1–12.
        return monthNumber + 1;
    }
    public int getYearNumber(){
        return yearNumber;
    }
    /**
     * 是否超出目标月份
     * @return false:尚未到达目标月份, true:已经超出目标月份
     */
    public boolean isOvertopObjectMonth(){
        return isOvertopObjectMonthFlag;
    }

    /***
     * 是否已租
     * @param calendar  日历
     * @return  true:已租, false:未租（空闲）
     */
    private boolean isAlreadyRent(Calendar calendar){
        // Linear scan; the first AlreadyRentDate that covers the cell's midnight time returns
        // true.
        for(short i = 0; i < alreadyRentList.size(); i ++){
            if(alreadyRentList.get(i).isAlreadyRent(calendar.getTimeInMillis())){
                return true;
            }
        }
        return false;
    }

    /***
     * 是否为不可定状态
     * @param calendar  日历
     * @return  true:不可定, false:可定
     */
    private boolean isCannotRentStatus(Calendar calendar){
        for(int i = 0; i < cannotRentDates.size(); i ++){
            if(cannotRentDates.get(i).isCannotRent(calendar.getTimeInMillis())){
                return true;
            }
        }
        return false;
    }

    /***
     * 某天特殊价格
     * @param calendar  日历
     * @param startIndex  起点索引值
     * @param endIndex  终点索引值
     * @return  特殊价格所在的索引值
     */
    private short isOneDaySpecialPrice(Calendar calendar, short startIndex, short endIndex){
        // Binary search over specificDayPrice by date, so the list must be sorted ascending. It
        // returns -1 for an empty list or for a date outside the current index range. It returns
        // an index only on an exact millisecond match, so stored dates must equal the cell's local
        // midnight. Example with dates d0<d1<d2, looking for d2: range 0..2 gives middle 1, d1 is
        // earlier, so it recurses on 2..2 and returns 2.
        short tempIndex = -1;
        // For an empty list the caller passes endIndex -1. This check comes first, so get(-1) is
        // never reached.
        if (null == specificDayPrice || 0 == specificDayPrice.size()){
        }else if (specificDayPrice.get(startIndex).getDate() > calendar.getTimeInMillis() || specificDayPrice.get(endIndex).getDate() < calendar.getTimeInMillis()) {
        }else {
            tempIndex =(short) ((startIndex + endIndex) / 2);
            if(specificDayPrice.get(tempIndex).getDate() > calendar.getTimeInMillis()){
                tempIndex = isOneDaySpecialPrice(calendar, (short) 0, (short) (tempIndex - 1));
            }else if(specificDayPrice.get(tempIndex).getDate() < calendar.getTimeInMillis()){
                tempIndex = isOneDaySpecialPrice(calendar, (short) (tempIndex + 1), endIndex);
            }
        }
        return tempIndex;
    }

    /***
     * 对当前日期是否设置一周特殊价格
     * @param calendar  当前日期
     * @return  如果有设置，则返回当前特殊价格序列值，-1时代表未设置价格
     */
    private byte isSettingWeekSpecialPrice(Calendar calendar) {
        for (byte i = 0; i < weekSpecialPriceList.size(); i++) {
            // Week values are compared with DAY_OF_WEEK - 1, so 0 means Sunday and 6 means
            // Saturday. The first matching entry wins.
            if (weekSpecialPriceList.get(i).getWeek() == calendar.get(Calendar.DAY_OF_WEEK) - 1) {
                return i;
            }
        }
        return -1;
    }

    /***
     * 是否今天
     * @param calendar  日历
     * @return  true:今天, false:其他
     */
    private boolean isToday(Calendar calendar){
        Calendar today = Calendar.getInstance();

        return calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }

    /***
     *  显示某天单价和租赁状态（已租/未租）
     * @param context  窗体环境
     * @param priceOrRentStatus 价格/状态显示（单价/已租 状态显示）
     * @param dateDisplay 日期显示
     * @param dayView 某一天视图
     */
    private void priceOrRentStatusDisplay(Context context,
                                          TextView priceOrRentStatus,
                                          TextView dateDisplay,
                                          ViewGroup dayView){
        // A booked day and a custom-blocked day both get the same rented label, greyed text and
        // greyed background.
        if(isAlreadyRent(calendar) || isCannotRentStatus(calendar)){
            priceOrRentStatus.setText("已租");
            dateDisplay.setTextColor(context.getResources().getColor(R.color.cannotSelectDateText));
            dayView.setBackgroundColor(context.getResources().getColor(R.color.cannotSelectDateBackground));
        }else {
            // Prices are layered. The base price is set first, a weekday special price overrides
            // it, and a specific-day price overrides both because it is applied last.
            priceOrRentStatus.setText(context.getString(R.string.priceDisplay_RMB, price));

            byte weekSpecialPriceIndex = isSettingWeekSpecialPrice(calendar);
            if (-1 != weekSpecialPriceIndex) {
                priceOrRentStatus.setText(context.getString(R.string.priceDisplay_RMB
                        , weekSpecialPriceList.get(weekSpecialPriceIndex).getPrice()));
            }
            short oneDaySpecialPriceIndex = isOneDaySpecialPrice(calendar, (short) 0, (short) (specificDayPrice.size() - 1));
            if (-1 != oneDaySpecialPriceIndex) {
                priceOrRentStatus.setText(context.getString(R.string.priceDisplay_RMB
                        , specificDayPrice.get(oneDaySpecialPriceIndex).getPrice()));
            }
        }
    }
}
