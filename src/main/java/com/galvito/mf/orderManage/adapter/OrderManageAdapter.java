/*
 * Binds a list of booking orders to list rows and turns each order's status code into a label, an
 * optional countdown and up to two action buttons, with one set of actions for the tenant view
 * (type 1) and another for the landlord view (type 2). getView fills the shared text and image,
 * setOrderType reads the exact status code for the label, timer and delete icon, and setLodgerShow
 * or setLandlordShow read the status divided by ten to pick buttons. Button clicks either open
 * other screens through the host fragment with request codes, or send requests through the
 * fragment's HTTP helper while showing and dismissing its progress dialog. After a server change
 * the adapter either edits or removes the row in its own list and calls notifyDataSetChanged, or
 * asks the fragment and the IOrderFresh callback to reload. Cancellation reasons are fetched once
 * and kept in mCancelList for later cancel dialogs.
 */
package com.galvito.mf.orderManage.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.chat_library.activity.ChatWindow;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.CommentsActivity;
import com.galvito.mf.activity.personal.DrawbackActivity;
import com.galvito.mf.activity.personal.InputCommentActivity;
import com.galvito.mf.activity.personal.dao.CancelReasonDao;
import com.galvito.mf.activity.personal.dao.CancelReasonDao.CancelReason;
import com.galvito.mf.activity.personal.dao.IntegerDao;
import com.galvito.mf.activity.personal.dao.OrderDao.Order;
import com.galvito.mf.base.MyBaseAdapter;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.config.OrderStatus;
import com.galvito.mf.home.HouseThirdActivity;
import com.galvito.mf.home.PayActivity;
import com.galvito.mf.home.UpdateOrderConfirmActivity;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.orderManage.callback.IOrderFresh;
import com.galvito.mf.orderManage.countdown.MyCount;
import com.galvito.mf.orderManage.fragment.OrderManageFragment;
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

/**
 * Rows are recycled, so each bind has to reset every view that a previous order may have changed;
 * ct and lists are fields of the base adapter that are assigned in the constructor and read by
 * every handler below.
 */
public class OrderManageAdapter extends MyBaseAdapter<Order, View> {

    /**
     * Row variant: 1 gives tenant buttons, 2 gives landlord buttons, and any other value hides the
     * button bar; the same value also picks the countdown titles and whether the delete icon
     * shows.
     */
    private final int type;
    /**
     * Shared Universal Image Loader instance, used only for the house cover in each row.
     */
    private final ImageLoader imageLoader;
    /**
     * Built once in the constructor and reused for every row, so all covers share the same
     * placeholder and cache settings.
     */
    private DisplayImageOptions options;
    /**
     * Host fragment that supplies the HTTP helper, the progress dialog, startActivityForResult and
     * refreshData; most click handlers depend on it being set.
     */
    private OrderManageFragment fragment;
    /**
     * Receives refresh(2) after a tenant cancellation or a landlord confirm or refuse succeeds.
     */
    private IOrderFresh iOrderFresh;

    /**
     * Request codes passed to startActivityForResult on the fragment, so their results arrive in
     * the fragment's onActivityResult rather than in this adapter.
     */
    public static final int MYTRAVELINFOACTIVITY = 2;
    private static final int DRAWBACKACTIVITY = 3;
    public static final int ORDERINFODRAWBACKACTIVITY = 6;
    public static final int INPUTCOMMENTACTIVITY = 7;
    private static final int PAYACTIVITY = 8;
    public static final int UPDATEORDERCONFIRMACTIVITY = 9;
    /**
     * Length of both countdown windows: 2 × 60 × 60 × 1000 = 7,200,000 ms; the L suffix makes the
     * product a long.
     */
    private static final long TWO_HOURS_LONG = 2 * 60 * 60 * 1000L;


    /**
     * Values sent as "flag" to the order-status endpoint: 1 when the landlord confirms and 2 when
     * the landlord refuses.
     */
    private static final int FLAG_SURE = 1;
    private static final int FLAG_REFUSE = 2;


    /**
     * Stores the caller's list object itself, so the removals made in deleteOrder also change the
     * list the caller holds.
     */
    public OrderManageAdapter(Context context, List<Order> lists, int type, OrderManageFragment orderManageFragment, IOrderFresh refresh) {
        this.ct = context;
        this.lists = lists;
        this.type = type;
        this.fragment = orderManageFragment;
        this.iOrderFresh = refresh;
        this.imageLoader = ImageLoader.getInstance();

        // One placeholder drawable covers loading, an empty URI and a failed load; images are
        // cached both in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.normal_bg)
                .showImageForEmptyUri(R.drawable.normal_bg)
                .showImageOnFail(R.drawable.normal_bg).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(false).build();
    }

