/*
 * Shows an order's details, picks a voucher and takes payment through either an Alipay request or
 * a WeChat Pay request. Loading runs initData → netRequest, whose success stores the order in
 * result and fills the screen via initView(result), which then starts a GetVoucher task whose
 * GetVoucherEvent sets the default voucher. The WeChat path hands work to a GetWXPay task and
 * continues in the GetWXPayEvent and GetWXPaySuccessEvent handlers, while the Alipay path posts to
 * ServerAddress.getPay() and calls the inherited pay method. Fields voucher and totalPrice are
 * shared state: what they hold at click time is what both payment paths send. Events are only
 * received between onStart and onStop.
 */
package com.galvito.mf.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.MyCouponDao;
import com.galvito.mf.activity.personal.dao.OrderDetailDao;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home.dao.PayDao;
import com.galvito.mf.home.dao.PayDaoResult;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.orderManage.countdown.MyCount;
import com.galvito.mf.pay.entity.WXPay;
import com.galvito.mf.pay.entity.WXPayOrder;
import com.galvito.mf.pay.event.GetWXPayEvent;
import com.galvito.mf.pay.event.GetWXPaySuccessEvent;
import com.galvito.mf.pay.runnable.GetWXPay;
import com.galvito.mf.util.DialogUtils;
import com.galvito.mf.util.TimesUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.vouchers.entity.Voucher;
import com.galvito.mf.vouchers.event.GetVoucherEvent;
import com.galvito.mf.vouchers.runnable.GetVoucher;
import com.galvito.mf.vouchers.selectDialog.VoucherSelectDialog;

import de.greenrobot.event.EventBus;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付页面
 *
 */
public class PayActivity extends PayDemoActivity {

	/** 微信的AppId */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/** 微信的key */
	private static final String APP_KEY = "YOUR_WECHAT_API_KEY";

	@ViewInject(R.id.title_tv)
	private TextView title_tv;// 标题

	@ViewInject(R.id.order_wrap_ll)
	private LinearLayout order_wrap_ll;// 显示订单的线性布局

	@ViewInject(R.id.pay_success_ll)
	private LinearLayout pay_success_ll;// 显示支付成功的线性布局

	private String order_id;// 订单ID

	private TextView rv_id_tv;// 订单编号
	private TextView dtl_pr_title_tv;// 房屋标题
	private ImageView pp_src_iv;// 房屋图片

	private LinearLayout orderTime_ll;// 订单倒计时的主布局

	private TextView order_num_et;// order number.

	private TextView order_type_name;// 订单类型
	private TextView order_timer_title;// 订单提醒剩余时间
	private TextView order_timer;// 订单提醒剩余时间

	private TextView rv_in_time_tv;// 入住时间
	private TextView rv_out_time_tv;// 离开时间
	private TextView total_nigh_tv;// 入住天数

	private RelativeLayout address_ll;// 查看地址
	private TextView pr_optional_address;// 房屋地址
	private ImageView addressIv;// 查看导航图标

	@ViewInject(R.id.price_in_fact_et)
	private EditText price_in_fact_et;// 实付款

	private int position;// 订单在列表中的位置

	private MyCouponDao.MyCoupon bean;

	/**
	 * Order loaded by netRequest; null until it succeeds, and onClick ignores every button but
	 * my_return while it is null.
	 */
	private OrderDetailDao.OrderDetail result;

	/**
	 * Unreduced order price, set in initView(result) and used by getVoucherByPrice to pick a tier.
	 */
	private String orderTotalPrice;

	private TextView price;

	private TextView realPrice;

	private RelativeLayout voucherLayout;

	private TextView voucherPrice;

	private TextView voucherText;

	private ImageView arrow_right;

	private LinearLayout wxpay_ll;

	/**
	 * Vouchers from the last GetVoucherEvent; also handed to VoucherSelectDialog.
	 */
	private List<Voucher> vouchers;

	/**
	 * Currently applied voucher, or null; its id is sent as conpon_id by netRequest_pay and it is
	 * passed to GetWXPay.
	 */
	private Voucher voucher;

	/**
	 * Amount actually charged, as a string: starts equal to rv_price and is replaced by rv_price
	 * minus the voucher value whenever a voucher is applied.
	 */
	private String totalPrice;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	/**
	 * Countdown started by setRoomOrderType for types 10 and 70; cancelled in onDestroy.
	 */
	private MyCount orderCount;

