/*
 * Carries rent calendar data as an event: four lists (already rented dates, weekday special
 * prices, specific day prices, custom unrentable dates) plus a day price string. The constructor
 * hands BaseEvent a fixed code. Each list is a final-by-use instance created here. Setters copy
 * the given contents into that instance rather than replacing it, and getters return the same
 * instance, so changes a caller makes to a returned list change this event.
 */
package com.welvolor.rent_calendar;

import com.welvolor.config.BaseEvent;
import com.welvolor.datatype.AlreadyRentDate;
import com.welvolor.datatype.CustomCannotRentDate;
import com.welvolor.datatype.SpecificDayPrice;
import com.welvolor.datatype.WeekSpecialPrice;

import java.util.ArrayList;

public class GetRentCalendarEvent extends BaseEvent {
	
	private ArrayList<AlreadyRentDate> alreadyRentDateList = new ArrayList<AlreadyRentDate>();
	private ArrayList<WeekSpecialPrice> weekdaysPirceList = new ArrayList<WeekSpecialPrice>();
	private ArrayList<SpecificDayPrice> specificDayPriceList = new ArrayList<SpecificDayPrice>();
	private ArrayList<CustomCannotRentDate> customCannotRentDateList = new ArrayList<CustomCannotRentDate>();
	/**
	 * Stays null until setDayPrice is called; unlike the lists it is stored by reference, not
	 * copied.
	 */
	private String dayPrice = null;

	public GetRentCalendarEvent(){
		super(12289);
	}	
	
	public ArrayList<AlreadyRentDate> getAlreadyRentDateList() {
		return alreadyRentDateList;
	}
	public void setAlreadyRentDateList(
			ArrayList<AlreadyRentDate> alreadyRentDateList) {
		// The list is cleared before addAll, so a null argument leaves it empty and then throws
		// NullPointerException. Passing this event's own list empties it, because addAll then
		// copies from the just-cleared list.
		this.alreadyRentDateList.clear();
		this.alreadyRentDateList.addAll(alreadyRentDateList);
	}
	public ArrayList<CustomCannotRentDate> getCustomCannotRentDateList() {
		return customCannotRentDateList;
	}
	public void setCustomCannotRentDateList(
			ArrayList<CustomCannotRentDate> customCannotRentDateList) {
		this.customCannotRentDateList.clear();
		this.customCannotRentDateList.addAll(customCannotRentDateList);
	}
	public String getDayPrice() {
		return dayPrice;
	}
	public void setDayPrice(String dayPrice) {
		this.dayPrice = dayPrice;
	}
	public ArrayList<SpecificDayPrice> getSpecificDayPriceList() {
		return specificDayPriceList;
	}
	public void setSpecificDayPriceList(
			ArrayList<SpecificDayPrice> specificDayPriceList) {
		this.specificDayPriceList.clear();
		this.specificDayPriceList.addAll(specificDayPriceList);
	}
	public ArrayList<WeekSpecialPrice> getWeekdaysPirceList() {
		return weekdaysPirceList;
	}
	public void setWeekdaysPirceList(
			ArrayList<WeekSpecialPrice> weekdaysPirceList) {
		this.weekdaysPirceList.clear();
		this.weekdaysPirceList.addAll(weekdaysPirceList);
	}
	
}
