/*
 * Confirms a house booking: house data and the chosen dates arrive as intent extras, the stay is
 * split into one Calendar per night, each night is priced and the user picks guests before posting
 * the order. initData runs splitCalendarData before setEnterOutDate, which calls priceCount,
 * because each step reads fields the previous one fills. Tapping the calendar row submits
 * GetRentCalendar to a thread pool; its result comes back through EventBus to onEventMainThread,
 * which opens the date picker, and the picker's result re-enters the same split-and-price path
 * through onActivityResult. The guest list checkin_info is shared by reference with the adapter,
 * and a successful submit shows a popup whose choice goes to finishPop.
 */
package com.galvito.mf.create_order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.check_in_calendar_select.activity.CheckInDateSelect;
import com.welvolor.config.ServerAddress;
import com.welvolor.datatype.AlreadyRentDate;
import com.welvolor.datatype.CustomCannotRentDate;
import com.welvolor.datatype.SpecificDayPrice;
import com.welvolor.datatype.WeekSpecialPrice;
import com.welvolor.programme_manager.GetRentCalendarEvent;
import com.welvolor.programme_manager.runnable.GetRentCalendar;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.OrderDetailDao;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.create_order.popupwindow.PriceDetails;
import com.galvito.mf.home.LivePeopleInfoActivity;
import com.galvito.mf.home.adapter.LivePeopleInfoAdapter;
import com.galvito.mf.landlordmanage.houseSourceManage.activity.TradeRuleActivity;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.orderManage.activity.OrderActivity;
import com.galvito.mf.popub.OrderCommitPopupDialog;
import com.galvito.mf.releasehouse.CallPhoneDialog;
import com.galvito.mf.releasehouse.dao.HouseDetail;
import com.galvito.mf.util.DialogUtils;
import com.galvito.mf.util.TimesUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.webview.InvoiceWebViewActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderConfirmActivity extends BaseActivity {

	/**
	 * Fixed day length of 86,400,000 ms, used by splitCalendarData to step forward one night at a
	 * time.
	 */
	public static final long DAY_MILLIS = 24 * 60 * 60 * 1000;

	@ViewInject(R.id.house_imageview_iv)
	public ImageView house_imageview_iv;
	@ViewInject(R.id.price)
	public TextView price_tv;
	@ViewInject(R.id.house_style_tv)
	public TextView house_style_tv;
	@ViewInject(R.id.house_name_tv)
	public TextView house_name_tv;
	@ViewInject(R.id.people_num_tv)
	public TextView people_num_tv;
	@ViewInject(R.id.check_in_data_tv)
	public TextView check_in_data_tv;
	@ViewInject(R.id.check_datas_tv)
	private TextView check_datas_tv;
	@ViewInject(R.id.check_out_data_tv)
	public TextView check_out_data_tv;
	@ViewInject(R.id.live_in_people_info_lv)
	public ListView live_in_people_info_lv;
	@ViewInject(R.id.unsubscribe_policy_et)
	public TextView unsubscribe_policy_et;

	@ViewInject(R.id.add_live_in_people_ll)
	public LinearLayout add_live_in_people_ll;

	@ViewInject(R.id.room_reserve_money_ts_tv)
	public TextView room_reserve_money_ts_tv;
	/**
	 * Set in initView and on a calendar tap; decides whether a GetRentCalendarEvent opens the date
	 * picker or only refreshes the dates and price.
	 */
	boolean isOpenCalendar;

	/**
	 * Same list instance the adapter displays, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	ArrayList<OrderDetailDao.CheckinInfo> checkin_info = new ArrayList<OrderDetailDao.CheckinInfo>();
	private LivePeopleInfoAdapter livePeopleInfoAdapter;
	@ViewInject(R.id.my_name_tv)
	private TextView my_name_tv;
	@ViewInject(R.id.my_phone_tv)
	private TextView my_phone_tv;
	/**
	 * 房屋名称
	 */
	private String houseName;
	/**
	 * 房屋id
	 */
	private String houseId;
	/**
	 * 周租价格
	 */
	private String pri_week;
	/**
	 * 最少入住多少日
	 */
	private String minday;
	/**
	 * 租房类型
	 */
	private String house_sent_out_type;
	/**
	 * 价格
	 */
	private String price;
	/**
	 * 月租价格
	 */
	private String pri_month;
	/**
	 * 入住人数
	 */
	private int livePeopleNumb;
	/**
	 * Filled from the calendar event and forwarded unchanged to the date picker as unavailable
	 * dates.
	 */
	ArrayList<CustomCannotRentDate> CustomCannotRentDateList;
	ArrayList<AlreadyRentDate> AlreadyRentDateList;
	private Date enterDate;
	private Date outDate;
	private HouseDetail houseDetail;
	private OrderCommitPopupDialog popupDialog;
	private String imageUrl;

	/**
	 * First entry is check-in and last is check-out; it is set to null when the picker returns no
	 * data.
	 */
	ArrayList<Date> selectedDates = new ArrayList<Date>();
	/**
	 * One Calendar per night, starting on the check-in day and stopping before the check-out time.
	 */
	ArrayList<Calendar> checkInAndCheckOutDate;
	private int diffDays;
	List<SpecificDayPrice> SpecificDayPriceList;
	List<WeekSpecialPrice> WeekdaysPirceList;
	/**
	 * These four are outputs of priceCount, read later by the price popup and by the order
	 * request.
	 */
	private int normalPriceCount;
	private int normalPriceDayCount;
	private int specialPriceCount;
	private int orderTotalPrices;

	/**
	 * The extra keys written here must match the ones initData reads; the dates travel as
	 * Serializable and houseDetail as a Parcelable.
	 */
	public static Intent getIntent(Context context, String house_sent_out_type,
			String price, String imageUrl, String houseName, String houseId,
			String pri_month, String pri_week, String minday,
			int livePeopleNumb, Date enterDate, Date outDate,
			HouseDetail houseDetail) {
		Intent intent = new Intent(context, OrderConfirmActivity.class);
		intent.putExtra("house_sent_out_type", house_sent_out_type);
		intent.putExtra("price", price);
		intent.putExtra("imageUrl", imageUrl);
		intent.putExtra("houseName", houseName);
		intent.putExtra("houseId", houseId);
		intent.putExtra("pri_week", pri_week);
		intent.putExtra("pri_month", pri_month);
		intent.putExtra("minday", minday);
		intent.putExtra("livePeopleNumb", livePeopleNumb);
		intent.putExtra("enterDate", enterDate);
		intent.putExtra("outDate", outDate);
		intent.putExtra("houseDetail", houseDetail);
		return intent;
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		houseId = intent.getStringExtra("houseId");
		houseName = intent.getStringExtra("houseName");
		price = intent.getStringExtra("price");
		pri_week = intent.getStringExtra("pri_week");
		pri_month = intent.getStringExtra("pri_month");
		minday = intent.getStringExtra("minday");
		house_sent_out_type = intent.getStringExtra("house_sent_out_type");
		imageUrl = intent.getStringExtra("imageUrl");
		// Falls back to one person when the extra is missing.
		livePeopleNumb = intent.getIntExtra("livePeopleNumb", 1);
		enterDate = (Date) intent.getSerializableExtra("enterDate");
		outDate = (Date) intent.getSerializableExtra("outDate");
		houseDetail = intent
				.getParcelableExtra("houseDetail");
		String html = "<u>" + "退订规则" + "</u>";
		unsubscribe_policy_et.setText(Html.fromHtml("" + html));
		// The dates are filled in only when both are passed, and the split must come first because
		// setEnterOutDate reads checkInAndCheckOutDate.
		if (enterDate != null && outDate != null) {
			selectedDates.add(enterDate);
			selectedDates.add(outDate);
			splitCalendarData(selectedDates);
			setEnterOutDate();
		}
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageLoader.getInstance().displayImage(
					Configuration.generateHouseUrl(imageUrl),
					house_imageview_iv);
		}
		price_tv.setText(getString(R.string.eveningsPrice2, price));
		house_name_tv.setText(houseName);
		house_style_tv.setText(house_sent_out_type);
		livePeopleInfoAdapter = new LivePeopleInfoAdapter(this, checkin_info,
				this, add_live_in_people_ll, true);
		live_in_people_info_lv.setAdapter(livePeopleInfoAdapter);
		people_num_tv.setText("" + livePeopleNumb);
		my_name_tv.setText(NetConfig.USER_NAME);
		my_phone_tv.setText(NetConfig.USER_PHONE);
	}

	@Override
	public void initListener() {
		/**
		 * 点击添加联系人
		 */
		add_live_in_people_ll.setOnClickListener(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_order_confirm);
		ViewUtils.inject(this);
		isOpenCalendar = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result leaves the guests and dates as they were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// The guest screen returns the whole list under "data", so the old entries are cleared
			// instead of merged.
			case 1002:// 联系人信息
				if (data != null) {
					checkin_info.clear();
					checkin_info.addAll((ArrayList<OrderDetailDao.CheckinInfo>) data
							.getSerializableExtra("data"));
					livePeopleInfoAdapter.notifyDataSetChanged();
				}
				break;
			/**
			 * 日历日期选择
			 */
			case 1001:
				// With no data the labels and nights reset, and a night count of 0 makes the
				// minimum-night check block submission whenever minday is positive.
				if (data == null) {
					check_in_data_tv.setText("入住日期");
					check_out_data_tv.setText("离开日期");
					check_datas_tv.setText("入住日期");
					selectedDates = null;
					diffDays = 0;
				} else {
					ArrayList<Date> selectedDatesTmp = (ArrayList<Date>) data
							.getSerializableExtra("datas");
					// A selection of fewer than two dates is ignored and the previous one kept;
					// the split reads only indexes 0 and 1, while the labels read the first and
					// last entries.
					if (selectedDatesTmp != null && selectedDatesTmp.size() >= 2) {// 判断是否已经选择日期
						splitCalendarData(selectedDatesTmp);
						selectedDates = selectedDatesTmp;
						setEnterOutDate();
					}
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:// 返回
			finish();
			break;
		// The loading dialog opens now; the answer arrives later in onEventMainThread, which needs
		// the flag set to open the picker.
		case R.id.calender_rl:// 日历
			netRequest_calender_date();
			isOpenCalendar = true;
			break;
		case R.id.add_live_in_people_ll:// 添加新的联系人
			startActivityForResult(LivePeopleInfoActivity.getIntent(this,
					checkin_info, livePeopleNumb), 1002);
			break;
		// The row position travels as the view tag into the dialog and returns with
		// dialog_confirm_bt below.
		case R.id.delete_ll:
			DialogUtils.showDialog(this, "确定删除该联系人？", this, null, v.getTag());
			break;
		case R.id.unsubscribe_policy_fapiao:
			Intent it = new Intent(this, InvoiceWebViewActivity.class);
			startActivity(it);
			break;
		case R.id.unsubscribe_policy_phone:
			startActivity(CallPhoneDialog.getIntent(this, getString(R.string.contactPhone)));
			break;
		// Both night counts are cast to byte, so values above 127 wrap (130 becomes -126), and
		// Integer.valueOf throws NumberFormatException if price is not numeric.
		case R.id.confirm_apply_bt_ll:
			PriceDetails priceDetails = new PriceDetails(
					OrderConfirmActivity.this, (byte) diffDays,
					Integer.valueOf(price),
					TextUtils.isEmpty(pri_week) ? 0 : Integer.valueOf(pri_week),
					TextUtils.isEmpty(pri_month) ? 0 : Integer.valueOf(pri_month),
					(byte) normalPriceDayCount,
					normalPriceCount, specialPriceCount, orderTotalPrices);
			priceDetails.showAtLocation(
					(View) OrderConfirmActivity.this.getWindow().getDecorView()
							.findViewById(android.R.id.content),
					Gravity.CENTER, 0, 0);
			break;
		case R.id.confirm_apply_bt:
			netRequest_commit_order();
			break;
		case R.id.unsubscribe_policy_et:
			startActivity(TradeRuleActivity.getIntent(ct,
					houseDetail.getPr_sum_refunddays(),
					houseDetail.getPr_default_chargedays(), true));
			break;
		case R.id.dialog_confirm_bt:
			// A tag of -1 removes nothing; for example pos 5 with first visible row 3 maps to
			// child 2, which is animated out, while a row that is off-screen is removed directly.
			final int pos = (Integer) v.getTag();
			if (pos != -1) {
				final View view = live_in_people_info_lv.getChildAt(pos
						- live_in_people_info_lv.getFirstVisiblePosition());
				if (null != view) {
					v.post(new BaseActivity.SmoothScrollRunnable(view,
							livePeopleInfoAdapter, checkin_info, pos));
				} else {
					checkin_info.remove(pos);
					livePeopleInfoAdapter.notifyDataSetChanged();
				}
			}
			break;

		}
	}

	/**
	 * GetRentCalendarEvent解析入住日期
	 * 
	 * @param event
	 */
	public void onEventMainThread(GetRentCalendarEvent event) {
		WeekdaysPirceList = event.getWeekdaysPirceList();
		SpecificDayPriceList = event.getSpecificDayPriceList();
		CustomCannotRentDateList = (ArrayList<CustomCannotRentDate>) event
				.getCustomCannotRentDateList();
		AlreadyRentDateList = (ArrayList<AlreadyRentDate>) event
				.getAlreadyRentDateList();
		if (isOpenCalendar) {
			Intent intent = new Intent(this, CheckInDateSelect.class);
			if (selectedDates != null)
				intent.putExtra("alreadySelectDate", selectedDates);
			intent.putExtra("CustomCannotRentDate", CustomCannotRentDateList);
			intent.putExtra("AlreadyRentDate", AlreadyRentDateList);
			dismisProgressDialog();
			startActivityForResult(intent, 1001);
			overridePendingTransition(R.anim.activity_open,
					R.anim.activity_close);
		} else {
			setEnterOutDate();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The subscription matches the visible lifetime, being registered in onStart and dropped
		// in onStop.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * 点击弹窗后跳转到相应界面
	 * 
	 * @param position
	 */
	private void finishPop(int position) {
		// Position 1 only closes this screen; any other choice opens the order list with argument
		// 1 and then closes it.
		if (popupDialog != null) {
			popupDialog.dismiss();
		}
		if (position == 1) {
			finish();
		} else {
			startActivity(OrderActivity.getIntent(this, 1));
			finish();
		}
	}

	/**
	 * 请求日历日期数据
	 */
	private void netRequest_calender_date() {
		// The loading dialog opened here is closed by onEventMainThread when the picker opens.
		showLoadDialog("");
		UtilsIndex
				.getUtilsIndexExample()
				.getI_ThreadPoolExample()
				.newThreadPool()
				.submit(new GetRentCalendar(NetConfig.USER_ID, houseId, this));
	}

	/**
	 * 提交订单
	 */
	private void netRequest_commit_order() {
		// Integer.parseInt throws if minday is empty or not numeric; the guest check runs only
		// once the night count passes.
		if (diffDays < Integer.parseInt(minday)) {
			ToastUtils.showShortToast(this, "请选择至少" + minday + "个晚上时间");
		} else if (checkin_info.size() == 0) {
			ToastUtils.showShortToast(this, "请选择入住人");
		} else {
			StringBuilder stay_man = new StringBuilder();
			// Joins guest ids with commas, for example 7 and 9 become "7,9"; removing the trailing
			// comma is valid because the list was checked as non-empty.
			for (OrderDetailDao.CheckinInfo checkInInfo : checkin_info) {
				stay_man.append(checkInInfo.getSm_id());
				stay_man.append(",");
			}
			stay_man.deleteCharAt(stay_man.length() - 1);
			// The names and values are matched by position, so both getParam lists must keep the
			// same order; checkout is taken from the last selected date and the capacity sent is
			// the guest count.
			getHttpHandler(
					HttpRequest.HttpMethod.POST,
					ServerAddress.getOrderAdd(),
					getParam("pr_id", "ur_id", "checkin", "checkout", "diff",
							"total", "pr_capacity", "stay_man"),
					getParam(houseId, NetConfig.USER_ID,
							TimesUtils.MMDDHH(selectedDates.get(0)),
							TimesUtils.MMDDHH(selectedDates
									.get(selectedDates.size() - 1)),
							"" + diffDays, String.valueOf(orderTotalPrices),
							"" + checkin_info.size(), stay_man.toString()),
					new RequestCallBackExtends<BaseNetRequestDao>(true, this) {

						@Override
						public void onFailure(String msg) {
							dismisProgressDialog();
						}

						@Override
						public BaseNetRequestDao onInBackground(String result) {
							return BeansParse.parse(BaseNetRequestDao.class,
									result);
						}

						@Override
						public void onStart() {
							super.onStart();
							showLoadDialog("");
						}

						@Override
						public void onSuccess(BaseNetRequestDao t) {
							dismisProgressDialog();
							popupDialog = new OrderCommitPopupDialog(
									OrderConfirmActivity.this,
									new OrderCommitPopupDialog.OnSelectListener() {

										@Override
										public void onSelect(int position,
												String content) {
											finishPop(position);
										}
									});
							popupDialog.showAtLocation((View) findViewById(android.R.id.content),
									Gravity.NO_GRAVITY, 0, 0);
						}
					});
		}
	}

	/**
	 * 计算价格
	 */
	private void priceCount() {
		// Every night starts as a normal night and is moved out when a special price applies to
		// it.
		specialPriceCount = 0;
		normalPriceDayCount = diffDays;
		for (Calendar calendar : checkInAndCheckOutDate) {
			int ontDaySpecialprice = 0;
			if (WeekdaysPirceList != null && WeekdaysPirceList.size() != 0) {
				for (WeekSpecialPrice weekSpecialPrice : WeekdaysPirceList) {
					// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so subtracting one
					// compares against 0 to 6.
					if (weekSpecialPrice.getWeek() == (calendar
							.get(Calendar.DAY_OF_WEEK) - 1)) {
						ontDaySpecialprice = weekSpecialPrice.getPrice();
					}
				}
			}
			// This is checked after the weekday price, so a matching specific-date price replaces
			// it; a match needs exact millisecond equality, including the time of day taken from
			// check-in.
			if (SpecificDayPriceList != null && SpecificDayPriceList.size() != 0) {
				for (SpecificDayPrice specificDayPrice : SpecificDayPriceList) {
					if (specificDayPrice.getDate() == calendar
							.getTimeInMillis()) {
						ontDaySpecialprice = specificDayPrice.getPrice();
					}
				}
			}
			// A price of 0 counts as no special price.
			if (ontDaySpecialprice != 0) {
				normalPriceDayCount -= 1;
				specialPriceCount += ontDaySpecialprice;
			}
		}

		// Stays of 7 to 29 nights use pri_week and 30 or more use pri_month, each as a rate per
		// normal night; when that rate is empty or below 1, the nightly price is used. For example
		// 8 nights with pri_week 200 and one Saturday priced at 300 give 7 × 200 + 300 = 1700.
		if (diffDays >= 7 && 30 > diffDays&& !TextUtils.isEmpty(pri_week)&& 1 <= Integer.valueOf(pri_week)) {

			normalPriceCount = Integer.valueOf(pri_week)
					* normalPriceDayCount;
		} else if (30 <= diffDays
				&& !TextUtils.isEmpty(pri_month)
				&& 1 <= Integer.valueOf(pri_month)) {

			normalPriceCount = Integer.valueOf(pri_month)
					* normalPriceDayCount;
		} else if (!TextUtils.isEmpty(price)&& 1 <= Integer.valueOf(price)) {
			normalPriceCount = Integer.valueOf(price) * normalPriceDayCount;
		} else {
			// On this branch normalPriceCount is not reset, so the total reuses whatever value was
			// computed last.
			Toast.makeText(this, "价格计算错误", Toast.LENGTH_SHORT).show();
		}
		orderTotalPrices =  normalPriceCount + specialPriceCount;
	}

	/**
	 * 设置入住日期与离开日期
	 */
	private void setEnterOutDate() {
		// The labels use the first and last selected dates, but the night count comes from the
		// list the split built.
		long enterDate = selectedDates.get(0).getTime();
		long outDate = selectedDates.get(selectedDates.size() - 1).getTime();
		check_in_data_tv.setText("入住 . "
				+ TimesUtils.MMDDHH("MM月dd日", enterDate));
		check_out_data_tv.setText("离开 . "
				+ TimesUtils.MMDDHH("MM月dd日", outDate));
		diffDays = checkInAndCheckOutDate.size();
		room_reserve_money_ts_tv.setTextColor(getResources().getColor(
				R.color.red_text));
		check_datas_tv.setVisibility(View.VISIBLE);
		check_datas_tv.setText("共 " + diffDays + " 晚");
		// The total must be computed before it is shown on the next line.
		priceCount();
		room_reserve_money_ts_tv.setText(getString(R.string.orderAmount,String.valueOf(orderTotalPrices)));
	}

	/**
	 * 折分日历数据
	 * 
	 * @param selectedDatesTmp
	 */
	private void splitCalendarData(ArrayList<Date> selectedDatesTmp) {
		// A new list is built each time, so a new selection fully replaces the previous nights.
		checkInAndCheckOutDate = new ArrayList<Calendar>();
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		startDate.setTime(selectedDatesTmp.get(0));
		endDate.setTime(selectedDatesTmp.get(1));
		checkInAndCheckOutDate.add(startDate);
		short i = 1;
		Calendar dateTemp = Calendar.getInstance();
		// For example a check-in on the 1st at 14:00 and a check-out on the 4th at 12:00 add the
		// 1st, 2nd and 3rd, which makes 3 nights.
		dateTemp.setTimeInMillis(startDate.getTimeInMillis() + (i) * DAY_MILLIS);
		while (dateTemp.getTimeInMillis() < endDate.getTimeInMillis()) {
			checkInAndCheckOutDate.add(dateTemp);
			i++;
			// Each night gets its own Calendar instance; reusing one object would leave every list
			// entry pointing at the final date.
			dateTemp = Calendar.getInstance();
			dateTemp.setTimeInMillis(startDate.getTimeInMillis() + (i)
					* DAY_MILLIS);
		}
		diffDays = checkInAndCheckOutDate.size();
	}
}
