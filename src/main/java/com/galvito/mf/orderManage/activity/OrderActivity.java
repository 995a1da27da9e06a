/*
 * Shows a two-page order screen, "进行中" and "已结束", for either tenant or landlord orders; the order
 * type comes from the launching intent. onCreate reads that type, builds one OrderManageFragment
 * per page and binds them to the pager through a FragmentStatePagerAdapter. Pages change only
 * through the two tab labels in onClick. Fragments report changes through refresh(int), which only
 * sets a flag; the redraw is deferred until the matching tab is next clicked.
 */
package com.galvito.mf.orderManage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.welvolor.title_bar.Title2;
import com.galvito.mf.R;
import com.galvito.mf.orderManage.callback.IOrderFresh;
import com.galvito.mf.orderManage.fragment.OrderManageFragment;
import com.galvito.mf.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：订单管理(房东、房客)
 *
 */
public class OrderActivity extends FragmentActivity implements
		View.OnClickListener, IOrderFresh {
	/** 房客 **/
	public static final int ROOMER_ORDER_TYPE = 1;
	/** 房东 **/
	public static final int LORDLAND_ORDER_TYPE = 2;
	/** 标题 **/
	private Title2 title;
	/** 正在进行中 **/
	private TextView replease;
	/** 已结束 **/
	private TextView unReplease;
	/** 横布局 */
	private HorizontalScrollView horizontalScrollView;
	/** 页面视图 */
	private CustomViewPager viewPager;
	/** viewpager适配器 */
	private PagerAdapter mAdapter;
	/** 所有待显示的页面 */
	private List<OrderManageFragment> pageViews;
	/** 标记进行中的页面是否需要刷新 */
	private boolean isRefreshReplease = false;
	/** 标记已结束的页面是否需要刷新 */
	private boolean isRefreshUnReplease = false;
	private int type;
	
	/**
	 * Packs the order type under the key "type", which initPageView reads back; callers are
	 * expected to pass ROOMER_ORDER_TYPE or LORDLAND_ORDER_TYPE.
	 */
	public static Intent getIntent(Context ct,int type) {
		Intent intent = new Intent(ct, OrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type",type);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.replease:// 进行中
				// A pending refresh makes notifyDataSetChanged re-query every page; because
				// getItemPosition returns POSITION_NONE, the pager drops and re-adds its pages.
				// The flag is then cleared, so each refresh call causes at most one redraw.
				if (isRefreshReplease) {
					mAdapter.notifyDataSetChanged();
					isRefreshReplease = false;
				}
				viewPager.setCurrentItem(0);
				// The selected tab gets red text and the bottom-border drawable, and the other tab
				// is greyed with its background cleared; both branches must stay symmetric.
				replease.setTextColor(getResources().getColor(R.color.red_text));
				replease.setBackgroundResource(R.drawable.textbottomboder);
				unReplease.setTextColor(getResources().getColor(
						R.color.unread_system_message_text));
				unReplease.setBackgroundResource(0);
				break;
			case R.id.unReplease:// 已结束
				if (isRefreshUnReplease) {
					mAdapter.notifyDataSetChanged();
					isRefreshUnReplease = false;
				}
				viewPager.setCurrentItem(1);
				unReplease.setTextColor(getResources().getColor(R.color.red_text));
				unReplease.setBackgroundResource(R.drawable.textbottomboder);
				replease.setTextColor(getResources().getColor(
						R.color.unread_system_message_text));
				replease.setBackgroundResource(0);
				break;
			case R.id.back:// 返回
				finish();
				break;
		}
	}

	@Override
	public void refresh(int type) {
		// Here 1 flags the in-progress page (pager index 0) and 2 flags the finished page (index
		// 1); any other value is ignored.
		switch (type) {
			case 1:
				isRefreshReplease = true;
				break;
			case 2:
				isRefreshUnReplease = true;
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the layout must exist before views are looked up, the type must be
		// read before fragments are built, and pageViews must be filled before the adapter counts
		// it.
		super.onCreate(savedInstanceState);
		initPageLayout();
		initPageView();
		initFragments();
		initListener();
	}
	/**
	 * 初始化fragment
	 */
	private void initFragments(){
		pageViews = new ArrayList<OrderManageFragment>();
		// Both types build the same pair, underway 1 at index 0 and -1 at index 1, matching the
		// indexes onClick selects. An unknown type leaves the list empty, so the pager has zero
		// pages.
		switch (type) {
			case ROOMER_ORDER_TYPE:
				OrderManageFragment handOrder = OrderManageFragment.getInstance(type, 1,this);
				OrderManageFragment overOrder = OrderManageFragment.getInstance(type, -1,this);
				pageViews.add(handOrder);
				pageViews.add(overOrder);
				break;
				
			case LORDLAND_ORDER_TYPE:
				handOrder = OrderManageFragment.getInstance(type, 1,this);
				overOrder = OrderManageFragment.getInstance(type, -1,this);
				pageViews.add(handOrder);
				pageViews.add(overOrder);
				break;
			default:
				break;
		}
	}

	private void initListener() {
		setAdapter();
	}

	private void initPageLayout() {
		setContentView(R.layout.activity_order_manager);
	}

	private void initPageView() {
		// getExtras() must be non-null, so the activity has to be started with an intent like the
		// one getIntent(Context, int) builds.
		type = getIntent().getExtras().getInt("type");
		viewPager = (CustomViewPager) findViewById(R.id.viewpager);
		viewPager.setPagingEnabled(false);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		title = (Title2) findViewById(R.id.title);
		switch (type) {
			case ROOMER_ORDER_TYPE:
				title.setTitleTextContent("短租订单");
				break;
			case LORDLAND_ORDER_TYPE:
				title.setTitleTextContent("房东订单");
				break;
		}
		title.setBackOnClickListener(this);
		
		replease = (TextView) findViewById(R.id.replease);
		replease.setText("进行中");
		replease.setOnClickListener(this);
		
		unReplease = (TextView) findViewById(R.id.unReplease);
		unReplease.setText("已结束");
		unReplease.setOnClickListener(this);
	}

	private void setAdapter() {
		mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {// 返回内容的总量
				return pageViews.size();
			}

			@Override
			public Fragment getItem(int position) {// 为指定位置创建一个fragment
				// Returns the prebuilt instances rather than new ones, so a page re-added after
				// notifyDataSetChanged is the same fragment object with its fields intact.
				return pageViews.get(position);
			}

			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		};

		viewPager.setCurrentItem(0);
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Any page change scrolls the tab strip back to its left edge.
				horizontalScrollView.smoothScrollTo(0, 0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	};
}
