/*
 * Binds a list of orders to list rows and picks the row's two action buttons from the order's
 * status code (getId) and the adapter's type: 1 for tenant, 2 for landlord, and any other value
 * for a settlement-only view. Button handlers either open other screens, mostly through the
 * fragment with the request codes declared here, or send requests through the hosting
 * BaseActivity's HTTP handler. On success, those callbacks rewrite the order's id and name in the
 * shared list and call notifyDataSetChanged, so getView redraws the row with its new buttons.
 * Cancel reasons are fetched once and cached for later cancel dialogs.
 */
package com.galvito.mf.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.chat_library.activity.ChatWindow;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.ComplaintActivity;
import com.galvito.mf.activity.personal.DrawbackActivity;
import com.galvito.mf.activity.personal.InputCommentActivity;
import com.galvito.mf.activity.personal.MyTravelInfoActivity;
import com.galvito.mf.activity.personal.dao.CancelReasonDao;
import com.galvito.mf.activity.personal.dao.CancelReasonDao.CancelReason;
import com.galvito.mf.activity.personal.dao.IntegerDao;
import com.galvito.mf.activity.personal.dao.OrderDao.Order;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.MyBaseAdapter;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.config.OrderStatus;
import com.galvito.mf.home.PayActivity;
import com.galvito.mf.home.UpdateOrderConfirmActivity;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.popub.CancelOrderDialog;
import com.galvito.mf.popub.CancelOrderDialogListener;
import com.galvito.mf.releasehouse.CallPhoneDialog;
import com.galvito.mf.util.DialogUtils;
import com.galvito.mf.util.OrderTypeStrUtils;
import com.galvito.mf.util.PriceUtils;
import com.galvito.mf.util.TimesUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class MyTravelAdapter extends MyBaseAdapter<Order, View> {
	/**
	 * Selects the rendering branch in getView and the chat receiver in startChatActivity: 1 gives
	 * tenant buttons, 2 gives landlord buttons, and anything else hides the buttons and shows a
	 * settlement label.
	 */
	private final int type;
	/**
	 * Request codes passed to startActivityForResult, so results can be told apart when they
	 * return to the fragment.
	 */
	public static final int MYTRAVELINFOACTIVITY = 2;
	public static final int INPUTCOMMENTACTIVITY = 7;
	private static final int DRAWBACKACTIVITY = 3;
	/**
	 * 房东同意预订
	 */
	private static final int FLAG_SURE = 1;
	/**
	 * 房东拒绝预订
	 */
	private static final int FLAG_REFUSE = 2;
	public static final int ORDERINFODRAWBACKACTIVITY = 6;
	private static final int PAYACTIVITY = 8;
	public static final int UPDATEORDERCONFIRMACTIVITY = 9;
	/**
	 * The constructor context cast to BaseActivity, which throws ClassCastException for any other
	 * Context; it supplies the HTTP handler and the progress dialog.
	 */
	private final BaseActivity activity;
	/**
	 * Left null by the three-argument constructor, while the tenant-side handlers call
	 * startActivityForResult on it, so tenant lists need the four-argument constructor.
	 */
	private Fragment fragment;
	/**
	 * Cache of cancel reasons shared by every row; it stays empty until the first reason request
	 * succeeds, and cancelOrder uses that emptiness to decide whether to fetch.
	 */
	private final ArrayList<CancelReason> mCancelList = new ArrayList<CancelReason>();
	private final ImageLoader imageLoader;

	public MyTravelAdapter(Context context, List<Order> lists, int type) {
		this.ct = context;
		this.lists = lists;
		this.type = type;
		activity = (BaseActivity) context;
		imageLoader = ImageLoader.getInstance();
	}

	public MyTravelAdapter(Context context, List<Order> lists, int type, Fragment fragment) {
		this.ct = context;
		this.lists = lists;
		this.type = type;
		activity = (BaseActivity) context;
		this.fragment = fragment;
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * ViewHolder
	 */
	private class ViewHolder {
		private TextView order_type_tv;// 订单类型
		private TextView dtl_pr_title_tv;// 标题
		private TextView rv_check_time_tv;// 入住日期
		private TextView rv_price_tv;// 实际付款金额
		private TextView order_price_tv;// 订单金额
		private TextView leaseDuration;// 租期
		private ImageView pp_src_iv;// 房源主图
		/**
		 * Parent of both buttons; hiding it collapses the whole button row, not just the two
		 * buttons.
		 */
		private LinearLayout buttonLinerLaytout;
		private Button buttonLeft;
		private Button buttonRight;
	}

	/**
	 * Rows are recycled, so every branch below must set each view's text, visibility and
	 * listeners, or values from a previous order would stay on screen.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(ct, R.layout.adapter_my_travel_listview_item, null);
			holder.order_type_tv = (TextView) convertView.findViewById(R.id.order_type_tv);
			holder.dtl_pr_title_tv = (TextView) convertView.findViewById(R.id.dtl_pr_title_tv);
			holder.rv_check_time_tv = (TextView) convertView.findViewById(R.id.rv_check_time_tv);
			holder.rv_price_tv = (TextView) convertView.findViewById(R.id.rv_price_tv);
			holder.leaseDuration = (TextView) convertView.findViewById(R.id.leaseDuration);
			holder.order_price_tv = (TextView) convertView.findViewById(R.id.order_price_tv);
			holder.pp_src_iv = (ImageView) convertView.findViewById(R.id.pp_src_iv);
			holder.buttonLeft = (Button) convertView.findViewById(R.id.bt_1);
			holder.buttonRight = (Button) convertView.findViewById(R.id.bt_2);
			holder.buttonLinerLaytout = (LinearLayout) convertView.findViewById(R.id.bt_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position is also captured by the click listeners and later used by the HTTP callbacks to
		// find the same order in lists.
		final Order order = lists.get(position);
		holder.dtl_pr_title_tv.setText(order.getDtl_pr_title());

		// Check-in and check-out dates are each formatted as MMdd and inserted into one string
		// resource.
		holder.rv_check_time_tv.setText(ct.getString(R.string.checkInAndCheckOutDate, TimesUtils.formatDateMMdd(order.getRv_checkin()), TimesUtils.formatDateMMdd(order.getRv_checkout())));
		// The actual-paid amount appears only for tenants, and only when the status is none of the
		// six listed to-be-confirmed, to-be-paid or closed states; otherwise it is hidden.
		if (type == 1 && (OrderStatus.getToBeConfirmed() != order.getId() && OrderStatus.getToBePaid() != order.getId() && OrderStatus.getClosedTenantCancel() != order.getId() && OrderStatus.getClosedNonPayment() != order.getId()
				&& OrderStatus.getClosedOrderDefeat() != order.getId() && OrderStatus.getClosedLandlordRefuse() != order.getId())) {
			holder.rv_price_tv.setVisibility(View.VISIBLE);
			holder.rv_price_tv.setText(ct.getString(R.string.practicalPaymentMoney, order.getRv_actualpay()));
		} else {
			holder.rv_price_tv.setVisibility(View.GONE);
		}

		holder.order_price_tv.setText(ct.getString(R.string.orderAmount, order.getRv_price()));
		// The lease duration is computed from the check-in and check-out values by TimesUtils.
		holder.leaseDuration.setText(ct.getString(R.string.leaseDuration, TimesUtils.getCheckinTime(order.getRv_checkin(), order.getRv_checkout())));
		imageLoader.displayImage(Configuration.generateHouseUrl(order.getPp_src()), holder.pp_src_iv);
		// Combines the order price and cr_cp_price through PriceUtils; the resulting string is
		// handed to the refund and complaint screens.
		final String price = PriceUtils.getPrice(order.getRv_price(), order.getCr_cp_price());

		if (type == 1) {// 房客
			setLodgerShow(holder, order, price, position);
			holder.order_type_tv.setText(order.getName());
		} else if (type == 2) {// 房东
			setLandlordShow(holder, order, position);
			holder.order_type_tv.setText(order.getName());
		} else {
			hiddenButton(holder);
			// A settle status of 0 picks the first label, and any other value picks the second.
			holder.order_type_tv.setText(order.getRv_settle_status() == 0 ? "\u5f85\u7ed3\u7b97" : "\u5df2\u7ed3\u7b97");
		}
		return convertView;
	}

	/**
	 * 房东状态展示
	 */
	private void setLandlordShow(ViewHolder holder, final Order order, final int position) {
		if (order.getId() != null) {
			// Statuses are grouped by tens with integer division, so 80 and 85 both enter case 8
			// (85 / 10 = 8), while 110 to 129 reach cases 11 and 12.
			switch (order.getId() / 10) {
				case 1: {
					showButton(holder, "\u786e\u8ba4\u9884\u5b9a", "\u62d2\u7edd\u9884\u5b9a", new OnClickListener() {
						@Override
						public void onClick(View v) {// 确认预定
							// Sends FLAG_SURE; on success the row's status becomes
							// OrderStatus.getToBePaid().
							update_order_status_http("\u786e\u8ba4\u9884\u5b9a", FLAG_SURE, order.getRv_id(), position, OrderStatus.getToBePaid());
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {// 拒绝预定
							// Sends FLAG_REFUSE; on success the row's status becomes
							// OrderStatus.getClosedLandlordRefuse().
							update_order_status_http("\u62d2\u7edd\u9884\u5b9a", FLAG_REFUSE, order.getRv_id(), position, OrderStatus.getClosedLandlordRefuse());
						}
					});
					break;
				}
				case 2:
				case 3:
				case 4:
				case 5:
				case 6: {
					hiddenButton(holder);
					break;
				}

				case 7: {
					showButton(holder, "\u67e5\u770b\u8ba2\u5355", "\u8054\u7cfb\u79df\u5ba2", new OnClickListener() {
						@Override
						public void onClick(View v) {// 查看订单
							// Passes the reservation id, status, adapter type, row position and
							// review id to the detail screen.
							ct.startActivity(MyTravelInfoActivity.getIntent(ct, order.getRv_id(), order.getId(), type, position, order.getTreview_id()));
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {// 联系租客
							startChatActivity(order);
						}
					});
					break;
				}

				case 8: {
					// Inside group 8, only 80 and 85 are handled explicitly.
					if (order.getId() == 80) {
						showButton(holder, "\u67e5\u770b\u8ba2\u5355", "\u8054\u7cfb\u79df\u5ba2", new OnClickListener() {
							@Override
							public void onClick(View v) {// 查看订单
								ct.startActivity(MyTravelInfoActivity.getIntent(ct, order.getRv_id(), order.getId(), type, position, order.getTreview_id()));
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {// 联系租客
								startChatActivity(order);
							}
						});
						break;
					} else if (order.getId() == 85) {
						hiddenButton(holder);
					}
					break;
				}
				case 9: {
					hiddenButton(holder);
					break;
				}

				case 11:
				case 12: {
					hiddenButton(holder);
					break;
				}
			}
		}
	}

	/**
	 * 房客状态展示
	 */
	private void setLodgerShow(ViewHolder holder, final Order order, final String price, final int position) {
		if (order.getId() != null) {
			switch (order.getId() / 10) {
				case 1: {
					showButton(holder, "\u8ba2\u5355\u4fee\u6539", "\u53d6\u6d88\u8ba2\u5355", new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens order modification for a result so that the fragment is told
							// when the order changed.
							fragment.startActivityForResult(UpdateOrderConfirmActivity.getIntent(ct, order.getRv_id(), position), UPDATEORDERCONFIRMACTIVITY);
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							cancelOrder(order.getRv_id(), position);
						}
					});
					break;
				}
				case 2:
				case 3:
				case 4:
				case 5:
				case 6: {
					hiddenButton(holder);
					break;
				}

				case 7: {// 去支付
					showButton(holder, "\u53bb\u652f\u4ed8", "\u53d6\u6d88\u8ba2\u5355", new OnClickListener() {
						@Override
						public void onClick(View v) {// 去支付
							// Payment is started for a result under PAYACTIVITY.
							fragment.startActivityForResult(PayActivity.getIntent(ct, order.getRv_id(), position), PAYACTIVITY);
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {// 取消订单
							cancelOrder(order.getRv_id(), position);
						}
					});
					break;
				}

				case 8: {
					if (order.getId() == 80) {
						// The constant is on the left, so a null ap_ad_id reaches the else branch
						// instead of throwing.
						if ("0".equals(order.getAp_ad_id())) {
							showButton(holder, "\u9000\u6b3e\u7533\u8bf7", "", new OnClickListener() {
								@Override
								public void onClick(View v) {// 退款申请
									// The last argument is 1 here and 2 for status 85, which tells
									// DrawbackActivity which of the two states the refund comes
									// from.
									fragment.startActivityForResult(DrawbackActivity.getIntent(ct, order.getRv_hur_id(), order.getRv_id(), price, position, order.getRv_pr_id(), order.getId(), 1), DRAWBACKACTIVITY);
								}
							}, null);
						} else {
							hiddenButton(holder);
						}
						break;
					} else if (order.getId() == 85) {
						if ("0".equals(order.getAp_ad_id())) {
							showButton(holder, "\u6295\u8bc9", "\u9000\u6b3e\u7533\u8bf7", new OnClickListener() {

								@Override
								public void onClick(View v) {
									activity.startActivity(ComplaintActivity.getIntent(ct, order.getRv_id(), price, position));
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {// 退款申请
									fragment.startActivityForResult(DrawbackActivity.getIntent(ct, order.getRv_hur_id(), order.getRv_id(), price, position, order.getRv_pr_id(), order.getId(), 2), DRAWBACKACTIVITY);
								}
							});
						} else {
							showButton(holder, "\u6295\u8bc9", "", new OnClickListener() {

								@Override
								public void onClick(View v) {
									activity.startActivity(ComplaintActivity.getIntent(ct, order.getRv_id(), price, position));
								}
							}, null);
						}
					}
					break;
				}

				case 9: {
					// Only the right label comes from a string resource; the left one is an inline
					// literal.
					showButton(holder, "\u53d6\u6d88\u9000\u6b3e", ct.getText(R.string.contactLandlord).toString(), new OnClickListener() {
						@Override
						public void onClick(View v) {// 取消退款申请
							cancelTurnPay(order, position);
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {// 联系房东
							startChatActivity(order);
						}
					});
					break;
				}

				case 11:
				case 12: {
					// A positive treview_id means a review exists, so the left button gets a null
					// listener, and showButton then clears any listener left from a recycled row.
					if (order.getTreview_id() > 0) {
						showButton(holder, "\u5df2\u8bc4\u8bba", "\u518d\u6b21\u9884\u5b9a", null, new OnClickListener() {
							@Override
							public void onClick(View v) {// 再次预定
								// The extra true argument is passed to the reorder screen, which
								// is started without a result.
								activity.startActivity(UpdateOrderConfirmActivity.getIntent(ct, order.getRv_id(), position, true));
							}
						});
					} else {
						showButton(holder, "\u8bc4\u8bba\u4e00\u4e0b", "\u518d\u6b21\u9884\u5b9a", new OnClickListener() {
							@Override
							public void onClick(View v) {// 评论一下
								fragment.startActivityForResult(InputCommentActivity.getIntent(ct, order.getRv_pr_id(), order.getRv_id(), position), INPUTCOMMENTACTIVITY);
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {// 再次预定
								activity.startActivity(UpdateOrderConfirmActivity.getIntent(ct, order.getRv_id(), position, true));
							}
						});
					}
					break;
				}
			}
		}
	}

	/**
	 * 确认/拒绝预定请求
	 * @param position 在列表中的位置
	 * @param orderType 操作成功后的订单状态
	 */
	private void update_order_status_http(String title, final int flag, final String rv_id, final int position, final int orderType) {
		// Asks for confirmation first; the network call runs only from the positive button, and
		// the negative listener does nothing.
		DialogUtils.showDialog(ct, "\u662f\u5426" + title + "\uff1f", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// POST with flag, rv_id and the current user id.
				activity.getHttpHandler(HttpMethod.POST, ServerAddress.getUpdateOrderStatus(), new String[] { "flag", "rv_id", "user_id" }, new String[] { flag + "", rv_id, NetConfig.USER_ID }, new SimpleRequestCallBack(true, ct) {
					@Override
					public void onFailure(String msg) {
						activity.dismisProgressDialog();
					}

					@Override
					public void onStart() {
						activity.showLoadDialog("");
						super.onStart();
					}

					@Override
					public void onSuccess(BaseNetRequestDao rsp) {
						activity.dismisProgressDialog();
						// Compared against the literal 40 rather than through OrderStatus.
						if (orderType == 40) {// 房东拒绝预定
							ToastUtils.showShortToast(ct, ct.getString(R.string.successfulRefusedTenantReservation));
						} else {
							ToastUtils.showShortToast(ct, "\u786e\u8ba4\u9884\u8ba2\u6210\u529f");
						}
						// The order is updated in place instead of reloading the list, so the next
						// getView picks the case for the new status.
						final Order order = lists.get(position);
						order.setId(orderType);
						order.setName(OrderTypeStrUtils.getOrderTypeStr(orderType));
						notifyDataSetChanged();
					}
				});
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		}, true);

	}

	/**
	 * 取消订单
	 */
	private void cancelOrder(final String rv_id, final int position) {
		// The dialog's buttons are handled by this listener; the row position comes from
		// cancelOrder, not from the item-click parameters.
		CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(ct, new CancelOrderDialogListener() {
			// Despite its name, this holds the log text of the last clicked reason, not an index;
			// it stays empty until a click.
			String selectPosition = "";

			@Override
			public void onListItemLongClick(int position, String log) {

			}

			@Override
			public void onListItemClick(int position, String log) {
				selectPosition = log;
			}

			@Override
			public void onLeftBtnClick() {
				// With no reason chosen, the left button does nothing.
				if (!TextUtils.isEmpty(selectPosition)) {
					// Here position is cancelOrder's row position, because onLeftBtnClick has no
					// parameter that shadows it.
					undoOrder(rv_id, selectPosition, position);
				}
			}

			@Override
			public void onRightBtnClick() {
			}

			@Override
			public void onCancel() {
			}
		});
		// The dialog opens at once; its list is filled either from the cache or later, when the
		// fetch returns.
		cancelOrderDialog.show();
		if (mCancelList.size() < 1) {
			getDateCancelOrder(cancelOrderDialog);
		} else {
			cancelOrderDialog.initListViewData(mCancelList);
		}
	}

	/**
	 * 取消退款
	 */
	private void cancelTurnPay(final Order order, final int position) {
		// Confirmation step before cancel_refund is called; cancelling the dialog does nothing.
		DialogUtils.showDialog(ct, "\u53d6\u6d88\u9000\u6b3e\u7533\u8bf7\uff1f", new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel_refund(position, order.getRv_id());
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}, true);
	}

	/**
	 * 取消退款申请(房客申请)
	 */
	private void cancel_refund(final int position, String order_id) {
		// POST with the user id and the reservation id; the reply is parsed off the main thread in
		// onInBackground.
		activity.getHttpHandler(HttpMethod.POST, ServerAddress.getCancelRefund(), new String[] { "ur_id", "rv_id" }, new String[] { NetConfig.USER_ID, order_id }, new RequestCallBackExtends<IntegerDao>(true, ct) {

			@Override
			public IntegerDao onInBackground(String json) {
				IntegerDao parse = BeansParse.parse(IntegerDao.class, json);
				return parse;
			}

			@Override
			public void onSuccess(IntegerDao rsp) {
				activity.dismisProgressDialog();
				ToastUtils.showLongToast(ct, "\u53d6\u6d88\u9000\u6b3e\u6210\u529f! ");
				// The server returns the status to restore, so the row shows whatever state the
				// order returns to rather than a fixed code.
				final Integer orderType = rsp.getResult();
				Order order = lists.get(position);
				order.setId(orderType);
				order.setName(OrderTypeStrUtils.getOrderTypeStr(orderType));
				notifyDataSetChanged();
			}

			@Override
			public void onStart() {
				activity.showLoadDialog("");
				super.onStart();
			}

			@Override
			public void onFailure(String msg) {
				activity.dismisProgressDialog();
			}
		});
	}

	/**
	 * 获取取消订单原因
	 */
	private void getDateCancelOrder(final CancelOrderDialog cancelOrderDialog) {
		// Builds the query part for type=1 and appends it to the cancel-reason address.
		String url = UrlUtils.getUrl(new String[] { "type" }, new String[] { "1" });
		// Unlike the other calls, this one passes no HttpMethod.
		activity.getHttpHandler(ServerAddress.getGetCancelReason() + url, new RequestCallBackExtends<CancelReasonDao>(true, ct) {
			@Override
			public CancelReasonDao onInBackground(String json) {
				CancelReasonDao parse = BeansParse.parse(CancelReasonDao.class, json);
				return parse;
			}

			@Override
			public void onSuccess(CancelReasonDao rsp) {
				// Clearing first keeps repeated fetches from duplicating reasons.
				mCancelList.clear();
				mCancelList.addAll(rsp.getResult());
				// The dialog's list is filled here only if a dialog was passed in.
				if (cancelOrderDialog != null) {
					cancelOrderDialog.initListViewData(mCancelList);
				}
			}

			@Override
			public void onFailure(String msg) {
			}
		});
	}

	/**
	 * 取消订单请求
	 * @param type 选中的取消原因
	 */
	private void undoOrder(String rv_id, String type, final int position) {
		// POST with flag "1", the chosen reason text as type, and empty content.
		activity.getHttpHandler(HttpMethod.POST, ServerAddress.getCancelOrder(), new String[] { "ur_id", "rv_id", "flag", "type", "content" }, new String[] { NetConfig.USER_ID, rv_id, "1", type, "" }, new SimpleRequestCallBack(true, ct) {
			@Override
			public void onFailure(String msg) {
				activity.dismisProgressDialog();
			}

			@Override
			public void onStart() {
				activity.showLoadDialog("");
				super.onStart();
			}

			@Override
			public void onSuccess(BaseNetRequestDao rsp) {
				activity.dismisProgressDialog();
				ToastUtils.showShortToast(ct, "\u53d6\u6d88\u8ba2\u5355\u6210\u529f!");
				final Order order = lists.get(position);
				// Status 20 falls in group 2, where both roles hide the buttons, so the row loses
				// its actions after a cancel.
				order.setId(20);
				order.setName(OrderTypeStrUtils.getOrderTypeStr(20));
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * 按钮隐藏
	 */
	private void hiddenButton(ViewHolder holder) {
		// Hides the container and both buttons, leaving no visibility from an earlier bind.
		holder.buttonLinerLaytout.setVisibility(View.GONE);
		holder.buttonLeft.setVisibility(View.GONE);
		holder.buttonRight.setVisibility(View.GONE);
	}

	/**
	 * 按钮状态设置
	 * @param leftTitle 左侧按钮标题
	 * @param rightTitle 右侧按钮标题
	 * @param leftClickListener 左侧按钮单击事件
	 * @param rightClickListener 右侧按钮单击事件
	 */
	private void showButton(final ViewHolder holder, String leftTitle, String rightTitle, OnClickListener leftClickListener, OnClickListener rightClickListener) {
		// Every call sets both buttons visible, so an empty title still shows an empty button.
		holder.buttonLinerLaytout.setVisibility(View.VISIBLE);
		holder.buttonLeft.setVisibility(View.VISIBLE);
		holder.buttonLeft.setText(leftTitle);
		// A null listener is set explicitly to remove one left by a recycled row, so the button no
		// longer acts.
		if (leftClickListener != null) {
			holder.buttonLeft.setOnClickListener(leftClickListener);
		} else {
			holder.buttonLeft.setOnClickListener(null);
		}
		holder.buttonRight.setVisibility(View.VISIBLE);
		holder.buttonRight.setText(rightTitle);
		if (rightClickListener != null) {
			holder.buttonRight.setOnClickListener(rightClickListener);
		} else {
			holder.buttonRight.setOnClickListener(null);
		}
	}

	private void startChatActivity(Order orderDetail) {
		// An order whose pr_source is "4" opens the screen with no extras; any other source gets
		// the chat bundle built below. A null pr_source would throw here.
		if (orderDetail.getPr_source().equals("4")) {
			ct.startActivity(new Intent(ct, CallPhoneDialog.class));
		} else {
			Intent intent = new Intent(ct, CallPhoneDialog.class);
			Bundle extras = new Bundle();
			extras.putString(ChatWindow.CURREN_LOGIN_USER_PHOTO, NetConfig.USER_PHOTO);
			if (type == 2) {
				// Landlords address the rv_gur_id user and tenants the rv_hur_id user, each
				// prefixed the same way.
				extras.putString("receive_Ec_Name", ServerAddress.getHuanxinAndJpushUserPrefix() + orderDetail.getRv_gur_id());
			} else {
				extras.putString("receive_Ec_Name", ServerAddress.getHuanxinAndJpushUserPrefix() + orderDetail.getRv_hur_id());
			}
			extras.putString("cover", orderDetail.getPp_src());
			extras.putString("orderStatusId", String.valueOf(orderDetail.getId()));
			// The same rv_id is stored under two keys, once through String.valueOf.
			extras.putString("orderNumberID", String.valueOf(orderDetail.getRv_id()));
			extras.putString("orderID", orderDetail.getRv_id());
			// Stored as a byte value of 1 under formMark for the receiving screen.
			extras.putByte("formMark", (byte) 1);
			intent.putExtras(extras);
			ct.startActivity(intent);
		}
	}

}
