/*
 * Shows one tab of the user's order list as a pull-to-refresh list, loading pages from the
 * order-list endpoint with the fragment's flag as the type and orderType as the search condition.
 * getInstance stores both values, initView inflates the layout and marks the fragment prepared,
 * and lazyLoad fetches page 1 only when the view is prepared, the fragment is visible and the list
 * is still empty. Pull-down reloads page 1 and replaces the list, pull-up appends the next page,
 * and the shared page counter is rolled back when a load-more request fails. Tapping an order
 * opens its detail screen for a result, and onActivityResult then patches that order in place from
 * the returned extras.
 */
package com.galvito.mf.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.OrderDao;
import com.galvito.mf.adapter.MyTravelAdapter;
import com.galvito.mf.base.BaseFragment;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.popub.GetVoucherPopupDialog;
import com.galvito.mf.util.OrderTypeStrUtils;
import com.galvito.mf.view.ListViewLayout;

import java.util.ArrayList;

public class OrderServiceFragment extends BaseFragment {
	/**
	 * Sent to the server as the type parameter and also passed to the adapter and the detail
	 * screen; only getInstance sets it.
	 */
	private int flag;
	/**
	 * Sent as the search condition string on every request, so a value of 3 is posted as "3".
	 */
	private int orderType;

	private ListViewLayout listLayout;

	/**
	 * Last page requested: 1 after any reload, raised before a load-more and lowered again if that
	 * request fails.
	 */
	private int page;
	private ArrayList<OrderDao.Order> mList;
	private MyTravelAdapter mAdapter;
	private RelativeLayout none_rl;

	public static OrderServiceFragment getInstance(int flag,int orderType) {
		OrderServiceFragment orderServiceFragment = new OrderServiceFragment();
		orderServiceFragment.flag = flag;
		orderServiceFragment.orderType = orderType;
		return orderServiceFragment;
	}

	@Override
	public void initData() {
		// The adapter gets this same list instance, which getDate later clears and fills, so
		// notifyDataSetChanged is enough to redraw.
		mList = new ArrayList<OrderDao.Order>();
		mAdapter = new MyTravelAdapter(getActivity(), mList, flag,this);
		listLayout.getListView().setAdapter(mAdapter);
	}

