/*
 * Shows a booking confirmation screen for one rental listing and submits the order. The launcher
 * packs listing data and optional dates into the Intent through getIntent, and initData reads them
 * back with the same keys. The calendar screen (request 1001) and the guest picker (request 1002)
 * send their choices back through onActivityResult. setEnterOutDate turns the chosen dates into a
 * night count and a price, and shows them. netRequest_commit_order then sends the stored night
 * count and the price shown on screen, so it depends on setEnterOutDate having run successfully
 * first.
 */
package com.galvito.mf.home;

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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.timessquare.MonthView;
import com.galvito.mf.R;
import com.galvito.mf.activity.CalenderActivity_;
import com.galvito.mf.activity.personal.OrderServiceActivity;
import com.galvito.mf.activity.personal.dao.OrderDetailDao;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home.adapter.LivePeopleInfoAdapter;
import com.galvito.mf.home.dao.HouseSentCalenderDaoResult;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.popub.OrderCommitPopupDialog;
import com.galvito.mf.util.DialogUtils;
import com.galvito.mf.util.TimesUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.util.UrlUtils;
import com.galvito.mf.webview.InvoiceWebViewActivity;
import com.galvito.mf.webview.PolicyWebViewActivity;

import java.util.ArrayList;
import java.util.Date;

/**
 * 正常的租赁订单，信息size页面
 * 
 */
public class OrderConfirmActivity extends BaseActivity {

	private String houseId;// 租房id
	private String houseName;// 租房名称
	private String price;// 租房-每晚价格
	private String pri_week;// 租房-每周价格
	private String pri_month;// 租房-每月价格
	private String minday;// 租房-最少天数
	private String house_sent_out_type;// 租房规定好的分类
	private String imageUrl;// 租房首页图片
	private int livePeopleNumb;// 租房入住人数

	/**
	 * Only the first and last entries are read, as check-in and check-out. Any dates in between
	 * are ignored.
	 */
	ArrayList<Date> selectedDates = new ArrayList<Date>();// 选择的入住时间和离开时间
	private Date enterDate;// 入住时间
	private Date outDate;// 离开时间

	@ViewInject(R.id.house_imageview_iv)
	public ImageView house_imageview_iv;// 租房首页图片

	@ViewInject(R.id.price)
	public TextView price_tv;// 租房每晚价格

	@ViewInject(R.id.live_in_people_info_lv)
	public ListView live_in_people_info_lv;
	private LivePeopleInfoAdapter livePeopleInfoAdapter;
	@ViewInject(R.id.add_live_in_people_ll)
	public LinearLayout add_live_in_people_ll;// 添加入住人员的点击事件

	@ViewInject(R.id.house_name_tv)
	public TextView house_name_tv;// 租房名称

	@ViewInject(R.id.house_style_tv)
	public TextView house_style_tv;// 租房规定好的分类

	@ViewInject(R.id.check_in_data_tv)
	public TextView check_in_data_tv;// 入住时间

	@ViewInject(R.id.check_out_data_tv)
	public TextView check_out_data_tv;// 离开时间

	@ViewInject(R.id.people_num_tv)
	public TextView people_num_tv;// 选择入住人员的数字

	@ViewInject(R.id.week_month_rent_price_tv)
	public TextView week_month_rent_price_tv;// 几折优惠text
	@ViewInject(R.id.rv_price_tv_1)
	private TextView rv_price_tv_1;// 几折优惠text
	@ViewInject(R.id.rv_price_favorable_tv)
	private TextView rv_price_favorable_tv;// 优惠数量
	@ViewInject(R.id.week_month_rent_price_tv_1)
	private TextView week_month_rent_price_tv_1;// N晚几千的text

	@ViewInject(R.id.room_rate_ll)
	public LinearLayout room_rate_ll;// 费用布局

	@ViewInject(R.id.room_reserve_money_iv)
	public ImageView room_reserve_money_iv;// 预定房间的价格

	@ViewInject(R.id.room_reserve_money_tv)
	public TextView room_reserve_money_tv;// 预定房间的价格

	@ViewInject(R.id.room_reserve_money_ts_tv)
	public TextView room_reserve_money_ts_tv;// 预定房间的价格

