/*
 * Shows the user's orders as a paged, pull-to-refresh list backed by mClearingList and a
 * MyTravelAdapter. initData builds the list and adapter, then loads page 1. Pulling down reloads
 * page 1 and replaces the list; pulling up loads the next page and appends it. Every request goes
 * through getDate, which posts the user id, token, page, type 3 and search condition "1000", and
 * its callbacks update the list, the empty view and the page counter. Tapping a row opens
 * MyTravelInfoActivity for that order with request code 2.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.OrderDao;
import com.galvito.mf.adapter.MyTravelAdapter;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.view.ListViewLayout;

import java.util.ArrayList;

/**
 * 订单列表
 */
public class MyOrderActivity extends BaseActivity {

    @ViewInject(R.id.listlayout2)
    private ListViewLayout listlayout2;
    @ViewInject(R.id.my_return)
    private ImageView myReturn;

    @ViewInject(R.id.none_rl_2)
    private RelativeLayout none_rl_2;

    @ViewInject(R.id.select)
    private Button select;

    @ViewInject(R.id.my_order_activity_ll)
    private LinearLayout my_order_activity_ll;



    private ArrayList<OrderDao.Order> mClearingList;//我的订单的请求数据
    /**
     * Order category sent as "type" to the server and to the adapter; initData sets it to 3 before
     * the first load.
     */
    private int type = 3;
    private MyTravelAdapter mClearingAdapter;//列表的适配器

    @OnClick(R.id.close_ll)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return:
                finish();
                break;
            case R.id.close_ll:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_order);
        ViewUtils.inject(this);
    }

    private String search_condition = "1000";

    @Override
    public void initListener() {
        myReturn.setOnClickListener(this);
        listlayout2.setRefreshUpAndDown(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down always restarts at page 1 with isRefresh true, so the result
                // replaces the list.
                clearingPage = 1;
                getDate(clearingPage, "1000", refreshView, true, type);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up advances the page only when something is already loaded; on an empty
                // list it reloads page 1 instead, for example after a failed first load.
                if (mClearingList.size() > 0) {
                    clearingPage++;
                    getDate(clearingPage, "1000", refreshView, false, type);
                } else {
                    clearingPage = 1;
                    getDate(clearingPage, "1000", refreshView, true, type);
                }
            }
        });
        listlayout2.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //获取相关的rv_id，跳转到详情界面。
                startActivityForResult(MyTravelInfoActivity.getIntent(MyOrderActivity.this, mClearingList.get(position - 1).getRv_id(),mClearingList.get(position - 1).getRv_settle_status(),type,position-1,mClearingList.get(position - 1).getTreview_id()),2);
            }
        });

    }

    @Override
    public void initData() {
        // The list and adapter must exist before getDate runs, since its onSuccess appends to
        // mClearingList and notifies mClearingAdapter.
        mClearingList = new ArrayList<OrderDao.Order>();
        mClearingAdapter = new MyTravelAdapter(this, mClearingList,type);
        listlayout2.getListView().setAdapter(mClearingAdapter);

        showLoadDialog("");
        type = 3;
        clearingPage = 1;
        // refreshView is null for this first load, so the callbacks close the dialog shown above
        // instead of a pull-to-refresh header.
        getDate(clearingPage, "1000", null, true, type);
    }


    private int search_position;

    private PopupWindow popupWindow;
    /**
     * Last page requested; getDate's failure callback steps it back after a failed pull-up.
     */
    private int clearingPage = 1;

    /**
     * page starts at 1. With isRefresh true the method updates the empty view and clears the list
     * before appending; with false it only appends.
     */
    protected void getDate(int page, String searchCondition, final PullToRefreshBase<ListView> refreshView, final boolean isRefresh, int type) {
        getHttpHandler(HttpRequest.HttpMethod.POST, NetConfig.ORDER_LIST, new String[]{"user_id", "current_page", "type", "token", "search_condition"},
                new String[]{NetConfig.USER_ID + "", page + "", type + "", NetConfig.TOKEN, searchCondition + ""}, new RequestCallBackExtends<OrderDao>(true, this) {
                    @Override
                    public void onSuccess(OrderDao responseInfo) {
                        if (refreshView != null) {
                            refreshView.onRefreshComplete();
                        } else {
                            dismisProgressDialog();
                        }
                        if (isRefresh) {
                            // The empty view depends only on refreshed loads, so an empty later
                            // page leaves it as it was.
                            if (responseInfo.getResult().size() <= 0) {
                                none_rl_2.setVisibility(View.VISIBLE);
                            } else {
                                none_rl_2.setVisibility(View.GONE);
                            }
                            mClearingList.clear();
                        }
                        mClearingList.addAll(responseInfo.getResult());
                        // The adapter is pointed at mClearingList again before notifying, so it
                        // renders this list.
                        mClearingAdapter.lists = mClearingList;
                        mClearingAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Undoes the increment from a failed pull-up, so the next pull-up asks for
                        // the same page again: if page 3 fails, clearingPage returns to 2 and the
                        // next pull requests 3.
                        if (!isRefresh) {
                            clearingPage--;
                        }
                        if (refreshView != null) {
                            refreshView.onRefreshComplete();
                        } else {
                            dismisProgressDialog();
                        }
                    }

                    @Override
                    public OrderDao onInBackground(String result) {
                        return BeansParse.parse(OrderDao.class, result);
                    }
                });
    }

    public static Intent getIntent(Context ct) {
        Intent intent = new Intent(ct, MyOrderActivity.class);
        return intent;
    }

    @Override
    public boolean ifNeedLogin() {
        return true;
    }
}
