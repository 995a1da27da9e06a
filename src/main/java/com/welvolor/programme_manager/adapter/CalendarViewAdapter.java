/*
 * Supplies a fixed set of month views to a ViewPager. Each page is the stored MonthView itself: it
 * is added to the container when instantiated and removed when destroyed. Because the page object
 * is the view, isViewFromObject compares by identity.
 */
package com.welvolor.programme_manager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.welvolor.programme_manager.view.MonthView;

import java.util.ArrayList;
import java.util.List;

public class CalendarViewAdapter extends PagerAdapter {
	private List<MonthView> calendarViews;

	public CalendarViewAdapter(List<MonthView> calendarViews) {
		// Copies the caller's list, so later changes to that list do not change which pages the
		// adapter holds.
		this.calendarViews = new ArrayList<MonthView>(calendarViews.size());
		this.calendarViews.addAll(calendarViews);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(calendarViews.get(position));
	}

	@Override
	public int getCount() {
		return calendarViews == null ? 0 : calendarViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = calendarViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
