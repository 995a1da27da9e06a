/*
 * Shows one paged, pull-to-refresh list of orders for a single order type and a single state,
 * underway 1 for in progress or -1 for finished, both fixed by getInstance. The first page loads
 * lazily, only once the view has been built and the page is visible. Pull-down reloads page 1, and
 * pull-up fetches the next page and appends it. getDate posts the request, parses OrderDao off the
 * UI thread, then either replaces or extends datas and toggles the empty-state layout. Tapping a
 * row opens OrderDetailActivity for that order.
 */
package com.galvito.mf.orderManage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.CheckInNoticeActivity;
import com.galvito.mf.activity.personal.dao.OrderDao;
import com.galvito.mf.base.BaseFragment;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.orderManage.activity.OrderActivity;
import com.galvito.mf.orderManage.activity.OrderDetailActivity;
import com.galvito.mf.orderManage.adapter.OrderManageAdapter;
import com.galvito.mf.orderManage.callback.IOrderFresh;
import com.galvito.mf.popub.GetVoucherPopupDialog;
import com.galvito.mf.view.ListViewLayout;

import java.util.ArrayList;

/**
 * 功能描述：订单管理界面
 */
public class OrderManageFragment extends BaseFragment implements
		View.OnClickListener {
	private View root;
	/** 第几页 **/
	private int pageIndex = 1;
	/** ListView **/
	private ListViewLayout listViewLayout;
	/** 数据 **/
	private ArrayList<OrderDao.Order> datas;
	/** 适配器 **/
	private OrderManageAdapter adapter;
	/** 如果没有数据 **/
	private LinearLayout noneLayout;
	/** 没有数据点击提交按钮 **/
	private TextView noneClickTv;
	private int type;
	/** 进行中or已经结束  ：进行中1 已结束-1**/
	private int underway;
	private IOrderFresh iOrderFresh;
	private int isReleased;

	/**
	 * The values are set straight into fields, not into an arguments Bundle; they must be in place
	 * before initView, which switches on type.
	 */
	public static OrderManageFragment getInstance(int type,int underway,IOrderFresh iOrderFresh) {
		OrderManageFragment fragment = new OrderManageFragment();
		fragment.type = type;
		fragment.underway = underway;
		fragment.iOrderFresh = iOrderFresh;
		return fragment;
	}

	@Override
	public void initData() {
		// Each call makes a fresh list and a new adapter, so refreshData and lazyLoad start from
		// an empty list.
		datas = new ArrayList<OrderDao.Order>();
		adapter = new OrderManageAdapter(ct, datas,type,this,iOrderFresh);
		listViewLayout.getListView().setAdapter(adapter);
	}

	@Override
	public void initListener() {
		listViewLayout
				.setRefreshUpAndDown(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down always restarts at page 1 with isRefresh true, so the
						// response replaces the current rows.
						pageIndex = 1;
						getDate(pageIndex, refreshView, true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With no rows yet, a pull-up acts like a pull-down. Otherwise it advances
						// the page and appends: after pages 1 and 2, pageIndex becomes 3 and page
						// 3 is added below.
						if (datas.size() <= 0) {
							pageIndex = 1;
							getDate(pageIndex, refreshView, true);
						} else {
							pageIndex++;
							getDate(pageIndex, refreshView, false);
						}
					}
				});
		listViewLayout.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Row positions are offset by one from datas, so position 1 maps to datas
						// index 0, and that index is also passed to the detail screen.
						startActivityForResult(
								OrderDetailActivity.getIntent(getActivity(),
										datas.get(position - 1).getRv_id(),
										type, position - 1,datas.get(position - 1).getTreview_id()), 2);
					}
				});
	}

	@Override
	public View initView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.fragment_order_manager, null);
		root = v.findViewById(R.id.root);
		listViewLayout = (ListViewLayout) v.findViewById(R.id.listViewLayout);
		noneLayout = (LinearLayout) v.findViewById(R.id.noneLayout);
		switch (type) {
			case OrderActivity.ROOMER_ORDER_TYPE:
				View noneTravelView = inflater.inflate(R.layout.roomer_order_none, null);
				noneClickTv = (TextView) noneTravelView.findViewById(R.id.noneClickTv);
				noneClickTv.setOnClickListener(this);
				noneLayout.addView(noneTravelView);
				
				break;
			case OrderActivity.LORDLAND_ORDER_TYPE:
				View noneView = inflater.inflate(R.layout.landlord_order_none,
						null);
				noneClickTv = (TextView) noneView.findViewById(R.id.noneClickTv);
				noneClickTv.setOnClickListener(this);
				noneLayout.addView(noneView);
				
				break;
		}
		// setUserVisibleHint can arrive before or after the view exists; whichever of the two
		// comes second lets lazyLoad run.
		isPrepared = true;
		lazyLoad();
		return v;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with isOk true is handled. For request code 7, the voucher popup
		// appears only when a nonzero treview_id came back, and it is anchored to root and shifted
		// up by root's height.
		if (resultCode == Activity.RESULT_OK && data != null) {
			boolean isOk = data.getBooleanExtra("isOk", false);
			if (isOk) {
				switch (requestCode) {
					case 7:
						int treviewId = data.getIntExtra("treview_id", 0);// 评论id
						data.putExtra("inputCommentActivity", true);
						if (treviewId != 0) {
							new GetVoucherPopupDialog(ct).showAsDropDown(getActivity().findViewById(R.id.root), 0, getActivity().findViewById(R.id.root).getHeight() * -1);
						}
						break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// On the empty-state button, a tenant list finishes the host activity with RESULT_OK,
			// while a landlord list opens CheckInNoticeActivity.
			case R.id.noneClickTv:
				switch (type) {
					case OrderActivity.ROOMER_ORDER_TYPE:
						getActivity().setResult(FragmentActivity.RESULT_OK);
						getActivity().finish();
						break;
					case OrderActivity.LORDLAND_ORDER_TYPE:
						ct.startActivity(CheckInNoticeActivity.getIntent(ct,1,1));
						break;
				}
				break;
		}
	}

	@Override
	public void refreshData() {
		// This is a full reload shown with a dialog. Passing a null refreshView makes getDate
		// dismiss the dialog instead of completing a pull gesture.
		pageIndex = 1;
		showLoadDialog();
		initData();
		getDate(pageIndex, null, true);
	}

	private boolean isPrepared;
	private boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint is re-read after super so the flag follows the stored value.
		if (getUserVisibleHint()) {
			isVisible = true;
			lazyLoad();
		} else {
			isVisible = false;
		}
	}

	/**
	 * 
	* 功能描述：
	  				获取数据
	 */
	private void getDate(int pageIndex, final PullToRefreshBase<ListView> refreshView,
						 final boolean isRefresh) {
		// search_condition is always "-1"; underway and type come from getInstance, so each
		// fragment only ever queries its own slice.
		getHttpHandler(ServerAddress.getOrderList(),
				new String[] { "user_id", "current_page", "search_condition","underway","type" },
				new String[] { NetConfig.USER_ID + "", pageIndex + "", "-1",underway+"" ,type+""},
				new RequestCallBackExtends<OrderDao>(true, ct) {
					@Override
					public void onFailure(String msg) {
						// The pageIndex parameter shadows the field, so the field is named
						// explicitly. A failed load-more rolls it back so the next pull-up retries
						// the same page, for example a failure at 3 goes back to 2.
						if (!isRefresh && OrderManageFragment.this.pageIndex > 1) {
							OrderManageFragment.this.pageIndex--;
						}
						// A null refreshView means the call came from lazyLoad or refreshData,
						// which showed a dialog instead.
						if (refreshView != null) {
							refreshView.onRefreshComplete();
						} else {
							dismisProgressDialog();
						}
					}

					@Override
					public OrderDao onInBackground(String result) {
						return BeansParse.parse(OrderDao.class,
								result);
					}

					@Override
					public void onSuccess(OrderDao responseInfo) {
						if (refreshView != null) {
							refreshView.onRefreshComplete();
						} else {
							dismisProgressDialog();
						}
						
						// Only a refresh decides the empty state, so an empty later page never
						// hides rows already shown. Old rows are cleared only once the response
						// has arrived.
						if (isRefresh) {
							if (responseInfo.getResult().size() <= 0) {
								noneLayout.setVisibility(View.VISIBLE);
								listViewLayout.setVisibility(View.GONE);
							} else {
								noneLayout.setVisibility(View.GONE);
								listViewLayout.setVisibility(View.VISIBLE);
							}
							
							datas.clear();
						}
						datas.addAll(responseInfo.getResult());
						
						// The adapter points at the same list datas refers to, so the notify shows
						// the merged rows.
						adapter.lists = datas;
						adapter.notifyDataSetChanged();
					}
				});
	}

	private void lazyLoad() {
		if (isPrepared && isVisible) {
			// Loads only when nothing is held yet, so a page that already has rows is not fetched
			// again when it becomes visible.
			if (datas == null || datas.size() <= 0) {
				pageIndex = 1;
				showLoadDialog();
				initData();
				getDate(pageIndex, null, true);
			}
		}
	}
}
