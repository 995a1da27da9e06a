/*
 * Builds one month page of the rent calendar in which each day from today through 179 days ahead
 * gets a Programme tag holding its price, whether the owner allows renting, and whether it is
 * already rented. The constructor walks every cell of the inherited table, skips cells outside the
 * page's month or that window, and attaches the click listener only to days not yet rented.
 * onClick adds a day to the selection or removes it, and the two lists stay index-aligned so that
 * clearSelectDate can restore each original background.
 */
package com.welvolor.programme_manager.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvolor.datatype.AlreadyRentDate;
import com.welvolor.datatype.CustomCannotRentDate;
import com.welvolor.datatype.Programme;
import com.welvolor.datatype.SpecificDayPrice;
import com.welvolor.datatype.WeekSpecialPrice;
import com.welvolor.programme_manager.R;
import com.welvolor.rent_calendar.view.DayView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 日程管理的月视图：在租住日历的月视图上，给今天起 180 天内的每一天挂上 Programme，
 * 未租的日子可点选或取消点选
 */
public class MonthView extends com.welvolor.rent_calendar.view.MonthView implements View.OnClickListener {
	/** 已选中的日期视图 */
	private final List<View> alreadySelectDateList = new ArrayList<View>();
	/** 已选中日期视图原来的背景，与上表一一对应 */
	private final List<Drawable> originalBackgroundList = new ArrayList<Drawable>();

	public MonthView(Context context,
					 List<WeekSpecialPrice> weekSpecialPriceList,
					 List<SpecificDayPrice> specificDayPrice,
					 List<CustomCannotRentDate> customCannotRentDateList,
					 List<AlreadyRentDate> alreadyRentDateList,
					 int dayPrice,
					 byte pageNumber) {
		super(context, weekSpecialPriceList, specificDayPrice, customCannotRentDateList, alreadyRentDateList, dayPrice, pageNumber);

		// Same month maths as DayView: midnight today, the page's month, and the Sunday that
		// starts its first row.
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long toDayMillisecond = calendar.getTimeInMillis();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, pageNumber);
		int monthNumber = calendar.get(Calendar.MONTH);
		// Moves back to the Sunday starting the first row: DAY_OF_WEEK runs from 1 for Sunday to
		// 7, so a month whose first day is a Wednesday (4) goes back 3 days.
		calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK));
		long firstDayMillisecond = calendar.getTimeInMillis();

		TableLayout tableView = (TableLayout) findViewById(com.welvolor.rent_calendar.R.id.monthContent);
		for (int row = 0; row < tableView.getChildCount(); row++) {
			TableRow tableRow = (TableRow) tableView.getChildAt(row);
			for (int column = 0; column < tableRow.getChildCount(); column++) {
				calendar.setTimeInMillis(firstDayMillisecond);
				calendar.add(Calendar.DAY_OF_MONTH, row * 7 + column);
				// Whole days from today's midnight, truncated by integer division, so today gives
				// 0 and a cell three days ahead gives 3.
				long daysNumberDifference = (calendar.getTimeInMillis() - toDayMillisecond) / DayView.DAY_MILLIS;
				// Cells from neighbouring months, past days and days from offset 180 on get no tag
				// or listener.
				if (monthNumber != calendar.get(Calendar.MONTH) || 0 > daysNumberDifference || 180 <= daysNumberDifference) {
					continue;
				}
				View dayView = tableRow.getChildAt(column);
				long date = calendar.getTimeInMillis();
				Programme programme = new Programme(calendar);
				// Base price, then the weekday price, then the price of this exact date.
				int price = dayPrice;
				for (WeekSpecialPrice weekSpecialPrice : weekSpecialPriceList) {
					// Compares getWeek with DAY_OF_WEEK minus one, so it counts Sunday as 0
					// through Saturday as 6; the first matching entry wins.
					if (weekSpecialPrice.getWeek() == calendar.get(Calendar.DAY_OF_WEEK) - 1) {
						price = weekSpecialPrice.getPrice();
						break;
					}
				}
				for (SpecificDayPrice oneDayPrice : specificDayPrice) {
					// Needs an exact millisecond match with this cell's midnight. When it matches,
					// it overrides the weekday price.
					if (oneDayPrice.getDate() == date) {
						price = oneDayPrice.getPrice();
						break;
					}
				}
				programme.setPrice(price);
				for (CustomCannotRentDate customCannotRentDate : customCannotRentDateList) {
					if (customCannotRentDate.isCannotRent(date)) {
						programme.setIsCanRent(Programme.IS_CAN_RENT_CAN_NOT);
						break;
					}
				}
				for (AlreadyRentDate alreadyRentDate : alreadyRentDateList) {
					if (alreadyRentDate.isAlreadyRent(date)) {
						programme.setRentStatus(Programme.RENT_STATUS_ALEREADY_RENT);
						break;
					}
				}
				dayView.setTag(programme);
				// Rented days keep the rented label and cannot be selected; days the owner closed
				// say so, and can be selected to open them again.
				if (Programme.RENT_STATUS_NOT_RENT == programme.getRentStatus()) {
					if (Programme.IS_CAN_RENT_CAN_NOT == programme.getIsCanRent()) {
						((TextView) dayView.findViewById(com.welvolor.rent_calendar.R.id.priceOrRentStatus)).setText("不可租");
					}
					dayView.setOnClickListener(this);
				}
			}
		}
	}

	/**
	 * 点选或取消点选某一天
	 */
	@Override
	public void onClick(View dayView) {
		// Position of this view in the selection, or -1 if it is not selected; the same index
		// addresses its saved background.
		int index = alreadySelectDateList.indexOf(dayView);
		if (-1 == index) {
			alreadySelectDateList.add(dayView);
			// Saved before recolouring so that deselecting or clearing can put it back.
			originalBackgroundList.add(dayView.getBackground());
			dayView.setBackgroundColor(getResources().getColor(R.color.alreadySelectDayBackgroundColor));
		} else {
			// Removes the same index from both lists so they stay aligned.
			dayView.setBackgroundDrawable(originalBackgroundList.remove(index));
			alreadySelectDateList.remove(index);
		}
	}

	/**
	 * 获取已选中的日期视图，每个视图的 tag 为 Programme
	 */
	public List<View> getAlreadySelectDateList() {
		// Returns the live list rather than a copy, so any change the caller makes also changes
		// the selection.
		return alreadySelectDateList;
	}

	/**
	 * 清除已选中的日期
	 */
	public void clearSelectDate() {
		// Restores each view's background by the shared index before both lists are emptied.
		for (int i = 0; i < alreadySelectDateList.size(); i++) {
			alreadySelectDateList.get(i).setBackgroundDrawable(originalBackgroundList.get(i));
		}
		alreadySelectDateList.clear();
		originalBackgroundList.clear();
	}

}