    /**
     * Builds one row: fields every order shares first, then status label and timer, then the
     * buttons for the current type.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Inflate and look up child views only for a new row; a recycled row gets its holder back
        // from the view tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(ct, R.layout.adapter_order_item, null);
            vh.order_type_tv = (TextView) convertView.findViewById(R.id.order_type_tv);
            vh.dtl_pr_title_tv = (TextView) convertView.findViewById(R.id.dtl_pr_title_tv);
            vh.rv_in_time_tv = (TextView) convertView.findViewById(R.id.in_time_tv);
            vh.rv_out_time_tv = (TextView) convertView.findViewById(R.id.out_time_tv);
            vh.order_price_tv = (TextView) convertView.findViewById(R.id.order_price_tv);
            vh.pp_src_iv = (ImageView) convertView.findViewById(R.id.pp_src_iv);
            vh.orderTime_ll = (LinearLayout) convertView.findViewById(R.id.orderTime_ll);
            vh.order_timer_title = (TextView) convertView.findViewById(R.id.order_timer_title);
            vh.order_timer = (TextView) convertView.findViewById(R.id.order_timer);
            vh.buttonLeft = (Button) convertView.findViewById(R.id.bt_1);
            vh.buttonRight = (Button) convertView.findViewById(R.id.bt_2);
            vh.buttonLinerLaytout = (LinearLayout) convertView.findViewById(R.id.bt_ll);
            vh.delete_iv = (ImageView) convertView.findViewById(R.id.delete_iv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The order is read again by index in several handlers, so position must still point at
        // the same order when a click or response arrives.
        final Order order = lists.get(position);
        vh.dtl_pr_title_tv.setText(order.getDtl_pr_title());
        vh.rv_in_time_tv.setText(ct.getString(R.string.inDate, TimesUtils.formatDate(order.getRv_checkin())));
        vh.rv_out_time_tv.setText(ct.getString(R.string.outDate, TimesUtils.formatDate(order.getRv_checkout())));
        // Formats the order's rv_price into the voucherValue string resource.
        vh.order_price_tv.setText(ct.getString(R.string.voucherValue, order.getRv_price()));
        //初始化按钮及计时器
        vh.order_timer.setText("");
        // Tags the timer view with this order's id; setOrderType gives the same id to MyCount, so
        // a recycled timer view carries the id of the order it now shows.
        vh.order_timer.setTag(lists.get(position).getRv_id());
        // Runs for every type and reads the exact status code, unlike the button helpers below,
        // which switch on the code divided by ten.
        setOrderType(vh, order);
        //删除事件
        vh.delete_iv.setOnClickListener(goToDeleteOrder(position));
        //设置图片
        imageLoader.displayImage(Configuration.generateHouseUrl(order.getPp_src()), vh.pp_src_iv, options);
        //设置房价
        String price = PriceUtils.getPrice(order.getRv_price(), order.getCr_cp_price());
        // The price computed above is only used by the tenant branch, which passes it on to
        // DrawbackActivity.
        if (type == 1) {
            //租客显示的内容
            setLodgerShow(vh, order, price, position);
        } else if (type == 2) {
            //房东显示的内容
            setLandlordShow(vh, order, position);
        } else {
            //不需要显示的内容
            hiddenButton(vh);
        }
        // The same view instance is returned whether it was inflated or recycled.
        return convertView;
    }


    /**
     * Cancellation reasons shared by every cancel dialog from this adapter; filled on the first
     * successful fetch and reused by later dialogs.
     */
    private final ArrayList<CancelReason> mCancelList = new ArrayList<>();

