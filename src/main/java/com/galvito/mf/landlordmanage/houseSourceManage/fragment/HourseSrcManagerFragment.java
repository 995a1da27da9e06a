/*
 * Shows the user's house listings, filtered by the isReleased value given to getInstance, in a
 * paged pull-to-refresh list. initView finds the views, wires the listeners, marks the fragment
 * prepared and calls lazyLoad. setUserVisibleHint calls lazyLoad again as visibility changes.
 * lazyLoad fetches page 1 only when the fragment is both prepared and visible and the list is
 * empty. getDate sends the page request; its callback either replaces the rows (refresh) or
 * appends them (load more) and toggles the empty-state layout. The fragment passes itself into the
 * adapter and implements INoneHouseSrc, so setNone and refreshData can be driven from outside the
 * list.
 */
package com.galvito.mf.landlordmanage.houseSourceManage.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.HouseSourceManagerDao;
import com.galvito.mf.base.BaseFragment;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.landlordmanage.houseSourceManage.activity.ReleaseHouseActivity;
import com.galvito.mf.landlordmanage.houseSourceManage.adapter.HouserSourceManagerAdapter;
import com.galvito.mf.landlordmanage.houseSourceManage.houseCallBack.IHouseSrcManager;
import com.galvito.mf.landlordmanage.houseSourceManage.houseCallBack.INoneHouseSrc;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.view.ListViewLayout;

import java.util.ArrayList;

/**
*@description:
* 我的房源发布的管理
*/
public class HourseSrcManagerFragment extends BaseFragment implements View.OnClickListener,INoneHouseSrc{
	
	/**
	 * One-based page number: reset to 1 for every full load and moved one step per load-more.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private ListViewLayout listViewLayout;
	private ArrayList<HouseSourceManagerDao.HouseSourceManager> datas ;
	private HouserSourceManagerAdapter adapter;
	/**
	 * Sent unchanged as the "isReleased" request parameter; it is set only through getInstance.
	 */
	private int isReleased;
	private LinearLayout noneLayout;
	private View root;
	private IHouseSrcManager iHouseSrcManager;
	
	/**
	 * Stores the filter value and the callback on the new instance; initData later hands the
	 * callback to the adapter.
	 */
	public static HourseSrcManagerFragment getInstance(int isReleased,IHouseSrcManager iHouseSrcManager){
		HourseSrcManagerFragment fragment = new HourseSrcManagerFragment();
		fragment.isReleased = isReleased;
		fragment.iHouseSrcManager = iHouseSrcManager;
		return fragment;
	}
	
	@Override
	public void initData() {
		// Builds a fresh list and adapter on every call. lazyLoad and refreshData call it before
		// each first-page request, so earlier rows are dropped and the list view is rebound.
		datas=new ArrayList<HouseSourceManagerDao.HouseSourceManager>();
		adapter=new HouserSourceManagerAdapter(ct, datas,this,iHouseSrcManager,this,root);
		listViewLayout.getListView().setAdapter(adapter);
		
	}
	
