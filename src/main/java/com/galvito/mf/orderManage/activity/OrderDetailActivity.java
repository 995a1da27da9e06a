/*
 * Shows one reservation, fetched by rv_id, and lets the current user act on it as tenant or
 * landlord. initView reads the extras and finds the views; initData then posts the detail request,
 * and setOrderInfo fills the screen. setOrderInfo picks the tenant or landlord layout from the
 * passed type and from whether rv_hur_id equals NetConfig.USER_ID. The status code in
 * orderDetail.getId() drives the banner and timer text, and its tens digit picks the two action
 * buttons. Child screens and HTTP actions write the new status into orderDetail and into the
 * shared data Intent, which goes back to this screen's caller on back.
 */
package com.galvito.mf.orderManage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.chat_library.activity.ChatWindow;
import com.welvolor.config.ServerAddress;
import com.welvolor.title_bar.Title1;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.CommentsActivity;
import com.galvito.mf.activity.personal.ComplaintActivity;
import com.galvito.mf.activity.personal.DrawbackActivity;
import com.galvito.mf.activity.personal.InputCommentActivity;
import com.galvito.mf.activity.personal.dao.CancelReasonDao;
import com.galvito.mf.activity.personal.dao.IntegerDao;
import com.galvito.mf.activity.personal.dao.OrderDetailDao;
import com.galvito.mf.adapter.OrderInfoCheckInPersonInfoAdapter;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home.HouseRoutSearchActivity;
import com.galvito.mf.home.HouseThirdActivity;
import com.galvito.mf.home.PayActivity;
import com.galvito.mf.home.UpdateOrderConfirmActivity;
import com.galvito.mf.landlordmanage.houseSourceManage.activity.TradeRuleActivity;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.orderManage.countdown.MyCount;
import com.galvito.mf.popub.CancelOrderDialog;
import com.galvito.mf.popub.CancelOrderDialogListener;
import com.galvito.mf.popub.GetVoucherPopupDialog;
import com.galvito.mf.releasehouse.CallPhoneDialog;
import com.galvito.mf.util.DialogUtils;
import com.galvito.mf.util.OrderTypeStrUtils;
import com.galvito.mf.util.PriceUtils;
import com.galvito.mf.util.TimesUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.util.UrlUtils;
import com.galvito.mf.webview.InvoiceWebViewActivity;

