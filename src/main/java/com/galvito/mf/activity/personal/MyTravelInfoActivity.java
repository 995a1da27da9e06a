/*
 * Shows the details of a single booking, identified by the rv_id extra, to either its tenant or
 * its landlord, and offers the actions that fit the booking's current status. initView reads the
 * extras and binds the views. initData sets up the companion list and calls getData, which posts
 * for the order and then calls setText. setText fills the fields, picks a role and builds the two
 * action buttons from the status code. Each action (cancel, cancel refund, confirm or reject, or a
 * finished child screen) updates the status locally and writes isOk, flag, position and orderType
 * into the shared data Intent. The back key and the return button hand that Intent back as the
 * result only when isOk is set.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.welvolor.chat_library.activity.ChatWindow;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.CancelReasonDao;
import com.galvito.mf.activity.personal.dao.IntegerDao;
import com.galvito.mf.activity.personal.dao.OrderDetailDao;
import com.galvito.mf.adapter.OrderInfoCheckInPersonInfoAdapter;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.config.OrderStatus;
import com.galvito.mf.home.HouseRoutSearchActivity;
import com.galvito.mf.home.PayActivity;
import com.galvito.mf.home.UpdateOrderConfirmActivity;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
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

public class MyTravelInfoActivity extends BaseActivity {

	/**
	 * Stays null until getData succeeds; the click handlers and the result paths dereference it,
	 * and setdata and the network callbacks change its name and id in place.
	 */
	private OrderDetailDao.OrderDetail orderDetail;
	/**
	 * The order id from the launching Intent; it is sent with every request this screen makes and
	 * passed on to each child screen.
	 */
	private String rv_id;
	@ViewInject(R.id.rv_id_tv)
	private TextView rv_id_tv;
	@ViewInject(R.id.order_type_name)
	private TextView order_type_name;
	@ViewInject(R.id.rv_bookdate_tv)
	private TextView rv_bookdate_tv;
	@ViewInject(R.id.dtl_pr_title_tv)
	private TextView dtl_pr_title_tv;
	@ViewInject(R.id.rv_checkin_tv)
	private TextView rv_checkin_tv;
	@ViewInject(R.id.rv_checkout_tv)
	private TextView rv_checkout_tv;
	@ViewInject(R.id.pr_room_type_tv)
	private TextView pr_room_type_tv;
	@ViewInject(R.id.rv_check_time_tv)
	private TextView rv_check_time_tv;
	@ViewInject(R.id.hur_name_tv)
	private TextView hur_name_tv;
	@ViewInject(R.id.hur_phone_tv)
	private TextView hur_phone_tv;
	@ViewInject(R.id.sm_name_tv)
	private TextView sm_name_tv;
	@ViewInject(R.id.sm_phone_tv)
	private TextView sm_phone_tv;
	@ViewInject(R.id.sm_num_tv)
	private TextView sm_num_tv;

	@ViewInject(R.id.week_month_rent_price_tv_1)
	private TextView week_month_rent_price_tv_1;
	@ViewInject(R.id.rv_price_tv_1)
	private TextView rv_price_tv_1;

	@ViewInject(R.id.info_bt_1)
	private Button info_bt_1;
	@ViewInject(R.id.info_bt_2)
	private Button info_bt_2;
	@ViewInject(R.id.map_address_rl)
	private RelativeLayout map_address_rl;
	@ViewInject(R.id.pr_optional_address_ll)
	private LinearLayout pr_optional_address_ll;
	@ViewInject(R.id.pr_optional_address_tv)
	private TextView pr_optional_address_tv;
	@ViewInject(R.id.unsubscribe_details_layout)
	private LinearLayout unsubscribe_details_layout;

	/**
	 * Compared with flag: 1 selects the tenant branch and the tenant chat path, 2 the landlord
	 * chat path.
	 */
	public static final byte FLAG_VALUE_TENANT = 1;
	public static final byte FLAG_VALUE_LANDLORD = 2;
	// 1--租客站 2--房东站 3--已结算
	private int type;
	/**
	 * Role read from the extra, default 1. setText also uses the value 3, showing a pending or
	 * settled label in place of the server's status name.
	 */
	private int flag = 1;

	@ViewInject(R.id.chat_ta_bt)
	private TextView chat_ta_bt;

	@ViewInject(R.id.check_in_number_ll)
	private LinearLayout check_in_number_ll;
	@ViewInject(R.id.check_in_number_tv)
	private TextView check_in_number_tv;

	@ViewInject(R.id.name_title)
	private TextView name_title;
	@ViewInject(R.id.coupon_ll)
	private LinearLayout coupon_ll;
	@ViewInject(R.id.check_in_infos_ll)
	private LinearLayout check_in_infos_ll;
	/**
	 * True while the list of extra check-in people is expanded. The sm_num_ll_img click toggles
	 * it, and setText resets it to false.
	 */
	private boolean isShow = false;
	@ViewInject(R.id.listview)
	private ListView listview;
	/**
	 * Backs the check-in list. getData clears mList before each fetch, and setText refills it with
	 * every entry except the first.
	 */
	private OrderInfoCheckInPersonInfoAdapter mAdapter;
	private ArrayList<OrderDetailDao.CheckinInfo> mList;
	@ViewInject(R.id.sm_num_ll_img)
	private ImageView sm_num_ll_img;
	@ViewInject(R.id.sm_num_ll)
	private RelativeLayout sm_num_ll;
	/**
	 * Cancel reasons, fetched on the first opening of the cancel dialog while this list is still
	 * empty.
	 */
	private ArrayList<CancelReasonDao.CancelReason> mCancelList;
	/**
	 * List position from the caller; it is echoed into the result Intent and passed to child
	 * screens.
	 */
	private int position = 0;
	/**
	 * Computed by PriceUtils from rv_price and cr_cp_price on each load, then passed to the refund
	 * and complaint screens.
	 */
	private String price;

	/**
	 * Looked up with findViewById in initView; it is not injected like the other views.
	 */
	private LinearLayout actualPaymentAmountLayout;// 实付金额布局
	private TextView actualPaymentAmountTotal;// 实付金额

	/**
	 * Builds the launching Intent. initView reads rv_id, flag and position back from these extras.
	 */
	public static Intent getIntent(Context ct, String rv_id, int type,
			int flag, int position, int treview_id) {
		Intent intent = new Intent(ct, MyTravelInfoActivity.class);
		intent.putExtra("rv_id", rv_id);
		intent.putExtra("type", type);
		intent.putExtra("flag", flag);
		intent.putExtra("position", position);
		intent.putExtra("treview_id", treview_id);
		return intent;
	}

	@Override
	public void initListener() {

	}

	/**
	 * Relies on listview having been injected in initView. getData runs only after mList exists,
	 * because it clears mList at once.
	 */
	@Override
	public final void initData() {
		mList = new ArrayList<OrderDetailDao.CheckinInfo>();
		mCancelList = new ArrayList<CancelReasonDao.CancelReason>();
		mAdapter = new OrderInfoCheckInPersonInfoAdapter(this, mList);
		listview.setAdapter(mAdapter);
		getData();
	}

	@Override
	public final void initView() {
		// The content view has to be set before ViewUtils.inject, which fills every @ViewInject
		// field from it.
		setContentView(R.layout.activity_my_travel_info);
		ViewUtils.inject(this);
		rv_id = getIntent().getStringExtra("rv_id");
		flag = getIntent().getIntExtra("flag", 1);
		position = getIntent().getIntExtra("position", 0);
		actualPaymentAmountTotal = (TextView) findViewById(R.id.actualPaymentAmountTotal);
		actualPaymentAmountLayout = (LinearLayout) findViewById(R.id.actualPaymentAmountLayout);
	}

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to decide how to
	 * refresh the screen.
	 */
	private static final int CANCELORDERACTIVITY = 1;// 取消订单
	private static final int DRAWBACKACTIVITY = 2;
	private static final int APPEALREASONACTIVITY = 3;
	private static final int DOWNDRAWBACKACTIVITY = 4;
	private static final int INPUTCOMMENTACTIVITY = 5;// 评论完成
	private static final int PAYACTIVITY = 6;// 支付完成
	private static final int UPDATEORDERCONFIRMACTIVITY = 7;// 修改完成
	/**
	 * The Intent returned to the caller. A child's OK result can replace it, and the network
	 * callbacks create it lazily when it is still null.
	 */
	private Intent data;

	/**
	 * Gate for returning a result: back and my_return call setResult only when this is true and
	 * data is non-null.
	 */
	private boolean isOk;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			if (data == null)
				return;
			if (data.getBooleanExtra("isOk", false)) {
				// The child's Intent becomes this screen's own result, so extras the child set,
				// such as orderType, reach the caller unchanged.
				this.data = data;
				isOk = true;
			} else {
				return;
			}
			String flag;
			switch (requestCode) {
			// setdata applies the returned orderType. Whatever the child's flag string is, both
			// buttons end up hidden.
			case CANCELORDERACTIVITY:
				setdata(data);
				flag = data.getStringExtra("flag");
				if ("1".equals(flag)) {
					info_bt_1.setVisibility(View.GONE);
					info_bt_2.setVisibility(View.GONE);
				} else if ("2".equals(flag)) {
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
				// A treview_id of 0 means no review id came back, so nothing changes. A nonzero id
				// hides the comment button, stores the id and shows the voucher popup over the
				// root view, using a negative offset equal to the root's height.
				int treview_id = data.getIntExtra("treview_id", 0);
				data.putExtra("inputCommentActivity", true);
				if (0 != treview_id) {
					info_bt_1.setVisibility(View.GONE);
					orderDetail.setTreview_id(treview_id);
					GetVoucherPopupDialog getVoucherPopupDialog = new GetVoucherPopupDialog(
							ct);
					getVoucherPopupDialog
							.showAsDropDown(findViewById(R.id.root), 0,
									-1 * findViewById(R.id.root).getHeight());
				}
				break;
			case PAYACTIVITY:
				// setdata stores the returned orderType in type first, so the buttons are rebuilt
				// from the status after payment.
				setdata(data);
				setTenantButtons(type);
				break;
			case UPDATEORDERCONFIRMACTIVITY:
				// The whole order is fetched again, and getData clears mList first so the check-in
				// list is not duplicated.
				data.putExtra("updateOrder", true);
				getData();
				break;
			}
		}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// Opens the invoice web page. The unsubscribe_policy_fapiao case does the same.
		case R.id.unsubscribe_details_layout:
			Intent intent = new Intent(this, InvoiceWebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.my_return:
			// Does the same as onKeyDown's back path: the field flag overwrites any flag extra
			// before the result is set.
			if (data != null && isOk) {
				data.putExtra("flag", this.flag);
				setResult(RESULT_OK, data);
			}
			finish();
			break;
		case R.id.map_address_rl:
			// Ignored until the order has loaded. The route screen gets the device's current
			// position and the property's coordinates and city.
			if (null == orderDetail) {
				return;
			}
			if (TextUtils.isEmpty("" + orderDetail.getPr_lat())
					|| TextUtils.isEmpty("" + orderDetail.getPr_long())) {
				return;
			}
			startActivity(HouseRoutSearchActivity.getIntent(this,
					MyApplication.getMyApplication().getCurrentLatitude(),
					MyApplication.getMyApplication().getCurrentLongitude(),
					orderDetail.getPr_lat(), orderDetail.getPr_long(),
					orderDetail.getCityname()));
			break;
		case R.id.chat_ta_bt:
			startChatActivity();
			break;
		case R.id.sm_num_ll_img:
			// Collapses or expands the extra check-in people and swaps the arrow icon to match.
			if (this.isShow) {
				sm_num_ll_img.setImageResource(R.drawable.drop_down_check_in);
				listview.setVisibility(View.GONE);
			} else {
				sm_num_ll_img.setImageResource(R.drawable.top);
				listview.setVisibility(View.VISIBLE);
			}
			isShow = !isShow;
			break;
		case R.id.unsubscribe_policy_fapiao:
			Intent it = new Intent(this, InvoiceWebViewActivity.class);
			startActivity(it);
			break;
		case R.id.unsubscribe_policy_phone:
			startActivity(new Intent(this, CallPhoneDialog.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Relabels the given button and attaches a listener that creates the CancelOrderDialog once
	 * and reuses it afterwards.
	 */
	private void cancelOrder(Button btn_view) {
		btn_view.setText("取消订单");
		btn_view.setOnClickListener(new View.OnClickListener() {
			// Holds the reason string from the last list-item click in the dialog, and undoOrder
			// sends it as the cancel type.
			String selectPosition = "";

			@Override
			public void onClick(View v) {
				if (cancelOrderDialog == null) {
					cancelOrderDialog = new CancelOrderDialog(
							MyTravelInfoActivity.this,
							new CancelOrderDialogListener() {

								@Override
								public void onRightBtnClick() {
								}

								@Override
								public void onLeftBtnClick() {
									// Confirming does nothing until a reason is picked. Once one
									// is, the dialog closes and the cancel request is posted.
									if (!TextUtils.isEmpty(selectPosition)) {
										cancelOrderDialog.dismiss();
										undoOrder(selectPosition);
									}
								}

								@Override
								public void onListItemClick(int position,
										String reason) {
									selectPosition = reason;
								}

								@Override
								public void onCancel() {
								}

								@Override
								public void onListItemLongClick(int position,
										String reason) {
								}
							});
				}
				cancelOrderDialog.show();
				// Reasons are fetched only while the list is empty, so after a failed fetch the
				// next opening tries again.
				if (mCancelList.size() < 1) {
					getDateCancelOrder();
				}
			}
		});
	}

	private CancelOrderDialog cancelOrderDialog;

	/**
	 * Posts a refund cancellation for this user and order. The server's result integer is the new
	 * status, which is applied to type, orderDetail and the label, recorded in data, and used to
	 * rebuild the tenant buttons.
	 */
	private void cancelRefund() {
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getCancelRefund(),
				new String[] { "ur_id", "rv_id" }, new String[] {
						NetConfig.USER_ID, rv_id },
				new RequestCallBackExtends<IntegerDao>(true, this) {

					@Override
					public IntegerDao onInBackground(String t) {
						return BeansParse.parse(IntegerDao.class, t);
					}

					@Override
					public void onSuccess(IntegerDao responseInfo) {
						dismisProgressDialog();
						ToastUtils.showLongToast(MyTravelInfoActivity.this,
								"取消退款成功! ");
						Integer integer = responseInfo.getResult();
						MyTravelInfoActivity.this.type = integer;
						orderDetail.setName(OrderTypeStrUtils
								.getOrderTypeStr(integer));
						orderDetail.setId(integer);
						order_type_name.setText(OrderTypeStrUtils
								.getOrderTypeStr(integer));
						if (data == null) {
							data = new Intent();
						}
						isOk = true;
						data.putExtra("isOk", true);
						data.putExtra("flag", flag);
						data.putExtra("position", position);
						data.putExtra("orderType", type);
						setTenantButtons(type);
					}

					@Override
					public void onFailure(String content) {
						dismisProgressDialog();
					}

					@Override
					public void onStart() {
						showLoadDialog("");
						super.onStart();
					}
				});
	}

	/**
	 * Clears the check-in list, then posts for the order detail. On success it stores the detail,
	 * computes price and calls setText. On failure it only dismisses the progress dialog, so
	 * orderDetail keeps its previous value.
	 */
	private void getData() {
		mList.clear();
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getOrderDetail(),
				new String[] { "user_id", "rv_id" }, new String[] {
						NetConfig.USER_ID + "", rv_id },
				new RequestCallBackExtends<OrderDetailDao>(true, this) {

					@Override
					public OrderDetailDao onInBackground(String t) {
						return BeansParse.parse(OrderDetailDao.class, t);
					}

					@Override
					public void onSuccess(OrderDetailDao responseInfo) {
						dismisProgressDialog();
						orderDetail = responseInfo.getResult();
						price = PriceUtils.getPrice(
								orderDetail.getRv_price(),
								orderDetail.getCr_cp_price());
						setText();
					}

					@Override
					public void onFailure(String content) {
						dismisProgressDialog();
					}

					@Override
					public void onStart() {
						showLoadDialog("");
						super.onStart();
					}
				});
	}

	private void getDateCancelOrder() {
		// Fetches the cancel reasons with GET, using a query built from type=1. A failure is
		// ignored.
		String uRlUtils = UrlUtils.getUrl(new String[] { "type" },
				new String[] { "1" });
		getHttpHandler(ServerAddress.getGetCancelReason() + uRlUtils,
				new RequestCallBackExtends<CancelReasonDao>(true, this) {

					@Override
					public void onFailure(String content) {
					}

					@Override
					public CancelReasonDao onInBackground(String t) {
						return BeansParse.parse(CancelReasonDao.class, t);
					}

					@Override
					public void onSuccess(CancelReasonDao responseInfo) {
						mCancelList.clear();
						mCancelList.addAll(responseInfo.getResult());
						// Reasons are pushed into the dialog only if it exists; otherwise they
						// wait in mCancelList.
						if (null != cancelOrderDialog) {
							cancelOrderDialog
									.initListViewData(mCancelList);
						}
					}
				});
	}

	/**
	 * 租客视角：按订单状态设置操作按钮
	 * 
	 * @param orderType
	 *            订单状态
	 */
	private void setTenantButtons(final int orderType) {
		// Statuses are grouped by their tens digit, for example 73 / 10 = 7 (pay and cancel) and
		// 95 / 10 = 9 (cancel refund). A bucket with no case, such as 100 to 109, leaves the
		// buttons as they were.
		switch (orderType / 10) {
		// Landlord confirmation sets the status to 70 (see setLandlordButtons). This bucket offers
		// payment, which comes back through PAYACTIVITY, next to cancel.
		case 7:
			info_bt_1.setVisibility(View.VISIBLE);
			info_bt_2.setVisibility(View.VISIBLE);
			info_bt_1.setText("去支付");
			info_bt_1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivityForResult(PayActivity.getIntent(ct,
							MyTravelInfoActivity.this.rv_id, position),
							PAYACTIVITY);
				}
			});
			cancelOrder(info_bt_2);
			break;
		case 5:
		case 6:
		case 2:
		case 3:
		case 4:
			info_bt_1.setVisibility(View.GONE);
			info_bt_2.setVisibility(View.GONE);
			break;
		// Offers modify, which reloads through UPDATEORDERCONFIRMACTIVITY, next to cancel.
		case 1:
			info_bt_1.setVisibility(View.VISIBLE);
			info_bt_2.setVisibility(View.VISIBLE);
			info_bt_1.setText("修改订单");
			info_bt_1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivityForResult(UpdateOrderConfirmActivity
							.getIntent(ct, rv_id, position),
							UPDATEORDERCONFIRMACTIVITY);
				}
			});
			cancelOrder(info_bt_2);
			break;
		case 9:
			info_bt_1.setVisibility(View.VISIBLE);
			info_bt_2.setVisibility(View.GONE);
			info_bt_1.setText("取消退款");
			info_bt_1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The refund cancellation is posted only from the dialog's confirm callback.
					// The other callback does nothing.
					DialogUtils.showDialog(ct, "取消退款申请？",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									cancelRefund();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}, true);
				}
			});
			break;
		case 8:
			if (orderType == 80) {
				// The refund button appears only when ap_ad_id is "0". The last DrawbackActivity
				// argument is 1 here and 2 in typeCheckin.
				if (orderDetail != null
						&& "0".equals(orderDetail.getAp_ad_id())) {
					info_bt_1.setVisibility(View.VISIBLE);
					info_bt_2.setVisibility(View.GONE);
					info_bt_1.setText("退款申请");
					info_bt_1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						    startActivityForResult(DrawbackActivity.getIntent( ct,
								orderDetail.getRv_hur_id(), rv_id, price, position,orderDetail.getRv_pr_id() ,orderDetail.getId(),1),
								DRAWBACKACTIVITY);
					    }
					});
				}
			} else if (orderType == 85) {
				typeCheckin();
			}
			break;
		case 12:
		case 11:

			// Offers a comment, whose result is handled under INPUTCOMMENTACTIVITY, and a
			// rebooking, which starts UpdateOrderConfirmActivity with true and expects no result.
			info_bt_1.setVisibility(View.VISIBLE);
			info_bt_2.setVisibility(View.VISIBLE);
			info_bt_1.setText("评论一下");
			info_bt_1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivityForResult(InputCommentActivity.getIntent(ct,
							orderDetail.getRv_pr_id(), rv_id, position),
							INPUTCOMMENTACTIVITY);
				}
			});
			info_bt_2.setText("再次预定");
			info_bt_2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(UpdateOrderConfirmActivity.getIntent(ct,
							rv_id, position, true));
				}
			});
			break;
		}
	}

	/**
	 * 房东视角：按订单状态设置操作按钮
	 * 
	 * @param orderType
	 *            订单状态
	 */
	private void setLandlordButtons(int orderType) {
		// The landlord gets actions only in bucket 1. Every listed bucket also hides the
		// unsubscribe details layout.
		switch (orderType / 10) {
		case 11:
		case 12:
		case 9:
			unsubscribe_details_layout.setVisibility(View.GONE);
			info_bt_1.setVisibility(View.GONE);
			info_bt_2.setVisibility(View.GONE);
			break;
		case 8:
			unsubscribe_details_layout.setVisibility(View.GONE);
			if (orderType == 80) {
				info_bt_1.setVisibility(View.GONE);
				info_bt_2.setVisibility(View.GONE);
				info_bt_1.setText("查看订单");
			} else if (orderType == 85) {
				info_bt_1.setVisibility(View.GONE);
				info_bt_2.setVisibility(View.GONE);
			}
			break;
		case 7:
			unsubscribe_details_layout.setVisibility(View.GONE);
			info_bt_1.setVisibility(View.GONE);
			info_bt_2.setVisibility(View.GONE);
			info_bt_1.setText("查看订单");
			break;
		case 6:
		case 5:
		case 4:
		case 3:
		case 2:
			unsubscribe_details_layout.setVisibility(View.GONE);
			info_bt_1.setVisibility(View.GONE);
			info_bt_2.setVisibility(View.GONE);
			break;
		case 1:
			// Confirming sends flag 1 and sets the status locally to 70. Rejecting sends flag 2
			// and sets it to 40.
			unsubscribe_details_layout.setVisibility(View.GONE);
			info_bt_1.setVisibility(View.VISIBLE);
			info_bt_2.setVisibility(View.VISIBLE);
			// flag 1--确认预定 2--拒绝预定
			updateOrderStatus(info_bt_1, "确认预定",
					1, rv_id, 70);
			updateOrderStatus(info_bt_2, "拒绝预定",
					2, rv_id, 40);
			break;
		}
	}

	/**
	 * Called when the user fits neither role branch in setText.
	 */
	private void hideButtons() {
		info_bt_1.setVisibility(View.GONE);
		info_bt_2.setVisibility(View.GONE);
	}

	/**
	 * Requires a loaded orderDetail. The tenant branch, and the landlord branch from status 80 on,
	 * read element 0 of the check-in list, so that list must not be empty. getData's success is
	 * the only caller.
	 */
	private void setText() {
		rv_id_tv.setText(getString(R.string.orderSerialNumber, orderDetail.getRv_no()));
		// With flag 3, an order id of 0 is labelled as awaiting settlement and any other id as
		// settled.
		if (flag == 3) {
			order_type_name.setText(((0 == orderDetail.getId()) ? "待结算"
					: "已结算"));
		} else {
			order_type_name.setText(orderDetail.getName());
		}
		rv_bookdate_tv.setText(TimesUtils.formatDate(orderDetail
				.getRv_bookdate()));
		dtl_pr_title_tv.setText(orderDetail.getDtl_pr_title());
		rv_checkin_tv.setText(TimesUtils.formatDateMMdd(orderDetail
				.getRv_checkin()));
		rv_checkout_tv.setText(TimesUtils.formatDateMMdd(orderDetail
				.getRv_checkout()));
		// Only room types 1 and 2 set text; any other value leaves the layout's text.
		switch (orderDetail.getPr_room_type()) {
		case 1:
			pr_room_type_tv.setText(getString(R.string.whole_room));
			break;
		case 2:
			pr_room_type_tv.setText(getString(R.string.single_room));
			break;
		}
		rv_check_time_tv.setText(getString(R.string.rentingTimeUnit,
				TimesUtils.getCheckinTime(orderDetail.getRv_checkin(),
						orderDetail.getRv_checkout())));

		String rv_hur_id = orderDetail.getRv_hur_id();
		// Takes the tenant view when flag is 1 or when the current user is not the order's
		// rv_hur_id; otherwise it takes the landlord view.
		if (flag == FLAG_VALUE_TENANT
				|| !rv_hur_id.equals(NetConfig.USER_ID)) {
			// 用户是租客
			name_title.setText("房东信息");
			hur_name_tv.setText(orderDetail.getHur_name());
			check_in_infos_ll.setVisibility(View.VISIBLE);
			check_in_number_ll.setVisibility(View.GONE);
			coupon_ll.setVisibility(View.GONE);
			chat_ta_bt.setText(getText(R.string.contactLandlord));
			// Below status 80 (id / 10 < 8), the phone and address are replaced with an underlined
			// red placeholder. From 80 on, the real values are shown in black.
			if (orderDetail.getId() / 10 < 8) {
				hur_phone_tv.setText("支付后查看");
				hur_phone_tv.getPaint().setFlags(hur_phone_tv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
				pr_optional_address_tv.setText("支付后查看");
				pr_optional_address_tv.getPaint().setFlags(
						pr_optional_address_tv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
				hur_phone_tv.setTextColor(getResources().getColor(
						R.color.order_service_item_text_red));
				pr_optional_address_tv.setTextColor(getResources().getColor(
						R.color.order_service_item_text_red));
			} else {
				hur_phone_tv.setText(orderDetail.getHur_phone());
				pr_optional_address_tv.setText(orderDetail
						.getPr_optional_address());
				hur_phone_tv.setTextColor(getResources().getColor(
						R.color.order_service_item_text_black));
				pr_optional_address_tv.setTextColor(getResources().getColor(
						R.color.order_service_item_text_black));
			}
			// The first check-in person fills the fixed fields. If there are more, that entry is
			// removed from orderDetail's own list, so the expandable list holds only the rest.
			// With three people, one goes into the fields and two into the list.
			sm_name_tv.setText(orderDetail.getCheckin_info().get(0).getSm_name());
			sm_phone_tv.setText(orderDetail.getCheckin_info().get(0).getSm_phone());
			sm_num_tv.setText(orderDetail.getCheckin_info().get(0).getSm_num());
			if (orderDetail.getCheckin_info().size() <= 1) {
				sm_num_ll.setVisibility(View.GONE);
			} else {
				sm_num_ll.setVisibility(View.VISIBLE);
				orderDetail.getCheckin_info().remove(0);
			}
			// The list always starts collapsed after a fill, with the down arrow.
			listview.setVisibility(View.GONE);
			isShow = false;
			sm_num_ll_img.setImageResource(R.drawable.drop_down_check_in);
			mList.addAll(orderDetail.getCheckin_info());
			// The adapter's lists field is pointed at mList before notifying, so the adapter shows
			// the entries just added.
			mAdapter.lists = mList;
			mAdapter.notifyDataSetChanged();
			setTenantButtons(orderDetail.getId());
		} else {
			// 用户是房东
			if (flag == FLAG_VALUE_LANDLORD
					|| rv_hur_id.equals(NetConfig.USER_ID)) {
				name_title.setText("预订人信息");
				chat_ta_bt.setText("联系房客");
				coupon_ll.setVisibility(View.GONE);
				hur_name_tv.setText(orderDetail.getGur_name());
				map_address_rl.setVisibility(View.GONE);
				pr_optional_address_ll.setVisibility(View.GONE);
				// Before status 80 the landlord sees only a headcount built from the number of
				// check-in entries; from 80 on, the full guest details.
				if (orderDetail.getId() / 10 < 8) {

					hur_phone_tv.setText("支付后查看");
					hur_phone_tv.setTextColor(getResources().getColor(
							R.color.order_service_item_text_red));
					check_in_number_ll.setVisibility(View.VISIBLE);
					check_in_infos_ll.setVisibility(View.GONE);
					check_in_number_tv.setText(getString(R.string.occupancy,
							orderDetail.getCheckin_info().size(), getString(R.string.person)));
					sm_num_ll.setVisibility(View.GONE);
				} else {
					hur_phone_tv.setTextColor(getResources().getColor(
							R.color.order_service_item_text_black));
					check_in_number_ll.setVisibility(View.GONE);
					check_in_infos_ll.setVisibility(View.VISIBLE);
					hur_phone_tv.setText(orderDetail.getGur_phone());
					sm_name_tv.setText(orderDetail.getCheckin_info().get(0)
							.getSm_name());
					sm_phone_tv.setText(orderDetail.getCheckin_info().get(0)
							.getSm_phone());
					sm_num_tv.setText(orderDetail.getCheckin_info().get(0)
							.getSm_num());
					if (orderDetail.getCheckin_info().size() <= 1) {
						sm_num_ll.setVisibility(View.GONE);
					} else {
						sm_num_ll.setVisibility(View.VISIBLE);
						orderDetail.getCheckin_info().remove(0);
					}
					listview.setVisibility(View.GONE);
					isShow = false;
					sm_num_ll_img.setImageResource(R.drawable.drop_down_check_in);
					mList.addAll(orderDetail.getCheckin_info());
					mAdapter.lists = mList;
					mAdapter.notifyDataSetChanged();

				}
				setLandlordButtons(orderDetail.getId());
			} else {
				// 角色 错误
				hideButtons();
			}
		}
		// Chooses the nightly rate shown from the stay length. From 7 to 29 nights the weekly rate
		// is used unless it is "0". From 30 nights the monthly rate is used, falling back to
		// weekly and then nightly on "0". For example, 10 nights with pri_week "0" shows 10 times
		// pri_night.
		int days = Integer.parseInt(TimesUtils.getCheckinTime(
				orderDetail.getRv_checkin(), orderDetail.getRv_checkout()));
		if (days >= 7 && days < 30) {
			String pri;
			if ("0".equals(orderDetail.getPri_week())) {
				pri = orderDetail.getPri_night();
			} else {
				pri = orderDetail.getPri_week();
			}
			week_month_rent_price_tv_1.setText(days + "晚*"
					+ pri);
		} else if (days >= 30) {
			String pri;
			if ("0".equals(orderDetail.getPri_month())) {
				if ("0".equals(orderDetail.getPri_week())) {
					pri = orderDetail.getPri_night();
				} else {
					pri = orderDetail.getPri_week();
				}
			} else {
				pri = orderDetail.getPri_month();
			}
			week_month_rent_price_tv_1.setText(days + "晚*"
					+ pri);
		} else {
			week_month_rent_price_tv_1.setText(days + "晚*"
					+ orderDetail.getPri_night());
		}
		// The status is bucketed by tens in setTenantButtons and setLandlordButtons: 85 / 10 = 8, so 80 and 85 share case 8
		// and are then told apart exactly. Any other 8x value leaves the buttons as they were.
		rv_price_tv_1.setText(getString(R.string.RmbSymbol) + orderDetail.getRv_price());

		// The actual amount paid is shown only for a status above OrderStatus.getToBePaid();
		// otherwise the layout keeps its default visibility.
		if (OrderStatus.getToBePaid() < orderDetail.getId()) {
			actualPaymentAmountTotal.setText(orderDetail.getRv_actualpay());
			actualPaymentAmountLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads orderType (default 0) from a child's result and updates type, the detail's name and
	 * id, and the status label. It does not touch the buttons; each caller does that.
	 */
	private void setdata(Intent data) {
		int orderType = data.getIntExtra("orderType", 0);
		type = orderType;
		orderDetail.setName(OrderTypeStrUtils.getOrderTypeStr(orderType));
		orderDetail.setId(orderType);
		order_type_name.setText(OrderTypeStrUtils.getOrderTypeStr(orderType));
	}

	/**
	 * With flag 1, a pr_source of "4" opens the phone dialog; otherwise a chat with the server
	 * prefix plus rv_hur_id. With flag 2, a chat with rv_gur_id. Any other flag does nothing. Both
	 * chats carry the cover image, status, order number, order id and formMark 1.
	 */
	private void startChatActivity() {
		Intent intent;
		switch (flag) {
		case FLAG_VALUE_TENANT:
			// 租客联系房东
			if ("4".equals(orderDetail
					.getPr_source())) {
				Intent dialog_phone = new Intent(this, CallPhoneDialog.class);
				startActivity(dialog_phone);
			} else {
				intent = new Intent(this, ChatWindow.class);
				Bundle mBundle2 = new Bundle();
				mBundle2.putString(ChatWindow.CURREN_LOGIN_USER_PHOTO,
						NetConfig.USER_PHOTO);
				mBundle2.putString("receive_Ec_Name",
						ServerAddress.getHuanxinAndJpushUserPrefix()
								+ orderDetail.getRv_hur_id());
				mBundle2.putString("cover", orderDetail.getPp_src());
				mBundle2.putString("orderStatusId",
						String.valueOf(orderDetail.getId()));
				mBundle2.putString("orderNumberID",
						orderDetail.getRv_no());
				mBundle2.putString("orderID", orderDetail.getRv_id());
				mBundle2.putByte("formMark", (byte) 1);
				intent.putExtras(mBundle2);
				startActivity(intent);
			}
			break;
		case FLAG_VALUE_LANDLORD:
			// 房东联系租客
			intent = new Intent(this, ChatWindow.class);
			Bundle mBundle = new Bundle();
			mBundle.putString(ChatWindow.CURREN_LOGIN_USER_PHOTO,
					NetConfig.USER_PHOTO);
			mBundle.putString("receive_Ec_Name",
					ServerAddress.getHuanxinAndJpushUserPrefix()
							+ orderDetail.getRv_gur_id());
			mBundle.putString("cover", orderDetail.getPp_src());
			mBundle.putString("orderStatusId",
					String.valueOf(orderDetail.getId()));
			mBundle.putString("orderNumberID",
					String.valueOf(orderDetail.getRv_no()));
			mBundle.putString("orderID", orderDetail.getRv_id());
			mBundle.putByte("formMark", (byte) 1);
			intent.putExtras(mBundle);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Status 85: complaint is always offered. Refund replaces info_bt_2's label and listener only
	 * when ap_ad_id is "0"; otherwise info_bt_2 keeps what it had.
	 */
	private void typeCheckin() {
		info_bt_1.setVisibility(View.VISIBLE);
		info_bt_2.setVisibility(View.VISIBLE);
		info_bt_1.setText("投诉");
		info_bt_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(ComplaintActivity.getIntent(ct, rv_id, price,
						position));
			}
		});
		if (orderDetail != null && "0".equals(orderDetail.getAp_ad_id())) {
			info_bt_2.setText("退款申请");
			info_bt_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(DrawbackActivity.getIntent(ct,
							orderDetail.getRv_hur_id(), rv_id, price,
							position,orderDetail.getRv_pr_id() , orderDetail.getId(),2),
							DRAWBACKACTIVITY);
				}
			});
		}
	}

	/**
	 * Posts the cancellation with flag "1", the chosen reason as type and empty content. On
	 * success it records the new status in data and rebuilds the tenant buttons.
	 */
	private void undoOrder(String cancelReasonId) {
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getCancelOrder(),
				new String[] { "ur_id", "rv_id", "flag", "type", "content" },
				new String[] { NetConfig.USER_ID, rv_id,
						"1", cancelReasonId, "" },
				new SimpleRequestCallBack(true, this) {

					@Override
					public void onFailure(String msg) {
						dismisProgressDialog();
					}

					@Override
					public void onStart() {
						showLoadDialog("");
						super.onStart();
					}

					@Override
					public void onSuccess(BaseNetRequestDao responseInfo) {
						dismisProgressDialog();
						ToastUtils.showShortToast(MyTravelInfoActivity.this,
								"取消订单成功!");
						// After a cancel the status is set locally to 20. setTenantButtons(20) falls into case
						// 2 and hides both buttons.
						type = 20;
						orderDetail.setName(OrderTypeStrUtils
								.getOrderTypeStr(type));
						orderDetail.setId(type);
						order_type_name.setText(OrderTypeStrUtils
								.getOrderTypeStr(type));
						if (data == null) {
							data = new Intent();
						}
						isOk = true;
						data.putExtra("isOk", true);
						data.putExtra("flag", flag);
						data.putExtra("position", position);
						data.putExtra("orderType", type);
						setTenantButtons(type);
					}
				});
	}

	/**
	 * Relabels the button and makes its click ask for confirmation first. Only the dialog's
	 * confirm callback sends the request.
	 */
	private void updateOrderStatus(Button button, final String title,
			final int flag, final String rv_id, final int orderType) {
		button.setText(title);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.showDialog(ct, "是否" + title + "？",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								updateOrderStatusHttp(title, flag, rv_id,
										orderType);
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}, true);
			}
		});
	}

	/**
	 * Posts the landlord's decision. On success it sets the status locally to the given orderType
	 * without fetching again. The flag extra it writes is this parameter (1 or 2); the back path
	 * later overwrites it with the field's role value.
	 */
	private void updateOrderStatusHttp(final String title, final int flag,
			final String rv_id, final int orderType) {
		getHttpHandler(HttpRequest.HttpMethod.POST,
				ServerAddress.getUpdateOrderStatus(), new String[] { "flag",
						"rv_id", "user_id" }, new String[] { flag + "" + "",
						rv_id, NetConfig.USER_ID }, new SimpleRequestCallBack(
						true, MyTravelInfoActivity.this) {

					@Override
					public void onSuccess(BaseNetRequestDao responseInfo) {
						dismisProgressDialog();
						ToastUtils.showShortToast(ct, title + "完成!");
						type = orderType;
						orderDetail.setName(OrderTypeStrUtils
								.getOrderTypeStr(orderType));
						orderDetail.setId(orderType);
						order_type_name.setText(OrderTypeStrUtils
								.getOrderTypeStr(orderType));
						if (data == null) {
							data = new Intent();
						}
						isOk = true;
						data.putExtra("isOk", true);
						data.putExtra("flag", flag);
						data.putExtra("position", position);
						data.putExtra("orderType", type);
						setLandlordButtons(type);
					}

					@Override
					public void onFailure(String msg) {
						dismisProgressDialog();
					}

					@Override
					public void onStart() {
						showLoadDialog("");
						super.onStart();
					}
				});
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// This local flag shadows the field. Back always finishes and reports the key as handled;
		// every other key goes to the superclass.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (data != null && isOk) {
				data.putExtra("flag", this.flag);
				setResult(RESULT_OK, data);
			}
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
