/*
 * Full-screen picker for a check-in and check-out date range. It reads any earlier range and two
 * lists of blocked periods from the launching intent, shows them through CalendarListAdapter as
 * seven month grids, and collects taps on day cells through its own onClick. The selection lives
 * in startAndEndDate, one list shared by reference with the adapter, every MonthView and
 * GirdAdapter, so changes made here show once the adapter is notified. Day cells carry their
 * midnight millis as a tag only when tappable. The confirm button returns the range as Dates under
 * "datas", and the cancel button either closes with RESULT_CANCELED or, once a full range exists,
 * clears it.
 */
package com.welvolor.check_in_calendar_select.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvolor.check_in_calendar_select.R;
import com.welvolor.check_in_calendar_select.adapter.CalendarListAdapter;
import com.welvolor.datatype.AlreadyRentDate;
import com.welvolor.datatype.CustomCannotRentDate;
import com.galvito.mf.android_public_kernel_realize.system_module.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckInDateSelect extends BaseActivity implements View.OnClickListener {
	public static final long DAY_MILLIS = 86400000L;
	ListView calendarList;
	CalendarListAdapter cla;
	/**
	 * 封装自定义不可出租的时间段
	 */
	ArrayList<CustomCannotRentDate> CustomCannotRentDateList;
	/**
	 * 封装已出租的时间段
	 */
	ArrayList<AlreadyRentDate> AlreadyRentDateList;

	/**
	 * Holds zero, one or two epoch-millis values in tap order, check-in first and check-out
	 * second; every day cell reads this same list object, so it is cleared and refilled, never
	 * replaced.
	 */
	List<Long> startAndEndDate;
	TextView titleContent;
	TextView affirm;
	TextView cancel;
	/**
	 * Start of the nearest blocked period after the chosen check-in; Long.MAX_VALUE means no
	 * bound. Reassigning this boxed field does not reach the adapter's copy, which is why each
	 * refresh passes it through notifyDataSetChanged(Long).
	 */
	Long firstCannotSelectDate = new Long(Long.MAX_VALUE);//第一个不可选时间是多久

	@Override
	public void initPageLayout() {
		setContentView(R.layout.check_in_date_select);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initPageView() {
		titleContent = (TextView) findViewById(R.id.titleContent);
		cancel = (TextView) findViewById(R.id.cancel);
		cancel.setText("取消");
		setCancel();
		Intent intent = getIntent();
		List<Date> alreadySelectDate = (List<Date>) intent.getSerializableExtra("alreadySelectDate");
		CustomCannotRentDateList = (ArrayList<CustomCannotRentDate>) intent.getSerializableExtra("CustomCannotRentDate");//封装自定义不可出租的时间段
		AlreadyRentDateList = (ArrayList<AlreadyRentDate>) intent.getSerializableExtra("AlreadyRentDate");  //封装已出租的时间段
		calendarList = (ListView) findViewById(R.id.calendarList);
		startAndEndDate = new ArrayList<Long>(2);

		//判断是否有选中时间
		if(alreadySelectDate!=null&&alreadySelectDate.size()>=2){
			for (byte i = 0; i < alreadySelectDate.size(); i++) {
				startAndEndDate.add(alreadySelectDate.get(i).getTime());
			}
			cancel.setText("重置");
			setReset();
		}
		cla = new CalendarListAdapter(this, this, startAndEndDate,CustomCannotRentDateList,AlreadyRentDateList,firstCannotSelectDate);
		calendarList.setAdapter(cla);
		affirm=(TextView) findViewById(R.id.affirm);
		affirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Millis are turned back into Date objects, the same element type the caller
				// passed in as alreadySelectDate.
				if(startAndEndDate != null && !startAndEndDate.isEmpty()){
					ArrayList<Date> alreadySelectDateTemp = new ArrayList<Date>();
					Date date;
					for(byte i=0; i<startAndEndDate.size(); i++){
						date = new Date();
						date.setTime(startAndEndDate.get(i));
						alreadySelectDateTemp.add(date);
					}
					Intent intent = new Intent();
					intent.putExtra("datas", alreadySelectDateTemp);
					setResult(RESULT_OK, intent);
					finish();
					overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
				}else{
					setResult(RESULT_OK);
					finish();
					overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only cells DayView marked as tappable carry a Long tag; taps on all others do nothing.
		if (v.getTag() != null) {
			// A tap starts a new range when two dates are already chosen, when it lies before the
			// current check-in, or when nothing is chosen, and the blocking bound is reset with
			// it. Example: check-in on day 10, tap day 7 → list cleared, and day 7 becomes the new
			// check-in.
			if(2 == startAndEndDate.size()||(1 == startAndEndDate.size() &&((Long)v.getTag()).longValue() < startAndEndDate.get(0)) || startAndEndDate.size() == 0){//如果已经存在两个选取的时间，就重置
				startAndEndDate.clear();
				firstCannotSelectDate= Long.MAX_VALUE;
			}
			// Tapping the current check-in again is ignored, so a range cannot start and end on
			// the same day.
			if(1 == startAndEndDate.size()&&startAndEndDate.get(0)==((Long)v.getTag()).longValue()){//如果已经存在一个选取时间并且选中的时间还为同一时间则不做任何操作
			}else{
				startAndEndDate.add((Long) v.getTag());
				// 计算出选取时间外的离选取日期最近的不可选择日期
				if(1 == startAndEndDate.size() && CustomCannotRentDateList!=null && AlreadyRentDateList!=null){
					if(CustomCannotRentDateList.size()!=0||AlreadyRentDateList.size()!=0){
						for (CustomCannotRentDate cannotRentDate : CustomCannotRentDateList) {
							if(cannotRentDate.getStartDate() > (Long) v.getTag()) {
								if(cannotRentDate.getStartDate()<firstCannotSelectDate){
									firstCannotSelectDate = cannotRentDate.getStartDate();
								}
							}
						}
						for (AlreadyRentDate cannotRentDate : AlreadyRentDateList) {
							if(cannotRentDate.getStartDate() > (Long) v.getTag()) {
								if(cannotRentDate.getStartDate()<firstCannotSelectDate){
									firstCannotSelectDate = cannotRentDate.getStartDate();
								}
							}
						}
					}
				}
				// Rebuilds every month with the new bound and the updated selection.
				cla.notifyDataSetChanged(firstCannotSelectDate);
				// Confirming is disabled while only a check-in is chosen, so a half range is never
				// returned.
				if(1 == startAndEndDate.size()){
					affirm.setClickable(false);
					affirm.setTextColor(getResources().getColor(R.color.affirmButtonDisabledTextColor));
				}else{
					affirm.setClickable(true);
					affirm.setTextColor(getResources().getColor(R.color.affirmButtonUsableTextColor));
				}

				switch (startAndEndDate.size()) {
				case 1:
					titleContent.setText("请选择退房日期");
					cancel.setText("取消");
					setCancel();
					break;
				case 2:
					SimpleDateFormat format = new SimpleDateFormat("MM.dd");
					Date startDate = new Date(startAndEndDate.get(0));
					Date endDate = new Date(startAndEndDate.get(1));
					titleContent.setText(format.format(startDate) + "-"+ (format.format(endDate)));
					cancel.setText("重置");
					setReset();
					break;
				default:
					titleContent.setText("请选入住日期");
					cancel.setText("取消");
					setCancel();
					break;
				}
			}
		}
	}

	/**
	 * 返回cancel实现
	 */
	private void setCancel() {
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
				overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
			}
		});
	}
	/**
	 * 重置处理cancel按钮
	 */
	private void setReset() {
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startAndEndDate.clear();
				cla.notifyDataSetChanged(firstCannotSelectDate);//通知列表刷新UI
				titleContent.setText("请选入住日期");//重置标题
				cancel.setText("取消");//重置按钮标题
				setCancel();//重置按钮功能
			}
		});
	}
}