	@ViewInject(R.id.unsubscribe_policy_et)
	public TextView unsubscribe_policy_et;// 入住条款

	@ViewInject(R.id.my_name_tv)
	private TextView my_name_tv;// 我的姓名

	@ViewInject(R.id.my_phone_tv)
	private TextView my_phone_tv;// 我的电话

	@ViewInject(R.id.check_datas_tv)
	private TextView check_datas_tv;// 共几晚
	/**
	 * Written only at the end of a successful setEnterOutDate and reset to 0 on failure.
	 * netRequest_commit_order checks it against minday and sends it as "diff".
	 */
	private int diffDays;// 相差的正常天数（不考虑优惠）

	/**
	 * The same list object is passed to the adapter and to LivePeopleInfoActivity, and it is later
	 * updated in place.
	 */
	ArrayList<OrderDetailDao.CheckinInfo> checkin_info = new ArrayList<OrderDetailDao.CheckinInfo>();

	/**
	 * Set by setEnterOutDate. When false, tapping confirm_apply_bt_ll does not open the fee
	 * breakdown.
	 */
	private boolean isDiscount = false;// 是否存在折扣

	/**
	 * 
	 * @param context
	 * @param house_sent_out_type
	 *            租房分类
	 * @param price
	 *            租房每晚价格
	 * @param imageUrl
	 *            租房首页图片
	 * @param houseName
	 *            租房名称
	 * @param houseId
	 *            租房id
	 */
	public static Intent getIntent(Context context,
			String house_sent_out_type,
			String price, String imageUrl, String houseName, String houseId,
			String pri_month, String pri_week, String minday, int livePeopleNumb,
			Date enterDate, Date outDate) {
		// Each extra key here must match the key read in initData. The two dates may be null; they
		// travel as Serializable values.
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
		return intent;
	}

	@Override
	public void initView() {
		// The layout must be set before ViewUtils.inject, or the @ViewInject fields would have no
		// views to bind.
		setContentView(R.layout.activity_order_confirm);
		ViewUtils.inject(this);

	}

	@Override
	public void initListener() {
		add_live_in_people_ll.setOnClickListener(this);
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
		// A missing extra falls back to 1 guest.
		livePeopleNumb = intent.getIntExtra("livePeopleNumb", 1);
		enterDate = (Date)intent.getSerializableExtra("enterDate");
		outDate = (Date)intent.getSerializableExtra("outDate");

		String texts = "<u>了解入住条款</u>";
		unsubscribe_policy_et.setText(Html.fromHtml("" + texts));

		// With no dates passed in, the price text is shown without the arrow, and selectedDates
		// stays empty until the calendar returns dates.
		if(enterDate == null || outDate == null){
			room_reserve_money_tv.setVisibility(View.VISIBLE);
			room_reserve_money_iv.setVisibility(View.GONE);
		}else{
			selectedDates.add(enterDate);
			selectedDates.add(outDate);
			setEnterOutDate();
		}

		if (!TextUtils.isEmpty(imageUrl)) {
			ImageLoader.getInstance().displayImage(Configuration.generateHouseUrl(imageUrl), house_imageview_iv);
		}
		price_tv.setText("￥" + price + "/晚");

		house_name_tv.setText(houseName);
		house_style_tv.setText(house_sent_out_type);
		// The adapter gets this activity as its click listener, so its delete buttons come back to
		// onClick with the delete_ll id.
		livePeopleInfoAdapter = new LivePeopleInfoAdapter(this, checkin_info, this, add_live_in_people_ll, true);
		live_in_people_info_lv.setAdapter(livePeopleInfoAdapter);

		people_num_tv.setText("" + livePeopleNumb);

		my_name_tv.setText(NetConfig.USER_NAME);
		my_phone_tv.setText(NetConfig.USER_PHONE);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {

			case R.id.my_return:
				finish();
				break;
			case R.id.calender_rl:// 选择订单日期
				netRequest_calender_date();
				break;
			case R.id.add_live_in_people_ll:
				startActivityForResult(LivePeopleInfoActivity.getIntent(this, checkin_info, livePeopleNumb), 1002);
				break;
			case R.id.delete_ll:
				// The clicked row's tag is handed to the dialog. The dialog_confirm_bt case later
				// reads that tag as an Integer position.
				DialogUtils.showDialog(this, "确定删除该联系人？", this, null, v.getTag());
				break;
			case R.id.confirm_apply_bt_ll:
				// The breakdown toggle works only when a week or month rate applied. The arrow
				// image switches along with the panel's visibility.
				if (isDiscount) {
					if (room_rate_ll.getVisibility() == View.VISIBLE) {
						room_rate_ll.setVisibility(View.GONE);
						room_reserve_money_iv.setBackgroundResource(R.drawable.arrow_up);
					} else {
						room_rate_ll.setVisibility(View.VISIBLE);
						room_reserve_money_iv.setBackgroundResource(R.drawable.under_arrow);
					}
				}
				break;
			case R.id.confirm_apply_bt:
				netRequest_commit_order();
				break;
			case R.id.unsubscribe_policy_layout:
				intent = new Intent(this, InvoiceWebViewActivity.class);
				startActivity(intent);
				break;
			case R.id.unsubscribe_policy_et:// 入住条款
				intent = new Intent(this, PolicyWebViewActivity.class);
				startActivity(intent);
				break;

			case R.id.dialog_confirm_bt:// 对话框确定button
				// The tag carries the row position, and -1 means there is no row to delete.
				int position = (Integer) v.getTag();
				if (position != -1) {
					// An adapter position is turned into a ListView child index. For example,
					// position 5 with the first visible row at 3 gives child 2.
					View view = live_in_people_info_lv.getChildAt(position - live_in_people_info_lv.getFirstVisiblePosition());
					if (view != null) {
						v.post(new SmoothScrollRunnable(view, 120L, livePeopleInfoAdapter, checkin_info, position));
					} else {
						// The row is off screen, so there is nothing to animate. The entry is
						// removed and the list is refreshed at once.
						checkin_info.remove(position);
						livePeopleInfoAdapter.notifyDataSetChanged();
					}
				}
				break;
		}
	}