    /**
     * Opens the reason dialog for one order; nothing is sent until the user picks a reason and
     * presses the left button.
     */
    private void cancelOrder(final String rv_id, final int position) {
        CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(ct, new CancelOrderDialogListener() {
            // Reason value taken from the last list item clicked; stays empty until the user picks
            // one.
            String selectPosition = "";

            @Override
            public void onLeftBtnClick() {
                // With no reason chosen the left button sends nothing, so the order stays
                // unchanged.
                if (!TextUtils.isEmpty(selectPosition)) {
                    undoOrder(rv_id, selectPosition, position);
                }

            }

            @Override
            public void onRightBtnClick() {

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onListItemClick(int index, String type) {
                // The string parameter named type is the reason value that undoOrder later sends
                // as the "type" parameter.
                selectPosition = type;
            }

            @Override
            public void onListItemLongClick(int index, String type) {

            }
        });
        // The dialog is shown first and its list is filled afterwards, either right away from the
        // cache or when the fetch returns.
        cancelOrderDialog.show();
        // An empty cache triggers a fetch; if that fetch fails the cache stays empty, so the next
        // cancel tries again.
        if (mCancelList.size() < 1) {
            getDateCancelOrder(cancelOrderDialog);
        } else {
            cancelOrderDialog.initListViewData(mCancelList);
        }

    }

    //取消退款申请
    private void cancelTurnPay(final Order order, final int position) {
        // Confirmation prompt: the positive handler sends the refund cancellation and the negative
        // handler does nothing.
        DialogUtils.showDialog(ct, "取消退款申请？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_refund(position, order.getRv_id());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, true);
    }

    /**
     * Cancels a pending refund and updates the row in place from the status the server returns,
     * without a full reload.
     */
    private void cancel_refund(final int position, String rv_id) {
        // Posts ur_id and rv_id to the cancel-refund endpoint and parses the reply as an
        // IntegerDao.
        fragment.getHttpHandler(ServerAddress.getCancelRefund(), new String[]{"ur_id", "rv_id"}, new String[]{NetConfig.USER_ID, rv_id}, new RequestCallBackExtends<IntegerDao>(true, ct) {
            @Override
            public void onFailure(String paramString) {
                fragment.dismisProgressDialog();
            }

            @Override
            public IntegerDao onInBackground(String result) {
                return BeansParse.parse(IntegerDao.class, result);
            }

            @Override
            public void onSuccess(IntegerDao paramResponseInfo) {
                fragment.dismisProgressDialog();
                ToastUtils.showLongToast(ct, "取消退款成功! ");
                // The server result becomes the order's new status code and its display name comes
                // from OrderTypeStrUtils; notifyDataSetChanged then rebinds, so the label and
                // buttons follow the new code. For example, a result of 80 gives the 待入住 label and
                // the tenant buttons of group 8.
                Integer result = paramResponseInfo.getResult();
                Order order = lists.get(position);
                order.setId(result);
                order.setName(OrderTypeStrUtils.getOrderTypeStr(result));
                notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                // The progress dialog is shown before the base onStart runs; every outcome of the
                // request dismisses it.
                fragment.showLoadDialog();
                super.onStart();
            }

        });
    }


    //删除订单
    private void deleteOrder(final int position) {
        // Deletes the order at position on the server, sending orderid, user_id and token, and
        // drops it from the local list on success.
        fragment.getHttpHandler(ServerAddress.getDeleteOrder(), fragment.getParam("orderid", "user_id", "token"), fragment.getParam(lists.get(position).getRv_id(), NetConfig.USER_ID, NetConfig.TOKEN), new RequestCallBackExtends<BaseNetRequestDao>(true, ct) {
            @Override
            public void onFailure(String paramString) {
                fragment.dismisProgressDialog();
            }

            @Override
            public BaseNetRequestDao onInBackground(String result) {
                return BeansParse.parse(BaseNetRequestDao.class, result);
            }

            @Override
            public void onStart() {
                super.onStart();
                fragment.showLoadDialog();
            }

            @Override
            public void onSuccess(BaseNetRequestDao paramResponseInfo) {
                // remove(Object) drops the first element equal to the order now at position;
                // notifyDataSetChanged then rebinds the shorter list.
                lists.remove(lists.get(position));
                ToastUtils.showShortToast(ct, "删除成功！");
                notifyDataSetChanged();
                // The progress dialog is dismissed only after the list has been updated.
                fragment.dismisProgressDialog();
            }
        });
    }

    //获取取消订单的理由
    private void getDateCancelOrder(final CancelOrderDialog cancelOrderDialog) {
        // Builds the query string with type set to "1" and appends it to the cancel-reason URL.
        String params = UrlUtils.getUrl(new String[]{"type"}, new String[]{"1"});
        fragment.getHttpHandler(ServerAddress.getGetCancelReason() + params, new RequestCallBackExtends<CancelReasonDao>(true, ct) {
            // On a failed fetch the dialog stays open with an empty list and the cache stays
            // empty.
            @Override
            public void onFailure(String paramString) {
            }

            @Override
            public CancelReasonDao onInBackground(String result) {
                return BeansParse.parse(CancelReasonDao.class, result);
            }

            @Override
            public void onSuccess(CancelReasonDao paramResponseInfo) {
                // Contents are replaced, not appended to, so a repeated fetch does not duplicate
                // reasons.
                mCancelList.clear();
                mCancelList.addAll(paramResponseInfo.getResult());
                // Fills the dialog that started the fetch; later dialogs read the cache instead.
                if (cancelOrderDialog != null) {
                    cancelOrderDialog.initListViewData(mCancelList);
                }
            }

        });
    }

    /**
     * Makes a delete listener tied to this row's position; each bind creates a new one, replacing
     * the listener from any earlier bind.
     */
    private View.OnClickListener goToDeleteOrder(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only from the positive button of the warning dialog; the cancel
                // button gets no listener.
                DialogUtils.showDialog(ct, "订单删除后，您将不能查看，且不能恢复已删除的订单！", "删除", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(position);
                    }
                    // 取消事件
                }, null, false, true, 1);
            }
        };

    }


    /**
     * Hides the bar and both buttons; listeners stay attached but cannot be clicked while hidden.
     */
    private void hiddenButton(ViewHolder vh) {
        vh.buttonLinerLaytout.setVisibility(View.GONE);
        vh.buttonLeft.setVisibility(View.GONE);
        vh.buttonRight.setVisibility(View.GONE);
    }


    //房东的按钮的显示
    private void setLandlordShow(ViewHolder vh, final Order order, final int position) {
        // A null status leaves the buttons untouched; integer division groups codes by tens, so 10
        // falls in case 1 and 120 falls in case 12.
        if (order.getId() != null) {
            switch (order.getId() / 10) {
                // Only group 1 gives the landlord buttons: confirm sends flag 1 and refuse sends
                // flag 2, while the last argument only chooses the success toast.
                case 1:
                    // 待确认：确认、拒绝
                    showButton(vh, "确认预定", "拒绝预定",
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            update_order_status_http("确认预定", FLAG_SURE, order.getRv_id(), position, OrderStatus.getToBePaid());
                        }
                    },
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            update_order_status_http("拒绝预定", FLAG_REFUSE, order.getRv_id(), position, OrderStatus.getClosedLandlordRefuse());
                        }
                    });
                    break;

                // All other listed groups hide the bar, so the landlord has no actions once an
                // order leaves pending confirmation.
                case 2:
                    hiddenButton(vh);
                    break;
                case 3:
                    hiddenButton(vh);
                    break;
                case 4:
                    hiddenButton(vh);
                    break;
                case 5:
                    hiddenButton(vh);
                    break;
                case 6:
                    hiddenButton(vh);
                    break;
                case 7:
                    // 70：待支付：
                    hiddenButton(vh);
                    break;
                case 8:
                    // 80：待入住：
                    hiddenButton(vh);
                    break;
                case 9:
                    // 90：退款中：
                    hiddenButton(vh);
                    break;
                case 11:
                    hiddenButton(vh);
                    break;
                case 12:
                    // 120：已完成：
                    hiddenButton(vh);
                    break;
            }
        }

    }

    //租客的按钮的显示
    private void setLodgerShow(ViewHolder vh, final Order order, final String price, final int position) {
        // A null status leaves the buttons untouched; dividing by ten puts 80 and 85 in case 8 and
        // 110 and 120 in cases 11 and 12.
        if (order.getId() != null) {
            switch (order.getId() / 10) {
                // Pending confirmation: edit opens UpdateOrderConfirmActivity with the order id
                // and row position; cancel opens the reason dialog.
                case 1:
                    // 待确认：修改订单、取消订单
                    showButton(vh, "订单修改", "取消订单",
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.startActivityForResult(UpdateOrderConfirmActivity.getIntent(ct, order.getRv_id(), position), UPDATEORDERCONFIRMACTIVITY);
                        }
                    },
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelOrder(order.getRv_id(), position);
                        }
                    });
                    break;
                // Groups 2 to 6 are the codes 20 to 60 that setOrderType labels as cancelled, so
                // no actions are offered.
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    hiddenButton(vh);
                    break;
                // Awaiting payment: pay opens PayActivity for a result, cancel uses the same
                // reason dialog as group 1.
                case 7:
                    // 待支付
                    showButton(vh, "去支付",
                            "取消订单",
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.startActivityForResult(PayActivity.getIntent(ct, order.getRv_id(), position),
                                    PAYACTIVITY);
                        }

                    },
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelOrder(order.getRv_id(), position);
                        }
                    });
                    break;
                // Group 8 sets buttons only for the exact codes 80 and 85; each sub-branch depends
                // on ap_ad_id.
                case 8:
                    // 80：待入住：
                    if (order.getId() == 80) {
                        // ap_ad_id counts as absent when it is "0", null or the literal string
                        // "null"; buttons show only then, otherwise the bar is hidden. The
                        // constant-first equals calls accept null, so the order of the three
                        // checks does not matter.
                        if ("0".equals(order.getAp_ad_id()) || order.getAp_ad_id() == null || "null".equals(order.getAp_ad_id())) {
                            showButton(vh, "取消入住", ct.getText(R.string.contactLandlord).toString(),
                                    new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The last argument 1 marks this DrawbackActivity launch as
                                    // coming from code 80; the code 85 branch passes 2.
                                    fragment.startActivityForResult(DrawbackActivity.getIntent(ct, order.getRv_hur_id(), order.getRv_id(), price, position, order.getRv_pr_id(), order.getId(), 1), DRAWBACKACTIVITY);
                                }
                            },
                                    new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startChatActivity(order);
                                }
                            });
                        } else {
                            hiddenButton(vh);
                        }
                    } else if (order.getId() == 85) {
                        // 85：入住中：
                        if ("0".equals(order.getAp_ad_id()) || order.getAp_ad_id() == null || "null".equals(order.getAp_ad_id())) {
                            // Same ap_ad_id rule as code 80, but the left action is early checkout
                            // and it launches DrawbackActivity with 2 as the last argument.
                            showButton(vh, "提前退房", ct.getText(R.string.contactLandlord).toString(),
                                    new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    fragment.startActivityForResult(DrawbackActivity.getIntent(ct, order.getRv_hur_id(), order.getRv_id(), price, position, order.getRv_pr_id(), order.getId(), 2), DRAWBACKACTIVITY);
                                }
                            },
                                    new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startChatActivity(order);
                                }
                            });
                        } else {
                            hiddenButton(vh);
                        }
                    }
                    break;
                // Refund in progress: the left button asks before cancelling the refund, the right
                // button opens contact with the landlord.
                case 9:
                    //取消退款 + 联系房东
                    showButton(vh, "取消退款", ct.getText(R.string.contactLandlord).toString(),
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelTurnPay(order, position);
                        }
                    },
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startChatActivity(order);
                        }
                    });
                    break;
                // Codes 110 and 120 share the same buttons; a treview_id above zero means a review
                // exists, so the left button shows reviews instead of asking for one.
                case 11:
                case 12:
                    // 120：已完成：
                    if (order.getTreview_id() > 0) {
                        //已完成   查看评论
                        showButton(vh, "查看评论", "再次预定",
                                new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Started without a request code, so no result comes back;
                                // CommentsActivity gets only the context.
                                fragment.startActivity(CommentsActivity.getIntent(ct));
                            }
                        },
                                new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rebooking starts HouseThirdActivity from the context with the
                                // order's rv_pr_id, so no result returns to the fragment.
                                ct.startActivity(HouseThirdActivity.getIntent(ct, order.getRv_pr_id()));
                            }
                        });
                    } else {
                        showButton(vh, "评价得代金劵", "再次预定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the INPUTCOMMENTACTIVITY request code and passes the row
                                // position along with the order ids.
                                fragment.startActivityForResult(
                                        InputCommentActivity.getIntent(ct,
                                                order.getRv_pr_id(), order.getRv_id(),
                                                position), INPUTCOMMENTACTIVITY);
                            }
                        },
                                new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ct.startActivity(HouseThirdActivity.getIntent(ct, order.getRv_pr_id()));
                            }
                        });
                    }
                    break;
            }
        }
    }


    /**
     * Sets the status label, colour, countdown and delete icon from the exact status code; every
     * listed case sets the timer bar visibility.
     */
    private void setOrderType(ViewHolder vh, Order order) {
        vh.order_type_tv.setVisibility(View.VISIBLE);
        // A null status is treated as 0 and falls to the default branch, which hides the label,
        // timer and delete icon.
        switch (order.getId() == null ? 0 : order.getId()) {
            case 10:
                vh.order_type_tv.setText("待确认");
                vh.order_type_tv.setBackgroundResource(R.drawable.ic_bg_red);
                // Remaining time is two hours minus the time since booking. For example, booked 30
                // minutes ago gives 7,200,000 − 1,800,000 = 5,400,000 ms; booked 3 hours ago gives
                // a negative value and the timer bar is hidden.
                long dateLong = TimesUtils.getDateLong(order.getRv_bookdate());
                long currenTime = System.currentTimeMillis();
                long millisInFuture = TWO_HOURS_LONG - (currenTime - dateLong);
                TextView order_timer = vh.order_timer;
                // Integer division by 1000 means less than one full second left, such as 999 ms,
                // counts as expired.
                if (millisInFuture / 1000 > 0) {
                    // A new MyCount is created on every bind of this row and ticks every 1000 ms
                    // on the tagged timer view.
                    MyCount mc = new MyCount(millisInFuture, 1000, order_timer, order.getRv_id());
                    mc.start();
                    vh.orderTime_ll.setVisibility(View.VISIBLE);
                } else {
                    vh.orderTime_ll.setVisibility(View.GONE);
                }
                // Only types 1 and 2 set a title; any other type keeps whatever title the recycled
                // view had.
                switch (type) {
                    case 1:
                        vh.order_timer_title.setText("房东剩余接单时间");
                        break;
                    case 2:
                        vh.order_timer_title.setText("剩余接单时间");
                        break;
                }
                // Pending orders cannot be deleted from the row.
                vh.delete_iv.setVisibility(View.GONE);
                break;
            // Codes 20 to 60 all show the same grey cancelled label with no timer; only the tenant
            // view shows the delete icon.
            case 20:
                vh.order_type_tv.setText("已取消");
                vh.order_type_tv.setBackgroundResource(R.drawable.ic_bg_gray);
                vh.orderTime_ll.setVisibility(View.GONE);
                switch (type) {
                    case 1:
                        vh.delete_iv.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        vh.delete_iv.setVisibility(View.GONE);
                        break;
                }
                break;
            case 30:
                vh.order_type_tv.setText("已取消");
                vh.order_type_tv.setBackgroundResource(R.drawable.ic_bg_gray);
                vh.orderTime_ll.setVisibility(View.GONE);
                switch (type) {
                    case 1:
                        vh.delete_iv.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        vh.delete_iv.setVisibility(View.GONE);
                        break;
                }
                break;
            case 40:
                vh.order_type_tv.setText("已取消");
                vh.order_type_tv.setBackgroundResource(R.drawable.ic_bg_gray);
                vh.orderTime_ll.setVisibility(View.GONE);
                switch (type) {
                    case 1:
                        vh.delete_iv.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        vh.delete_iv.setVisibility(View.GONE);
                        break;
                }
                break;
            case 50:
                vh.order_type_tv.setText("已取消");
                vh.order_type_tv.setBackgroundResource(R.drawable.ic_bg_gray);
                vh.orderTime_ll.setVisibility(View.GONE);
                switch (type) {
                    case 1:
                        vh.delete_iv.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        vh.delete_iv.setVisibility(View.GONE);
                        break;
                }
                break;
            case 60:
                vh.order_type_tv.setText("已取消");
                vh.order_type_tv.setBackgroundResource(R.drawable.ic_bg_gray);
                vh.orderTime_ll.setVisibility(View.GONE);
                switch (type) {
                    case 1:
                        vh.delete_iv.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        vh.delete_iv.setVisibility(View.GONE);
                        break;
                }
                break;
            case 70:
                vh.order_type_tv.setText("待支付");
                vh.order_type_tv.setBackgroundResource(R.drawable.ic_bg_red);
                // The payment window is measured from rv_host_confirm_date instead of the booking
                // date, with the same two-hour rule and one-second cut-off as code 10.
                long dateLong1 = TimesUtils.getDateLong(order.getRv_host_confirm_date());
                long currenTime1 = System.currentTimeMillis();
                long millisInFutureTiem = TWO_HOURS_LONG - (currenTime1 - dateLong1);
                if (millisInFutureTiem / 1000 > 0) {
                    MyCount payCount = new MyCount(millisInFutureTiem, 1000, vh.order_timer, order.getRv_id());
                    payCount.start();
                    vh.orderTime_ll.setVisibility(View.VISIBLE);
                } else {
                    vh.orderTime_ll.setVisibility(View.GONE);
                }
                switch (type) {
                    case 1:
                        vh.order_timer_title.setText("剩余支付时间");
                        break;
                    case 2:
                        vh.order_timer_title.setText("房客剩余支付时间");
                        break;
                }
                vh.delete_iv.setVisibility(View.GONE);
                break;
            // Awaiting check-in and checked-in orders have no timer and cannot be deleted.
            case 80:
                vh.order_type_tv.setText("待入住");
                vh.order_type_tv.setBackgroundResource(R.drawable.ic_bg_pink);
                vh.orderTime_ll.setVisibility(View.GONE);
                vh.delete_iv.setVisibility(View.GONE);
                break;
            case 85:
                vh.order_type_tv.setText("入住中");
                vh.order_type_tv.setBackgroundResource(R.drawable.ic_bg_pink);
                vh.orderTime_ll.setVisibility(View.GONE);
                vh.delete_iv.setVisibility(View.GONE);
                break;
            case 90:
                vh.order_type_tv.setText("退款中");
                vh.order_type_tv.setBackgroundResource(R.drawable.ic_bg_yellow);
                vh.orderTime_ll.setVisibility(View.GONE);
                vh.delete_iv.setVisibility(View.GONE);
                break;
            // Completed orders, 110 or 120, can be deleted only in the tenant view.
            case 110:
                vh.order_type_tv.setText("已完成");
                vh.order_type_tv.setBackgroundResource(R.drawable.ic_bg_pink);
                vh.orderTime_ll.setVisibility(View.GONE);
                switch (type) {
                    case 1:
                        vh.delete_iv.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        vh.delete_iv.setVisibility(View.GONE);
                        break;
                }
                break;
            case 120:
                vh.order_type_tv.setText("已完成");
                vh.order_type_tv.setBackgroundResource(R.drawable.ic_bg_pink);
                vh.orderTime_ll.setVisibility(View.GONE);
                switch (type) {
                    case 1:
                        vh.delete_iv.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        vh.delete_iv.setVisibility(View.GONE);
                        break;
                }
                break;
            // Any other code, including the 0 used for null, hides the label, timer and delete
            // icon.
            default:
                vh.order_type_tv.setVisibility(View.GONE);
                vh.orderTime_ll.setVisibility(View.GONE);
                vh.delete_iv.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Shows the bar and both buttons with new titles; callers always pass two listeners.
     */
    private void showButton(ViewHolder vh, String leftTitle, String rightTitle, final View.OnClickListener leftListener, final View.OnClickListener rightListener) {
        vh.buttonLinerLaytout.setVisibility(View.VISIBLE);
        vh.buttonLeft.setVisibility(View.VISIBLE);
        vh.buttonLeft.setText(leftTitle);
        // A null listener would leave the listener from an earlier bind on this recycled button.
        if (leftListener != null) {
            vh.buttonLeft.setOnClickListener(leftListener);
        }

        vh.buttonRight.setVisibility(View.VISIBLE);
        vh.buttonRight.setText(rightTitle);
        if (rightListener != null) {
            vh.buttonRight.setOnClickListener(rightListener);
        }
    }


    /**
     * Opens contact for an order; only types 1 and 2 start anything.
     */
    private void startChatActivity(Order orderDetail) {
        Intent intent;
        Bundle bundle = new Bundle();
        switch (type) {
            case 1:
                //租客
                //如果为4 拨打电话
                if ("4".equals(orderDetail.getPr_source())) {
                    // A pr_source of "4" opens a phone dialog with the contactPhone string instead
                    // of the chat window.
                    ct.startActivity(CallPhoneDialog.getIntent(ct,ct.getString(R.string.contactPhone)));
                } else {
                    // The tenant chats with the user whose id is rv_hur_id, with the chat prefix
                    // from ServerAddress; the order's cover, status, number and id go along as
                    // extras.
                    intent = new Intent(ct, ChatWindow.class);
                    bundle.putString(ChatWindow.CURREN_LOGIN_USER_PHOTO, NetConfig.USER_PHOTO);
                    bundle.putString("receive_Ec_Name", ServerAddress.getHuanxinAndJpushUserPrefix() + orderDetail.getRv_hur_id());
                    bundle.putString("cover", orderDetail.getPp_src());
                    bundle.putString("orderStatusId", String.valueOf(orderDetail.getId()));
                    bundle.putString("orderNumberID", orderDetail.getRv_no());
                    bundle.putString("orderID", orderDetail.getRv_id());
                    bundle.putByte("formMark", (byte) 1);
                    intent.putExtras(bundle);
                    ct.startActivity(intent);
                }
                break;
            case 2:
                //房东
                intent = new Intent(ct, ChatWindow.class);
                // The landlord chats with the user whose id is rv_gur_id; rv_no goes through
                // String.valueOf here, so a null number becomes "null".
                bundle.putString(ChatWindow.CURREN_LOGIN_USER_PHOTO, NetConfig.USER_PHOTO);
                bundle.putString("receive_Ec_Name", ServerAddress.getHuanxinAndJpushUserPrefix() + orderDetail.getRv_gur_id());
                bundle.putString("cover", orderDetail.getPp_src());
                bundle.putString("orderStatusId", String.valueOf(orderDetail.getId()));
                bundle.putString("orderNumberID", String.valueOf(orderDetail.getRv_no()));
                bundle.putString("orderID", orderDetail.getRv_id());
                bundle.putByte("formMark", (byte) 1);
                intent.putExtras(bundle);
                ct.startActivity(intent);
                break;
        }
    }


    //取消预订
    private void undoOrder(String id, String ad_reason_id, final int position) {

        // Sends ur_id, rv_id, flag "1", the chosen reason as type, and empty content to the cancel
        // endpoint.
        fragment.getHttpHandler(ServerAddress.getCancelOrder(), new String[]{"ur_id", "rv_id", "flag", "type", "content"}, new String[]{NetConfig.USER_ID, id, "1", ad_reason_id, ""}, new SimpleRequestCallBack(true, ct) {
            @Override
            public void onFailure(String paramString) {
                fragment.dismisProgressDialog();
            }

            @Override
            public void onStart() {
                fragment.showLoadDialog();
                super.onStart();
            }

            @Override
            public void onSuccess(BaseNetRequestDao paramResponseInfo) {
                fragment.dismisProgressDialog();
                ToastUtils.showShortToast(ct, "取消订单成功!");
                // Instead of editing the row in place, it signals the callback with 2 and reloads
                // the fragment's data.
                iOrderFresh.refresh(2);
                fragment.refreshData();
            }

        });
    }


    /**
     * 房东同意或者拒绝
     *
     * @param flag  确定 一    拒绝 ：二  房东
     */
    private void update_order_status_http(String title, final int flag, final String rv_id, final int position, final int orderType) {
        // The request is sent only from the positive button; the prompt wraps the button title,
        // for example 是否确认预定？.
        DialogUtils.showDialog(ct, "是否" + title + "？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts flag, rv_id and user_id; the int flag becomes a string by concatenation.
                fragment.getHttpHandler(ServerAddress.getUpdateOrderStatus(), new String[]{"flag", "rv_id", "user_id"}, new String[]{flag + "", rv_id,
                                NetConfig.USER_ID},
                        new SimpleRequestCallBack(true, ct) {
                    @Override
                    public void onFailure(String paramString) {
                        fragment.dismisProgressDialog();
                    }

                    @Override
                    public void onStart() {
                        fragment.showLoadDialog();
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(BaseNetRequestDao paramResponseInfo) {
                        fragment.dismisProgressDialog();
                        // The orderType argument only chooses the toast text: 40 gives the refusal
                        // message, any other value the confirmation message.
                        if (orderType == 40) {
                            ToastUtils.showShortToast(ct, ct.getString(R.string.successfulRefusedTenantReservation));
                        } else {
                            ToastUtils.showShortToast(ct, "确认预订成功");
                        }
                        // The status is not changed locally; the list reloads through the callback
                        // and the fragment.
                        iOrderFresh.refresh(2);
                        fragment.refreshData();
                    }

                });
            }

        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }, true);
    }


    /**
     * Caches the child views of one row so recycled rows skip findViewById; stored in the row's
     * tag.
     */
    private class ViewHolder {
        private TextView order_type_tv;
        private TextView dtl_pr_title_tv;
        private TextView rv_in_time_tv;
        private TextView rv_out_time_tv;
        private TextView order_price_tv;
        private ImageView pp_src_iv;
        private LinearLayout orderTime_ll;
        private TextView order_timer_title;
        private TextView order_timer;
        private Button buttonLeft;
        private Button buttonRight;
        private LinearLayout buttonLinerLaytout;
        private ImageView delete_iv;
    }


}