	/**
	 * Returns the MD5 digest of s as 32 lowercase hex characters, used to sign the WeChat pay
	 * request. The bytes come from getBytes() with the platform default charset, so non-ASCII
	 * input depends on it. If MD5 is unavailable the exception is reported and an empty string is
	 * returned.
	 */
	public static String Md5(String s) {
		StringBuffer buf = new StringBuffer("");
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(s.getBytes());
			byte b[] = md.digest();
			int i;
			// 转为小写十六进制字符串，每字节两位
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed, so a byte of -1 becomes 255 and prints ff rather than a
				// negative value; the zero padding then keeps byte 5 as 05.
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
		} catch (NoSuchAlgorithmException e) {
			UtilsIndex.getUtilsIndexExample().getI_LogExample(
					MyApplication.getMyApplication()).report(e);
		}
		return buf.toString();
	}

	/**
	 * The extras keys rv_id and position must match those read back in initData.
	 */
	public static Intent getIntent(Context ct, String order_id, int position) {
		Intent intent = new Intent(ct, PayActivity.class);
		intent.putExtra("rv_id", order_id);
		intent.putExtra("position", position);
		return intent;
	}

	@Override
	public void initData() {

		// position defaults to 0 if the caller omitted it, and is only sent back to the caller
		// through setReturnDatas.
		order_id = getIntent().getStringExtra("rv_id");
		position = getIntent().getIntExtra("position", 0);

		// Everything else on the screen waits on this request; until it succeeds result stays
		// null.
		netRequest();
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initView() {
		// Views marked with ViewInject are filled by ViewUtils.inject after setContentView; the
		// rest are looked up by hand below. Only voucherLayout and wxpay_ll get this activity as
		// click listener here.
		setContentView(R.layout.activity_pay_2);
		ViewUtils.inject(this);
		rv_id_tv = (TextView) findViewById(R.id.rv_id_tv);
		dtl_pr_title_tv = (TextView) findViewById(R.id.dtl_pr_title_tv);
		pp_src_iv = (ImageView) findViewById(R.id.pp_src_iv);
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
		price = (TextView) findViewById(R.id.price);
		realPrice = (TextView) findViewById(R.id.realPrice);
		voucherLayout = (RelativeLayout) findViewById(R.id.voucherLayout);
		voucherLayout.setOnClickListener(this);
		voucherPrice = (TextView) findViewById(R.id.voucherPrice);
		voucherText = (TextView) findViewById(R.id.voucherText);
		wxpay_ll = (LinearLayout) findViewById(R.id.wxpay_ll);
		wxpay_ll.setOnClickListener(this);
		arrow_right = (ImageView) findViewById(R.id.arrow_right);
		order_num_et = (TextView) findViewById(R.id.order_num_et);
		// Registers APP_ID with the WeChat client early; onEventMainThread(GetWXPayEvent)
		// registers again before sending.
		IWXAPI wxapi = WXAPIFactory.createWXAPI(this, null);
		wxapi.registerApp(APP_ID);
		
		// The same placeholder image is shown while loading, for an empty URI and on failure.
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.normal_bg)
				.showImageForEmptyUri(R.drawable.normal_bg)
				.showImageOnFail(R.drawable.normal_bg).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(false)
				.build();
	}

	@Override
	public void onBackPressed() {
		// Sets the result first so the caller learns of a completed payment before the activity
		// closes.
		setReturnDatas();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Until the order detail has loaded, every click except my_return is ignored, since the
		// cases below read result.
		if (result != null || v.getId() == R.id.my_return) {
			switch (v.getId()) {
			case R.id.my_return:
				setReturnDatas();
				finish();
				break;

			case R.id.delete_iv:
				DialogUtils.showDialog(PayActivity.this, "确定删除该联系人？",
						PayActivity.this, null, v.getTag());
				break;
			case R.id.alipay_ll:
				netRequest_pay();
				break;
			case R.id.wxpay_ll:
				// 注册应用至微信客户端
				IWXAPI msgApi = WXAPIFactory.createWXAPI(this, APP_ID);
				if (msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI()) {
					// The button stays disabled until the GetWXPayEvent or GetWXPaySuccessEvent
					// handler re-enables it after a failure, so repeated taps cannot submit a
					// second order meanwhile.
					v.setClickable(false);
					// GetWXPay runs off the main thread; its outcome arrives as GetWXPayEvent.
					showLoadDialog("");
					UtilsIndex
							.getUtilsIndexExample()
							.getI_ThreadPoolExample()
							.newThreadPool()
							.submit(new GetWXPay(this, result, voucher,
									totalPrice));
				}else {
					ToastUtils.showShortToast(this, "请安装微信最新版");
				}
				break;
			case R.id.voucherLayout:
				new VoucherSelectDialog(ct, vouchers, voucher,
						new VoucherSelectDialog.OnSelectListener() {

							@Override
							public boolean onSelect(Voucher voucher) {
								// Worked example: with rv_price 520.5 and a voucher of 50,
								// realPrice shows 470.50 formatted by #.00, while totalPrice
								// becomes the string 470.5 and is what gets sent for payment. The
								// voucher value must parse as an integer.
								PayActivity.this.voucher = voucher;
								DecimalFormat df = new DecimalFormat("#.00");
								voucherPrice.setText(ct.getString(R.string.voucherValue,
										voucher.getCrCpPrice()));
								voucherText.setVisibility(View.VISIBLE);
								realPrice.setText(getString(
										R.string.totalValue,
										df.format(Double.valueOf(result.getRv_price())
												- Integer.valueOf(voucher.getCrCpPrice()))));
								totalPrice = String.valueOf(Double.valueOf(result.getRv_price())
										- Integer.valueOf(voucher.getCrCpPrice()));
								return true;
							}
						}).showAsDropDown(findViewById(R.id.root), 0,
						findViewById(R.id.root).getHeight() * -1);
				break;
			}
		}
	}

	/**
	 * 获取优惠券信息
	 * 
	 * @param event
	 */
	public void onEventMainThread(GetVoucherEvent event) {
		// Only message code 10001 is handled; any other code leaves vouchers and the price display
		// as they were.
		if (event.getMessageCode() == 10001) {
			vouchers = event.getVoucherList();
			// With no vouchers the row is disabled and its arrow hidden, so the dialog cannot be
			// opened.
			if (vouchers.size() == 0) {
				voucherLayout.setClickable(false);
				voucherPrice.setText("无代金劵可用");
				arrow_right.setVisibility(View.GONE);
			} else {
				// The automatically chosen voucher can be null when no tier matches; prices then
				// stay at the full amount, but the row remains clickable so the user can still
				// pick one by hand.
				voucher = getVoucherByPrice();
				if (voucher != null) {
				DecimalFormat df = new DecimalFormat("#.00");
				voucherPrice.setText(ct.getString(R.string.voucherValue, voucher.getCrCpPrice()));
				voucherText.setVisibility(View.VISIBLE);
				realPrice.setText(getString(R.string.totalValue, df.format(Double.valueOf(result.getRv_price()) - Integer.valueOf(voucher.getCrCpPrice()))));
				totalPrice = String.valueOf(Double.valueOf(result.getRv_price()) - Integer.valueOf(voucher.getCrCpPrice()));
				}
				voucherLayout.setClickable(true);
			}

		}
	}
	
	/**
	 * 微信支付提交订单
	 */
	public void onEventMainThread(GetWXPayEvent event){
		// On any other code the progress dialog is closed and the WeChat button re-enabled so the
		// user can retry.
		if (event.getMessageCode() != 10001) {
			dismisProgressDialog();
			wxpay_ll.setClickable(true);
		} else {
			WXPay wxPay = event.getWxPay();
			WXPayOrder wxPayOrder = event.getWxPayOrder();
			// A non-SUCCESS return_code from the prepay order is reported with its return_msg and
			// handled like a failure.
			if (!"SUCCESS".equals(wxPayOrder.getReturn_code())) {
				UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(wxPayOrder.getReturn_msg());
				dismisProgressDialog();
				wxpay_ll.setClickable(true);
			}else {
				rv_id_tv.setText(wxPay.getOutTradeNo());
				// getTotalFee is divided by 100 before display, so a fee of 47050 shows as 470.5.
				price_in_fact_et.setText(getString(R.string.totalValue, Double.valueOf(wxPay.getTotalFee()) / 100));
				IWXAPI msgApi = WXAPIFactory.createWXAPI(this, APP_ID);
				
				// 微信支付参数
				PayReq req = new PayReq();
				req.appId = wxPay.getAppId();
				req.partnerId = wxPayOrder.getMch_id();
				req.prepayId = wxPayOrder.getPrepay_id();
				req.packageValue = "Sign=WXPay";
				req.nonceStr = wxPay.getNonceStr();
				// Timestamp is in seconds, and the same value must go into both the request and
				// the signed string.
				req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
				
				// Keys are joined in ascending alphabetical order (appid, noncestr, package,
				// partnerid, prepayid, timestamp); changing the order, or any request value after
				// signing, makes the signature not match.
				String stringA = "";
				stringA += "appid=" + req.appId
						+ "&noncestr=" + req.nonceStr 
						+ "&package=" + req.packageValue
						+ "&partnerid=" + req.partnerId 
						+ "&prepayid=" + req.prepayId 
						+ "&timestamp=" + req.timeStamp;
				
				String signTemp = stringA + "&key=" + APP_KEY;
				
				// The signature is the uppercase MD5 of the joined string with the key appended.
				req.sign = Md5(signTemp).toUpperCase();
				
				// 注册应用至微信客户端
				msgApi.registerApp(APP_ID);
				// The outcome of the payment comes back later as GetWXPaySuccessEvent.
				msgApi.sendReq(req);
			}
					
		}
	}
	
	/**
	 * 微信支付回调
	 * @param event
	 */
	public void onEventMainThread(GetWXPaySuccessEvent event){
		// The dialog closes on both outcomes; only a failure re-enables the WeChat button.
		dismisProgressDialog();
		if (event.getMessageCode() == 10001) {
			paySucess();
		}else {
			wxpay_ll.setClickable(true);
		}
	}

	@Override
	public void paySucess() {
		// setReturnDatas checks the visibility of pay_success_ll to decide whether to report
		// success to the caller.
		order_wrap_ll.setVisibility(View.GONE);
		pay_success_ll.setVisibility(View.VISIBLE);
		title_tv.setText("支付成功");
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Registration is tied to onStart/onStop, so events posted while the activity is stopped
		// are not delivered to it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onDestroy() {
		if (orderCount != null) {
			// Stops the countdown so it no longer ticks into order_timer after the activity is
			// gone.
			orderCount.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * 最优代金劵
	 * @return
	 */
	private Voucher getVoucherByPrice() {
		// Picks a voucher by tiers on orderTotalPrice: at 500 or more it prefers a 50, then 20,
		// then 10; from 200 it prefers 20 then 10; from 100 only 10; below 100 it returns null.
		// Within a value the first match in list order wins, so a price of 350 with vouchers [10,
		// 20] returns the 20. Values are compared as exact strings, so "50.0" never matches.
		Voucher selectedVoucher = null;
		if (Double.valueOf(orderTotalPrice) >= 500) {
			for (int i = 0; i < vouchers.size(); i++) {
				if ("50".equals(vouchers.get(i).getCrCpPrice())) {
					return vouchers.get(i);
				}
			}
			for (int i = 0; i < vouchers.size(); i++) {
				if ("20".equals(vouchers.get(i).getCrCpPrice())) {
					return vouchers.get(i);
				}
			}
			for (int i = 0; i < vouchers.size(); i++) {
				if ("10".equals(vouchers.get(i).getCrCpPrice())) {
					return vouchers.get(i);
				}
			}
		}else if (Double.valueOf(orderTotalPrice) >= 200) {
			for (int i = 0; i < vouchers.size(); i++) {
				if ("20".equals(vouchers.get(i).getCrCpPrice())) {
					return vouchers.get(i);
				}
			}
			for (int i = 0; i < vouchers.size(); i++) {
				if ("10".equals(vouchers.get(i).getCrCpPrice())) {
					return vouchers.get(i);
				}
			}
		}else if (Double.valueOf(orderTotalPrice) >= 100) {
			for (int i = 0; i < vouchers.size(); i++) {
				if ("10".equals(vouchers.get(i).getCrCpPrice())) {
					return vouchers.get(i);
				}
			}
		}
		return selectedVoucher;
	}

	/*
	 * 初始化界面
	 */
	private void initView(OrderDetailDao.OrderDetail result) {
		// Fills the views from the loaded order; called from netRequest's success callback.
		rv_id_tv.setText(result.getRv_no());
		order_type_name.setText(result.getName());
		dtl_pr_title_tv.setText(result.getDtl_pr_title());
		rv_in_time_tv.setText(ct.getString(R.string.inDate, TimesUtils.formatDate(result.getRv_checkin())));
		rv_out_time_tv.setText(ct.getString(R.string.outDate, TimesUtils.formatDate(result.getRv_checkout())));
		total_nigh_tv.setText(getString(R.string.leaseDuration, TimesUtils.getCheckinTime(result.getRv_checkin(),
				result.getRv_checkout())));

		imageLoader.displayImage(Configuration.generateHouseUrl(result.getPp_src()), pp_src_iv, options);
		setRoomOrderType(result);
		pr_optional_address.setText(result.getPr_optional_address());
		address_ll.setVisibility(View.GONE);

		// Both price and realPrice start at the full rv_price; a voucher applied later only
		// changes realPrice and totalPrice.
		orderTotalPrice = result.getRv_price();
		price.setText(getString(R.string.totalValue, result.getRv_price()));
		totalPrice = result.getRv_price();
		realPrice.setText(getString(R.string.totalValue, result.getRv_price()));
		// Starts the voucher lookup for this price; its answer arrives as GetVoucherEvent, whose
		// handler reads result, already set by then.
		UtilsIndex.getUtilsIndexExample().getI_ThreadPoolExample()
				.newThreadPool()
				.submit(new GetVoucher(PayActivity.this, 1, orderTotalPrice));
	}

	/*
	 * 参数 user_id rv_id 订单ID
	 */
	private void netRequest() {
		// Posts user_id and rv_id to the order detail endpoint.
		getHttpHandler(HttpRequest.HttpMethod.POST,
				ServerAddress.getOrderDetail(), new String[] { "user_id",
						"rv_id" }, new String[] { NetConfig.USER_ID + "",
						order_id },
				new RequestCallBackExtends<OrderDetailDao>(true, this) {

					@Override
					public void onFailure(String msg) {
						dismisProgressDialog();
					}

					@Override
					public OrderDetailDao onInBackground(String t) {
						// Runs off the main thread; initData on the parsed result is called only
						// when status is "200".
						OrderDetailDao bean = BeansParse.parse(OrderDetailDao.class, t);
						if ("200".equals(bean.getStatus())) {
							bean.getResult().initData(PayActivity.this);
						}
						return bean;
					}

					@Override
					public void onStart() {
						showLoadDialog("");
						super.onStart();
					}

					@Override
					public void onSuccess(OrderDetailDao responseInfo) {
						dismisProgressDialog();
						// result is set before initView(result), so onClick and the voucher
						// handlers can rely on it afterwards.
						result = responseInfo.getResult();
						initView(result);
					}
				});
	}

	/*
	 * 参数 user_id order_id 订单ID conpon_id stay_man 入住人 pr_title 房屋标题
	 * total_price 订单总价格 token
	 */
	private void netRequest_pay() {
		// Stays an empty string when no voucher is applied.
		String cr_cp_id = "";
		if (voucher != null) {
			cr_cp_id = voucher.getCrCpId();
		}
		ArrayList<OrderDetailDao.CheckinInfo> checkInInfos = result.getCheckin_info();
		StringBuilder sb = new StringBuilder();
		// Stay-person ids are joined with commas and the trailing comma removed, so ids 3 and 7
		// give "3,7". With none, no request is sent and a toast asks the user to choose one.
		if (checkInInfos != null && checkInInfos.size() != 0) {
			for (OrderDetailDao.CheckinInfo checkInInfo : checkInInfos) {
				sb.append(checkInInfo.getSm_id());
				sb.append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			

			getHttpHandler(
					HttpRequest.HttpMethod.POST,
					ServerAddress.getPay(),
					new String[] { "user_id", "order_id", "conpon_id",
							"stay_man", "pr_title", "total_price", "token" },
					new String[] { NetConfig.USER_ID + "", order_id,
							cr_cp_id, sb.toString(),
							result.getDtl_pr_title(), totalPrice, NetConfig.TOKEN },
					new RequestCallBackExtends<PayDaoResult>(true, this) {

						@Override
						public void onFailure(String msg) {
							dismisProgressDialog();
						}

						@Override
						public PayDaoResult onInBackground(String t) {
							return BeansParse.parse(PayDaoResult.class, t);
						}

						@Override
						public void onStart() {
							showLoadDialog("");
							super.onStart();
						}

						@Override
						public void onSuccess(
								com.galvito.mf.home.dao.PayDaoResult responseInfo) {
							PayDao dao = responseInfo.getResult();
							// Hands the server's order fields to the inherited pay method, with a
							// null first argument and fixed body text; order_num_et and
							// price_in_fact_et then show the server's order number and total.
							pay(null, dao.getPartner(), dao.getSeller_id(),
									dao.getSubject(), "住吧租房", dao
											.getTotal_fee(), dao
											.getOut_trade_no(), dao
											.getNotify_url());
							order_num_et.setText(dao.getOrder_no());
							price_in_fact_et.setText(getString(R.string.totalValue,dao.getTotal_fee()));
						}
					});
		} else {
			ToastUtils.showShortToast(this, "请选择入住人信息");
		}
	}

	private void setReturnDatas() {
		// Reports back only when the success layout is showing; otherwise no result is set. The
		// returned extras are isOk, the list position from the intent and orderType 80.
		if (pay_success_ll.getVisibility() == View.VISIBLE) {
			Intent data = new Intent();
			data.putExtra("isOk", true);
			data.putExtra("position", position);
			int orderType = 80;
			data.putExtra("orderType", orderType);
			setResult(RESULT_OK, data);
		}
	}

	/**
	 * 设置房屋订单类型
	 * @param result
	 */
	private void setRoomOrderType(OrderDetailDao.OrderDetail result) {
		// Sets order_timer_title and the visibility of orderTime_ll by the order's id value;
		// unlisted values also hide order_type_name.
		switch (result.getId()) {
		case 10: {
			long rv_booktime = TimesUtils.getDateLong(result.getRv_bookdate());
			// Two hours (7,200,000 ms) minus time elapsed since the booking date: booked 30
			// minutes ago gives 5,400,000 ms, a 90-minute countdown ticking every 1000 ms. Less
			// than one full second left hides the block instead.
			long futureTime = 2 * 60 * 60 * 1000 - (System.currentTimeMillis() - rv_booktime);
			if (futureTime / 1000 > 0) {
				orderCount = new MyCount(futureTime, 1000, order_timer);
				orderCount.start();
				orderTime_ll.setVisibility(View.VISIBLE);
			} else {
				orderTime_ll.setVisibility(View.GONE);
			}
			order_timer_title.setText("房东剩余接单时间");
			break;
		}
		case 20: {
			orderTime_ll.setVisibility(View.VISIBLE);
			order_timer.setVisibility(View.GONE);
			order_timer_title.setText("您已取消订单");
			break;
		}
		case 30: {
			orderTime_ll.setVisibility(View.VISIBLE);
			order_timer.setVisibility(View.GONE);
			order_timer_title.setText("房东超时未操作订单");
			break;
		}
		case 40: {
			orderTime_ll.setVisibility(View.VISIBLE);
			order_timer.setVisibility(View.GONE);
			order_timer_title.setText("抱歉，房东已拒绝您的订单申请，您可以关注其他房源");
			break;
		}
		case 50: {
			orderTime_ll.setVisibility(View.VISIBLE);
			order_timer.setVisibility(View.GONE);
			order_timer_title.setText("您超时未支付");
			break;
		}
		case 60: {
			orderTime_ll.setVisibility(View.VISIBLE);
			order_timer.setVisibility(View.GONE);
			order_timer_title.setText("您未按时入住，已取消订单");
			break;
		}
		case 70: {// 支付倒计时
			long confirmDate = TimesUtils.getDateLong(result
					.getRv_host_confirm_date());
			// Same two-hour rule, counted from the host confirm date instead of the booking date.
			long futureTiem = 2 * 60 * 60 * 1000
					- (System.currentTimeMillis() - confirmDate);
			if (futureTiem / 1000 > 0) {
				orderCount = new MyCount(futureTiem, 1000, order_timer);
				orderCount.start();
				orderTime_ll.setVisibility(View.VISIBLE);
			} else {
				orderTime_ll.setVisibility(View.GONE);
			}
			order_timer_title.setText("剩余支付时间");
			break;
		}
		case 80: {
			orderTime_ll.setVisibility(View.GONE);
			break;
		}
		case 85:
			orderTime_ll.setVisibility(View.GONE);
			break;
		case 90: {
			orderTime_ll.setVisibility(View.VISIBLE);
			order_timer.setVisibility(View.GONE);
			order_timer_title.setText("您已申请提前退房，住吧正在处理中");
			break;
		}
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

}