	/** 房源入住时去掉已预定的时间段 */
	private void netRequest_calender_date() {
		// Fetches the listing's unavailable dates by pr_id, so the calendar can mark them as
		// rented.
		getHttpHandler(NetConfig.NOTRENT_DATE + UrlUtils.getUrl(getParam("pr_id"), getParam(houseId)), new
				RequestCallBackExtends<HouseSentCalenderDaoResult>(true, this) {
					@Override
					public void onStart() {
						super.onStart();
						showLoadDialog("");
					}

					@Override
					public void onSuccess(HouseSentCalenderDaoResult responseInfo) {
						dismisProgressDialog();
						ArrayList<Date> datas = null;
						// A previous selection is passed on only as its two endpoints. With fewer
						// than two dates, null is passed.
						if (selectedDates != null && selectedDates.size() > 1) {
							datas = new ArrayList<Date>();
							datas.add(selectedDates.get(0));
							datas.add(selectedDates.get(selectedDates.size() - 1));

						}
						// 去掉已经预定的时间
						startActivityForResult(CalenderActivity_.getIntent(OrderConfirmActivity.this, datas, null, responseInfo.dates, MonthView.CellMode.MULTIPLELINE, "已租", "￥" + price), 1001);
					}

					@Override
					public void onFailure(String msg) {
						dismisProgressDialog();
					}

					@Override
					public HouseSentCalenderDaoResult onInBackground(String result) {
						// Parsing and initDate run in onInBackground, off the UI thread, before
						// onSuccess receives the result.
						return BeansParse.parse(HouseSentCalenderDaoResult.class, result).initDate();
					}
				});
	}

