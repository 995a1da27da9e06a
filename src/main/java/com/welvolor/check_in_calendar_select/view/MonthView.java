/*
 * One row of the month list: it inflates the month layout into itself, wires a DayView for its
 * page offset into a GirdAdapter together with the shared selection list and click listener, and
 * titles the month. All state is captured at construction, and CalendarListAdapter builds a new
 * MonthView per row on each refresh instead of updating an existing one.
 */
package com.welvolor.check_in_calendar_select.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvolor.check_in_calendar_select.R;
import com.welvolor.check_in_calendar_select.adapter.GirdAdapter;
import com.welvolor.datatype.AlreadyRentDate;
import com.welvolor.datatype.CustomCannotRentDate;

import java.util.ArrayList;
import java.util.List;

/**
 * 月视图
 *
 */
public class MonthView extends FrameLayout {

	private TGridView tableView;
	private Context context;
	byte pageNumber;
	OnClickListener vocl;
	List<Long> startAndEndDate;
	ArrayList<CustomCannotRentDate> CustomCannotRentDateList;
	ArrayList<AlreadyRentDate> AlreadyRentDateList;
	Long firstCannotSelectDate;
	TextView yearAndMonth;
	
	public MonthView(Context context, byte pageNumber,OnClickListener vocl,List<Long> startAndEndDate,ArrayList<CustomCannotRentDate> CustomCannotRentDateList,ArrayList<AlreadyRentDate> AlreadyRentDateList,Long firstCannotSelectDate) {
		super(context);
		this.context = context;
		this.pageNumber = pageNumber;
		this.vocl=vocl;
		this.startAndEndDate=startAndEndDate;
		this.CustomCannotRentDateList=CustomCannotRentDateList;
		this.AlreadyRentDateList=AlreadyRentDateList;
		this.firstCannotSelectDate=firstCannotSelectDate;
		// The whole view is built here, so every field must be assigned before this call.
		createView();
	}
	
	private View createView() {
		LayoutInflater.from(context).inflate(R.layout.month_view, this);
		tableView = (TGridView) findViewById(R.id.monthContent);
		// The DayView works out the displayed year and month, and both the grid adapter and the
		// title read them from it.
		DayView adpt = new DayView(pageNumber, context,CustomCannotRentDateList,AlreadyRentDateList,firstCannotSelectDate);
		GirdAdapter girdAdapter = new GirdAdapter();
		girdAdapter.setDayView(adpt);
		girdAdapter.setStartAndEndDate(startAndEndDate);
		girdAdapter.setOnClickListener(vocl);
		tableView.setAdapter(girdAdapter);
		yearAndMonth = (TextView) findViewById(R.id.yearAndMonth);
		// The title is year, a dash and the month as 1 to 12 without padding.
		yearAndMonth.setText(adpt.getYearNumber()+"-"+adpt.getMonthNumber());
		return tableView;
	}

}
