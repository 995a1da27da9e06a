/*
 * Builds the cells of one month grid and decides, per cell, how it looks and whether it can be
 * tapped. The constructor fixes the month as the current month plus a page offset, and finds the
 * millis of the Sunday on or before that month's first day; getDayView offsets from there by the
 * cell position. A cell becomes tappable by carrying its midnight millis as a tag. Which days
 * qualify depends on how many dates the shared selection list holds, on the rented and blocked
 * lists, on a 180-day window from today, and on firstCannotSelectDate once a check-in exists.
 */
package com.welvolor.check_in_calendar_select.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvolor.check_in_calendar_select.R;
import com.welvolor.datatype.AlreadyRentDate;
import com.welvolor.datatype.CustomCannotRentDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 日视图类
 *
 */
public class DayView {
	private byte pageNumber;
	/**
	 * 标记是否已超出当前显示月份
	 */
	private boolean isOvertopObjectMonthFlag = false;
	//上下文实体
	private Context context;
	
	/**
	 * 封装自定义不可出租的时间段
	 */
	ArrayList<CustomCannotRentDate> CustomCannotRentDateList;
	
	/**
	 * 封装已出租的时间段
	 */
	ArrayList<AlreadyRentDate> AlreadyRentDateList;
	
	/**
	 * Inclusive upper limit for check-out while only a check-in is chosen; Long.MAX_VALUE when
	 * nothing blocks.
	 */
	Long firstCannotSelectDate;
	

	/**
	 * 日历实体
	 */
	private final Calendar calendar;
	/**
	 * 标识出当天日期的毫秒数
	 */
	private long toDayMillisecond;
	/**
	 * 当前月份
	 */
	private int monthNumber;
	/**
	 * 当前年
	 */
	private int yearNumber;
	
	/**
	 * 每个月的起始日
	 */
	private static final byte MONTH_FIRST_DAY = 1;
	/**
	 * 月视图第一格（该月1号所在周的周日）的毫秒数
	 */
	long firstDayMillisecond;
	/**
	 * 一天的毫秒数
	 */
	public static final long DAY_MILLIS = 86400000L;
	
	/**
	 * 日视图构建
	 * @param pageNumber
	 * @param context
	 */
	public DayView(byte pageNumber, Context context, 
			ArrayList<CustomCannotRentDate> CustomCannotRentDateList,
			ArrayList<AlreadyRentDate> AlreadyRentDateList,Long firstCannotSelectDate) {
		this.context = context;
		this.firstCannotSelectDate=firstCannotSelectDate;
		this.CustomCannotRentDateList=CustomCannotRentDateList;
		this.AlreadyRentDateList=AlreadyRentDateList;
		
		// The calendar starts at today's midnight, so toDayMillisecond and every cell value are
		// midnight millis, matching the tagged values later compared against startAndEndDate.
		calendar = GregorianCalendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		toDayMillisecond = calendar.getTimeInMillis();
		calendar.set(Calendar.DAY_OF_MONTH, MONTH_FIRST_DAY);
		// The month index is zero-based, and past the last month it wraps into the next year.
		// Example: current index 10 and page 3 → 13, year +1, month 13 − 11 − 1 = 1.
		monthNumber = calendar.get(Calendar.MONTH) + pageNumber;
		if(calendar.getMaximum(Calendar.MONTH) < monthNumber){
			calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
			monthNumber = monthNumber - calendar.getMaximum(Calendar.MONTH) - 1;
		}
		calendar.set(Calendar.MONTH, monthNumber);
		yearNumber = calendar.get(Calendar.YEAR);
		// Steps back to the Sunday that opens the first grid row. Example: the 1st falls on a
		// Wednesday (DAY_OF_WEEK 4) → add 1 − 4 = −3 days.
		calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
		firstDayMillisecond = calendar.getTimeInMillis();
	}
	
	/**
	 * 虚月显示标记
	 */
	public boolean isOvertopObjectMonth(){
		return isOvertopObjectMonthFlag;
	}
	
