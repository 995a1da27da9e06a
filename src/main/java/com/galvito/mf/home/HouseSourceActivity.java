/*
 * Shows a paged, pull-to-refresh list for one user, filled either by a POST listing request (type
 * 0) or by a followed-list request (type 1). initView reads userId and type and only sets the
 * layout and injects views in one of its three cases, so initData and initListener return early
 * when listviewLayout stayed null. Pulling down reloads page one; pulling up asks for the next
 * page. Both requests share pageIndex and choose between ending the pull refresh and dismissing
 * the loading dialog from the pull widget's state. The filter popup routes its choices back to
 * onClick, which records a label and a filter value.
 */
package com.galvito.mf.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home.adapter.HouseSencondaryListAdapter_;
import com.galvito.mf.home.adapter.WishListAdapter;
import com.galvito.mf.home.dao.HouseSecond;
import com.galvito.mf.home.dao.HouseSecondDaoResult;
import com.galvito.mf.home.dao.WishDaoResult;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.view.ListViewLayout;

import java.util.ArrayList;

/**
 * @类名：HouseSourceActivity
 * @描述：【（我的收藏）关注房源列表】
 */
@SuppressWarnings("deprecation")
public class HouseSourceActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Set only by ViewUtils.inject in initView's last case, so null here means no layout was set.
	 */
	@ViewInject(R.id.listview)
	private ListViewLayout listviewLayout;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listview;

	private String userId;
	private int type;// 0我的房源 1关注房源
	private int filter;// 0全部 1长租 2短租

	@ViewInject(R.id.title_tv)
	private TextView title_tv;

	private WishListAdapter adapter;
	/**
	 * datas backs the wish adapter and hdatas the house adapter; each request clears and appends
	 * only its own list.
	 */
	protected ArrayList<WishDaoResult.Wish> datas = new ArrayList<WishDaoResult.Wish>();
	private HouseSencondaryListAdapter_ hadapter;
	protected ArrayList<HouseSecond> hdatas = new ArrayList<HouseSecond>();
	private RelativeLayout select_rl;
	private PopupWindow popupWindow;
	private LayoutInflater layoutInflater;
	private TextView righttext;

	/**
	 * Next page to ask for. A fresh load sets it to 2 and each later page adds one. Example: fresh
	 * load gets page 1 and stores 2, pull-up asks for 2 and then stores 3.
	 */
	protected int pageIndex = 1;

	public static Intent getIntent(Context context, String userId, int type) {
		Intent intent = new Intent(context, HouseSourceActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("type", type);
		return intent;
	}

	public static Intent getIntent(Context context, int type) {
		// With a null userId, initView finishes the activity.
		return getIntent(context, null, type);
	}

	@Override
	public void initData() {
		// Closed or skipped in initView: there is no layout to fill.
		if (listviewLayout == null) return;
		listview = listviewLayout.getListView();
		pullToRefreshListView = listviewLayout.getPullToListView();
		listviewLayout.setRefreshUpAndDown(this);
		// For type 0 the house adapter replaces this one; a type other than 0 or 1 keeps this
		// empty list and sends no request.
		adapter = new WishListAdapter(this, datas);
		listview.setAdapter(adapter);
		layoutInflater = LayoutInflater.from(this);
		switch (type) {
		case 0:
			hadapter = new HouseSencondaryListAdapter_(this, hdatas, 0);
			listview.setAdapter(hadapter);
			netRequest_house(true);
			break;
		case 1:
			adapter = new WishListAdapter(this, datas);
			listview.setAdapter(adapter);
			title_tv.setText(getString(R.string.myAttention));
			netRequest_wishlist(true);
			break;
		default:
			break;
		}

	}

	@Override
	public void initListener() {
		// select_rl is only looked up when the layout was set, hence the same guard as initData.
		if (listviewLayout == null) return;
		select_rl.setOnClickListener(this);
	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		type = intent.getIntExtra("type", 0);
		// Three outcomes: an empty userId closes the activity; userId equal to NetConfig.USER_ID
		// without a login sets activityStatus to -1 and sets no layout; anything else builds the
		// screen.
		if (TextUtils.isEmpty(userId)) {
			finish();
		} else if (userId.equals(NetConfig.USER_ID) && !MyApplication.getMyApplication().isLogin()) {
			activityStatus = -1;
		} else {
			setContentView(R.layout.activity_house_list);
			ViewUtils.inject(this);
			select_rl = (RelativeLayout) findViewById(R.id.select_rl);
			righttext = (TextView) findViewById(R.id.righttext);
		}
	}

	public void onClick(View v) {

		// Handles the title return, opening the filter popup, and the popup's own items, whose
		// listener is this activity.
		switch (v.getId()) {
		case R.id.my_return:
			finish();
			break;
		case R.id.select_rl:
			showPopupWindow();
			break;
		case R.id.close_ll:
			if (popupWindow != null)
				popupWindow.dismiss();
			break;
		// The filter choices write 0, 1 or 2 into filter, apart from type, which picks the request.
		case R.id.read_and_unread_tv:
			if (popupWindow != null)
				popupWindow.dismiss();
			righttext.setText(getString(R.string.all));
			filter = 0;
			break;
		case R.id.read_tv:
			if (popupWindow != null)
				popupWindow.dismiss();
			righttext.setText(getString(R.string.longRent));
			filter = 1;
			break;
		case R.id.unread_tv:
			if (popupWindow != null)
				popupWindow.dismiss();
			righttext.setText(getString(R.string.shortR));
			filter = 2;
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads the first page for whichever list type is showing.
		switch (type) {
		case 0:
			netRequest_house(true);
			break;
		case 1:
			title_tv.setText(getString(R.string.myAttention));
			netRequest_wishlist(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up appends the page held in pageIndex.
		switch (type) {
		case 0:
			netRequest_house(false);
			break;
		case 1:
			title_tv.setText(getString(R.string.myAttention));
			netRequest_wishlist(false);
			break;
		default:
			break;
		}
	}

	/**
	 * @Title: netRequest_house
	 * @Description: 我的房源/二手房源列表
	 * @param @param fresh false:获取的是下一页 true:获取的是首页
	 * @return void
	 */
	private void netRequest_house(final boolean fresh) {
		// A fresh load always sends page 1 whatever pageIndex holds; otherwise it sends pageIndex.
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getMyPrList(), new String[] { "user_id", "pageIndex" }, new String[] { userId, (fresh ? 1 : pageIndex) + "" }, new RequestCallBackExtends<HouseSecondDaoResult>(true, this) {

			@Override
			public void onFailure(String info) {
				// A failed fresh load empties the list so old rows don't stay on screen; a failed
				// next page keeps the rows and leaves pageIndex unchanged.
				if (fresh) {
					hdatas.clear();
					hadapter.notifyDataSetChanged();
				}
				// This pairs with onStart: a pull-driven load shows the widget's spinner, so the
				// refresh is ended; any other load showed the dialog, so that is dismissed.
				if (pullToRefreshListView.getState() == PullToRefreshBase.State.REFRESHING || pullToRefreshListView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
					pullToRefreshListView.onRefreshComplete();
				} else {
					dismisProgressDialog();
				}
			}

			@Override
			public HouseSecondDaoResult onInBackground(String resultStr) {
				// The raw response string becomes the HouseSecondDaoResult that onSuccess
				// receives.
				HouseSecondDaoResult res = BeansParse.parse(HouseSecondDaoResult.class, resultStr);
				return res;
			}

			@Override
			public void onStart() {
				super.onStart();
				// Nothing is shown while the pull widget is refreshing, since it already shows its
				// own spinner.
				if (pullToRefreshListView.getState() == PullToRefreshBase.State.REFRESHING || pullToRefreshListView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {

				} else {
					showLoadDialog("");
				}
			}

			@Override
			public void onSuccess(HouseSecondDaoResult info) {
				// pageIndex is updated before the rows are appended, so a fresh load restarts the
				// count at 2.
				if (fresh) {
					if (hdatas.size() != 0) {
						hdatas.clear();
					}
					pageIndex = 2;
				} else {
					pageIndex++;
				}

				if (pullToRefreshListView.getState() == PullToRefreshBase.State.REFRESHING || pullToRefreshListView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
					pullToRefreshListView.onRefreshComplete();
				} else {
					dismisProgressDialog();
				}

				hdatas.addAll(info.getResult());
				hadapter.notifyDataSetChanged();

			}

		});
	}

	/**
	 * @Title: netRequest
	 * @Description: 关注列表
	 * @param @param fresh false:获取的是下一页 true:获取的是首页
	 * @return void
	 */
	private void netRequest_wishlist(final boolean fresh) {
		// Paging goes in URL path segments with a fixed page size of 10. Example: a fresh load
		// asks for pageIndex/1/pageSize/10.
		getHttpHandler(ServerAddress.getWishlist() + "/ur_id/" + userId + "/pageIndex/" + (fresh ? 1 : pageIndex) + "/pageSize/10/v/" + "3.0", new RequestCallBackExtends<WishDaoResult>(true, this) {

			@Override
			public void onFailure(String info) {
				// Same failure rule as the house list: only a fresh load empties the rows.
				if (fresh) {
					datas.clear();
					adapter.notifyDataSetChanged();
				}
				if (pullToRefreshListView.getState() == PullToRefreshBase.State.REFRESHING || pullToRefreshListView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
					pullToRefreshListView.onRefreshComplete();
				} else {
					dismisProgressDialog();
				}
			}

			@Override
			public WishDaoResult onInBackground(String resultStr) {
				WishDaoResult res = BeansParse.parse(WishDaoResult.class, resultStr);
				return res;
			}

			@Override
			public void onStart() {
				super.onStart();
				if (pullToRefreshListView.getState() == PullToRefreshBase.State.REFRESHING || pullToRefreshListView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {

				} else {
					showLoadDialog("");
				}
			}

			@Override
			public void onSuccess(WishDaoResult info) {

				// Same paging rule as netRequest_house, applied to datas.
				if (fresh) {
					if (datas.size() != 0) {
						datas.clear();
					}
					pageIndex = 2;
				} else {
					pageIndex++;
				}

				if (pullToRefreshListView.getState() == PullToRefreshBase.State.REFRESHING || pullToRefreshListView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
					pullToRefreshListView.onRefreshComplete();
				} else {
					dismisProgressDialog();
				}

				datas.addAll(info.getResult());
				adapter.notifyDataSetChanged();

			}

		});
	}

	private void showPopupWindow() {
		// A new view and PopupWindow are built on each call, replacing the popupWindow field that
		// onClick dismisses.
		View view = View.inflate(this, R.layout.collect_right_select, null);
		ViewUtils.inject(view);
		RelativeLayout close_ll = (RelativeLayout) view.findViewById(R.id.close_ll);
		TextView read_tv = (TextView) view.findViewById(R.id.read_tv);
		TextView unread_tv = (TextView) view.findViewById(R.id.unread_tv);
		TextView read_and_unread_tv = (TextView) view.findViewById(R.id.read_and_unread_tv);

		popupWindow = new PopupWindow(this);
		read_and_unread_tv.setOnClickListener(this);
		read_tv.setOnClickListener(this);
		unread_tv.setOnClickListener(this);
		close_ll.setOnClickListener(this);

		// 这些为了点击非PopupWindow区域，PopupWindow会消失的，如果没有下面的
		// 代码的话，你会发现，当你把PopupWindow显示出来了，无论你按多少次后退键
		// PopupWindow并不会关闭，而且退不出程序，加上下述代码可以解决这个问题
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);
		// The popup fills the screen and is anchored below select_rl.
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 加载动画
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.showAsDropDown(select_rl);
		popupWindow.update();
	}
}
