/*
 * Shows a paged rental calendar of seven months in a window sized to the current month. onCreate
 * reads four Parcelable lists and an int day price from the launching Intent's extras. init then
 * builds one MonthView per page, all sharing that data, and hands them to CalendarViewAdapter for
 * the ViewPager. Arrow buttons step the pager one page at a time. The page change listener resizes
 * the window decor view and the pager to the selected month's row count, sets the title, and shows
 * or hides the arrows at the ends.
 */
package com.welvolor.rent_calendar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.datatype.AlreadyRentDate;
import com.welvolor.datatype.CustomCannotRentDate;
import com.welvolor.datatype.SpecificDayPrice;
import com.welvolor.datatype.WeekSpecialPrice;
import com.welvolor.rent_calendar.R;
import com.welvolor.rent_calendar.adapter.CalendarViewAdapter;
import com.welvolor.rent_calendar.view.MonthView;

import java.util.ArrayList;
import java.util.List;

public class RentCalendar extends Activity {

	/**
	 * Being an index, 6 yields seven pages through the inclusive loop in init; onPageSelected
	 * hides the next arrow when the position equals it.
	 */
	private static final byte monthCount = 6;// 最后一个月视图的下标
	/**
	 * Callers must put their data into the extras under these keys; dayPrice is read with getInt,
	 * so a missing key gives 0.
	 */
	public static final String BUNDLE_KEY_WEEKDAYS_PIRCE_LIST = "weekdaysPirceList";
	public static final String BUNDLE_KEY_SPECIFIC_DAY_PRICE_LIST = "specificDayPriceList";
	public static final String BUNDLE_KEY_CUSTOM_CANNOT_RENT_DATE_LIST = "customCannotRentDateList";
	public static final String BUNDLE_KEY_ALREADY_RENT_DATE_LIST = "alreadyRentDateList";
	public static final String BUNDLE_KEY_DAY_PRICE = "dayPrice";
	
	private RelativeLayout calendarHead;
	
	List<WeekSpecialPrice> weekdaysPirceList;
	List<SpecificDayPrice> specificDayPriceList;
	List<CustomCannotRentDate> customCannotRentDateList;
	List<AlreadyRentDate> alreadyRentDateList;
	int dayPrice;
	
	private ViewPager calendarView;
	private ImageView agoMonth, nextMonth;
	private TextView currentMonth;
	private List<MonthView> calendarViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_sigle_month);
		// The Intent must carry extras or this is null. getParcelableArrayList returns null for a
		// missing key, and that null is passed on to every MonthView.
		Bundle bundle = getIntent().getExtras();
		weekdaysPirceList = bundle.getParcelableArrayList(BUNDLE_KEY_WEEKDAYS_PIRCE_LIST);
		specificDayPriceList = bundle.getParcelableArrayList(BUNDLE_KEY_SPECIFIC_DAY_PRICE_LIST);
		customCannotRentDateList = bundle.getParcelableArrayList(BUNDLE_KEY_CUSTOM_CANNOT_RENT_DATE_LIST);
		alreadyRentDateList = bundle.getParcelableArrayList(BUNDLE_KEY_ALREADY_RENT_DATE_LIST);
		dayPrice = bundle.getInt(BUNDLE_KEY_DAY_PRICE);
		// Runs after the fields are filled, because init passes them to each MonthView it
		// constructs.
		init();

	}

	private void init() {
		calendarHead = (RelativeLayout) findViewById(R.id.calendarHead);
		calendarView = (ViewPager) this.findViewById(R.id.calendarContentPage);
		currentMonth = (TextView) this.findViewById(R.id.currentMonth);
		agoMonth = (ImageView) this.findViewById(R.id.agoMonth);
		nextMonth = (ImageView) this.findViewById(R.id.nextMonth);
		calendarViews = new ArrayList<MonthView>();

		agoMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onPageSelected hides this arrow on page 0 and the next arrow on the last page,
				// so these steps normally stay within 0..6.
				calendarView.setCurrentItem(calendarView.getCurrentItem() - 1);

			}
		});

		nextMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calendarView.setCurrentItem(calendarView.getCurrentItem() + 1);
			}
		});

		// Each page receives its own index i, from 0 to 6, along with the same shared lists and
		// price.
		for (byte i = 0; i <= monthCount; i++) {
			calendarViews.add(new MonthView(this, weekdaysPirceList, specificDayPriceList, customCannotRentDateList, alreadyRentDateList, dayPrice, i));
		}
	
		CalendarViewAdapter calendarViewAdapter = new CalendarViewAdapter( this.calendarViews );
		calendarView.setAdapter(calendarViewAdapter);
		calendarView.addOnPageChangeListener(pageChangeListener);
		// Called directly so page 0 gets its height, title and arrow state before any page change
		// is reported.
		pageChangeListener.onPageSelected(0);
		calendarHead.setVisibility(View.VISIBLE);

		calendarView.getCurrentItem();

	}

	/**
	 * Initialized as a field, so it already exists when init registers it and calls it.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// 按当前月的行数设置日历和窗口的高度
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int) (calendarViews.get(position).getRowCount() * getResources().getDimension(R.dimen.dayCellHigh)));
			
			// Window height is the month's rows times dayCellHigh plus calendarHead. For example,
			// 6 rows with a 48 px cell and a 100 px head gives 6*48+100 = 388 px.
			ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int) (calendarViews.get(position).getRowCount() * getResources().getDimension(R.dimen.dayCellHigh)) + (int) getResources().getDimension(R.dimen.calendarHead));
			getWindow().getDecorView().setLayoutParams(layoutParams1);
			getWindow().getDecorView().setLayoutParams(layoutParams1);
			calendarView.setLayoutParams(layoutParams);
			// 设置月视图标题
			currentMonth.setText(calendarViews.get(position).getYearAndMonth());
			
			  // INVISIBLE rather than GONE keeps the arrow's space in the header, so the title
			  // does not shift between pages.
			  if (position == 0) { 
				  agoMonth.setVisibility(View.INVISIBLE); 
				  } else {
				  agoMonth.setVisibility(View.VISIBLE);
				  } 
				  if (monthCount == position) { 
					  nextMonth.setVisibility(View.INVISIBLE); 
				  } else { 
					  nextMonth.setVisibility(View.VISIBLE);
				  }


		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

}
