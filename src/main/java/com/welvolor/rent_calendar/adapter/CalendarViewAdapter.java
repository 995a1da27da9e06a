/*
 * Pages through a fixed set of MonthView objects. The constructor copies the given list, so later
 * changes to the caller's list do not change the page count. instantiateItem adds the stored view
 * itself to the container and returns it as the page key, which is why isViewFromObject can
 * compare by identity. destroyItem removes that same view, and a later instantiateItem re-adds it.
 */
package com.welvolor.rent_calendar.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.welvolor.rent_calendar.view.MonthView;

import java.util.ArrayList;
import java.util.List;

public class CalendarViewAdapter extends PagerAdapter{

	private List<MonthView> calendarViews;

	
	public CalendarViewAdapter( List<MonthView> calendarViews){

		
		// A null argument throws NullPointerException here, so calendarViews is never null after
		// construction.
		this.calendarViews = new ArrayList<MonthView>( calendarViews.size() );
		this.calendarViews.addAll( calendarViews );
	
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView( calendarViews.get(position) );
	}

	@Override
	public int getCount() {
		return (calendarViews == null) ? 0 : calendarViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View cView = calendarViews.get(position);
		container.addView(cView);
		
		return cView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}



}
