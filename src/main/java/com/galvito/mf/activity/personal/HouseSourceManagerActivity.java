/*
 * Shows the signed-in user's house listings in a pull-to-refresh swipe list, loaded ten per page
 * from the server, and lets them open a listing for editing, publish or unpublish it, or start
 * adding a new one. The activity and its adapter share one list, datas: netRequest fills it, the
 * adapter renders it, and status changes are written into it in place. initData and initListener
 * depend on swipelistview and adapter, which initView creates. Row positions reported by the swipe
 * listener include the pull-to-refresh header, so they are one higher than the list index. When
 * ReleaseHouseFragment calls back through callback, page one is reloaded.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.HouseSourceManagerDao;
import com.galvito.mf.activity.personal.dao.HouseSourceManagerDao.HouseSourceManager;
import com.galvito.mf.activity.personal.dao.IntegerDao;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.fragment.callback.FragmentCallActivityCallback;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.releasehouse.ReleaseHouseFragment;
import com.galvito.mf.util.ResUtil;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.view.MyRelativeLayout;
import com.galvito.mf.view.PullToRefreshSwipeListView;

import java.util.ArrayList;

/**
 * 房源管理-我的房源 * HouseSourceManagerDao
 */
public class HouseSourceManagerActivity extends BaseActivity implements FragmentCallActivityCallback {

	@ViewInject(R.id.swipelistview)
	private PullToRefreshSwipeListView pullSwipelistview;
	@ViewInject(R.id.listview_wrap_rl)
	private RelativeLayout listview_wrap_rl;
	@ViewInject(R.id.add_source_house)
	private TextView addSourceHouse;
	@ViewInject(R.id.listview_wrap_my_rl)
	private MyRelativeLayout listview_wrap_my_rl;
	@ViewInject(R.id.my_return)
	private ImageView myReturn;
	/** 无房源时显示的页面 */
	protected View empty_houses;
	/**
	 * The same list object is handed to the adapter, so clearing or appending here changes what
	 * the adapter shows once notifyDataSetChanged runs.
	 */
	ArrayList<HouseSourceManager> datas = new ArrayList<>();
	private SwipeListView swipelistview;
	private ActivitySourceHouseAdapter adapter;
	/** 每页条数 */
	private int maxPageSize = 10;
	/**
	 * One-based page index sent as pageIndex; pull-up adds one, and a failed load-more takes it
	 * back.
	 */
	private int page = 1;

	/**
	 * Explicit intent for callers that start this screen.
	 */
	public static Intent getIntent(Context context) {
		return new Intent(context, HouseSourceManagerActivity.class);
	}

