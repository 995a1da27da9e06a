/*
 * Shows a paged list of House items loaded from the network, with pull-down reloading the first
 * page and pull-up appending the next. initData connects the injected ListViewLayout, reuses or
 * creates an adapter over the shared datas list, and requests the first page when datas is empty.
 * netRequest builds the query from the user id, page index and page size, then parses the reply
 * off the main thread. On success it replaces or extends datas and moves pageIndex forward. Both
 * success and failure end the progress bar or the pull animation through updateListView.
 */
package com.galvito.mf.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.OnlineNotificationInfoActivity;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.BaseFragment;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home.dao.House;
import com.galvito.mf.home.dao.HouseDaoResult;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.UrlUtils;
import com.galvito.mf.view.ListViewLayout;

import java.util.ArrayList;

/**
 * 首页
 * 
 */
public class HomeFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, ViewPager.OnPageChangeListener {

	/**
	 * Stays null until initData runs, so onCreateView uses it to tell a recreated view from the
	 * first creation.
	 */
	private ListView listview;
	public HomeFirstListAdapter fragmentHomeAdapter;
	private PullToRefreshListView pullToRefreshListView;
	@ViewInject(R.id.listview)
	private ListViewLayout listviewLayout;
	/**
	 * Next page for a pull-up. A refresh fetches page 1 and sets it to 2, and a pull-up that
	 * returns items adds one. For example, refresh gives pageIndex 2, a pull-up returning 10 items
	 * gives 3, and a pull-up returning 0 items leaves it at 3.
	 */
	int pageIndex = 1;
	int pageSize = 10;

	@ViewInject(R.id.prompt)
	private EditText prompt;
	@ViewInject(R.id.search)
	private ImageView search;
	/**
	 * The adapter holds this same list, so it is changed in place and notifyDataSetChanged is
	 * called afterwards.
	 */
	protected ArrayList<House> datas = new ArrayList<House>();

	public static HomeFragment getInstance() {
		HomeFragment homeFragment = new HomeFragment();
		return homeFragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			ct.startActivity(OnlineNotificationInfoActivity.getIntent(getActivity()));
			break;

		default:

			break;
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a recreated view, data already held is shown again without a request, and only an
		// empty list is refetched.
		if (listview != null) {
			if (datas.isEmpty()) {
				netRequest(true);
			} else {
				updateListView();
			}

		} else {
			root = null;
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public View initView(LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.fragment_home, null);
		return root;
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void initListener() {
		search.setOnClickListener(this);
	}

	@Override
	public void initData() {

		// listviewLayout comes from @ViewInject, so this must run after injection. This fragment
		// is registered for both pull directions.
		listview = listviewLayout.getListView();
		pullToRefreshListView = listviewLayout.getPullToListView();
		listviewLayout.setRefreshUpAndDown(this);
		// The adapter survives view recreation and keeps pointing at the same datas list.
		if (fragmentHomeAdapter == null) {
			fragmentHomeAdapter = new HomeFirstListAdapter(
					(BaseActivity) ct,datas);

		}
		
		listview.setAdapter(fragmentHomeAdapter);
		
		if (datas.isEmpty()) {
			netRequest(true);
		}
	}

	/**
	 * 网络请求
	 * 
	 * @param isRefresh
	 */
	private void netRequest(final boolean isRefresh) {
		// Names and values pair up by position. A refresh always sends page "1" whatever pageIndex
		// holds.
		getHttpHandler(NetConfig.HOME_REC + UrlUtils.getUrl(getParam("ur_id","pageIndex","pageSize"), getParam(NetConfig.USER_ID,isRefresh?"1":pageIndex+"",pageSize+""))
				, new RequestCallBackExtends<HouseDaoResult>(
						true, getActivity()) {
					@Override
					public void onStart() {
						super.onStart();

						// The centre progress bar is shown only when no pull gesture started the
						// request, since the pull header already shows its own indicator.
						if (pullToRefreshListView.getState() != PullToRefreshBase.State.REFRESHING&&pullToRefreshListView.getState()!=PullToRefreshBase.State.MANUAL_REFRESHING) {
							listviewLayout.showProgressbar();
						}
					}

					@Override
					public void onSuccess(HouseDaoResult responseInfo) {
						onRefreshSucess(listviewLayout.getPullToListView());
						ArrayList<House> result = responseInfo.getResult();
						
						if (isRefresh) {
							datas.clear();
							pageIndex = 2;
						} else {
							// An empty page does not advance the index, so the next pull-up asks
							// for the same page again.
							if(result.size() > 0){
								pageIndex++;
							}
						}
						
						datas.addAll(result);
						fragmentHomeAdapter.notifyDataSetChanged();
						updateListView();
					}

					@Override
					public void onFailure(String msg) {
						// Failure leaves datas and pageIndex as they were and only stops the
						// indicator.
						updateListView();
					}

					@Override
					public HouseDaoResult onInBackground(String result) {
						HouseDaoResult bean = BeansParse
								.parse(HouseDaoResult.class, result);
						return bean;
					}
				});

	}

    /**
     * Ends whichever indicator the request used: the progress bar when no pull is active,
     * otherwise the pull animation.
     */
    private  void updateListView(){
    	if (pullToRefreshListView.getState() != PullToRefreshBase.State.REFRESHING&&pullToRefreshListView.getState()!=PullToRefreshBase.State.MANUAL_REFRESHING) {
			listviewLayout.disProgressbar();
		}else{
			pullToRefreshListView.onRefreshComplete();
		}
		
    }
	/**
	 * 刷新成功
	 * 
	 * @param refreshView
	 */
	private void onRefreshSucess(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_SHOW_YEAR
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Call onRefreshComplete when the list has been refreshed.
		refreshView.onRefreshComplete();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		netRequest(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		netRequest(false);
	}

}
