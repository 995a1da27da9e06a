/*
 * Shows the details of one order, usually opened from a message: the title from the launch intent,
 * the order name, its dates and price, and a list of check-in persons. initData reads rv_id,
 * content and msg_id, binds an empty list to the adapter and requests the detail. onSuccess stores
 * orderDetail, fills the text views and adds the check-in entries to the list. onNewIntent swaps
 * in the new intent and runs initData again, so a reused instance reloads for the new order. The
 * info button opens the travel info screen only after orderDetail has arrived.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.OrderDetailDao;
import com.galvito.mf.adapter.CheckInPersonInfoAdapter;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.TimesUtils;

import java.util.ArrayList;

/**
 * 订单信息
 */
public class MessageOrderInfoActivity extends BaseActivity {
	@ViewInject(R.id.my_return)
	private ImageView myReturn;

	@ViewInject(R.id.listview)
	private ListView listview;
	
	@ViewInject(R.id.order_type_name)
	private TextView order_type_name;
	@ViewInject(R.id.dtl_pr_title_tv)
	private TextView dtl_pr_title_tv;
	@ViewInject(R.id.rv_check_time_tv)
	private TextView rv_check_time_tv;
	@ViewInject(R.id.price_tv)
	private TextView price_tv;

	@ViewInject(R.id.title_content)
	private TextView title_content;
	
	private String rv_id;
	private String content;
	/**
	 * The empty default is overwritten in initData by the extra, which is null when the
	 * three-argument getIntent was used.
	 */
	private String msg_id = "";
	/**
	 * Stays null until the detail request succeeds; onClick checks for that before using it.
	 */
	private OrderDetailDao.OrderDetail orderDetail;
	
	private CheckInPersonInfoAdapter mAdapter;
	private ArrayList<OrderDetailDao.CheckinInfo> mList;
	
	/**
	 * Overload without msg_id; it is otherwise the same as the one below.
	 */
	public static Intent getIntent(Context context, String rv_id,String content) {
		Intent it = new Intent(context, MessageOrderInfoActivity.class);
		it.putExtra("rv_id", rv_id);
		it.putExtra("content", content);
		return it;
	}
	
	public static Intent getIntent(Context context, String rv_id,String content,String	msg_id) {
		Intent it = new Intent(context, MessageOrderInfoActivity.class);
		it.putExtra("rv_id", rv_id);
		it.putExtra("content", content);
		it.putExtra("msg_id", msg_id);
		return it;
	}
	@Override
	public void initData() {
		rv_id = getIntent().getStringExtra("rv_id");
		content = getIntent().getStringExtra("content");
		
		msg_id = getIntent().getStringExtra("msg_id");
		
		// A new list and adapter are built on each call, so a reload through onNewIntent starts
		// from an empty list instead of adding to the old entries.
		mList = new ArrayList<OrderDetailDao.CheckinInfo>();
    	mAdapter = new CheckInPersonInfoAdapter(this, mList);
    	listview.setAdapter(mAdapter);
    	getDate();
    	title_content.setText(content);
	}

	@Override
	public void initListener() {
		myReturn.setOnClickListener(this);
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			finish();
			break;
		case R.id.info_bt_1:
			if (orderDetail != null) {
				// Mode 2 is passed when the current user id equals the order's rv_hur_id,
				// otherwise 1; the id and treview_id come from the loaded detail.
				startActivity(MyTravelInfoActivity.getIntent(this, rv_id, orderDetail.getId(), NetConfig.USER_ID.equals(orderDetail.getRv_hur_id()) ? 2:1, 0,orderDetail.getTreview_id()));
			}
			break;
		default:break;
		}
	}

	/**获取订单详情
	 */
	protected void getDate() {
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getOrderDetail(), new String[] { "user_id", "rv_id", "msg_id" }, new String[] { NetConfig.USER_ID + "", rv_id, msg_id }, new RequestCallBackExtends<OrderDetailDao>(true, this) {

			@Override
			public OrderDetailDao onInBackground(String result) {
				return BeansParse.parse(OrderDetailDao.class, result);
			}

			@Override
			public void onSuccess(OrderDetailDao responseInfo) {
				dismisProgressDialog();
				// The rest of onSuccess, including setText, reads orderDetail, so it must be
				// assigned first.
				orderDetail = responseInfo.getResult();
				String price = orderDetail.getRv_price();
				setText(price);
				mList.addAll(orderDetail.getCheckin_info());
				// The adapter's lists field is pointed at mList again before notifying, so the
				// adapter and this screen share one list.
				mAdapter.lists = mList;
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onStart() {
				showLoadDialog("");
				super.onStart();
			}

			@Override
			public void onFailure(String msg) {
				dismisProgressDialog();
			}

		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messge_order_info);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent() in initData return the new extras instead of the original
		// launch ones.
		setIntent(intent);
		initData();
	}

	/**显示订单信息
	 */
	private void setText(String price) {
		order_type_name.setText(orderDetail.getName());
		dtl_pr_title_tv.setText("" + orderDetail.getDtl_pr_title());
		// Check-in and check-out are formatted separately and joined with " 至 ".
		rv_check_time_tv.setText(TimesUtils.getYYYYMMDD( orderDetail.getRv_checkin() ) + " 至 " + TimesUtils.getYYYYMMDD( orderDetail.getRv_checkout() ) + "");
		// The price string is shown as received, prefixed with the currency symbol resource.
		price_tv.setText(getString(R.string.RmbSymbol) + price);
	}
}
