/*
 * Carries one house's rent-calendar data from the fetch task to the calendar screen under event
 * code 12289: booked dates, weekday special prices, specific-day prices, dates the user blocked,
 * and a uniform weekday price held as a string. The four lists are created once and never
 * replaced. Each list setter empties its list and then copies the given elements in, so a list
 * reference obtained from a getter stays valid and shows the new contents after a later set.
 */
package com.welvolor.programme_manager;

import com.welvolor.config.BaseEvent;
import com.welvolor.datatype.AlreadyRentDate;
import com.welvolor.datatype.CustomCannotRentDate;
import com.welvolor.datatype.SpecificDayPrice;
import com.welvolor.datatype.WeekSpecialPrice;

import java.util.ArrayList;
import java.util.List;

public class GetRentCalendarEvent extends BaseEvent {
	
	/**已租日期列表*/
	private List<AlreadyRentDate> alreadyRentDateList = new ArrayList<AlreadyRentDate>();
	/**周末价格列表*/
	private List<WeekSpecialPrice> weekdaysPirceList = new ArrayList<WeekSpecialPrice>();
	/**特殊日期价格列表*/
	private List<SpecificDayPrice> specificDayPriceList = new ArrayList<SpecificDayPrice>();
	/**用户自定义的不可租日期列表*/
	private List<CustomCannotRentDate> customCannotRentDateList = new ArrayList<CustomCannotRentDate>();
	/**工作日统一价格*/
	private String dayPrice;
	
	
	public GetRentCalendarEvent() {
		super(12289);
	}
	
	
	public List<AlreadyRentDate> getAlreadyRentDateList() {
		return alreadyRentDateList;
	}
	public void setAlreadyRentDateList(List<AlreadyRentDate> alreadyRentDateList) {
		// Clearing before addAll means a second call replaces the earlier entries instead of
		// appending to them. A null argument would throw from addAll after the list had already
		// been emptied.
		this.alreadyRentDateList.clear();
		this.alreadyRentDateList.addAll(alreadyRentDateList);
	}

	public List<CustomCannotRentDate> getCustomCannotRentDateList() {
		return customCannotRentDateList;
	}

	public void setCustomCannotRentDateList(
			List<CustomCannotRentDate> customCannotRentDateList) {
		this.customCannotRentDateList.clear();
		this.customCannotRentDateList.addAll(customCannotRentDateList);
	}

	public String getDayPrice() {
		return dayPrice;
	}

	/**
	 * ProgrammeManager reads a null value here as a failed fetch and otherwise passes it to
	 * Integer.parseInt, so a set value must be a plain integer string.
	 */
	public void setDayPrice(String dayPrice) {
		this.dayPrice = dayPrice;
	}

	public List<SpecificDayPrice> getSpecificDayPriceList() {
		return specificDayPriceList;
	}

	public void setSpecificDayPriceList(
			List<SpecificDayPrice> specificDayPriceList) {
		this.specificDayPriceList.clear();
		this.specificDayPriceList.addAll(specificDayPriceList);
	}

	public List<WeekSpecialPrice> getWeekdaysPirceList() {
		return weekdaysPirceList;
	}

	public void setWeekdaysPirceList(List<WeekSpecialPrice> weekdaysPirceList) {
		this.weekdaysPirceList.clear();
		this.weekdaysPirceList.addAll(weekdaysPirceList);
	}
	
}