	/** 提交订单 */
	private void netRequest_commit_order() {
		// 判断是整数
		try {
			// The order needs at least minday nights between the first and last selected date.
			// For example, minday "2" requires a stay of at least 2 nights.
			if (diffDays < Integer.parseInt(minday)) {
				// Stops here when the stay is shorter than the minimum, before any price or guest
				// check.
				ToastUtils.showShortToast(this, "请选择至少" + minday + "个晚上时间");
				return;
			}
		} catch (Exception e) {
			// minday could not be read as an integer (for example it is null). In that case the
			// only rule is that a check-in and a check-out date exist.
			UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
			if (selectedDates.size() < 2) {
				ToastUtils.showShortToast(this, "请选择至少一个晚上时间");
				return;
			}
		}
		int fee;
		try {
			// The total is read back from the label that setEnterOutDate filled in. If that label
			// is not an integer, for example the error text "结算错误", the order is not sent.
			String fee_str = room_reserve_money_tv.getText().toString();
			fee = Integer.parseInt(fee_str);
		} catch (Exception e) {
			UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
			ToastUtils.showShortToast(this, "订单处理过程中，出现问题不能提交");
			return;
		}
		// This check also protects deleteCharAt below, which would fail on an empty builder.
		if (checkin_info.size() == 0) {
			ToastUtils.showShortToast(this, "请选择入住人");
			return;
		}
		StringBuilder stay_man = new StringBuilder();
		for (OrderDetailDao.CheckinInfo checkInInfo : checkin_info) {
			stay_man.append(checkInInfo.getSm_id());
			stay_man.append(",");
		}
		// Drops the trailing comma, so ids 3 and 7 become "3,7".
		stay_man.deleteCharAt(stay_man.length() - 1);

		// The POST sends listing, user, formatted check-in and check-out, night count, total,
		// guest count (as pr_capacity) and guest ids. The values follow the same order as their
		// parameter names.
		getHttpHandler(HttpRequest.HttpMethod.POST, NetConfig.ORDER_ADD,
				getParam("pr_id", "ur_id", "checkin", "checkout", "diff", "total", "pr_capacity", "stay_man"),
				getParam(houseId, NetConfig.USER_ID,
						TimesUtils.MMDDHH(selectedDates.get(0)), TimesUtils.MMDDHH(selectedDates.get(selectedDates.size() - 1)),
						diffDays + "", fee + "", checkin_info.size() + "", stay_man.toString()),
				new RequestCallBackExtends<BaseNetRequestDao>(true, this) {
					@Override
					public void onStart() {
						super.onStart();
						showLoadDialog("");
					}

					@Override
					public void onSuccess(BaseNetRequestDao responseInfo) {
						dismisProgressDialog();
						new OrderCommitPopupDialog(OrderConfirmActivity.this, new OrderCommitPopupDialog.OnSelectListener() {
							@Override
							public void onSelect(int position, String text) {
								// Choice 1 just closes the page. Any other choice opens the order
								// list first and then closes.
								if (position == 1)// 直接关闭页面
								{
									finish();
								} else {
									startActivity(OrderServiceActivity.getIntent(OrderConfirmActivity.this));
									finish();
								}

							}
						}).showAtLocation(findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0, 0);
					}

					@Override
					public void onFailure(String msg) {
						dismisProgressDialog();
					}

					@Override
					public BaseNetRequestDao onInBackground(String result) {
						return BeansParse.parse(BaseNetRequestDao.class, result);
					}
				});
	}

	@Override
	public boolean ifNeedLogin() {
		return true;
	}