	/**
	 * 返回日期的视图
	 * @param position
	 * @param parent
	 * @param startAndEndDate 
	 */
	public View getDayView(int position, ViewGroup parent, List<Long> startAndEndDate) {
		// The shared calendar is reseeded from firstDayMillisecond on each call, so cells can be
		// built in any order.
		calendar.setTimeInMillis(firstDayMillisecond);
		calendar.add(Calendar.DAY_OF_MONTH, position);
		// A fresh cell is inflated per call; cells outside the displayed month stay blank and
		// untagged.
		ViewGroup dayLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.day_cell3,parent, false);
		if (calendar.get(Calendar.MONTH) == monthNumber) {// 处理该日期的显示
			TextView dateDisplay = ((TextView) dayLayout.findViewById(R.id.date));
			TextView priceOrRentStatus=(TextView)dayLayout.findViewById(R.id.priceOrRentStatus);
			dateDisplay.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
			isOvertopObjectMonthFlag = false;
			// Whole days from today; only today through 179 days ahead can be styled as
			// selectable. Example: yesterday gives −1 and is greyed.
			short daysNumberDifference=(short) ((calendar.getTimeInMillis()-toDayMillisecond)/DAY_MILLIS);
			if(daysNumberDifference>=0&&daysNumberDifference<180){
				dateDisplay.setTextColor(parent.getResources().getColor(R.color.selectDateText));
				switch (startAndEndDate.size()) {
				// Nothing chosen: every open day in the window is a possible check-in, while
				// rented or blocked days are greyed, marked as rented and left untagged.
				case 0:
					if(isAlreadyRent(calendar)||isCannotRentStatus(calendar)){
						dateDisplay.setTextColor(parent.getResources().getColor(R.color.cannotSelectDateText));
						priceOrRentStatus.setText("已租");
						priceOrRentStatus.setVisibility(View.VISIBLE);	
					}else{
						dayLayout.setTag(calendar.getTimeInMillis());
					}
					break;
				case 1:
					// Only a check-in chosen: days from it up to the bound inclusive are tappable,
					// so the day a block starts can itself be the check-out; earlier or later days
					// are greyed.
					if (calendar.getTimeInMillis() >= startAndEndDate.get(0)&&calendar.getTimeInMillis() <= firstCannotSelectDate) {
						if (calendar.getTimeInMillis() == startAndEndDate.get(0)) {
							dayLayout.findViewById(R.id.backgroundColorDisplayLayout).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.start_date_and_end_date));
							dateDisplay.setTextColor(context.getResources().getColor(R.color.alreadySelectDateTextColor));
						}
						dayLayout.setTag(calendar.getTimeInMillis());
					}else{
						dateDisplay.setTextColor(parent.getResources().getColor(R.color.cannotSelectDateText));
					}
					break;
				// Full range: both ends get the highlight plus a half band toward the inside, and
				// days strictly between get the band. A blocked or rented day leaves the switch
				// through the inner break before setTag, so it stays untappable; every other day
				// keeps its tag, and tapping it makes the activity start a new range.
				default:
					if (calendar.getTimeInMillis() == startAndEndDate.get(0)) {
						dayLayout.findViewById(R.id.right).setBackgroundColor(context.getResources().getColor(R.color.dateIntervalBackgroundColor));
						dateDisplay.setTextColor(context.getResources().getColor(R.color.alreadySelectDateTextColor));
						dayLayout.findViewById(R.id.backgroundColorDisplayLayout).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.start_date_and_end_date));
					} else if (calendar.getTimeInMillis() == startAndEndDate.get(1)) {
						dateDisplay.setTextColor(context.getResources().getColor(R.color.alreadySelectDateTextColor));
						dayLayout.findViewById(R.id.backgroundColorDisplayLayout).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.start_date_and_end_date));
						dayLayout.findViewById(R.id.left).setBackgroundColor(context.getResources().getColor(R.color.dateIntervalBackgroundColor));
					} else {
						if(isCannotRentStatus(calendar)||isAlreadyRent(calendar)){
							dateDisplay.setTextColor(parent.getResources().getColor(R.color.cannotSelectDateText));
							priceOrRentStatus.setText("已租");
							priceOrRentStatus.setVisibility(View.VISIBLE);
							break;
						}else if (calendar.getTimeInMillis() > startAndEndDate.get(0) && calendar.getTimeInMillis() < startAndEndDate.get(1)) {
							dayLayout.findViewById(R.id.backgroundColorDisplayLayout).setBackgroundColor(context.getResources().getColor(R.color.dateIntervalBackgroundColor));
						}
					}
					dayLayout.setTag(calendar.getTimeInMillis());
					break;
				}
			}else{
				dateDisplay.setTextColor(parent.getResources().getColor(R.color.cannotSelectDateText));
			}
		}
		// Looks one day ahead: the flag turns true from the month's last day onward, since the
		// following day then falls in a later month or year.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		if (calendar.get(Calendar.YEAR) > yearNumber || calendar.get(Calendar.MONTH) > monthNumber) {
			isOvertopObjectMonthFlag = true;
		}
		return dayLayout;
	}

	/**
	 * 获取显示的月份，从1-12月
	 */
	public int getMonthNumber() {
		// monthNumber is zero-based, so one is added here; GirdAdapter subtracts it again when
		// sizing the grid.
		return monthNumber + 1;
	}
	/**
	 * 获取当前展示的年份
	 */
	public int getYearNumber() {
		return yearNumber;
	}

	/**
	 * 判断时间段是否与订单时间段重复
	 * @param calendar 
	 */
	private boolean isAlreadyRent(Calendar calendar) {
		// A single entry reporting the day as rented is enough; a null list means nothing is
		// rented.
		if(AlreadyRentDateList!=null){
			for (short i = 0; i < AlreadyRentDateList.size(); i++) {
				if(AlreadyRentDateList.get(i).isAlreadyRent(calendar.getTimeInMillis()))
					return true;
			}
		}else{
			return false;
		}
		return false;
	}
	
	
	
	/**
	 * 判断时间段是否是可以选择的订单
	 * @param calendar 
	 */
	private boolean isCanSelected(Calendar calendar) {
		// Same scan as isAlreadyRent, but asks each rented period whether the day can be selected.
		if(AlreadyRentDateList!=null){
			for (short i = 0; i < AlreadyRentDateList.size(); i++) {
				if(AlreadyRentDateList.get(i).isCanSelected(calendar.getTimeInMillis()))
					return true;
			}
		}else{
			return false;
		}
		return false;
	}
	
	/**
	 * 判断是否是日历不可以选入天数
	 */
	private boolean isCannotRentStatus(Calendar calendar){
		// True as soon as one custom block covers the day; a null list blocks nothing.
		if(CustomCannotRentDateList!=null){
			for (int i = 0; i < CustomCannotRentDateList.size(); i++) {
				if(CustomCannotRentDateList.get(i).isCannotRent(calendar.getTimeInMillis()))
					return true;
			}
		}else{
			return false;
		}
		return false;
	}
}