	@Override
	public void initData() {
		swipelistview.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onClickFrontView(int position) {
				super.onClickFrontView(position);
				// Subtract one because the refresh header holds list position 0; a tap on position
				// 1 maps to datas index 0.
				HouseSourceManager item = datas.get(position - 1);
				// Taps on pending (1) or frozen (50) listings do nothing; every other status opens
				// ReleaseHouseFragment over the content in edit mode, with the listing id and its
				// list index.
				switch (item.getPr_status()) {
				case 1:// 待审核
				case 50:// 已冻结
					return;
				case 20:// 审核不通过
				case 30:// 已上架
				case 40:// 已下架
				default:
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.setCustomAnimations(R.anim.right_in, R.anim.left_out);
					transaction.add(android.R.id.content,
							ReleaseHouseFragment.getInstance(true, datas.get(position - 1).getPr_id(), position - 1),
							ReleaseHouseFragment.class.getName());
					transaction.addToBackStack(null);
					transaction.commit();
					break;
				}

			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				// -1 marks that no row is open; the other handlers here reset it the same way.
				swipelistview.openedPosition = -1;
			}

			@Override
			public void onOpened(int position, boolean toRight) {
				if (position > 0) {// 由于pulltofresh的适配，使位置向下平移一位，所以当position == 0 的时候，实际上是划出headerView区域的，即滑不到的，永远滑不到，处理与否都不影响。所以，在此与此加以排除
					HouseSourceManager item = datas.get(position - 1);
					// Pending, rejected and frozen listings have no actions behind them, so the
					// row is closed again as soon as it opens. Published (30), unpublished (40)
					// and unknown statuses stay open and record their position.
					switch (item.getPr_status()) {
					case 1:// 待审核
					case 20:// 审核不通过
					case 50:// 已冻结
						swipelistview.closeAnimate(position);
						swipelistview.openedPosition = -1;
						return;
					case 30:// 已上架
					case 40:// 已下架
					default:
						swipelistview.openedPosition = position;
						break;
					}
				} else {
					swipelistview.openedPosition = position;
				}
			}
		});
		// The adapter is attached only after the swipe listener is in place.
		swipelistview.setAdapter(adapter);
		listview_wrap_my_rl.swipelistview = swipelistview;
		// The scroll listener comes from the swipe list's own touch listener but is registered on
		// the pull-to-refresh wrapper.
		pullSwipelistview.setOnScrollListener(swipelistview.touchListener.makeScrollListener());
	}

	@Override
	public void initListener() {
		myReturn.setOnClickListener(this);
		addSourceHouse.setOnClickListener(this);
		pullSwipelistview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Any open row is closed before reloading, so no stale openedPosition points at a
				// row that is about to change.
				swipelistview.closeOpenedItems();
				swipelistview.openedPosition = -1;
				page = 1;
				netRequest(true, refreshView);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				swipelistview.closeOpenedItems();
				swipelistview.openedPosition = -1;
				// With nothing loaded yet, a pull-up acts as a fresh first-page load instead of
				// asking for page 2.
				if (datas.size() <= 0) {
					page = 1;
					netRequest(true, refreshView);
				} else {
					// A load-more request; if it fails, onFailure undoes this step.
					page += 1;
					netRequest(false, refreshView);
				}
			}
		});
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_source_house);
		ViewUtils.inject(this);
		// BOTH turns on pull-down refresh and pull-up load-more, and the two are handled
		// separately by the listener in initListener.
		pullSwipelistview.setMode(Mode.BOTH);
		swipelistview = (SwipeListView) pullSwipelistview.getRefreshableView();
		adapter = new ActivitySourceHouseAdapter(ct, datas);
		// Offset is the screen width minus the swipe_left dimension; on a 1080 px wide screen with
		// swipe_left at 200 px it is 880.
		swipelistview.setOffsetLeft((int) (ResUtil.getDisplayScreenResolution(ct)[0]
				- ct.getResources().getDimension(R.dimen.swipe_left)));
		// The first load passes a null refreshView, so its callbacks close this dialog rather than
		// a pull indicator.
		showLoadDialog("");
		page = 1;
		netRequest(true, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			swipelistview.closeOpenedItems();
			swipelistview.openedPosition = -1;
			finish();
			break;
		case R.id.add_source_house:
			// A logged-in user must pass the identity check before adding a listing. Anyone else
			// goes straight to ReleaseHouseFragment in add mode.
			if (MyApplication.getMyApplication().isLogin()) {
				getUser_identity();
			} else {
				swipelistview.closeOpenedItems();
				swipelistview.openedPosition = -1;
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.setCustomAnimations(R.anim.right_in, R.anim.left_out);
				transaction.add(android.R.id.content, ReleaseHouseFragment.getInstance(false, null),
						ReleaseHouseFragment.class.getName());
				transaction.addToBackStack(null);
				transaction.commit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取当前房东的身份
	 */
	private void getUser_identity() {
		// Posts user_id and reads an integer result: 1 shows a "still under review" toast, 2 opens
		// the add-listing fragment, and any other value starts IdCertificationActivity.
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getUserIdentity(), new String[] { "user_id" },
				new String[] { NetConfig.USER_ID }, new RequestCallBackExtends<IntegerDao>(true, this) {

					// Failure is left empty, so nothing further happens on this screen.
					@Override
					public void onFailure(String msg) {
					}

					@Override
					public IntegerDao onInBackground(String result) {
						return BeansParse.parse(IntegerDao.class, result);
					}

					@Override
					public void onSuccess(IntegerDao responseInfo) {
						int type = responseInfo.getResult();
						switch (type) {
						case 1:// 认证中
							ToastUtils.showLongToast(
									HouseSourceManagerActivity.this, "身份认证正在审核中，请耐心等待!");
							break;
						case 2:
							startReleaseHouseFragment();
							break;
						default:// 未认证
							HouseSourceManagerActivity.this.ct
									.startActivity(IdCertificationActivity.getIntent(HouseSourceManagerActivity.this));
							break;
						}
					}
				});
	}

	/**
	 * 网络请求数据
	 * 
	 * @param refreshView
	 * 
	 * @param refresh
	 */
	private void netRequest(final boolean refresh, final PullToRefreshBase<ListView> refreshView) {
		// Posts user_id, pageSize and pageIndex. refresh decides whether the result replaces the
		// list or is appended to it.
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getMyPrList(),
				new String[] { "user_id", "pageSize", "pageIndex" },
				new String[] { NetConfig.USER_ID, "" + maxPageSize, "" + page },
				new RequestCallBackExtends<HouseSourceManagerDao>(true, this) {

					@Override
					public void onFailure(String msg) {
						// Rolling back a failed load-more makes the next pull-up ask for the same
						// page again; if page 3 fails, page goes back to 2 and the next pull-up
						// requests 3.
						if (!refresh)
							page -= 1;
						// A null refreshView means the load was started with the progress dialog
						// (first load or callback), so that dialog is dismissed instead.
						if (refreshView != null)
							refreshView.onRefreshComplete();
						else
							HouseSourceManagerActivity.this.dismisProgressDialog();
					}

					@Override
					public HouseSourceManagerDao onInBackground(String result) {
						HouseSourceManagerDao bean = BeansParse.parse(HouseSourceManagerDao.class, result);
						// initDatas runs only when status is "200". It runs on the background
						// parse step, before onSuccess.
						if ("200".equals(bean.getStatus()))
							bean.initDatas(HouseSourceManagerActivity.this);
						return bean;
					}

					@Override
					public void onSuccess(HouseSourceManagerDao responseInfo) {
						if (refreshView != null)
							refreshView.onRefreshComplete();
						else
							HouseSourceManagerActivity.this.dismisProgressDialog();
						ArrayList<HouseSourceManager> result = responseInfo.getResult();
						// A refresh replaces the contents; a load-more appends the new page to the
						// end.
						if (refresh)
							datas.clear();
						datas.addAll(result);
						adapter.notifyDataSetChanged();
						HouseSourceManagerActivity.this.dismisProgressDialog();
						// The empty-state view is added at most once, only after a refresh that
						// returns nothing. Any other outcome removes it if present.
						if (datas.size() <= 0 && refresh) {
							if (empty_houses == null) {
								empty_houses = LayoutInflater.from(HouseSourceManagerActivity.this)
										.inflate(R.layout.empty_houses, listview_wrap_rl, false);
								listview_wrap_rl.addView(empty_houses);
							}
						} else {
							if (empty_houses != null) {
								listview_wrap_rl.removeView(empty_houses);
								empty_houses = null;
							}
						}
					}
				});
	}

	/**
	 * 开始 发布房源 界面
	 */
	private void startReleaseHouseFragment() {
		// Unlike the other fragment launches here, this one replaces the content instead of adding
		// over it and exits with right_out; it is still pushed onto the back stack.
		FragmentTransaction transaction_release_house_ll = getSupportFragmentManager().beginTransaction();
		transaction_release_house_ll.setCustomAnimations(R.anim.right_in, R.anim.right_out);
		transaction_release_house_ll.replace(android.R.id.content, ReleaseHouseFragment.getInstance(false, ""),
				ReleaseHouseFragment.class.getName());
		transaction_release_house_ll.addToBackStack(null);
		transaction_release_house_ll.commit();
	}

	/**
	 * Holds the activity's datas list by reference, so changes made by either side show up after
	 * notifyDataSetChanged.
	 */
	public class ActivitySourceHouseAdapter extends BaseAdapter implements OnClickListener {

		private Context ct;
		private ArrayList<HouseSourceManager> datas;
		private ImageLoader imageLoader;

		public ActivitySourceHouseAdapter(Context ct, ArrayList<HouseSourceManager> datas) {
			this.ct = ct;
			this.datas = datas;
			imageLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position, so ids shift whenever the list is reloaded.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder view;
			// New rows get their holder injected, and the publish and unpublish buttons get this
			// adapter as their click listener once. Recycled rows reuse the holder stored in the
			// tag.
			if (convertView == null) {
				view = new ViewHolder();
				convertView = View.inflate(ct, R.layout.activity_source_house_item, null);
				ViewUtils.inject(view, convertView);
				// programManager has no ViewInject annotation, so it is looked up by hand.
				view.programManager = (TextView) convertView.findViewById(R.id.programManager);
				view.groundding.setOnClickListener(this);
				view.underCarriage.setOnClickListener(this);
				view.bg.setMaxHeight(ResUtil.dipToPixel(ct, 100));
				view.bg.setMaxWidth(ResUtil.dipToPixel(ct, 150));
				convertView.setTag(view);
			} else {
				view = (ViewHolder) convertView.getTag();
			}
			// Rebound on every getView call, because a recycled row may now show a different
			// position.
			view.programManager.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Implicit action intent carrying houseId and userId, so whichever activity
					// declares that action receives it.
					intent.setAction("com.welvolor.programme_manager.ProgrammeManager");
					Bundle bundle = new Bundle();
					bundle.putString("houseId", datas.get(position).getPr_id());
					bundle.putString("userId", NetConfig.USER_ID);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			HouseSourceManager item = datas.get(position);
			imageLoader.displayImage(Configuration.generateHouseUrl(item.getPp_src()), view.bg);
			view.text1.setText(item.getDtl_pr_title());
			view.text2.setText(item.getHouseType());
			// Both button tags are reset to -1 on every bind, so a recycled row cannot act on its
			// old position. Only status 30 tags the unpublish button and only 40 tags the publish
			// button.
			view.groundding.setTag(-1);
			view.underCarriage.setTag(-1);
			// Status codes: 1 pending, 20 rejected, 30 published, 40 unpublished, 50 frozen. Only
			// 30 and 40 show the back actions; only 30 shows the programme-manager entry.
			switch (item.getPr_status()) {
			case 1:// 待审核
				view.up_down_load_tag_tv.setText(R.string.auditing);
				view.up_down_load_tag_tv.setBackgroundColor(Color.parseColor("#eeEC7477"));
				view.back.setVisibility(View.GONE);
				view.programManager.setVisibility(View.GONE);
				break;
			case 20:// 审核不通过
				view.up_down_load_tag_tv.setText(R.string.auditNotThrough);
				view.up_down_load_tag_tv.setBackgroundColor(Color.parseColor("#eeEC7477"));
				view.back.setVisibility(View.GONE);
				view.programManager.setVisibility(View.GONE);
				break;
			case 30:// 已上架
				view.up_down_load_tag_tv.setText("已上架");
				view.up_down_load_tag_tv.setBackgroundColor(Color.parseColor("#77000000"));
				view.groundding.setVisibility(View.GONE);
				view.underCarriage.setVisibility(View.VISIBLE);
				view.underCarriage.setTag(position);
				view.back.setVisibility(View.VISIBLE);
				view.programManager.setVisibility(View.VISIBLE);
				break;
			case 40:// 已下架
				view.groundding.setVisibility(View.VISIBLE);
				view.up_down_load_tag_tv.setText("已下架");
				view.up_down_load_tag_tv.setBackgroundColor(Color.parseColor("#eeEC7477"));
				view.underCarriage.setVisibility(View.GONE);
				view.groundding.setTag(position);
				view.back.setVisibility(View.VISIBLE);
				view.programManager.setVisibility(View.GONE);
				break;
			case 50:// 已冻结
				view.up_down_load_tag_tv.setText("已冻结");
				view.up_down_load_tag_tv.setBackgroundColor(Color.parseColor("#eeEC7477"));
				view.back.setVisibility(View.GONE);
				view.programManager.setVisibility(View.GONE);
				break;
			default:
				view.up_down_load_tag_tv.setText("");
				view.back.setVisibility(View.GONE);
				view.programManager.setVisibility(View.GONE);
				break;
			}
			return convertView;
		}

		/**
		 * Field views are filled by ViewUtils.inject from the row layout, except programManager,
		 * which getView sets by hand.
		 */
		private class ViewHolder {

			@ViewInject(R.id.groundding)
			private TextView groundding;
			@ViewInject(R.id.under_carriage)
			private TextView underCarriage;
			private TextView programManager;

			@ViewInject(R.id.text2)
			private TextView text2;
			@ViewInject(R.id.text1)
			private TextView text1;
			@ViewInject(R.id.bg)
			private ImageView bg;
			@ViewInject(R.id.up_down_load_tag_tv)
			private TextView up_down_load_tag_tv;
			@ViewInject(R.id.front)
			private View front;
			@ViewInject(R.id.back)
			private View back;
			@ViewInject(R.id.holder)
			private ViewGroup deleteHolder;
		}

		@Override
		public void onClick(View v) {

			// The row position comes from the tag getView set; -1 means this row's status does not
			// allow the action. Flag 1 publishes, flag 2 unpublishes.
			switch (v.getId()) {
			case R.id.groundding:// 上架
				swipelistview.openedPosition = -1;
				swipelistview.closeOpenedItems();
				Integer position = (Integer) v.getTag();
				if (position != -1)
					houseUpDownStore(position, 1);
				break;
			case R.id.under_carriage:// 下架
				swipelistview.openedPosition = -1;
				swipelistview.closeOpenedItems();
				position = (Integer) v.getTag();
				if (position != -1)
					houseUpDownStore(position, 2);
				break;
			}
		}

		/**
		 * 房源上下架状态修改
		 * 
		 * @param position
		 * @param flag
		 *            1表示上架，2表示下架
		 */
		private void houseUpDownStore(final int position, final int flag) {
			// Posts flag and pr_id. onStart shows the progress dialog, and on success the item's
			// status is set locally to 30 or 40 instead of reloading the page.
			getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getHousingPutawayOrSoldOut(),
					HouseSourceManagerActivity.this.getParam("flag", "pr_id"),
					HouseSourceManagerActivity.this.getParam("" + flag, datas.get(position).getPr_id()),
					new RequestCallBackExtends<BaseNetRequestDao>(true, HouseSourceManagerActivity.this) {
						@Override
						public void onFailure(String msg) {
							HouseSourceManagerActivity.this.dismisProgressDialog();
						}

						@Override
						public BaseNetRequestDao onInBackground(String result) {
							return BeansParse.parse(BaseNetRequestDao.class, result);
						}

						@Override
						public void onStart() {
							super.onStart();
							HouseSourceManagerActivity.this.showLoadDialog("");
						}

						@Override
						public void onSuccess(BaseNetRequestDao responseInfo) {
							if (flag == 1) {
								datas.get(position).setPr_status(30);
							} else {
								datas.get(position).setPr_status(40);
							}
							ActivitySourceHouseAdapter.this.notifyDataSetChanged();
							HouseSourceManagerActivity.this.dismisProgressDialog();
						}
					});
		}
	}

	@Override
	public <T> void callback(int type) {
		showLoadDialog("");
		page = 1;
		netRequest(true, null);
	}
}
