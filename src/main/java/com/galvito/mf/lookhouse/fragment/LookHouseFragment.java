/*
 * Lists viewing appointments for one type, fetched page by page from the server and shown through
 * LookHouseAdapter. initView finds the views and then calls lazyLoad, which builds the list and
 * adapter through initData and requests page 1. A pull down reloads page 1 and replaces the list.
 * A pull up requests the next page and appends it. When a refresh returns no rows, an empty-state
 * view replaces the list, and tapping it finishes the host activity with RESULT_OK.
 */
package com.galvito.mf.lookhouse.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseFragment;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.lookhouse.adapter.LookHouseAdapter;
import com.galvito.mf.lookhouse.dao.LookHouseDao;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.view.ListViewLayout;

import java.util.ArrayList;

/**
 * 去看房的fragment
 */
public class LookHouseFragment extends BaseFragment{
	private LookHouseAdapter adapter;
	private View root;
	/**
	 * Pages start at 1. Each request asks for pageSize rows.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Set at the end of view setup. lazyLoad does nothing before then, because initData and the
	 * callbacks use the views.
	 */
	private boolean isPrepared;
	private ListViewLayout listViewLayout;// 公共列表
	private ArrayList<LookHouseDao.LookHouse> datas;
	private int type;

	/**
	 * The type is used twice: the adapter uses it for row styling, and the request sends it as the
	 * "type" parameter.
	 */
	public static LookHouseFragment getInstance(int type){
		LookHouseFragment lookHouseFragment=new LookHouseFragment();
		lookHouseFragment.type=type;
		return lookHouseFragment;
	}
	private  LinearLayout noneLayout;
	private  TextView noneClickTv;

	@Override
	public void initData() {
		// Each call creates a new list and a new adapter and replaces the previous ones.
		// listViewLayout must already be set by initView.
		datas = new ArrayList<LookHouseDao.LookHouse>();
		adapter = new LookHouseAdapter(ct, datas, type);
		listViewLayout.getListView().setAdapter(adapter);
	}

	@Override
	public void initListener() {
		listViewLayout
				.setRefreshUpAndDown(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageIndex = 1;
						getDate(pageIndex, refreshView, true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With nothing loaded, a pull up behaves like a refresh from page 1.
						// Otherwise the page index moves ahead and the results are appended.
						if (datas.size() <= 0) {
							pageIndex = 1;
							getDate(pageIndex, refreshView, true);
							return;
						}
						pageIndex++;
						getDate(pageIndex, refreshView, false);
					}
				});
	}

	@Override
	public View initView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.fragment_lookhouse_manager, null);
		root = v.findViewById(R.id.root);
		listViewLayout = (ListViewLayout) v.findViewById(R.id.listViewLayout);
		noneLayout = (LinearLayout) v.findViewById(R.id.noneLayout);
		View noneTravelView = inflater.inflate(R.layout.look_house_none, null);
		noneClickTv = (TextView) noneTravelView.findViewById(R.id.noneClickTv);
		noneClickTv.setOnClickListener(this);
		noneLayout.addView(noneTravelView);
		// Set just before lazyLoad, after every view it touches has been found.
		isPrepared = true;
		lazyLoad();
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case 1:
			case R.id.noneClickTv:
				// Tapping the empty-state text closes the host activity with RESULT_OK.
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void refreshData() {
		// Rebuilds the adapter and reloads page 1. There is no pull view here, so the load dialog
		// is what gets dismissed when the request ends.
		pageIndex = 1;
		showLoadDialog();
		initData();
		getDate(pageIndex, null, true);
	}

	/**
	 * All four parameters go as strings: user id, type, page size and the page index passed in.
	 * isRefresh decides whether the results replace the list or are appended to it.
	 */
	private void getDate(int pageIndex,final PullToRefreshBase<ListView> refreshView,final boolean isRefresh) {
		getHttpHandler(ServerAddress.getLookSchedule(),
				new String[]{"user_id", "type", "pageSize", "pageIndex"},
				new String[]{"" + NetConfig.USER_ID, "" + type, "" + pageSize
						, "" + pageIndex},
				new RequestCallBackExtends<LookHouseDao>(true,ct) {
					@Override
					public void onFailure(String msg) {
						// A failed load-more moves the page back, so the next pull up asks for the
						// same page again. A failed refresh leaves the index at 1.
						if(!isRefresh){
							LookHouseFragment.this.pageIndex--;
						}
						// A null refreshView means the request came from showLoadDialog, so the
						// dialog is closed instead.
						if(refreshView!=null){
							refreshView.onRefreshComplete();
						}else {
							dismisProgressDialog();
						}

					}

					@Override
					public LookHouseDao onInBackground(String result) {
						return BeansParse.parse(LookHouseDao.class, result);
					}

					@Override
					public void onSuccess(LookHouseDao responseInfo) {
						if(refreshView!=null){
							refreshView.onRefreshComplete();
						}else {
							dismisProgressDialog();
						}

						// The empty state is checked only on refresh, so an empty later page
						// leaves the list visible. Clearing before addAll replaces the rows
						// instead of adding to them.
						if(isRefresh){
						if(responseInfo.getResult().size()<=0){
							noneLayout.setVisibility(View.VISIBLE);
							listViewLayout.setVisibility(View.GONE);
						}else {
							noneLayout.setVisibility(View.GONE);
							listViewLayout.setVisibility(View.VISIBLE);
						}
							datas.clear();
						}
						datas.addAll(responseInfo.getResult());
						// datas is already the list the adapter holds from initData. The
						// assignment keeps the two the same before the notify.
						adapter.lists = datas;
						adapter.notifyDataSetChanged();
					}
				});
	}
	private void lazyLoad() {
		if (!isPrepared) {
			return;
		}

		// Loads only when nothing has been loaded yet, so the fragment's first call with empty
		// data fetches page 1.
		if(datas==null||datas.size()<=0){
			pageIndex = 1;
			showLoadDialog();
			initData();
			getDate(pageIndex, null, true);
		}
	}
}