	@Override
	public void initListener() {
		listLayout.setRefreshUpAndDown(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getDate(page, orderType+"",refreshView, true);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With nothing loaded yet, a pull-up is handled as a full reload of page 1, so the
				// empty-state view is updated and the list cleared.
				if (mList.size() <= 0) {
					page = 1;
					getDate(page, orderType+"",refreshView, true);
				} else {
					// Raised before the request; onFailure undoes it, so a failed page 3 leaves
					// page at 2 and the next pull-up asks for 3 again.
					page++;
					getDate(page, orderType+"",refreshView, false);
				}
			}
		});
		listLayout.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Row positions are one higher than list indices here, so tapping row 1 opens
				// mList.get(0); the index i-1 is also passed on so the returned result can name
				// the order to patch.
				startActivityForResult(MyTravelInfoActivity.getIntent(getActivity(),
						mList.get(i-1).getRv_id(),mList.get(i-1).getId(),flag,i-1,mList.get(i-1).getTreview_id()),2);
			}
		});

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_order_service_info, null);
		listLayout = (ListViewLayout) view.findViewById(R.id.listview);
		none_rl= (RelativeLayout) view.findViewById(R.id.none_rl);
		// Marks the view ready and tries the first load, which only runs if setUserVisibleHint has
		// already reported the fragment visible.
		isPrepared=true;
		lazyLoad();
		return view;
	}

	@Override
	public void refreshData() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying isOk changes anything; position defaults to 0, so a
        // result without it patches the first order.
        if (resultCode == Activity.RESULT_OK && data != null) {
            boolean isOk = data.getBooleanExtra("isOk", false);
            if (isOk) {
                int position = data.getIntExtra("position", 0);
                int treview_id = data.getIntExtra("treview_id", 0);
                boolean inputCommentActivity = data.getBooleanExtra("inputCommentActivity", false);
                boolean updateOrder = data.getBooleanExtra("updateOrder", false);

                data.putExtra("flag", flag);

                // ArrayList.get throws if the returned position is outside the current list.
                OrderDao.Order order = mList.get(position);

                switch (requestCode) {
                    // Request code 7 records the new review id, then shows the voucher popup
                    // anchored to the list and shifted up by the list height plus 120 pixels.
                    case 7:
                        order.setTreview_id(treview_id);
                        new GetVoucherPopupDialog(ct).showAsDropDown(listLayout, 0, -listLayout.getHeight() - 120);
                        break;

                    // Request code 9 copies the returned check-in, check-out and price strings
                    // onto the order.
                    case 9:
                        order.setRv_checkin(data.getStringExtra("checkin"));
                        order.setRv_checkout(data.getStringExtra("checkout"));
                        order.setRv_price(data.getStringExtra("price"));
                        break;

                    // Other request codes are decided by flags in the result: a comment was
                    // entered, the booking was changed, or else the order's id and name are
                    // replaced from the returned orderType.
                    default:
                        if (inputCommentActivity) {
                            order.setTreview_id(treview_id);
                        } else if (updateOrder) {
                            order.setRv_checkin(data.getStringExtra("checkin"));
                            order.setRv_checkout(data.getStringExtra("checkout"));
                            order.setRv_price(data.getStringExtra("price"));
                        } else {
                            // This local orderType hides the field, so the list's search condition
                            // is not changed.
                            int orderType = data.getIntExtra("orderType", 0);
                            order.setId(orderType);
                            order.setName(OrderTypeStrUtils.getOrderTypeStr(orderType));
                        }
                        break;
                }


                mAdapter.notifyDataSetChanged();
            }
        }
	}

	private boolean isPrepared;// 标志位，标志已经初始化完成。
	/**
	 * Holds the last visibility hint; lazyLoad needs it together with isPrepared.
	 */
	private boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the fragment becomes visible lazyLoad runs again, but it only fetches while
		// the list is empty.
		if (getUserVisibleHint()) {
			isVisible = true;
			lazyLoad();
		} else {
			isVisible = false;
		}
	}

	/**
	 * Posts user id, page, type, token and search condition. A null refreshView means the call
	 * came from lazyLoad, so the load dialog is closed instead of a refresh header.
	 */
	private void getDate(final int page, String search_condition,final PullToRefreshBase<ListView> refreshView,
						 final boolean isRefresh) {
		getHttpHandler(ServerAddress.getOrderList(),
				new String[] { "user_id", "current_page", "type", "token",
						"search_condition" },
				new String[] {  NetConfig.USER_ID + "", page + "", flag+ "",
						NetConfig.TOKEN,search_condition + ""},
				new RequestCallBackExtends<OrderDao>(true, getActivity()) {

					@Override
					public void onFailure(String msg) {
						// Only a load-more rolls the counter back; a failed reload leaves page at
						// 1.
						if(!isRefresh){
							OrderServiceFragment.this.page = page - 1;
						}
						if(refreshView!=null){
							refreshView.onRefreshComplete();
						}else{
							OrderServiceFragment.this.dismisProgressDialog();
						}

					}

					@Override
					public OrderDao onInBackground(String t) {
						// Parsing runs in the callback's background step, so onSuccess receives a
						// ready OrderDao.
						return BeansParse.parse(OrderDao.class, t);
					}

					@Override
					public void onSuccess(OrderDao responseInfo) {
						if(refreshView!=null){
							refreshView.onRefreshComplete();
						}else{
							OrderServiceFragment.this.dismisProgressDialog();
						}

						// A reload sets the empty-state view from the new page's size and replaces
						// the list; a load-more only appends, so an empty later page leaves that
						// view unchanged.
						if(isRefresh){
							if(responseInfo.getResult().size()<=0){
								none_rl.setVisibility(View.VISIBLE);
							}else{
								none_rl.setVisibility(View.GONE);
							}
							mList.clear();
						}
						mList.addAll(responseInfo.getResult());
						mAdapter.lists = mList;
						mAdapter.notifyDataSetChanged();
					}
				});
	}

	// 页面可见且视图已初始化时，仅在列表为空时加载第一页
	private void lazyLoad() {
		if (isPrepared && isVisible) {
			if (mList == null || mList.size() <= 0) {
				page = 1;
				// The dialog opened here is closed by onSuccess or onFailure, because refreshView
				// is passed as null.
				showLoadDialog();
				getDate(page, orderType+"",null, true);
			}
		}
	}
}
