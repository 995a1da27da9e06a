/*
 * Supplies the day cells of one month grid; each cell is built by the DayView set on it and gets
 * the shared click listener. setDayView must be called before the grid draws, because getView uses
 * it and because it fixes the cell count.
 */
package com.welvolor.check_in_calendar_select.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvolor.check_in_calendar_select.view.DayView;

import java.util.Calendar;
import java.util.List;

public class GirdAdapter extends BaseAdapter {
	
	/**
	 * Six weeks of seven days, used until setDayView sizes the grid to the month.
	 */
	private int count = 42;//当前月视图的格数
	private DayView dayView;//DayView引用
	private View.OnClickListener onClickListener;//处理点击组件
	private List<Long> startAndEndDate;
	
	@Override
	public int getCount() {
		return count;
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
		View dayItem = dayView.getDayView(position, parent, startAndEndDate);
		// Every cell gets the listener, including untagged ones, which the activity's onClick
		// ignores.
		dayItem.setOnClickListener(onClickListener);
		return dayItem;
	}
	
	/**
	 * 设置DayView
	 * @param dayView
	 */
	public void setDayView(DayView dayView) {
		this.dayView = dayView;
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR,dayView.getYearNumber());
		calendar.set(Calendar.MONTH,dayView.getMonthNumber() - 1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Cells come in whole weeks: the number of weeks the month touches times seven. Example: a
		// 28-day month starting on the first weekday spans 4 weeks → 28 cells, and a 31-day month
		// starting on the last weekday spans 6 → 42. Weeks follow the default locale's first day
		// of the week.
		this.count = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH) * 7;
	}
	
	/**
	 * 设置点击事件
	 * @param onClickListener
	 */
	public void setOnClickListener(View.OnClickListener onClickListener){
		this.onClickListener = onClickListener;
	}

	/**
	 * 传入标识集合，用于查找
	 * @param startAndEndDate
	 */
	public void setStartAndEndDate(List<Long> startAndEndDate) {
		this.startAndEndDate = startAndEndDate;
		
	}
}