	/** 从下一个Activity里面获取数据 */
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result leaves both dates and guests unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1001:// 日历
					if (data != null) {
						ArrayList<Date> selectedDatesTmp = (ArrayList<Date>) data
								.getSerializableExtra("datas");
						// A calendar result with fewer than two dates is ignored, so the earlier
						// selection and price stay in place.
						if (selectedDatesTmp != null && selectedDatesTmp.size() >= 2) {
							selectedDates = selectedDatesTmp;

							setEnterOutDate();
						}
					}
					break;
				case 1002:// 入住人
					if (data != null) {
						// The contents are replaced inside the existing list rather than by
						// assigning a new list. The list instance given to the adapter therefore
						// stays current.
						checkin_info.clear();
						
						checkin_info.addAll((ArrayList<OrderDetailDao.CheckinInfo>) data.getSerializableExtra("data"));
						livePeopleInfoAdapter.notifyDataSetChanged();
					}
					break;
			}
		}
	}

	/**
	 * 入住和退房的时间操作
	 */
	private void setEnterOutDate() {
		long enterDate = selectedDates.get(0).getTime();
		long outDate = selectedDates.get(selectedDates.size() - 1).getTime();
		check_in_data_tv.setText("入住 . " + TimesUtils.MMDDHH("MM月dd日", enterDate));
		check_out_data_tv.setText("离开 . " + TimesUtils.MMDDHH("MM月dd日", outDate));

		try {
			// Whole days between the two timestamps, rounded down. For example, noon Jan 1 to
			// 11:00 Jan 4 gives 2.
			int days = (int) ((outDate - enterDate) / (1000 * 60 * 60 * 24));
			int night_fee = 0;// 每晚租金
			int month_fee = 0;// 30天租金
			int week_fee = 0;// 7天租金

			if (!TextUtils.isEmpty(price)) {
				night_fee = Integer.parseInt(price);
			}

			if (!TextUtils.isEmpty(pri_month)) {
				month_fee = Integer.parseInt(pri_month);
			}

			if (!TextUtils.isEmpty(pri_week)) {
				week_fee = Integer.parseInt(pri_week);
			}

			int fee;
			// In this branch pri_week is charged per night. For example, with price 200, pri_week
			// 160 and 10 nights, the fee is 1600. The rate shows 160*10/200 = 8.0折 and the saving
			// is 2000-1600 = 400.
			if (week_fee != 0 && days >= 7 && days < 30) {// 有周租并且天数为7-30天，计算周租金
				fee = Integer.parseInt(pri_week) * days;
				// 计算折扣
				week_month_rent_price_tv.setText(String.format("连住7天优惠：   %1.1f折", (float) (week_fee * 10 / (float) night_fee)));
				week_month_rent_price_tv.setVisibility(View.GONE);
				week_month_rent_price_tv_1.setText(days + "晚*" + pri_week);

				rv_price_tv_1.setText(String.format("%1.1f折", (float) (week_fee * 10 / (float) night_fee)));
				rv_price_favorable_tv.setText("优惠：" + (night_fee * days - fee));
				isDiscount = true;
			} else if (month_fee != 0 && days >= 30) {// 有月租并且天数大于30天，计算月租金
				// pri_month is charged per night here too. For example, 35 nights at 150 gives
				// 5250.
				fee = Integer.parseInt(pri_month) * days;
				week_month_rent_price_tv.setText(String.format("连住30天优惠：   %1.1f折", (float) (month_fee * 10 / (float) night_fee)));
				week_month_rent_price_tv.setVisibility(View.GONE);
				week_month_rent_price_tv_1.setText(days + "晚*" + pri_month);

				rv_price_tv_1.setText(String.format("%1.1f折", (float) (month_fee * 10 / (float) night_fee)));
				rv_price_favorable_tv.setText("优惠：" + (night_fee * days - fee));
				isDiscount = true;
			} else {// 计算日租金
				// Plain nightly total, with the breakdown panel hidden. For example, 3 nights at
				// 200 gives 600.
				fee = night_fee * days;
				week_month_rent_price_tv.setVisibility(View.GONE);
				week_month_rent_price_tv_1.setText(days + "晚*" + price);
				isDiscount = false;
				room_rate_ll.setVisibility(View.GONE);
			}
			// This label is the value netRequest_commit_order parses and submits as "total".
			room_reserve_money_tv.setText(fee + "");

			room_reserve_money_iv.setVisibility(View.GONE);
			room_reserve_money_ts_tv.setTextColor(getResources().getColor(R.color.red_text));
			room_reserve_money_tv.setTextColor(getResources().getColor(R.color.red_text));
			check_datas_tv.setVisibility(View.VISIBLE);
			check_datas_tv.setText("共 " + days + " 晚");

			// With a zero-night stay the arrow stays hidden. Otherwise it is shown, even though it
			// was hidden just above.
			if (days == 0) {
				room_reserve_money_iv.setVisibility(View.GONE);
			} else {
				room_reserve_money_iv.setVisibility(View.VISIBLE);
				room_reserve_money_iv.setVisibility(View.VISIBLE);
			}

			// Runs last in the try block, so a parse failure above leaves the night count at the 0
			// set in the catch.
			diffDays = days;
		} catch (Exception e) {
			UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
			e.printStackTrace();
			// The night count is cleared and the price text replaced with "结算错误", which is not an
			// integer. As a result, netRequest_commit_order refuses to submit.
			diffDays = 0;
			room_reserve_money_tv.setText("结算错误");
		}

	}
}
