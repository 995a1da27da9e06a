/*
 * Shows one order's refund request and lets the user approve or refuse it. initView reads the
 * order id and list context from the intent, and initData posts ORDER_DETAIL for that id. The
 * success callback stores orderDetail, fills the text views and loads the refund photos into a
 * horizontal list. Approving posts UPDATE_ORDER_STATUS directly, while refusing opens
 * DownDrawbackActivity for a result. Both paths update type, orderDetail and the status label,
 * then hide both buttons. When a change happened, the return button hands the collected result
 * intent back to the caller.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.OrderDetailDao;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.images.ActivityImagesDetail;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.PriceUtils;
import com.galvito.mf.util.TimesUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.view.HorizontalListViewPrefect;

import java.util.ArrayList;

/**
 * 订单详情退款
 */
public class OrderInfoDrawbackActivity extends BaseActivity {
	/**
	 * Request code for DownDrawbackActivity; onActivityResult checks it to decide whether to hide
	 * the two action buttons.
	 */
	private static final int DOWNDRAWBACKACTIVITY = 0x01;
	/**订单号*/
	@ViewInject(R.id.rv_id_tv)
	private TextView rv_id_tv;
	/**订单状态*/
	@ViewInject(R.id.order_type_name)
	private TextView order_type_name;
	/**房间名称*/
	@ViewInject(R.id.dtl_pr_title_tv)
	private TextView dtl_pr_title_tv;
	/**订单时间*/
	@ViewInject(R.id.rv_check_time_tv)
	private TextView rv_check_time_tv;
	/**订单价格*/
	@ViewInject(R.id.rv_price_tv)
	private TextView rv_price_tv;
	private ImageLoader imageLoader;
	
	@ViewInject(R.id.cr_cp_price_tv)
	private TextView cr_cp_price_tv;
	
	
	@ViewInject(R.id.price_tv)
	private TextView price_tv;
	
	/**退款金额*/
	@ViewInject(R.id.ad_money_tv)
	private TextView ad_money_tv;
	
	/**退款理由*/
	@ViewInject(R.id.ad_reason_detail_tv)
	private TextView ad_reason_detail_tv;
	
	@ViewInject(R.id.my_return)
	private ImageView my_return;
	
	@ViewInject(R.id.check_in_person_ll)
	private LinearLayout check_in_person_ll;
	
	/**入住人数*/
	@ViewInject(R.id.checkin_sum_tv)
	private TextView checkin_sum_tv;
	
	@ViewInject(R.id.cr_cp_price_ll)
	private LinearLayout cr_cp_price_ll;
	
	/**
	 * Null until getDate succeeds; after that, the status-change callbacks write the new name and
	 * id into it.
	 */
	private OrderDetailDao.OrderDetail orderDetail;
	
	private String rv_id;
	
	/**
	 * All three start from intent extras; type is replaced by each new order type, while flag and
	 * position are only echoed back in the result intent (position is also passed to
	 * DownDrawbackActivity).
	 */
	private int type, flag = 1, position = 0;
	/**图片列表*/
	private ArrayList<OrderDetailDao.Photos> photos;
	private MyAdapter myAdapter;
	
	@ViewInject(R.id.horizontal_listview)
	private HorizontalListViewPrefect horizontal_listview;
	
	@ViewInject(R.id.info_bt_1)
	private Button info_bt_1;
	
	@ViewInject(R.id.info_bt_2)
	private Button info_bt_2;
	
	private String price;
	
	/**返回给上一界面的结果*/
	private Intent data;
	
