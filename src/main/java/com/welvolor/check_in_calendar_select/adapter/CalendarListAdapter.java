/*
 * Feeds the outer list seven rows, one MonthView per month starting from the current one, and
 * passes each the shared selection list, the blocked-period lists, the click listener and the
 * current check-out bound. No row view is reused, so each refresh rebuilds every month from the
 * current state.
 */
package com.welvolor.check_in_calendar_select.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvolor.check_in_calendar_select.view.MonthView;
import com.welvolor.datatype.AlreadyRentDate;
import com.welvolor.datatype.CustomCannotRentDate;

import java.util.ArrayList;
import java.util.List;

public class CalendarListAdapter extends BaseAdapter {
	Context context;
	View.OnClickListener vocl;
	List<Long> startAndEndDate;
	ArrayList<CustomCannotRentDate> CustomCannotRentDateList;
	ArrayList<AlreadyRentDate> AlreadyRentDateList;
	Long firstCannotSelectDate;
	public CalendarListAdapter(Context context, View.OnClickListener vocl,List<Long> startAndEndDate,ArrayList<CustomCannotRentDate> CustomCannotRentDateList,ArrayList<AlreadyRentDate> AlreadyRentDateList,Long firstCannotSelectDate){
		this.context=context;
		this.vocl=vocl;
		this.startAndEndDate=startAndEndDate;
		this.CustomCannotRentDateList=CustomCannotRentDateList;
		this.AlreadyRentDateList=AlreadyRentDateList;
		this.firstCannotSelectDate=firstCannotSelectDate;
	}

	@Override
	public int getCount() {
		// Seven months: position 0 is the current month and each later position is one month
		// further on.
		return 7;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new MonthView is built each time, so every row picks up the
		// latest firstCannotSelectDate.
		convertView=new MonthView(context, (byte) position,vocl,startAndEndDate,CustomCannotRentDateList,AlreadyRentDateList,firstCannotSelectDate);
		return convertView;
	}

	/**
	 * The bound is stored before the redraw is requested, since the activity's reassigned Long is
	 * a different object from the one captured here.
	 */
	public void notifyDataSetChanged(Long firstCannotSelectDate) {
		this.firstCannotSelectDate = firstCannotSelectDate;
		super.notifyDataSetChanged();
	}

}
