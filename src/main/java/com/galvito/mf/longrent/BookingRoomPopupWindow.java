/*
 * Pops up a wheel of the next 15 days, starting today, and reports the chosen day to a listener.
 * The constructor inflates the layout, binds the annotated views, fills the wheel from
 * getArrayDate and sets up the window. getArrayDate also fills dateArray, which onClick indexes by
 * wheel position. Any click dismisses the window, but only the confirm button calls the listener.
 */
package com.galvito.mf.longrent;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.util.TimesUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 预订日期选择popupwindow
 */
public class BookingRoomPopupWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * Receives the raw date string for the chosen wheel row, not the label shown on the wheel.
	 */
	public interface OnSelectListener {
		public void onSelect(String date);
	}

	@ViewInject(R.id.date)
	private WheelView date;

	@ViewInject(R.id.confirm)
	private ImageView confirm;

	@ViewInject(R.id.cancel)
	private ImageView cancel;
	private OnSelectListener onSelectListener;

	private Context context;

	/**
	 * Throws when the listener is null, so the caller never gets a window without one.
	 */
	public BookingRoomPopupWindow(Context context, OnSelectListener onSelectListener) throws Exception {
		super(context);
		this.context = context;
		if (onSelectListener == null) {
			throw new Exception("选择侦听器不可以为空");
		}
		View view = LayoutInflater.from(context).inflate(R.layout.booking_room_select, null);
		this.setContentView(view);
		// Fills the @ViewInject fields from the inflated view; it must run before the lines below
		// touch confirm, cancel and date.
		ViewUtils.inject(this, view);

		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// Also rebuilds dateArray, so it is ready before any click can read it.
		ArrayList<String> arrDate = getArrayDate();
		
		date.setViewAdapter(new ArrayWheelAdapter<>(context, arrDate.toArray()));
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.popupAnimation);
		// 0x33000000 is black with alpha 0x33 (51 of 255), a faint dark background behind the
		// content.
		ColorDrawable dw = new ColorDrawable(0x33000000);
		this.setBackgroundDrawable(dw);
		this.onSelectListener = onSelectListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			if (this.onSelectListener != null) {
				// The wheel row index is also the dateArray index, because both lists are filled
				// in the same loop; item 2 is two days after today.
				onSelectListener.onSelect(dateArray.get(this.date.getCurrentItem()));
			}
			break;
		}
		this.dismiss();

	}
	
	
	private ArrayList<String> dateArray;
	/**
	 * Builds 15 wheel labels and, at the same indices, the raw strings in dateArray, stepping one
	 * day per pass from the current time.
	 */
	private ArrayList<String> getArrayDate() {
		ArrayList<String> arrayList = new ArrayList<>();
		dateArray = new ArrayList<>();
		Date date = new Date();
		for (int i = 0; i < 15; i++) {
			String day = TimesUtils.MMDDHH(date);
			dateArray.add(day);
			arrayList.add(TimesUtils.formatDateMMdd2(day) + " " + TimesUtils.getCurrentWeekOfMonth(day));
			
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar is lenient by default, so the last day of a month plus one rolls into day 1
            // of the next month.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            date = calendar.getTime();
		}
		return arrayList;

	}

}