	/**订单状态是否已更改*/
	private boolean isOk;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			// The result is set only after a status change succeeded here or in
			// DownDrawbackActivity; otherwise the screen finishes with no result.
			if (data != null && isOk) {
				setResult(RESULT_OK, data);
			}finish();
			break;
		case R.id.check_in_person_ll:
			startActivity(CheckInPersonInfoActivity.getIntent(this, orderDetail.getCheckin_info()));
			break;
		// Photo tap: rebuilds the full list of photo sources and opens the viewer at the tapped
		// index, passing MAX_PHOTO_SUM along.
		case R.id.imageview:
			ArrayList<String> selectedList = new ArrayList<String>();
	        for (int i = 0; i < photos.size(); i++) {
	        	selectedList.add(photos.get(i).getPh_ad_src());
			}
	        // The tag is the adapter position that getView sets on every bind, so it stays correct
	        // for recycled item views.
	        int position = (Integer) v.getTag();
	        startActivity(ActivityImagesDetail.getIntentActivity(
	        		this, selectedList, position, MAX_PHOTO_SUM, -1, null, 4, 0));
			break;
		default:
			break;
		}
	}
	private static final int MAX_PHOTO_SUM = 6;
	@Override
	public void initView() {
		setContentView(R.layout.activity_order_info_drawback);
		ViewUtils.inject(this);
		rv_id = getIntent().getStringExtra("rv_id");
		type = getIntent().getIntExtra("type", 0);
		flag = getIntent().getIntExtra("flag", 1);
		position = getIntent().getIntExtra("position", 0);
		// The coupon price row stays hidden, though setText still fills cr_cp_price_tv.
		cr_cp_price_ll.setVisibility(View.GONE);
		set2();
	}
	private void set2() {
		info_bt_1.setVisibility(View.VISIBLE);
		info_bt_2.setVisibility(View.VISIBLE);

		// Tapping approve calls update_order_status_http("同意退款", 1, rv_id, 7): the POST sends
		// flag=1, and on success type becomes 7 and the label shows ORDERTYPENAME[8].
		update_order_status(info_bt_1, "同意退款", 1, rv_id, 7);
		info_bt_2.setText("拒绝退款");
		info_bt_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Refusing is handled by DownDrawbackActivity. It needs getDate to have
				// loaded orderDetail with non-null apply info.
				if (orderDetail == null || orderDetail.getApply_info() == null) {
					return;
				}
				startActivityForResult(DownDrawbackActivity.getIntent(
						OrderInfoDrawbackActivity.this, rv_id, orderDetail.getApply_info().getAd_id(), position), DOWNDRAWBACKACTIVITY);
			}
		});
		
	}
	
	/**
	 * Binds a button's text and a click that sends a status update; the parameters are final so
	 * the listener captures them.
	 */
	private void update_order_status(Button button, final String title, final int flag, final String rv_id, final int orderType){
		button.setText(title);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				update_order_status_http(title, flag, rv_id, orderType);
			}
		});
	}

	/**
	 * The flag parameter shadows the field: the request sends the parameter, while the result
	 * intent below stores the field this.flag taken from the launching intent.
	 */
	private void update_order_status_http(final String title, final int flag, String rv_id, final int orderType) {
		getHttpHandler(HttpRequest.HttpMethod.POST, NetConfig.UPDATE_ORDER_STATUS, 
				new String[]{"flag","rv_id","user_id"}, new String[]{"" + flag, rv_id, NetConfig.USER_ID}, 
				new SimpleRequestCallBack(true,this) {

					@Override
					public void onStart() {
						showLoadDialog("");
						super.onStart();
					}

					@Override
					public void onSuccess(BaseNetRequestDao responseInfo) {
						dismisProgressDialog();
						ToastUtils.showShortToast(ct, title + "完成!");
						OrderInfoDrawbackActivity.this.type = orderType;//改变订单状态
						// Status names are looked up one slot past the type, e.g. orderType 7
						// reads ORDERTYPENAME[8]; the same offset is used in onActivityResult.
						orderDetail.setName(NetConfig.ORDERTYPENAME[orderType + 1]);//更改UI和界面数据
						orderDetail.setId(orderType);
						order_type_name.setText(NetConfig.ORDERTYPENAME[orderType + 1]);
						// data may already hold an intent returned by DownDrawbackActivity; in
						// that case the extras are added to it instead of to a new one.
						if (data == null) {//初始化data
							data = new Intent();
						}
						isOk = true;
						data.putExtra("isOk", true);
						data.putExtra("flag", OrderInfoDrawbackActivity.this.flag);
						data.putExtra("position", position);
						data.putExtra("orderType", OrderInfoDrawbackActivity.this.type);
						// Both buttons are hidden once the status has changed, so the refund can't
						// be approved or refused a second time from this screen.
						info_bt_1.setVisibility(View.GONE);
						info_bt_2.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(String msg) {
						dismisProgressDialog();
					}
		});
	}

	@Override
	public void initListener() {
		check_in_person_ll.setOnClickListener(this);
	}

	@Override
	public void initData() {
		imageLoader = ImageLoader.getInstance();
		photos = new ArrayList<OrderDetailDao.Photos>();
		myAdapter = new MyAdapter();
		horizontal_listview.setAdapter(myAdapter);
		// The adapter is attached to the empty photos list first; getDate fills the list and
		// notifies the adapter afterwards.
		getDate();
	}

	/**
	 * 获取数据
	 */
	protected void getDate() {
		getHttpHandler(HttpRequest.HttpMethod.POST, NetConfig.ORDER_DETAIL, 
				new String[]{"user_id","rv_id"}, new String[]{NetConfig.USER_ID + "", rv_id}, 
				new RequestCallBackExtends<OrderDetailDao>(true, this) {

					@Override
					public void onStart() {
						showLoadDialog("");
						super.onStart();
					}

					@Override
					public void onSuccess(OrderDetailDao responseInfo) {
						dismisProgressDialog();
						orderDetail = responseInfo.getResult();
						// The displayed total comes from PriceUtils, combining the room price and
						// the coupon price.
						price = PriceUtils.getPrice(orderDetail.getRv_price(), orderDetail.getCr_cp_price());
						setText();
						// Without apply info, the photos list stays empty and the refuse button
						// does nothing.
						if (orderDetail.getApply_info() != null) {
							// photos is only appended to, so every successful getDate adds the
							// photo list again rather than replacing it.
							photos.addAll(orderDetail.getApply_info().getPhotos());
						}
						myAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String msg) {
						dismisProgressDialog();
						ToastUtils.showShortToast(OrderInfoDrawbackActivity.this, msg);
					}

					@Override
					public OrderDetailDao onInBackground(String result) {
						// Turns the raw response text into an OrderDetailDao before onSuccess
						// receives it.
						return BeansParse.parse(OrderDetailDao.class, result);
					}
		});
	}
	
	private void setText() {
		rv_id_tv.setText(orderDetail.getRv_id());
		order_type_name.setText(orderDetail.getName());
		dtl_pr_title_tv.setText("" + orderDetail.getDtl_pr_title());
		// Formats as "<check-in date> - <check-out date>(共N晚)", with N counted by TimesUtils from
		// the same two values.
		rv_check_time_tv.setText(TimesUtils.getYYYYMMDD(orderDetail.getRv_checkin()) + " - " + 
				   TimesUtils.getYYYYMMDD(orderDetail.getRv_checkout()) + "(共" + 
				   TimesUtils.getCheckinTime(orderDetail.getRv_checkin(), orderDetail.getRv_checkout()) + "晚)");
		rv_price_tv.setText("￥" + orderDetail.getRv_price());
		cr_cp_price_tv.setText("￥" + orderDetail.getCr_cp_price());
		price_tv.setText("￥" + price);
		
		OrderDetailDao.ApplyInfo applyInfo = orderDetail.getApply_info();
		if (applyInfo != null) {
			ad_money_tv.setText("￥" + applyInfo.getAd_money());
			ad_reason_detail_tv.setText(applyInfo.getAr_reason() + "\n" + applyInfo.getAd_reason_detail());
		}
		checkin_sum_tv.setText(orderDetail.getRv_guestno() + getString(R.string.person));
		
	}
	
	/**
	 * Packs the four extras that initView reads back; any extra that is missing falls back to type
	 * 0, flag 1 and position 0.
	 */
	public static Intent getIntent(Context ct, String rv_id, int type, int flag, int position) {
		Intent intent = new Intent(ct, OrderInfoDrawbackActivity.class);
		intent.putExtra("rv_id", rv_id);
		intent.putExtra("type", type);
		intent.putExtra("flag", flag);
		intent.putExtra("position", position);
		return intent;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result carrying an intent counts; this activity's flag is added to it, and it
		// replaces this.data so the return button forwards it.
		if (resultCode == RESULT_OK && data != null) {
			data.putExtra("flag", flag);
			this.data = data;
			// The child's isOk overwrites any earlier value, so a result without isOk clears the
			// change flag.
			isOk = data.getBooleanExtra("isOk", false);
			if (isOk) {
				int orderType = data.getIntExtra("orderType", 0);
				type = orderType;
				orderDetail.setName(NetConfig.ORDERTYPENAME[orderType + 1]);//更改数据
				orderDetail.setId(orderType);
				order_type_name.setText(NetConfig.ORDERTYPENAME[orderType + 1]);
				// Only the refusal screen's result hides the buttons; any other request code just
				// updates the status.
				switch (requestCode) {
				case DOWNDRAWBACKACTIVITY:
					info_bt_1.setVisibility(View.GONE);
					info_bt_2.setVisibility(View.GONE);
					break;

				default:
					break;
				}
			}
		}
	}
	
	/**
	 * One image per refund photo; getCount follows photos, getItem returns the position and
	 * getItemId is always 0.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// The click listener is attached once, when the item view is inflated; each bind only
			// refreshes the tag and the image.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(ct, R.layout.imageview_item, null);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.imageview);
				viewHolder.imageview_cancle_iv = (ImageView) convertView.findViewById(R.id.imageview_cancle_iv);
				viewHolder.image.setOnClickListener(OrderInfoDrawbackActivity.this);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.image.setTag(position);
			// The remove icon from the shared item layout is hidden because these photos can't be
			// changed here.
			viewHolder.imageview_cancle_iv.setVisibility(View.GONE);
			// Each image URL is built from the photo's ph_ad_src through
			// Configuration.generateApplyAuthUrl_2_5.
			imageLoader.displayImage(Configuration.generateApplyAuthUrl_2_5(photos.get(position).getPh_ad_src()), viewHolder.image);
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return photos.size();
		}

		public class ViewHolder{
			ImageView imageview_cancle_iv = null;
			ImageView image = null;	
		}
		
	}
}