	@Override
	public void initListener() {
		replease.setOnClickListener(this);
		listViewLayout.setRefreshUpAndDown(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex = 1;
				getDate(pageIndex, pageSize,isReleased,refreshView,true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With no rows yet, a pull-up is treated as a first-page refresh so the
				// empty-state layout is set as well.
				if (datas.size() <= 0) {
					pageIndex = 1;
					getDate(pageIndex, pageSize,isReleased,refreshView,true);
				} else {
					// The page number is advanced before the request and stepped back if the
					// request fails.
					pageIndex++;
					getDate(pageIndex, pageSize,isReleased,refreshView,false);
				}
			}
		});
		listViewLayout.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	private TextView replease;
	@Override
	public View initView(LayoutInflater inflater) {
		// Views are looked up before initListener and lazyLoad, because both use listViewLayout
		// and lazyLoad may build the adapter immediately.
		View v=inflater.inflate(R.layout.fragment_house_manager, null);
		root=v.findViewById(R.id.root);
		listViewLayout=(ListViewLayout) v.findViewById(R.id.listViewLayout);
		replease=(TextView) v.findViewById(R.id.replease);
		noneLayout=(LinearLayout) v.findViewById(R.id.noneLayout);
		initListener();
		// Visibility callbacks can arrive before the views exist; lazyLoad does nothing until this
		// flag is set.
		isPrepared=true;
		lazyLoad();
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.replease:
			// Publishing a listing requires login; otherwise the login screen opens instead of
			// ReleaseHouseActivity.
			if(!isLogin()){
				
				startActivity(LoginInActivity.getIntent(ct));
			}else
				startActivity(ReleaseHouseActivity.getIntent(ct,false,""));
			break;
	
		default:
			break;
		}
	}
	
	private void getDate(int pageIndex,int pageSize, int isReleased,
			final PullToRefreshBase<ListView> refreshView,final boolean isRefresh) {
		// Names and values are paired by position, so both arrays must keep the same order; every
		// value is turned into a string.
		getHttpHandler(ServerAddress.getMyPrList(),new String[] { "user_id", "pageSize","pageIndex", "isReleased","token" },
				new String[] { NetConfig.USER_ID + "",pageSize + "" ,pageIndex + "", isReleased + "",NetConfig.TOKEN }, 
				new RequestCallBackExtends<HouseSourceManagerDao>(true, ct) {

			@Override
			public HouseSourceManagerDao onInBackground(String result) {
				// Parsing runs in onInBackground; only a bean with status "200" gets initDatas(ct)
				// run on it.
				HouseSourceManagerDao bean = BeansParse.parse(HouseSourceManagerDao.class, result);
				if ("200".equals(bean.getStatus())) {
					bean.initDatas(ct);
				}
				return bean;
			}

			@Override
			public void onSuccess(HouseSourceManagerDao responseInfo) {
				// A pull gesture is finished on its refresh view; a null view means lazyLoad or
				// refreshData started the call, so their progress dialog is dismissed instead.
				if (refreshView != null) {
					refreshView.onRefreshComplete();
				} else
					dismisProgressDialog();
					// Only the dismiss call belongs to the else; everything from here runs on
					// every success whatever the indentation suggests.
					if(isRefresh){
						// On refresh an empty result shows the empty layout, and the old rows are
						// cleared so the page replaces them. For example, 3 old rows plus a
						// refresh returning 10 leaves 10, and a following page 2 of 10 makes 20.
						if(responseInfo.getResult().size()<=0){
							noneLayout.setVisibility(View.VISIBLE);
							listViewLayout.setVisibility(View.GONE);
						}else{
							noneLayout.setVisibility(View.GONE);
							listViewLayout.setVisibility(View.VISIBLE);
						}
						datas.clear();
					}
					datas.addAll(responseInfo.getResult());
					adapter.setDatas(datas);
					adapter.notifyDataSetChanged();
			}
			@Override
			public void onFailure(String msg) {
				// Only a failed load-more undoes its pageIndex++; a failed refresh leaves the page
				// at 1.
				if (!isRefresh) {
					// Qualified because the method parameter pageIndex hides the field.
					HourseSrcManagerFragment.this.pageIndex--;
				}
				if (refreshView != null) {
					refreshView.onRefreshComplete();
				} else
					dismisProgressDialog();
			}
		});
	}
	@Override
	public void refreshData() {
		pageIndex = 1;
		showLoadDialog();
		initData();
		getDate(pageIndex, pageSize,isReleased,null,true);
	}

	@Override
	public void setNone() {
		noneLayout.setVisibility(View.VISIBLE);
		listViewLayout.setVisibility(View.GONE);
	
	}
	
	/**
	 * Set at the end of initView; together with isVisible it gates lazyLoad.
	 */
	private boolean isPrepared;
	private boolean isVisible;

	/**
	 * 当前fragment是否可见
	 *
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	// Reads the hint back after super stores it, and loads only on becoming visible.
	if (this.getUserVisibleHint()) {
			isVisible = true;
			lazyLoad();
		} else {
			isVisible = false;
		}
	}
	/**
	 * 请求服务器数据，请求数据只允许执行一次
	 */
	private void lazyLoad() {
		// Both flags are required, and datas is null until the first initData, which the null
		// check below allows for.
		if (isPrepared && isVisible) {
			//数据为空，才进行请求数据
			if (datas == null || datas.size() <= 0) {
				pageIndex = 1;
				showLoadDialog();
				initData();
				getDate(pageIndex, pageSize,isReleased,null,true);
			}
		}
	}
	
}
