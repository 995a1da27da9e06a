/*
 * Shows an existing booking so the guest can change its dates and guest list, or book the same
 * listing again, and then posts the order. Loading runs as a fixed chain: initData posts the
 * order-detail request, its success starts the rent-calendar task on a thread pool, and the
 * resulting GetRentCalendarEvent arrives through EventBus and fills prices and views. Later
 * calendar events, flagged by isOpenCalendar, open the date picker instead, and its result
 * recomputes nights and price through splitCalendarData and priceCount. The guest picker returns
 * its list through onActivityResult, and the confirm button validates the fields and posts the
 * order.
 */
package com.galvito.mf.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.galvito.mf.home.adapter.LivePeopleInfoAdapter;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.DialogUtils;
import com.galvito.mf.util.TimesUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.webview.PolicyWebViewActivity;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UpdateOrderConfirmActivity extends BaseActivity
{
	public static final long DAY_MILLIS = 1000 * 60 * 60 * 24; //一天的毫秒数
	/** 入住人信息列表 */
	@ViewInject(R.id.live_in_people_info_lv)
	public ListView live_in_people_info_lv;

	@ViewInject(R.id.check_in_data_tv)
	public TextView check_in_data_tv;

	@ViewInject(R.id.check_out_data_tv)
	public TextView check_out_data_tv;

	// 房屋标题
	@ViewInject(R.id.house_name_tv)
	public TextView house_name_tv;

	/** 入住人数 */
	@ViewInject(R.id.people_num_tv)
	public TextView people_num_tv;

	/** 房屋样式 */
	@ViewInject(R.id.house_style_tv)
	public TextView house_style_tv;

	/** 房屋图片 */
	@ViewInject(R.id.house_imageview_iv)
	public ImageView house_imageview_iv;

	/** 房屋每晚价格 */
	@ViewInject(R.id.price)
	public TextView price_tv;

	/** 包月房租 **/
	@ViewInject(R.id.week_month_rent_price_tv)
	public TextView week_month_rent_price_tv;

	@ViewInject(R.id.check_datas_tv)
	private TextView check_datas_tv;

	@ViewInject(R.id.room_reserve_money_ts_tv)
	public TextView room_reserve_money_ts_tv;

	/** apply bt */
	@ViewInject(R.id.confirm_apply_bt)
	public Button confirm_apply_bt;

	/** 添加入住人布局 */
	@ViewInject(R.id.add_live_in_people_ll)
	public LinearLayout add_live_in_people_ll;

	@ViewInject(R.id.title_tv)
	public TextView title_tv;

	/** 入住人信息列表 */
	private LivePeopleInfoAdapter livePeopleInfoAdapter;
	private TextView unsubscribe_policy_et;

	@ViewInject(R.id.my_name_tv)
	private TextView my_name_tv;

	@ViewInject(R.id.my_phone_tv)
	private TextView my_phone_tv;

	/**
	 * Weekly and monthly per-night rates as strings from the order detail; either may be empty,
	 * and priceCount then falls back to the nightly price.
	 */
	private String pri_month, pri_week;
	private String houseId;

	/**
	 * Nightly price and minimum stay as numeric strings; setText fills them before any price is
	 * computed, and minday is parsed only when the order is submitted.
	 */
	private String price, minday;
	/**
	 * Guest count from the order detail, passed to the guest picker as its limit.
	 */
	private int livePeopleNumb;

	private OrderDetailDao.OrderDetail orderDetail;
	/**
	 * Tells onEventMainThread whether the next calendar event should open the date picker (true)
	 * or fill the page after the order loads (false).
	 */
	boolean isOpenCalendar;

	/**
	 * Pricing results written by priceCount: sum of special-day prices, nights at the normal rate,
	 * their cost, and the grand total sent with the order.
	 */
	private int specialPriceCount, normalPriceDayCount, normalPriceCount, orderTotalPrices;
	private String rv_id;// 订单ID
	/**
	 * When true the submit creates a new booking without rv_id; when false it modifies the order
	 * rv_id.
	 */
	private boolean reservation_again;// 重新预定
	/**
	 * One Calendar per night, from check-in up to but not including check-out; its size is
	 * diffDays.
	 */
	ArrayList<Calendar> checkInAndCheckOutDate;
	ArrayList<OrderDetailDao.CheckinInfo> checkin_info = new ArrayList<OrderDetailDao.CheckinInfo>();
	/**
	 * Check-in date first and check-out date last, set either from the loaded order or from the
	 * date picker.
	 */
	ArrayList<Date> selectedDates = new ArrayList<Date>();

	List<WeekSpecialPrice> WeekdaysPirceList;
	List<SpecificDayPrice> SpecificDayPriceList;
	ArrayList<CustomCannotRentDate> CustomCannotRentDateList;
	ArrayList<AlreadyRentDate> AlreadyRentDateList;
	/**
	 * List position from the caller, returned unchanged in the result so the caller can update
	 * that row.
	 */
	private int position;
	private int diffDays;

	/**
	 * Opens the screen in modify mode, because reservation_again is read with a default of false.
	 */
	public static Intent getIntent(Context context, String rv_id, int position){
		Intent intent = new Intent(context, UpdateOrderConfirmActivity.class);
		intent.putExtra("rv_id", rv_id);
		intent.putExtra("position", position);
		return intent;
	}

	/**
	 * Same as the two-argument form, but passing true opens the screen in rebook mode, which shows
	 * the submit button regardless of order status.
	 */
	public static Intent getIntent(Context context, String rv_id, int position, boolean reservation_again){
		Intent intent = new Intent(context, UpdateOrderConfirmActivity.class);
		intent.putExtra("rv_id", rv_id);
		intent.putExtra("position", position);
		intent.putExtra("reservation_again", reservation_again);
		return intent;
	}

	@Override
	public void initData(){
		// Stays hidden until the order detail arrives and onSuccess decides whether this order may
		// be submitted.
		confirm_apply_bt.setVisibility(View.GONE);
		Intent intent = getIntent();
		rv_id = intent.getStringExtra("rv_id");
		position = intent.getIntExtra("position", 0);
		reservation_again = intent.getBooleanExtra("reservation_again", false);
		if (!reservation_again)
		{
			title_tv.setText("修改订单");
		}

		// Starts the load chain; the name and phone shown below come from the logged-in user, not
		// from the order.
		getDate();
		my_name_tv.setText(NetConfig.USER_NAME);
		my_phone_tv.setText(NetConfig.USER_PHONE);
	}

	@Override
	public void initListener(){
		add_live_in_people_ll.setOnClickListener(this);
	}

	@Override
	public void initView(){
		setContentView(R.layout.activity_order_confirm);
		ViewUtils.inject(this);
		unsubscribe_policy_et = (TextView)findViewById(R.id.unsubscribe_policy_et);
		isOpenCalendar = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case 1001:
					// 返回入住日期
					if (data != null)
					{
						// The picker returns its selection under "datas"; fewer than two dates
						// cannot form a stay, so the previous selection is kept.
						ArrayList<Date> selectedDatesTmp = (ArrayList<Date>)data.getSerializableExtra("datas");
						if (null != selectedDatesTmp && selectedDatesTmp.size() >= 2)
						{
							// Nights must be split first because setEnterOutDate shows diffDays
							// and calls priceCount, and both read the split result.
							splitCalendarData(selectedDatesTmp);
							selectedDates = selectedDatesTmp;
							setEnterOutDate();
						}
					}
					break;
				case 1002:
					// 返回入住人信息
					if (data != null)
					{
						// The guest picker returns the whole edited list, so it replaces the old
						// one rather than being merged into it.
						checkin_info.clear();
						checkin_info.addAll((ArrayList<OrderDetailDao.CheckinInfo>)data
								.getSerializableExtra("data"));
						livePeopleInfoAdapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
			}

		}
	}

	@Override
	public void onClick(View v){
		switch (v.getId())
		{
			case R.id.my_return:
				finish();
				break;
			case R.id.calender_rl:
				// The flag makes the coming calendar event open the picker; the calendar is
				// fetched again so the picker sees current availability.
				isOpenCalendar = true;
				netRequest_calender_date();
				break;
			case R.id.add_live_in_people_ll:
				startActivityForResult(LivePeopleInfoActivity.getIntent(UpdateOrderConfirmActivity.this,
						checkin_info, livePeopleNumb), 1002);
				break;
			case R.id.delete_ll:
				// The row position travels as the view tag and comes back on dialog_confirm_bt.
				DialogUtils.showDialog(this, "确定删除该联系人？", this, null, v.getTag());
				break;
			case R.id.confirm_apply_bt_ll:
				// Integer.valueOf throws unless price is numeric and pri_week and pri_month are numeric
				// or empty; an empty weekly or monthly rate is passed as 0.
				PriceDetails priceDetails = new PriceDetails(this, (byte)diffDays,
						Integer.valueOf(price), TextUtils.isEmpty(pri_week) ? 0 : Integer.valueOf(pri_week),
						TextUtils.isEmpty(pri_month) ? 0 : Integer.valueOf(pri_month),
						(byte)normalPriceDayCount, normalPriceCount, specialPriceCount, orderTotalPrices);
				// Shows the price breakdown centered over the activity's content view.
				priceDetails.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content),
						Gravity.CENTER, 0, 0);
				break;
			case R.id.confirm_apply_bt:
				showLoadDialog("");
				// Validation happens inside netRequest_commit_order; when it fails early it
				// returns before starting a request.
				netRequest_commit_order();
				break;
			case R.id.unsubscribe_policy_et:
				Intent intent = new Intent(UpdateOrderConfirmActivity.this, PolicyWebViewActivity.class);
				startActivity(intent);
				break;
			case R.id.dialog_confirm_bt:// 移除入住人
				// A tag of -1 means there is no row to remove.
				int position = (Integer)v.getTag();
				if (position != -1)
				{
					// getChildAt indexes only visible rows, so the first visible position is
					// subtracted; a row scrolled out of view yields null and is removed without
					// animation.
					View childView = live_in_people_info_lv.getChildAt(position
							- live_in_people_info_lv.getFirstVisiblePosition());
					if (childView != null)
					{
						v.post(new SmoothScrollRunnable(childView, livePeopleInfoAdapter, checkin_info,
								position));
					}
					else
					{
						checkin_info.remove(position);
						livePeopleInfoAdapter.notifyDataSetChanged();
					}
				}
				break;
		}
	}

	// 获取日历数据
	public void onEventMainThread(GetRentCalendarEvent event){
		// Runs on the main thread through EventBus, and only between onStart and onStop while
		// registered; the lists are kept for priceCount on every delivery.
		WeekdaysPirceList = event.getWeekdaysPirceList();
		SpecificDayPriceList = event.getSpecificDayPriceList();
		CustomCannotRentDateList = (ArrayList)event.getCustomCannotRentDateList();
		AlreadyRentDateList = (ArrayList)event.getAlreadyRentDateList();
		if (isOpenCalendar)
		{
			Intent intent = new Intent(this, CheckInDateSelect.class);
			if (null != selectedDates)
				intent.putExtra("alreadySelectDate", selectedDates);
			intent.putExtra("CustomCannotRentDate", CustomCannotRentDateList);
			intent.putExtra("AlreadyRentDate", AlreadyRentDateList);
			dismisProgressDialog();
			startActivityForResult(intent, 1001);
			overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
			isOpenCalendar = false;
		}
		else
		{
			// setText must precede initView, because it creates the adapter that initView notifies
			// and it sets the rates that priceCount reads.
			setText();
			initView(orderDetail);
		}
	}

	protected void getDate(){
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getOrderDetail(), new String[]{
				"user_id", "rv_id"}, new String[]{"" + NetConfig.USER_ID, rv_id},
				new RequestCallBackExtends<OrderDetailDao>(true, this){

					@Override
					public void onFailure(String msg){
						dismisProgressDialog();
					}

					@Override
					public OrderDetailDao onInBackground(String result){
						return BeansParse.parse(OrderDetailDao.class, result);
					}

					@Override
					public void onStart(){
						showLoadDialog("");
						super.onStart();
					}

					@Override
					public void onSuccess(OrderDetailDao responseInfo){
						// The detail is kept for setText and initView, which run only after the
						// calendar event that the request below triggers.
						orderDetail = responseInfo.getResult();
						houseId = orderDetail.getRv_pr_id();
						if (reservation_again)
						{
							confirm_apply_bt.setVisibility(View.VISIBLE);
						}
						else
						{
							// 只有状态为10的订单可以修改
							if (orderDetail.getId().intValue() != 10)
							{
								confirm_apply_bt.setVisibility(View.GONE);
							}
							else
							{
								confirm_apply_bt.setVisibility(View.VISIBLE);
							}
						}
						// The calendar request needs houseId, so it can only start once this
						// response has set it.
						netRequest_calender_date();
					}
				});
	}

	@Override
	protected void onStart(){
		super.onStart();
		// Registering here and unregistering in onStop means a calendar event posted while the
		// screen is stopped is not delivered to this screen.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop(){
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	private void initView(OrderDetailDao.OrderDetail result){
		// Replaces the dates with the order's stored check-in and check-out parsed as yyyy-MM-dd;
		// if parsing fails the list can hold fewer than two dates.
		dismisProgressDialog();
		house_name_tv.setText(result.getDtl_pr_title());
		if (selectedDates == null)
		{
			selectedDates = new ArrayList<Date>();
		}
		else
		{
			selectedDates.clear();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
		try
		{
			selectedDates.add(df1.parse(result.getRv_checkin()));
			selectedDates.add(df1.parse(result.getRv_checkout()));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		// Recomputes nights and prices from the loaded dates, so the total shown below matches
		// diffDays.
		splitCalendarData(selectedDates);
		priceCount();
		check_in_data_tv.setText("入住 . " + sdf.format(selectedDates.get(0)));
		check_out_data_tv.setText("离开 . " + sdf.format(selectedDates.get(1)));
		// Throws NumberFormatException if the guest count is not numeric.
		livePeopleNumb = Integer.parseInt(result.getRv_guestno());
		people_num_tv.setText(result.getRv_guestno());
		// Room type 1 is whole, 2 is single; any other value leaves the text unchanged.
		switch (result.getPr_room_type())
		{
			case 1:
				house_style_tv.setText(getString(R.string.whole_room));
				break;
			case 2:
				house_style_tv.setText(getString(R.string.single_room));
				break;

		}
		price_tv.setText(getString(R.string.eveningsPrice2, result.getPri_night()));
		// 处理入住人信息
		checkin_info.addAll(result.getCheckin_info());
		livePeopleInfoAdapter.notifyDataSetChanged();
		unsubscribe_policy_et.setText(R.string.knowCheckInClause);
		// 设置房间图片
		ImageLoader.getInstance().displayImage(Configuration.generateHouseUrl(result.getPp_src()),
				house_imageview_iv);
		// 包月
		week_month_rent_price_tv.setVisibility(View.GONE);
		check_datas_tv.setText("共 " + diffDays + " 晚");
		check_datas_tv.setVisibility(View.VISIBLE);
		room_reserve_money_ts_tv.setTextColor(getResources().getColor(R.color.red_text));
		room_reserve_money_ts_tv.setText(getString(R.string.orderAmount, String.valueOf(orderTotalPrices)));

	}

	/**
	 * 日历数据
	 */
	private void netRequest_calender_date(){
		// GetRentCalendar runs off the main thread and reports back only by posting
		// GetRentCalendarEvent.
		UtilsIndex.getUtilsIndexExample().getI_ThreadPoolExample().newThreadPool()
				.submit(new GetRentCalendar(NetConfig.USER_ID, houseId, this));
	}

	/**
	 * 提交修改
	 */
	private void netRequest_commit_order(){
		try
		{
			// If minday is missing or not a number, the catch falls back to requiring two dates.
			if (diffDays < Integer.parseInt(minday))
			{
				ToastUtils.showShortToast(UpdateOrderConfirmActivity.this, "请选择至少" + minday + "个晚上时间");
				return;
			}
		}
		catch (Exception e)
		{
			UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
			if (selectedDates.size() < 2)
			{
				ToastUtils.showShortToast(UpdateOrderConfirmActivity.this, "请选择至少一个晚上时间");
				return;
			}
		}
		// At least one guest is required; this also guarantees stay_man is non-empty before its
		// trailing comma is removed.
		if (checkin_info.size() == 0)
		{
			ToastUtils.showShortToast(UpdateOrderConfirmActivity.this, "请选择入住人");
			return;
		}

		// Joins guest ids with commas, for example ids 5 and 9 give "5,9" after the last comma is
		// dropped.
		StringBuilder stay_man = new StringBuilder();
		for (OrderDetailDao.CheckinInfo checkInInfo : checkin_info)
		{
			stay_man.append(checkInInfo.getSm_id()).append(",");
		}
		stay_man.deleteCharAt(stay_man.length() - 1);

		String[] keys, values;
		if (!reservation_again)
		{
			keys = new String[]{"pr_id", "ur_id", "checkin", "checkout", "diff", "total", "pr_capacity",
					"stay_man", "rv_id"};
			// Check-out comes from the last selected date and the night count from diffDays.
			values = new String[]{houseId, NetConfig.USER_ID,
					TimesUtils.MMDDHH(selectedDates.get(0)),
					TimesUtils.MMDDHH(selectedDates.get(selectedDates.size() - 1)), "" + diffDays,
					String.valueOf(orderTotalPrices), checkin_info.size() + "", stay_man.toString(), rv_id};
		}
		else
		{
			keys = new String[]{"pr_id", "ur_id", "checkin", "checkout", "diff", "total", "pr_capacity",
					"stay_man"};
			values = new String[]{houseId, NetConfig.USER_ID,
					TimesUtils.MMDDHH(selectedDates.get(0)),
					TimesUtils.MMDDHH(selectedDates.get(selectedDates.size() - 1)), "" + diffDays,
					String.valueOf(orderTotalPrices), checkin_info.size() + "", stay_man.toString()};
		}
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getOrderAdd(), getParam(keys),
				getParam(values), new RequestCallBackExtends<BaseNetRequestDao>(true, this){

					@Override
					public void onFailure(String msg){
						dismisProgressDialog();
					}

					@Override
					public BaseNetRequestDao onInBackground(String result){
						return BeansParse.parse(BaseNetRequestDao.class, result);
					}

					@Override
					public void onStart(){
						super.onStart();
						showLoadDialog("");
					}

					@Override
					public void onSuccess(BaseNetRequestDao responseInfo){
						dismisProgressDialog();
						// Only modify mode returns a result, carrying the list position, new dates
						// and total for the caller's row.
						if (!reservation_again)
						{
							ToastUtils.showShortToast(ct, "修改订单成功!");
							Intent data = new Intent();
							data.putExtra("isOk", true);
							data.putExtra("position", position);
							data.putExtra("checkin",
									TimesUtils.MMDDHHSS(selectedDates.get(0)));
							data.putExtra(
									"checkout",
									TimesUtils.MMDDHHSS(selectedDates.get(selectedDates.size() - 1)));
							data.putExtra("price", String.valueOf(orderTotalPrices));
							setResult(RESULT_OK, data);
						}
						else
							ToastUtils.showShortToast(ct, "预定成功!");
						finish();
					}
				});
	}

	/**
	 * Prices each night in checkInAndCheckOutDate: a weekly special matches when its week equals
	 * DAY_OF_WEEK minus one (Sunday 0 to Saturday 6), and a specific-day price, checked second,
	 * overrides it only on exact millisecond equality. Each night with a non-zero special counts
	 * as special; the rest are billed at one rate chosen by the total stay length. Example: 3
	 * nights, one special at 200, nightly 300 gives normal 2 × 300 = 600 and a total of 800.
	 */
	private void priceCount(){

		specialPriceCount = 0;
		normalPriceDayCount = diffDays;
		int ontDaySpecialprice;
		for (Calendar calendar : checkInAndCheckOutDate)
		{
			ontDaySpecialprice = 0;
			// 每周特价日期
			if (WeekdaysPirceList != null && WeekdaysPirceList.size() != 0)
			{
				for (WeekSpecialPrice weekSpecialPrice : WeekdaysPirceList)
				{
					if (weekSpecialPrice.getWeek() == calendar.get(Calendar.DAY_OF_WEEK) - 1)
					{
						// 这一天为设置的特价
						ontDaySpecialprice = weekSpecialPrice.getPrice();
					}
				}
			}
			// 自定义特价
			if (SpecificDayPriceList != null && SpecificDayPriceList.size() != 0)
			{
				for (SpecificDayPrice specificDayPrice : SpecificDayPriceList)
				{
					if (specificDayPrice.getDate() == calendar.getTimeInMillis())
					{
						// 这一天为设置的特价
						ontDaySpecialprice = specificDayPrice.getPrice();
					}
				}
			}
			// 特价天数
			if (ontDaySpecialprice != 0)
			{
				normalPriceDayCount--;
				specialPriceCount = specialPriceCount + ontDaySpecialprice;
			}
		}
		// 普通天数：满7晚按周价，满30晚按月价，否则按每晚价格
		if (diffDays >= 7 && 30 > diffDays && !TextUtils.isEmpty(pri_week))
		{
			normalPriceCount = Integer.valueOf(pri_week) * normalPriceDayCount;
		}
		else if (30 <= diffDays && !TextUtils.isEmpty(pri_month))
		{
			normalPriceCount = Integer.valueOf(pri_month) * normalPriceDayCount;
		}
		else if (!TextUtils.isEmpty(price))
		{
			normalPriceCount = Integer.valueOf(price) * normalPriceDayCount;
		}

		// ⚠根据时间 算出价格总价
		orderTotalPrices = normalPriceCount + specialPriceCount;
	}

	private void setEnterOutDate(){
		// Uses the first and last selected dates for display, while the night count comes from
		// splitCalendarData.
		long enterDate = selectedDates.get(0).getTime();
		long outDate = selectedDates.get(selectedDates.size() - 1).getTime();

		check_in_data_tv.setText("入住 . " + TimesUtils.MMDDHH("MM月dd日", enterDate));
		check_out_data_tv.setText("离开 . " + TimesUtils.MMDDHH("MM月dd日", outDate));

		room_reserve_money_ts_tv.setTextColor(getResources().getColor(R.color.red_text));
		check_datas_tv.setVisibility(View.VISIBLE);
		check_datas_tv.setText("共 " + diffDays + " 晚");

		priceCount();
		room_reserve_money_ts_tv.setText(getString(R.string.orderAmount, String.valueOf(orderTotalPrices)));
	}

	private void setText(){
		// Copies rates and the minimum stay from the loaded order; the adapter is created here, so
		// later notifyDataSetChanged calls depend on this having run.
		houseId = orderDetail.getRv_pr_id();
		price = orderDetail.getPri_night();
		pri_week = orderDetail.getPri_week();
		pri_month = orderDetail.getPri_month();
		minday = orderDetail.getPri_terms_minday();

		livePeopleInfoAdapter = new LivePeopleInfoAdapter(this, checkin_info, this, add_live_in_people_ll,
				true);
		live_in_people_info_lv.setAdapter(livePeopleInfoAdapter);
	}

	/**
	 * Walks from the first date in fixed 24-hour steps while the step stays before the second
	 * date, adding one Calendar per night. Check-in at midnight on day 1 and check-out at midnight
	 * on day 4 gives days 1, 2 and 3, so diffDays is 3. The start is always added, so a check-out
	 * on or before check-in still yields one night.
	 */
	private void splitCalendarData(ArrayList<Date> selectedDatesTmp){
		checkInAndCheckOutDate = new ArrayList<Calendar>();
		long DATE_OUT;
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		startDate.setTime(selectedDatesTmp.get(0));
		endDate.setTime(selectedDatesTmp.get(1));
		DATE_OUT = endDate.getTimeInMillis();
		checkInAndCheckOutDate.add(startDate);
		short i = 1;
		Calendar dateTemp = Calendar.getInstance();
		dateTemp.setTimeInMillis(startDate.getTimeInMillis() + i * DAY_MILLIS);
		while (dateTemp.getTimeInMillis() < DATE_OUT)
		{
			checkInAndCheckOutDate.add(dateTemp);
			i++;
			// A fresh Calendar is needed for each step, because the list holds references and
			// reusing one instance would leave every entry on the same date.
			dateTemp = Calendar.getInstance();
			dateTemp.setTimeInMillis(startDate.getTimeInMillis() + i * DAY_MILLIS);
		}
		diffDays = checkInAndCheckOutDate.size();
	}
}
