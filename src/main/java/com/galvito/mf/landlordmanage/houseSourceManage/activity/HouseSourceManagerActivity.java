/*
 * Hosts two house-listing pages in a ViewPager that are switched by two tab labels, and a title
 * action that opens either the listing-release screen or the login screen. onCreate builds the
 * screen in a fixed order: layout, view binding, the two fragments, then the adapter. Both
 * fragments receive this activity through getInstance. The refresh callback sets a flag for one
 * page, and clicking that page's tab clears it.
 */
package com.galvito.mf.landlordmanage.houseSourceManage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.welvolor.title_bar.Title2;
import com.galvito.mf.R;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.landlordmanage.houseSourceManage.fragment.HourseSrcManagerFragment;
import com.galvito.mf.landlordmanage.houseSourceManage.houseCallBack.IHouseSrcManager;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:房源管理

 */
public class HouseSourceManagerActivity extends FragmentActivity implements View.OnClickListener ,IHouseSrcManager{
	
	
	private HorizontalScrollView horizontalScrollView;
	private CustomViewPager viewPager;	//防滑动版
	private PagerAdapter mAdapter;
	private Title2 title;
	/**
	 * Set by refresh(1) and refresh(2) respectively, and cleared when the matching tab is clicked.
	 */
	private boolean isRefreshReplease = false;
	private boolean isRefreshUnReplease = false;
	private TextView replease, unReplease;

	/**
	 * Backing list for the adapter; a fragment's index in it is its page index.
	 */
	private List<HourseSrcManagerFragment> pageViews = new ArrayList<HourseSrcManagerFragment>();	//用来放碎片的列表

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

			// Each tab click notifies the adapter, which re-adds the pages because getItemPosition
			// returns POSITION_NONE, and then selects its own page. It marks its own label red
			// with the bottom-border drawable, resets the other label's colour and clears that
			// label's background with resource 0.
			case R.id.replease:
				mAdapter.notifyDataSetChanged();
				isRefreshReplease = false;
				viewPager.setCurrentItem(0);
				replease.setTextColor(getResources().getColor(R.color.red_text));
				replease.setBackgroundResource(R.drawable.textbottomboder);
				unReplease.setTextColor(getResources().getColor(R.color.unread_system_message_text));
                unReplease.setBackgroundResource(0);
				break;
			case R.id.unReplease:
				mAdapter.notifyDataSetChanged();
				isRefreshUnReplease = false;
				viewPager.setCurrentItem(1);
				unReplease.setTextColor(getResources().getColor(R.color.red_text));
				unReplease.setBackgroundResource(R.drawable.textbottomboder);
				replease.setTextColor(getResources().getColor(R.color.unread_system_message_text));
				replease.setBackgroundResource(0);
				break;
			case R.id.back:
				
				finish();
				break;
			case R.id.rightText:
				/*这里要做一下登录判断，如果登录了，就进下一个页面，如果没登录，进到登录页面*/
				if(!isLogin()){
					startActivity(LoginInActivity.getIntent(HouseSourceManagerActivity.this));
				}else{
					Intent intent = ReleaseHouseActivity.getIntent(this, false, "");
					startActivity(intent);
				}
				break;

		}

	}
	
	@Override
	public void refresh(int flag) {
		// Flag 1 marks the first page and flag 2 the second; any other value is ignored.
		switch (flag) {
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
		// The order matters: views exist only after initPageLayout, and setAdapter must follow
		// initFragments so the pager is not populated from an empty pageViews.
		super.onCreate(savedInstanceState);
		initPageLayout();		//初始化页面
		initPageView();			//初始化页面
		initFragments();		//初始化Fragment片段中要显示的项目
		initListener();		//初始化事件监听
	}


	private void initFragments() {
		// The list order, not the creation order, decides the page index. releasedFragment becomes page 0 and
		// unreleasedFragment becomes page 1.
		HourseSrcManagerFragment unreleasedFragment = HourseSrcManagerFragment.getInstance(-1, this);
		HourseSrcManagerFragment releasedFragment = HourseSrcManagerFragment.getInstance(1, this);
		pageViews.add(releasedFragment);		//将页面压入本地数据pageViews
		pageViews.add(unreleasedFragment);
	}

	/**
	 * 初始化事件
	 */
	private void initListener(){
		setAdapter();
	}


	private void initPageLayout(){
		setContentView(R.layout.activity_house_manager);
	}

	private void initPageView(){
		viewPager = (CustomViewPager) findViewById(R.id.viewpager);
		viewPager.setPagingEnabled(false);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		title = (Title2) findViewById(R.id.title);
		title.setTitleTextContent("房源管理");
		title.setBackOnClickListener(this);
		title.setRightTextContent("发布房源");
		title.setRightTextOnClickListener(this);
		replease = (TextView) findViewById(R.id.replease);
		replease.setOnClickListener(this);
		unReplease = (TextView) findViewById(R.id.unReplease);
		unReplease.setOnClickListener(this);
	}

	/**
	 * 判断用户是否登录
     */
	private boolean isLogin(){
		// True only when both fields are non-null and non-empty, because TextUtils.isEmpty treats
		// null and "" alike.
		return TextUtils.isEmpty(NetConfig.USER_ID) == false && TextUtils.isEmpty(NetConfig.TOKEN) == false;
	}


	private void setAdapter(){
		mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()){

			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				// Returns the held instance, not a new fragment, so the same two fragments are
				// reused each time the pages are re-added.
				return pageViews.get(arg0);
			}

			/**
			 * 返回POSITION_NONE，notifyDataSetChanged时重新创建页面
			 */
			@Override
			public int getItemPosition(Object object) {
				return PagerAdapter.POSITION_NONE;
			}

		};

		viewPager.setCurrentItem(0);
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
			
               // Every page selection scrolls the tab strip back to its left edge.
               horizontalScrollView.smoothScrollTo(0 , 0);
			}
		});
	}
	
}