import java.util.ArrayList;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {

	/**
	 * Title bar; its back control is routed to this class's onClick.
	 */
	private Title1 title;
	// 租客用户角色标识
	public static final byte FLAG_VALUE_TENANT = 1;
	// 房东用户角色标识
	public static final byte FLAG_VALUE_LANDLORD = 2;

	/**
	 * 退款页面请求码
	 */
	private static final int DRAWBACKACTIVITY = 2;
	/**
	 * 申诉原因页面请求码
	 */
	private static final int APPEALREASONACTIVITY = 3;
	/**
	 * 尾款退款页面请求码
	 */
	private static final int DOWNDRAWBACKACTIVITY = 4;
	/**
	 * 评论页面
	 */
	private static final int INPUTCOMMENTACTIVITY = 5;
	/**
	 * 跳转到支付页面
	 */
	private static final int PAYACTIVITY = 6;

	/**
	 * Request code for the modify-order screen. Its result causes a full refetch rather than a
	 * local status change.
	 */
	private static final int UPDATEORDERCONFIRMACTIVITY = 7;

	/**
	 * 跳到取消订单Acitvity
	 */
	private static final int CANCELORDERACTIVITY = 1;
	private TextView rv_id_tv;
	private TextView order_type_name;
	private TextView rv_in_time_tv;
	private TextView rv_out_time_tv;
	private TextView total_nigh_tv;
	private TextView pr_optional_address;
	private TextView name_tv;
	private TextView phone_tv;
	private TextView orderTotal;
	private TextView spe_price_tv;
	private TextView discount_tv;
	private TextView price_tv;
	private TextView voucher_tv;
	private TextView name_title;
	private TextView showRule;
	/**
	 * The two action buttons are reused for every status. setTenantButtons and setLandlordButtons
	 * rewrite their text, visibility and click listener each time the status changes.
	 */
	@ViewInject(R.id.info_bt_1)
	private Button info_bt_1;
	@ViewInject(R.id.info_bt_2)
	private Button info_bt_2;
	private ImageView contact_iv;
	private ImageView phone_iv;
	private ImageView unsubscribe_policy_phone;

	private LinearLayout voucher_ll;

	private ImageLoader imageLoader;
	private RelativeLayout address_ll;
	private DisplayImageOptions options;
	@ViewInject(R.id.listview)
	private ListView listview;
	/**
	 * Backed by mList, which holds the check-in person rows. getData clears mList before each
	 * fetch, so a refetch does not append duplicate rows.
	 */
	private OrderInfoCheckInPersonInfoAdapter mAdapter;
	/**
	 * Null until the first detail request succeeds. After that, the action paths change its status
	 * and name in place rather than refetching.
	 */
	private OrderDetailDao.OrderDetail orderDetail;

	/**
	 * Result Intent returned to the caller on back. It is either taken from a child screen's
	 * result or created lazily by the HTTP actions.
	 */
	private Intent data;
	/**
	 * Set from a child's isOk extra or after a successful HTTP action. The result is only returned
	 * to the caller while this is true.
	 */
	private boolean isOk;

	/**
	 * Reservation id from the launch extras, sent with the detail, cancel and refund requests.
	 */
	private String rv_id;
	/**
	 * List position from the caller. It is passed to child screens and written back into data so
	 * the caller can locate its row.
	 */
	private int position = 0;

	private TextView showRoomer;
	private LinearLayout roomerlist_ll;
	private LinearLayout priceDetail_ll;
	private TextView showPriceDetail;
	private ImageView hiddenRoomer_iv;
	private ImageView hiddenPrice_iv;
	private TextView order_timer_title;
	private TextView order_timer;
	/**
	 * The single live countdown. startCount replaces it and onDestroy cancels it.
	 */
	private MyCount orderCount;
	private LinearLayout orderTime_ll;
	private LinearLayout order_in_out;
	private ImageView addressIv;
	private TextView personNum;

	/**
	 * Computed in getData by PriceUtils from rv_price and cr_cp_price, then passed to the refund
	 * and complaint screens.
	 */
	private String price;

	/**
	 * 交易规则参数，传给交易规则页面
	 */
	private String pr_default_chargedays = "1";

	/**
	 * 交易规则参数，传给交易规则页面
	 */
	private String pr_sum_refunddays = "3";
	private ImageView pp_src_iv;
	private TextView dtl_pr_title_tv;
	/**
	 * Target of the synthetic drag gesture in pullView.
	 */
	private ScrollView mainScrollView;

	private static final String KEY_RV_ID = "rv_id";
	private static final String KEY_TYPE = "type";
	private static final String KEY_POSITION = "position";
	private static final String KEY_TREVIEW_ID = "treview_id";
	/**
	 * Viewer role: 1 for tenant, 2 for landlord, defaulting to 1 from the extras. setOrderInfo may
	 * overwrite it from the order data, and it is returned to the caller as flag.
	 */
	private int type = 1;

	/**
	 * Builds the launch Intent. initView reads rv_id, type and position back from it, with
	 * defaults of 1 for type and 0 for position.
	 */
	public static Intent getIntent(Context ct, String rv_id, int type, int position, int treview_id) {
		Intent intent = new Intent(ct, OrderDetailActivity.class);
		intent.putExtra(KEY_RV_ID, rv_id);
		intent.putExtra(KEY_TYPE, type);
		intent.putExtra(KEY_POSITION, position);
		intent.putExtra(KEY_TREVIEW_ID, treview_id);
		return intent;
	}

	private ArrayList<OrderDetailDao.CheckinInfo> mList;
	/**
	 * Cancellation reasons. They are fetched only when the cancel dialog opens while this list is
	 * empty.
	 */
	private ArrayList<CancelReasonDao.CancelReason> mCancelList;
	/**
	 * Created on the first cancel click and reused after that.
	 */
	private CancelOrderDialog cancelOrderDialog;

	/**
	 * The adapter is bound to the empty mList before getData, so setOrderInfo can fill the list in
	 * place. listview must already have been injected by initView.
	 */
	@Override
	public final void initData() {
		mList = new ArrayList<OrderDetailDao.CheckinInfo>();
		mCancelList = new ArrayList<CancelReasonDao.CancelReason>();
		mAdapter = new OrderInfoCheckInPersonInfoAdapter(this, mList);
		listview.setAdapter(mAdapter);
		getData();
	}

	/**
	 * This activity listens to the fixed views. The two action buttons get their own per-status
	 * listeners instead.
	 */
	@Override
	public void initListener() {
		addressIv.setOnClickListener(this);
		title.setBackOnClickListener(this);
		contact_iv.setOnClickListener(this);
		phone_iv.setOnClickListener(this);
		showRoomer.setOnClickListener(this);
		hiddenRoomer_iv.setOnClickListener(this);
		showPriceDetail.setOnClickListener(this);
		hiddenPrice_iv.setOnClickListener(this);
		unsubscribe_policy_phone.setOnClickListener(this);
		dtl_pr_title_tv.setOnClickListener(this);
		pp_src_iv.setOnClickListener(this);
		order_in_out.setOnClickListener(this);
		showRule.setOnClickListener(this);
	}

	/**
	 * 联系方式
	 * 1入住前，号码隐藏
	 * 2订单结束后，号码隐藏
	 * 3可直接拨打
	 */
	private int isTel;

	/**
	 * Must run before initData and initListener, because it injects the annotated fields and finds
	 * every view they touch.
	 */
	@Override
	public final void initView() {
		setContentView(R.layout.activity_order_detail);
		// Fills the @ViewInject fields info_bt_1, info_bt_2 and listview; the other views are
		// found by id below.
		ViewUtils.inject(this);
		mainScrollView = (ScrollView) findViewById(R.id.mainScrollView);
		rv_id = getIntent().getStringExtra(KEY_RV_ID);
		type = getIntent().getIntExtra(KEY_TYPE, 1);
		position = getIntent().getIntExtra(KEY_POSITION, 0);
		// 初始化标题
		title = (Title1) findViewById(R.id.title);
		title.setTitleTextContent(getString(R.string.orderDetails));
		rv_id_tv = (TextView) findViewById(R.id.rv_id_tv);
		dtl_pr_title_tv = (TextView) findViewById(R.id.dtl_pr_title_tv);
		pp_src_iv = (ImageView) findViewById(R.id.pp_src_iv);
		order_in_out = (LinearLayout) findViewById(R.id.order_in_out);
		orderTime_ll = (LinearLayout) findViewById(R.id.orderTime_ll);

		order_type_name = (TextView) findViewById(R.id.order_type_name);
		order_timer_title = (TextView) findViewById(R.id.order_timer_title);
		order_timer = (TextView) findViewById(R.id.order_timer);

		rv_in_time_tv = (TextView) findViewById(R.id.in_time_tv);
		rv_out_time_tv = (TextView) findViewById(R.id.out_time_tv);
		total_nigh_tv = (TextView) findViewById(R.id.total_nigh_tv);
		address_ll = (RelativeLayout) findViewById(R.id.address_ll);
		pr_optional_address = (TextView) findViewById(R.id.pr_optional_address);

		addressIv = (ImageView) findViewById(R.id.addressIv);

		name_title = (TextView) findViewById(R.id.name_title);
		name_tv = (TextView) findViewById(R.id.name_tv);
		contact_iv = (ImageView) findViewById(R.id.contact_iv);
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		phone_iv = (ImageView) findViewById(R.id.phone_iv);

		personNum = (TextView) findViewById(R.id.personNum);

		showRoomer = (TextView) findViewById(R.id.showRoomers);
		roomerlist_ll = (LinearLayout) findViewById(R.id.roomerlist_ll);
		hiddenRoomer_iv = (ImageView) findViewById(R.id.hiddenRoomer_iv);

		orderTotal = (TextView) findViewById(R.id.orderTotal);

		showPriceDetail = (TextView) findViewById(R.id.showPriceDetail);
		priceDetail_ll = (LinearLayout) findViewById(R.id.priceDetail_ll);
		hiddenPrice_iv = (ImageView) findViewById(R.id.hiddenPrice_iv);

		price_tv = (TextView) findViewById(R.id.price_tv);
		discount_tv = (TextView) findViewById(R.id.discount_tv);
		spe_price_tv = (TextView) findViewById(R.id.spe_price_tv);
		voucher_tv = (TextView) findViewById(R.id.voucher_tv);
		voucher_ll = (LinearLayout) findViewById(R.id.voucher_ll);
		unsubscribe_policy_phone = (ImageView) findViewById(R.id.unsubscribe_policy_phone);

		imageLoader = ImageLoader.getInstance();

		// The same placeholder is shown while loading, for an empty URL and on failure. Images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.normal_bg)
				.showImageForEmptyUri(R.drawable.normal_bg).showImageOnFail(R.drawable.normal_bg).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(false).build();
		showRule = (TextView) findViewById(R.id.showRule);

	}

	/**
	 * Applies a child screen's outcome to the local order without a network call, except after a
	 * modify-order result, and then hides or rebuilds the action buttons to match.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results only count when the child also put isOk = true. The
		// Intent is kept so the back button or back key can pass it to this screen's caller.
		if (resultCode == RESULT_OK) {
			this.data = data;
			if (data != null) {
				isOk = data.getBooleanExtra("isOk", false);
				if (isOk) {
					switch (requestCode) {
					case CANCELORDERACTIVITY:
						// setdata copies the returned orderType into orderDetail and into the
						// status label. Both flag branches then hide the two buttons.
						setdata(data);
						String flagR = data.getStringExtra("flag");
						if ("1".equals(flagR)) {

							info_bt_1.setVisibility(View.GONE);
							info_bt_2.setVisibility(View.GONE);
						} else {
							info_bt_1.setVisibility(View.GONE);
							info_bt_2.setVisibility(View.GONE);
						}
						break;
					case DRAWBACKACTIVITY:
						setdata(data);
						info_bt_1.setVisibility(View.GONE);
						info_bt_2.setVisibility(View.GONE);

						break;
					case APPEALREASONACTIVITY:
						setdata(data);
						info_bt_1.setVisibility(View.GONE);
						info_bt_2.setVisibility(View.GONE);

						break;
					case DOWNDRAWBACKACTIVITY:
						setdata(data);
						info_bt_1.setVisibility(View.GONE);
						info_bt_2.setVisibility(View.GONE);

						break;
					case INPUTCOMMENTACTIVITY:
						// A non-zero treview_id means a review was saved. Storing it makes a later
						// setTenantButtons show "查看评论" instead of asking for a review again.
						int treviewId = data.getIntExtra("treview_id", 0);
						// This flag is set before the treview_id check, so a returned review
						// screen is marked even when no review was saved.
						data.putExtra("inputCommentActivity", true);

						if (treviewId != 0) {

							info_bt_1.setVisibility(View.GONE);
							orderDetail.setTreview_id(treviewId);

							// The voucher popup is anchored at the root view and shifted up by the
							// root's full height.
							new GetVoucherPopupDialog(ct).showAsDropDown(findViewById(R.id.root), 0,
									findViewById(R.id.root).getHeight() * -1);

						}

						break;

					case PAYACTIVITY:
						setdata(data);
						// Rebuilds the tenant buttons for the status the pay screen returned. For
						// example, 80 gives the cancel-check-in and contact-landlord pair when
						// ap_ad_id allows it.
						setTenantButtons(orderDetail.getId());

						break;

					case UPDATEORDERCONFIRMACTIVITY:
						data.putExtra("updateOrder", true);
						// The modify screen returns no status, so the whole detail is reloaded.
						// getData clears the check-in rows first.
						getData();
						break;
					default:
						break;
					}

				}
			}

		}

	}

	/**
	 * Handles the fixed views registered in initListener. The status-dependent buttons are not
	 * routed through here.
	 */
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.dtl_pr_title_tv:
			ct.startActivity(HouseThirdActivity.getIntent(ct, orderDetail.getRv_pr_id()));
			break;
		case R.id.unsubscribe_details_layout:
			Intent intent = new Intent(this, InvoiceWebViewActivity.class);
			this.startActivity(intent);
		case R.id.back:
			// The result is set only when an action or child screen succeeded. Unlike onKeyDown,
			// this path does not write flag itself.
			if (data != null && isOk) {
				setResult(RESULT_OK, data);
			}
			finish();
			break;

		// 发票
		case R.id.unsubscribe_policy_fapiao:
			Intent intent1 = new Intent(this, InvoiceWebViewActivity.class); // 跳转到发票规定
			this.startActivity(intent1);
			break;

		// 客服电话
		case R.id.unsubscribe_policy_phone:
			startActivity(CallPhoneDialog.getIntent(ct, getString(R.string.contactPhone)));
			break;

		// 联系
		case R.id.contact_iv:
			startChatActivity();
			break;

		// 电话
		case R.id.phone_iv:
			// setOrderInfo sets isTel from the status. Statuses 0–79 give 1, 110 and above give 2,
			// and 80–109 give 3, which is the only value that dials.
			if (isTel == 1) {
				ToastUtils.showShortToast(ct, getString(R.string.ordertel));
			} else if (isTel == 2) {
				ToastUtils.showShortToast(ct, getString(R.string.orderOvertel));
			} else if (isTel == 3) {
				// The tenant view dials hur_phone and the landlord view dials gur_phone. Any other
				// type value does nothing.
				switch (type) {
				case 1:
					startActivity(CallPhoneDialog.getIntent(ct, orderDetail.getHur_phone()));
					break;
				case 2:
					startActivity(CallPhoneDialog.getIntent(ct, orderDetail.getGur_phone()));
					break;
				default:
					break;
				}
			}

			break;

		// 点击房源图片
		case R.id.pp_src_iv:
			ct.startActivity(HouseThirdActivity.getIntent(ct, orderDetail.getRv_pr_id()));
			break;

		// 详细价格
		case R.id.showPriceDetail:
			showPriceDetail.setVisibility(View.GONE);
			priceDetail_ll.setVisibility(View.VISIBLE);
			// Drags the scroll view by the price section's height so the section that just opened
			// comes into view.
			pullView(2);
			break;

		case R.id.hiddenPrice_iv:
			showPriceDetail.setVisibility(View.VISIBLE);

			priceDetail_ll.setVisibility(View.GONE);
			break;

		// 查看更多房客信息
		case R.id.showRoomers:
			showRoomer.setVisibility(View.GONE);
			roomerlist_ll.setVisibility(View.VISIBLE);
			pullView(1);
			break;

		case R.id.hiddenRoomer_iv:
			showRoomer.setVisibility(View.VISIBLE);
			roomerlist_ll.setVisibility(View.GONE);
			break;

		// Passes the refund and charge day values copied in setOrderInfo. Before the order loads,
		// these are the field defaults "3" and "1".
		case R.id.showRule:
			ct.startActivity(TradeRuleActivity.getIntent(ct, pr_sum_refunddays, pr_default_chargedays, true));
			break;
		case R.id.order_in_out:
			ct.startActivity(HouseThirdActivity.getIntent(ct, orderDetail.getRv_pr_id()));
			break;

		case R.id.addressIv:
			// Nothing happens until the order has loaded. After that, the route screen gets the
			// app's current position as the start and the house's coordinates and city as the
			// destination.
			if (orderDetail == null || TextUtils.isEmpty("" + orderDetail.getPr_lat())
					|| TextUtils.isEmpty("" + orderDetail.getPr_long())) {

			} else {
				startActivity(HouseRoutSearchActivity.getIntent(this,
						MyApplication.getMyApplication().getCurrentLatitude(),
						MyApplication.getMyApplication().getCurrentLongitude(), orderDetail.getPr_lat(),
						orderDetail.getPr_long(), orderDetail.getCityname()));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The back key returns the same result as the title bar's back, but first stores the viewer
	 * role as flag. Other keys get the default handling.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (data != null && isOk) {
				data.putExtra("flag", type);
				setResult(RESULT_OK, data);
			}
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Cancelling here stops the countdown from ticking into order_timer after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		if (orderCount != null) {
			orderCount.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Any running countdown is cancelled first, so only one timer writes to order_timer. MyCount
	 * ticks every 1000 ms.
	 */
	private void startCount(long millisInFuture) {
		if (orderCount != null) {
			orderCount.cancel();
		}
		orderCount = new MyCount(millisInFuture, 1000, order_timer);
		orderCount.start();
	}

	/**
	 * Posts user_id and rv_id for the order detail. Parsing runs in onInBackground and the screen
	 * is filled in onSuccess. A failure only closes the progress dialog, so the screen keeps its
	 * previous content.
	 */
	private void getData() {
		mList.clear();
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getOrderDetail(), new String[] { "user_id", "rv_id" },
				new String[] { NetConfig.USER_ID + "", rv_id },
				new RequestCallBackExtends<OrderDetailDao>(true, this) {
					@Override
					public OrderDetailDao onInBackground(final String result) {
						return BeansParse.parse(OrderDetailDao.class, result);
					}

					@Override
					public void onSuccess(OrderDetailDao responseInfo) {
						dismisProgressDialog();
						orderDetail = responseInfo.getResult();
						// price is computed before setOrderInfo runs, because the button listeners
						// built there pass it to the child screens.
						price = PriceUtils.getPrice(orderDetail.getRv_price(), orderDetail.getCr_cp_price());
						setOrderInfo();
					}

					@Override
					public void onFailure(String desc) {
						dismisProgressDialog();
					}

					public void onStart() {
						showLoadDialog("");
						super.onStart();
					}

				});
	}

	/**
	 * 模拟上滑手势，让展开的区域滚动到可见位置
	 */
	private void pullView(final int type) {
		// The background thread only takes downTime. The gestures are posted to the UI thread, so
		// they run after the click handler that showed the section has returned.
		new Thread() {
			public void run() {
				super.run();
				final long downTime = SystemClock.currentThreadTimeMillis();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// type 1 measures the check-in list and type 2 the price detail. Any other
						// value leaves pullHeight at 0, which produces a down and an up at the
						// same point.
						int pullHeight = 0;
						if (type == 1) {
							pullHeight = roomerlist_ll.getHeight();
						} else if (type == 2) {
							pullHeight = priceDetail_ll.getHeight();
						}
						// The touch starts at y = 800, and every move jumps to 800 - pullHeight,
						// so the ScrollView scrolls by about the section's height.
						MotionEvent event = MotionEvent.obtain(downTime, SystemClock.currentThreadTimeMillis(),
								MotionEvent.ACTION_DOWN, 300.0F, 800, 0);
						mainScrollView.dispatchTouchEvent(event);
						// Example: a pullHeight of 200 runs i = 800, 790, … 610, which is twenty
						// moves that all report y = 600. A height of 0 or less runs no moves.
						for (int i = 800; i > 800 - pullHeight; i -= 10) {
							MotionEvent event1 = MotionEvent.obtain(downTime, SystemClock.currentThreadTimeMillis(),
									MotionEvent.ACTION_MOVE, 300.0F, 800 - pullHeight, 0);
							mainScrollView.dispatchTouchEvent(event1);
						}
						MotionEvent event2 = MotionEvent.obtain(downTime, SystemClock.currentThreadTimeMillis(),
								MotionEvent.ACTION_UP, 300.0F, 800 - pullHeight, 0);
						mainScrollView.dispatchTouchEvent(event2);
					}
				});
			}
		}.start();
	}

	/**
	 * The parameter is a status code, not the role, and the switch uses its tens digit: 85 lands
	 * in case 8, and 110 or 120 in cases 11 and 12. Cases that set nothing leave the buttons as
	 * they were.
	 */
	private void setTenantButtons(int type) {
		switch (type / 10) {
		case 1:
			info_bt_1.setVisibility(View.VISIBLE);
			info_bt_2.setVisibility(View.VISIBLE);
			info_bt_1.setText("修改订单");
			info_bt_1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The modify result comes back to onActivityResult, which refetches the whole
					// order.
					startActivityForResult(UpdateOrderConfirmActivity.getIntent(ct, rv_id, position),
							UPDATEORDERCONFIRMACTIVITY);
				}
			});

			// cancelOrder sets the second button's text and its dialog-based listener.
			cancelOrder(info_bt_2);
			break;
		case 2:
			info_bt_1.setVisibility(View.GONE);
			info_bt_2.setVisibility(View.GONE);
			break;
		case 3:
			info_bt_1.setVisibility(View.GONE);
			info_bt_2.setVisibility(View.GONE);
			break;
		case 4:
			info_bt_1.setVisibility(View.GONE);
			info_bt_2.setVisibility(View.GONE);
			break;
		case 5:
			info_bt_1.setVisibility(View.GONE);
			info_bt_2.setVisibility(View.GONE);
			break;
		case 6:
			info_bt_1.setVisibility(View.GONE);
			info_bt_2.setVisibility(View.GONE);
			break;
		case 7:
			info_bt_1.setVisibility(View.VISIBLE);
			info_bt_2.setVisibility(View.VISIBLE);
			info_bt_1.setText("去支付");
			info_bt_1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivityForResult(PayActivity.getIntent(ct, rv_id, position), PAYACTIVITY);
				}
			});
			cancelOrder(info_bt_2);
			break;
		case 8:
			// 待入住
			if (type == 80) {
				if (orderDetail != null
						&& ("0".equals(orderDetail.getAp_ad_id()) || orderDetail.getAp_ad_id() == null || "null"
								.equals(orderDetail.getAp_ad_id()))) {
					info_bt_1.setVisibility(View.VISIBLE);
					info_bt_1.setText("取消入住");// 取消入住
					info_bt_1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// This cancel-check-in path passes 1 as the last argument; the
							// early-checkout paths pass 2.
							startActivityForResult(DrawbackActivity.getIntent(ct, orderDetail.getRv_hur_id(), rv_id,
									price, position, orderDetail.getRv_pr_id(), orderDetail.getId(),
									1), DRAWBACKACTIVITY);
						}
					});
					info_bt_2.setVisibility(View.VISIBLE);
					info_bt_2.setText("联系房东");
					info_bt_2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startChatActivity();
						}
					});
				}
			} else if (type == 85) {
				if (orderDetail != null
						&& ("0".equals(orderDetail.getAp_ad_id()) || orderDetail.getAp_ad_id() == null || "null"
								.equals(orderDetail.getAp_ad_id()))) {
					info_bt_1.setVisibility(View.VISIBLE);
					info_bt_2.setVisibility(View.GONE);
					info_bt_1.setText("提前退房");
					info_bt_1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivityForResult(DrawbackActivity.getIntent(ct, orderDetail.getRv_hur_id(), rv_id,
									price, position, orderDetail.getRv_pr_id(), orderDetail.getId(),
									2), DRAWBACKACTIVITY);
						}
					});
					info_bt_2.setText("联系房东");
					info_bt_2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startChatActivity();
						}
					});
				}
				// typeCheckin runs after the 85 setup, whatever ap_ad_id is, and overwrites it.
				// Both buttons become visible, the first becomes the complaint button, and the
				// second gets the early-checkout text and listener when ap_ad_id allows it.
				typeCheckin();
			}
			break;
		case 9:
			// 待退款
			info_bt_1.setVisibility(View.VISIBLE);
			info_bt_2.setVisibility(View.GONE);
			info_bt_1.setText("取消退款");
			info_bt_1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirmation dialog; only the positive listener calls cancelRefund.
					DialogUtils.showDialog(ct, "取消退款申请？", new OnClickListener() {
						@Override
						public void onClick(View v) {
							cancelRefund();
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}, true);
				}
			});
			break;
		// Statuses 110–129 share this case. The first button depends on whether a review id is
		// stored, which onActivityResult sets after a review is saved.
		case 11:
		case 12:
			info_bt_1.setVisibility(View.VISIBLE);
			info_bt_2.setVisibility(View.VISIBLE);
			info_bt_2.setText("再次预定");
			info_bt_2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ct.startActivity(HouseThirdActivity.getIntent(ct, orderDetail.getRv_pr_id()));
				}
			});
			if (orderDetail.getTreview_id() > 0) {
				info_bt_1.setText("查看评论");
				info_bt_1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(CommentsActivity.getIntent(ct));
					}
				});
			} else {
				info_bt_1.setText("评价得代金劵");
				info_bt_1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivityForResult(
								InputCommentActivity.getIntent(ct, orderDetail.getRv_pr_id(), rv_id, position),
								INPUTCOMMENTACTIVITY);
					}
				});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only statuses 10–19 give the landlord actions. Confirm posts flag 1 and moves the order to
	 * 70; reject posts flag 2 and moves it to 40. Every other tens digit listed hides both
	 * buttons.
	 */
	private void setLandlordButtons(int type) {
		switch (type / 10) {
		case 1:
			info_bt_1.setVisibility(View.VISIBLE);
			info_bt_2.setVisibility(View.VISIBLE);
			this.updateOrderStatus(info_bt_1, "确认预定", 1, rv_id, 70);
			this.updateOrderStatus(info_bt_2, "拒绝预定", 2, rv_id, 40);
			break;
		case 2:
			info_bt_1.setVisibility(View.GONE);
			info_bt_2.setVisibility(View.GONE);

			break;
		case 3:
			info_bt_1.setVisibility(View.GONE);
			info_bt_2.setVisibility(View.GONE);

			break;
		case 4:
			info_bt_1.setVisibility(View.GONE);
			info_bt_2.setVisibility(View.GONE);
			break;
		case 5:
			info_bt_1.setVisibility(View.GONE);
			info_bt_2.setVisibility(View.GONE);

			break;
		case 6:
			info_bt_1.setVisibility(View.GONE);
			info_bt_2.setVisibility(View.GONE);

			break;
		case 7:
			// 待支付
			info_bt_1.setVisibility(View.GONE);
			info_bt_2.setVisibility(View.GONE);
			break;
		case 8:
			// 待入住
			info_bt_1.setVisibility(View.GONE);
			info_bt_2.setVisibility(View.GONE);
			break;
		case 9:
			// 待退款
			info_bt_1.setVisibility(View.GONE);
			info_bt_2.setVisibility(View.GONE);
			break;
		case 11:
			info_bt_1.setVisibility(View.GONE);
			info_bt_2.setVisibility(View.GONE);
			break;
		case 12:
			info_bt_1.setVisibility(View.GONE);
			info_bt_2.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void hideButtons() {
		info_bt_1.setVisibility(View.GONE);
		info_bt_2.setVisibility(View.GONE);

	}

	/**
	 * Fills every section from orderDetail and picks the viewer role. It then derives the stay
	 * price line, the voucher line and the rule values. The check-in rows are appended to mList,
	 * which getData has just cleared.
	 */
	private void setOrderInfo() {
		rv_id_tv.setText(orderDetail.getRv_no());
		order_type_name.setText(orderDetail.getName());
		dtl_pr_title_tv.setText(orderDetail.getDtl_pr_title());
		rv_in_time_tv.setText(ct.getString(R.string.inDate, TimesUtils.formatDate(orderDetail.getRv_checkin())));
		rv_out_time_tv.setText(ct.getString(R.string.outDate, TimesUtils.formatDate(orderDetail.getRv_checkout())));
		total_nigh_tv.setText(getString(R.string.leaseDuration,
				TimesUtils.getCheckinTime(orderDetail.getRv_checkin(), orderDetail.getRv_checkout())));
		final String url = Configuration.generateHouseUrl(orderDetail.getPp_src());
		imageLoader.displayImage(url, pp_src_iv, options);
		String rv_hur_id = orderDetail.getRv_hur_id();

		// A passed type of 1, or an order whose rv_hur_id is not the logged-in user, gives the
		// tenant view and forces type to 1. Otherwise the landlord branch runs and sets type to 2.
		if (type == 1 || !rv_hur_id.equals(NetConfig.USER_ID)) {
			type = 1;
			setRoomOrderType(orderDetail);
			address_ll.setVisibility(View.VISIBLE);
			name_title.setText("房东");
			name_tv.setText(orderDetail.getHur_name());
			// Statuses 80–109 show the full address and phone and allow dialing. Other statuses
			// show pr_baidu_address, a masked phone and the disabled phone icon.
			if (orderDetail.getId() / 10 >= 8 && orderDetail.getId() / 10 <= 10) {

				pr_optional_address.setText(orderDetail.getCityname() + orderDetail.getPr_optional_address());
				phone_tv.setText(orderDetail.getHur_phone());
				isTel = 3;
			} else {
				pr_optional_address.setText(orderDetail.getPr_baidu_address());
				// Keeps the first three characters and everything from the eighth on. For example,
				// "abcdefghijk" becomes "abc****hijk".
				phone_tv.setText(orderDetail.getHur_phone().substring(0, 3) + "****" + orderDetail.getHur_phone().substring(7));
				phone_iv.setImageResource(R.drawable.btn_phone_d);

				if (orderDetail.getId() / 10 < 8) {
					isTel = 1;
				}
				if (orderDetail.getId() / 10 > 10) {
					isTel = 2;
				}
			}
			mAdapter.setIsShow(true);

			personNum.setText(getString(R.string.roomerNum, orderDetail.getCheckin_info().size()));
			roomerlist_ll.setVisibility(View.GONE);
			mList.addAll(orderDetail.getCheckin_info());
			// The adapter is pointed back at mList after the addAll and then redrawn.
			mAdapter.lists = mList;
			mAdapter.notifyDataSetChanged();
			priceDetail_ll.setVisibility(View.GONE);
			setTenantButtons(orderDetail.getId());
		} else if (type == 2 || rv_hur_id.equals(NetConfig.USER_ID)) {
			type = 2;
			setLandOrderType(orderDetail);
			address_ll.setVisibility(View.GONE);
			name_title.setText("预订人");
			name_tv.setText(orderDetail.getGur_name());
			if (orderDetail.getId() / 10 >= 8 && orderDetail.getId() / 10 <= 10) {
				phone_tv.setText(orderDetail.getGur_phone());
				isTel = 3;
				mAdapter.setIsShow(true);

			} else {
				phone_tv.setText(orderDetail.getGur_phone().substring(0, 3) + "****"
						+ orderDetail.getGur_phone().substring(7));
				phone_iv.setImageResource(R.drawable.btn_phone_d);
				if (orderDetail.getId() / 10 < 8) {
					isTel = 1;
				}
				if (orderDetail.getId() / 10 > 10) {
					isTel = 2;
				}
				// Landlords get setIsShow(true) for the check-in person rows only in statuses
				// 80–109; tenants always get it.
				mAdapter.setIsShow(false);
			}
			personNum.setText(getString(R.string.roomerNum, orderDetail.getCheckin_info().size()));

			roomerlist_ll.setVisibility(View.GONE);
			mList.addAll(orderDetail.getCheckin_info());
			mAdapter.lists = mList;
			mAdapter.notifyDataSetChanged();

			priceDetail_ll.setVisibility(View.GONE);
			setLandlordButtons(orderDetail.getId());
		} else {
			hideButtons();
		}

		orderTotal.setText(getString(R.string.voucherValue, orderDetail.getRv_price()));
		// days is the stay length from getCheckinTime minus rv_special_days, so special-priced
		// nights are left out of this line. For example, 10 nights with 2 special nights gives 8.
		int days = Integer.parseInt(TimesUtils.getCheckinTime(orderDetail.getRv_checkin(), orderDetail.getRv_checkout()))
				- Integer.parseInt(orderDetail.getRv_special_days());

		// Stays of 7–29 days use the weekly rate, falling back to the nightly rate when pri_week
		// is "0". For example, 8 days at "200" shows "1600元=200元*8晚".
		if (days >= 7 && days < 30) {
			String week = "0".equals(orderDetail.getPri_week()) ? orderDetail.getPri_night() : orderDetail
					.getPri_week();
			int localPrice = days * Integer.valueOf(week);
			price_tv.setText(localPrice + "元=" + week + "元" + "*" + days + "晚");
			discount_tv.setText("周租优惠");
			discount_tv.setVisibility(View.VISIBLE);
		} else if (days >= 30) {
			// Stays of 30 or more days take pri_month, then pri_week, then pri_night, skipping any
			// rate that is "0".
			String month = "0".equals(orderDetail.getPri_month()) ? ("0".equals(orderDetail.getPri_week()) ? orderDetail
					.getPri_night() : orderDetail.getPri_week()) : orderDetail.getPri_month();
			int localPrice = days * Integer.valueOf(month);
			price_tv.setText(localPrice + "元=" + month + "元" + "*" + days + "晚");
			discount_tv.setText("月租优惠");
			discount_tv.setVisibility(View.VISIBLE);
		} else {
			// Stays under 7 days always use the nightly rate and hide the discount label.
			String day = orderDetail.getPri_night();
			int localPrice = days * Integer.valueOf(day);
			price_tv.setText(localPrice + "元=" + day + "元" + "*" + days + "晚");
			discount_tv.setVisibility(View.GONE);
		}
		spe_price_tv.setText(getString(R.string.totalValue, orderDetail.getRv_special_total_price()));
		// Before status 80 the voucher line is blank. From 80 on, an empty or "0" cr_cp_price
		// shows the unused-voucher text; otherwise it shows the amount parsed as an integer.
		if (orderDetail.getId() / 10 < 8) {
			voucher_tv.setText("");
		} else {
			if ("".equals(String.valueOf(orderDetail.getCr_cp_price()))
					|| "0".equals(String.valueOf(orderDetail.getCr_cp_price()))) {
				voucher_tv.setText("未使用代金劵");
			} else {
				voucher_tv.setText(getString(R.string.totalValue, Integer.valueOf(orderDetail.getCr_cp_price())));
			}
		}
		// The voucher row appears only in the tenant view.
		if (type == 2 || rv_hur_id.equals(NetConfig.USER_ID)) {
			voucher_ll.setVisibility(View.GONE);
		} else {
			voucher_ll.setVisibility(View.VISIBLE);
		}

		// Saved for the showRule click, so the rule screen gets this order's values instead of the
		// defaults.
		pr_sum_refunddays = orderDetail.getPr_sum_refunddays();
		pr_default_chargedays = orderDetail.getPr_default_chargedays();
	}

	/**
	 * Sets the landlord view's banner and timer by exact status. Only 10 and 70 run a countdown,
	 * each with a two-hour window. Unknown statuses also hide the status name.
	 */
	private void setLandOrderType(OrderDetailDao.OrderDetail order) {

		switch (order.getId()) {

		// 待接单
		case 10:
			final long orderTime = TimesUtils.getDateLong(order.getRv_bookdate());
			// The deadline is two hours (7,200,000 ms) after rv_bookdate. For example, an order
			// booked 30 minutes ago leaves 5,400,000 ms. With less than one second left, the timer
			// row is hidden.
			long millisUntilFinished = 2 * 60 * 60 * 1000 - (System.currentTimeMillis() - orderTime);
			if (millisUntilFinished / 1000 > 0) {
				startCount(millisUntilFinished);
				orderTime_ll.setVisibility(View.VISIBLE);
			} else {
				orderTime_ll.setVisibility(View.GONE);
			}
			order_timer_title.setText("剩余接单时间");
			break;

		// 房客取消预定
		case 20:
			orderTime_ll.setVisibility(View.VISIBLE);
			order_timer.setVisibility(View.GONE);
			order_timer_title.setText("房客取消订单");
			break;

		// 房东超时未操作
		case 30:
			orderTime_ll.setVisibility(View.VISIBLE);
			order_timer.setVisibility(View.GONE);
			order_timer_title.setText("您超时未操作订单");
			break;

		// 房东拒绝订单申请
		case 40:
			orderTime_ll.setVisibility(View.VISIBLE);
			order_timer.setVisibility(View.GONE);
			order_timer_title.setText("您已拒绝房客订单");
			break;

		// 房客超时未支付
		case 50:
			orderTime_ll.setVisibility(View.VISIBLE);
			order_timer.setVisibility(View.GONE);
			order_timer_title.setText("房客超时未支付");
			break;

		// 房客未按时入住
		case 60:
			orderTime_ll.setVisibility(View.VISIBLE);
			order_timer.setVisibility(View.GONE);
			order_timer_title.setText("房客未按时入住，取消订单");
			break;

		// 待支付
		case 70:

			// The payment window counts from the landlord's confirm date, not the booking date.
			long confirmTime = TimesUtils.getDateLong(order.getRv_host_confirm_date());

			long millisInFutureTiem = 2 * 60 * 60 * 1000 - (System.currentTimeMillis() - confirmTime);
			if (millisInFutureTiem / 1000 > 0) {
				startCount(millisInFutureTiem);
				orderTime_ll.setVisibility(View.VISIBLE);
			} else {
				orderTime_ll.setVisibility(View.GONE);
			}

			order_timer_title.setText("房客剩余支付时间");
			break;

		// 待入住
		case 80:

			orderTime_ll.setVisibility(View.GONE);
			break;

		case 85:

			orderTime_ll.setVisibility(View.GONE);
			break;

		// 房客申请退房，处理中
		case 90:
			orderTime_ll.setVisibility(View.VISIBLE);
			order_timer.setVisibility(View.GONE);
			order_timer_title.setText("房客申请退房，住吧正在处理中");
			break;

		// 提前退房
		case 110:

			orderTime_ll.setVisibility(View.VISIBLE);
			order_timer.setVisibility(View.GONE);

			order_timer_title.setText("房客已提前退房");

			break;

		case 120:

			orderTime_ll.setVisibility(View.GONE);
			break;

		default:
			order_type_name.setVisibility(View.GONE);
			orderTime_ll.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Tenant counterpart of setLandOrderType. It has the same status cases and countdowns, but the
	 * messages are worded to the tenant.
	 */
	private void setRoomOrderType(OrderDetailDao.OrderDetail order) {

		switch (order.getId()) {

		// 待接单
		case 10:
			final long orderTime = TimesUtils.getDateLong(order.getRv_bookdate());
			// Same two-hour arithmetic as in the landlord view, measured from rv_bookdate.
			long millisUntilFinished = 2 * 60 * 60 * 1000 - (System.currentTimeMillis() - orderTime);
			if (millisUntilFinished / 1000 > 0) {
				startCount(millisUntilFinished);
				orderTime_ll.setVisibility(View.VISIBLE);
			} else {
				orderTime_ll.setVisibility(View.GONE);
			}
			order_timer_title.setText("房东剩余接单时间");
			break;

			// 房客取消预定
		case 20:
			orderTime_ll.setVisibility(View.VISIBLE);
			order_timer.setVisibility(View.GONE);
			order_timer_title.setText("您已取消订单");

			break;

			// 房东超时未操作
		case 30:
			orderTime_ll.setVisibility(View.VISIBLE);
			order_timer.setVisibility(View.GONE);
			order_timer_title.setText("房东超时未操作订单");
			break;

			// 房东拒绝订单申请
		case 40:
			orderTime_ll.setVisibility(View.VISIBLE);
			order_timer.setVisibility(View.GONE);
			order_timer_title.setText("抱歉，房东已拒绝您的订单申请，您可以关注其他房源");
			break;

			// 房客超时未支付
		case 50:
			orderTime_ll.setVisibility(View.VISIBLE);
			order_timer.setVisibility(View.GONE);
			order_timer_title.setText("您超时未支付");
			break;

			// 房客未按时入住
		case 60:
			orderTime_ll.setVisibility(View.VISIBLE);
			order_timer.setVisibility(View.GONE);
			order_timer_title.setText("您未按时入住，已取消订单");
			break;

			// 待支付
		case 70:

			long confirmTime = TimesUtils.getDateLong(order.getRv_host_confirm_date());
			long millisInFutureTiem = 2 * 60 * 60 * 1000 - (System.currentTimeMillis() - confirmTime);
			if (millisInFutureTiem / 1000 > 0) {
				startCount(millisInFutureTiem);
				orderTime_ll.setVisibility(View.VISIBLE);
			} else {
				orderTime_ll.setVisibility(View.GONE);
			}

			order_timer_title.setText("剩余支付时间");
			break;

			// 待入住
		case 80:

			orderTime_ll.setVisibility(View.GONE);
			break;

		case 85:

			orderTime_ll.setVisibility(View.GONE);
			break;

			// 已申请提前退房，处理中
		case 90:
			orderTime_ll.setVisibility(View.VISIBLE);
			order_timer.setVisibility(View.GONE);
			order_timer_title.setText("您已申请提前退房，住吧正在处理中");
			break;

			// 提前退房
		case 110:

			orderTime_ll.setVisibility(View.VISIBLE);
			order_timer.setVisibility(View.GONE);
			order_timer_title.setText("您已提前退房");

			break;

		case 120:

			orderTime_ll.setVisibility(View.GONE);
			break;

		default:
			order_type_name.setVisibility(View.GONE);
			orderTime_ll.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * 用返回的data中的订单状态覆盖当前订单状态
	 */
	private void setdata(Intent data) {

		// The local type here shadows the role field. A missing orderType extra yields 0, which
		// then becomes the new status.
		int type = data.getIntExtra("orderType", 0);

		orderDetail.setName(OrderTypeStrUtils.getOrderTypeStr(type));
		orderDetail.setId(type);
		order_type_name.setText(OrderTypeStrUtils.getOrderTypeStr(type));
	}

	/**
	 * Opens the chat with the other party to the order, prefixed by ServerAddress's user prefix:
	 * the tenant view addresses rv_hur_id and the landlord view addresses rv_gur_id. Any other
	 * type value does nothing.
	 */
	private void startChatActivity() {
		switch (type) {
		case FLAG_VALUE_TENANT:
			// When pr_source is "4", the tenant gets the customer service phone dialog instead of
			// the chat.
			if ("4".equals(orderDetail.getPr_source())) {
				startActivity(CallPhoneDialog.getIntent(ct, getString(R.string.contactPhone)));
			} else {
				Intent intent = new Intent(OrderDetailActivity.this, ChatWindow.class);
				Bundle bundle = new Bundle();
				bundle.putString(ChatWindow.CURREN_LOGIN_USER_PHOTO, NetConfig.USER_PHOTO);
				bundle.putString("receive_Ec_Name", ServerAddress.getHuanxinAndJpushUserPrefix()
						+ orderDetail.getRv_hur_id());
				bundle.putString("cover", orderDetail.getPp_src());
				// The order status, number, id and cover image are bundled with the chat request
				// for the chat window.
				bundle.putString("orderStatusId", String.valueOf(orderDetail.getId()));
				bundle.putString("orderNumberID", orderDetail.getRv_no());
				bundle.putString("orderID", orderDetail.getRv_id());
				bundle.putByte("formMark", (byte) 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			break;
		case FLAG_VALUE_LANDLORD:
			Intent intent1 = new Intent(OrderDetailActivity.this, ChatWindow.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString(ChatWindow.CURREN_LOGIN_USER_PHOTO, NetConfig.USER_PHOTO);
			bundle1.putString("receive_Ec_Name", ServerAddress.getHuanxinAndJpushUserPrefix()
					+ orderDetail.getRv_gur_id());
			bundle1.putString("cover", orderDetail.getPp_src());
			bundle1.putString("orderStatusId", String.valueOf(orderDetail.getId()));
			bundle1.putString("orderNumberID", String.valueOf(orderDetail.getRv_no()));
			bundle1.putString("orderID", orderDetail.getRv_id());
			bundle1.putByte("formMark", (byte) 1);
			intent1.putExtras(bundle1);
			startActivity(intent1);
			break;
		}

	}

	/**
	 * 显示投诉和提前退房按钮
	 */
	private void typeCheckin() {
		// Forces both buttons visible. If ap_ad_id blocks early checkout, the second button keeps
		// its previous text and listener.
		info_bt_1.setVisibility(View.VISIBLE);
		info_bt_2.setVisibility(View.VISIBLE);
		info_bt_1.setText("投诉");
		info_bt_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(ComplaintActivity.getIntent(ct, rv_id, price, position));
			}
		});
		if (orderDetail != null
				&& ("0".equals(orderDetail.getAp_ad_id()) || orderDetail.getAp_ad_id() == null || "null"
						.equals(orderDetail.getAp_ad_id()))) {
			info_bt_2.setText("提前退房");
			info_bt_2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(DrawbackActivity.getIntent(ct, orderDetail.getRv_hur_id(),
							orderDetail.getRv_id(), price, position, orderDetail.getRv_pr_id(), orderDetail.getId(),
							2), DRAWBACKACTIVITY);
				}
			});
		}
	}

	/**
	 * Turns a button into the cancel-order entry. The dialog records the reason id picked in its
	 * list, and its left button posts the cancellation only once a reason has been chosen.
	 */
	private void cancelOrder(Button button) {
		button.setText("取消订单");
		button.setOnClickListener(new OnClickListener() {

			// Holds the selected reason id, not a list index, and lives in this listener instance.
			String selectPosition = "";

			@Override
			public void onClick(View v) {
				if (cancelOrderDialog == null) {
					cancelOrderDialog = new CancelOrderDialog(OrderDetailActivity.this, new CancelOrderDialogListener() {

						@Override
						public void onRightBtnClick() {
						}

						@Override
						public void onLeftBtnClick() {
							if (!TextUtils.isEmpty(selectPosition)) {
								cancelOrderDialog.dismiss();
								undoOrder(selectPosition);
							}
						}

						@Override
						public void onCancel() {
						}

						@Override
						public void onListItemLongClick(int position, String id) {
						}

						@Override
						public void onListItemClick(int position, String id) {
							selectPosition = id;
						}
					});
				}

				cancelOrderDialog.show();
				// Reasons are fetched only while the list is empty, so a failed fetch is retried
				// the next time the dialog opens.
				if (mCancelList.size() < 1) {
					getDateCancelOrder();
				}

			}
		});
	}

	/**
	 * GETs the cancel reasons with the query parameter type=1, built by UrlUtils. The result
	 * replaces mCancelList and is pushed into the dialog if the dialog exists.
	 */
	private void getDateCancelOrder() {
		String param = UrlUtils.getUrl(new String[] { "type" }, new String[] { "1" });
		getHttpHandler(ServerAddress.getGetCancelReason() + param, new RequestCallBackExtends<CancelReasonDao>(true,
				this) {
			@Override
			public CancelReasonDao onInBackground(String result) {
				return BeansParse.parse(CancelReasonDao.class, result);
			}

			@Override
			public void onSuccess(CancelReasonDao responseInfo) {
				mCancelList.clear();
				mCancelList.addAll(responseInfo.getResult());
				if (cancelOrderDialog != null) {
					cancelOrderDialog.initListViewData(mCancelList);
				}

			}

			@Override
			public void onFailure(String desc) {

			}
		});
	}

	/**
	 * Binds a landlord action button. The click asks "是否<title>？", and only the positive answer
	 * posts the request. orderType is the status applied locally after success.
	 */
	private void updateOrderStatus(Button button, final String title, final int flag, final String rv_id,
			final int orderType) {
		button.setText(title);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.showDialog(ct, "是否" + title + "？", new OnClickListener() {
					@Override
					public void onClick(View v) {
						updateOrderStatusHttp(title, flag, rv_id, orderType);
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}, true);
			}
		});
	}

	/**
	 * On success the new status is applied locally with no refetch. The return Intent is filled
	 * with isOk, the role, the row position and the status. setLandlordButtons then runs again; 70 and 40 have
	 * no tens digit 1, so both buttons hide.
	 */
	private void updateOrderStatusHttp(final String title, final int flag, String rv_id, final int orderType) {
		// Posts flag, rv_id and user_id. Only success or failure matters; the response body is not
		// read.
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getUpdateOrderStatus(), new String[] { "flag", "rv_id", "user_id" },
				new String[] { "" + flag, rv_id, NetConfig.USER_ID }, new SimpleRequestCallBack(true, this) {
					@Override
					public void onSuccess(BaseNetRequestDao responseInfo) {
						dismisProgressDialog();
						ToastUtils.showShortToast(ct, title + "完成!");

						orderDetail.setName(OrderTypeStrUtils.getOrderTypeStr(orderType));
						orderDetail.setId(orderType);
						order_type_name.setText(OrderTypeStrUtils.getOrderTypeStr(orderType));
						if (data == null) {
							data = new Intent();
						}
						isOk = true;
						data.putExtra("isOk", true);
						data.putExtra("flag", type);
						data.putExtra("position", position);
						data.putExtra("orderType", orderDetail.getId());
						setLandlordButtons(orderDetail.getId());
					}

					public void onFailure(String desc) {
						dismisProgressDialog();
					}

					public void onStart() {
						showLoadDialog("");
						super.onStart();
					}
				});
	}

	private void undoOrder(String id) {
		// Posts the cancellation with flag "1", the chosen reason id as type and empty content. On
		// success, the return Intent is filled the same way as in updateOrderStatusHttp.
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getCancelOrder(), new String[] { "ur_id", "rv_id", "flag",
				"type", "content" }, new String[] { NetConfig.USER_ID, rv_id, "1", id, "" }, new SimpleRequestCallBack(
				true, this) {
			@Override
			public void onSuccess(BaseNetRequestDao responseInfo) {
				dismisProgressDialog();
				ToastUtils.showShortToast(OrderDetailActivity.this, "取消订单成功!");

				// A cancelled order becomes status 20 locally, and setTenantButtons(20) hides both buttons.
				orderDetail.setName(OrderTypeStrUtils.getOrderTypeStr(20));
				orderDetail.setId(20);
				order_type_name.setText(OrderTypeStrUtils.getOrderTypeStr(20));
				if (data == null) {
					data = new Intent();
				}
				isOk = true;
				data.putExtra("isOk", true);
				data.putExtra("flag", type);
				data.putExtra("position", position);
				data.putExtra("orderType", orderDetail.getId());
				setTenantButtons(orderDetail.getId());
			}

			public void onFailure(String desc) {
				dismisProgressDialog();
			}

			public void onStart() {
				showLoadDialog("");
				super.onStart();
			}
		});
	}

	private void cancelRefund() {
		// Posts ur_id and rv_id. The server replies with the order's status after the refund
		// request is withdrawn, and that status is applied locally.
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getCancelRefund(), new String[] { "ur_id", "rv_id" },
				new String[] { NetConfig.USER_ID, rv_id }, new RequestCallBackExtends<IntegerDao>(true, this) {
					@Override
					public IntegerDao onInBackground(final String result) {
						return BeansParse.parse(IntegerDao.class, result);
					}

					@Override
					public void onSuccess(IntegerDao responseInfo) {
						dismisProgressDialog();
						ToastUtils.showLongToast(OrderDetailActivity.this, "取消退款成功! ");
						Integer numType = responseInfo.getResult();
						orderDetail.setName(OrderTypeStrUtils.getOrderTypeStr(numType));
						orderDetail.setId(numType);
						// Resetting ap_ad_id to "0" lets setTenantButtons offer the
						// cancel-check-in and early-checkout actions again for statuses 80 and 85.
						orderDetail.setAp_ad_id("0");
						order_type_name.setText(OrderTypeStrUtils.getOrderTypeStr(numType));
						if (data == null) {
							data = new Intent();
						}
						isOk = true;
						data.putExtra("isOk", true);
						data.putExtra("flag", type);
						data.putExtra("position", position);
						data.putExtra("orderType", numType);
						setTenantButtons(numType);
					}

					@Override
					public void onFailure(String desc) {
						dismisProgressDialog();
					}

					public void onStart() {
						showLoadDialog("");
						super.onStart();
					}

				});
	}
}
