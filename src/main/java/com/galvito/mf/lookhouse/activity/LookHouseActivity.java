/*
 * Hosts two pages of long-rent orders, booked and ended, in a CustomViewPager with
 * setPagingEnabled(false), and the two tab labels switch pages. onCreate sets the layout, binds
 * the title and tabs, creates one LookHouseFragment per page and then builds the adapter. The
 * adapter reads pageViews, so the fragments must exist before setAdapter runs. Tapping a tab
 * refreshes the adapter, shows that page and moves the red text and bottom-border highlight onto
 * the tapped label.
 */
package com.galvito.mf.lookhouse.activity;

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
import com.galvito.mf.lookhouse.fragment.LookHouseFragment;
import com.galvito.mf.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class LookHouseActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Builds an explicit intent that launches this screen from any Context.
	 */
	public static Intent getIntent(Context ct) {
		return new Intent(ct, LookHouseActivity.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.replease:
				// getItemPosition returns POSITION_NONE, so this refresh makes the pager remove
				// its pages and add them again from pageViews, re-creating the shown fragment's
				// view on each tab tap.
				mAdapter.notifyDataSetChanged();
				viewPager.setCurrentItem(0);
				replease.setTextColor(getResources().getColor(R.color.red_text));
				replease.setBackgroundResource(R.drawable.textbottomboder);
				unReplease.setTextColor(getResources().getColor(
						R.color.unread_system_message_text));
				// Resource id 0 clears the background, which removes the bottom border from the
				// unselected tab.
				unReplease.setBackgroundResource(0);
				break;
			case R.id.unReplease:
				mAdapter.notifyDataSetChanged();
				viewPager.setCurrentItem(1);
				unReplease.setTextColor(getResources().getColor(R.color.red_text));
				unReplease.setBackgroundResource(R.drawable.textbottomboder);
				replease.setTextColor(getResources().getColor(R.color.unread_system_message_text));
				replease.setBackgroundResource(0);
				break;
			case R.id.back:
				this.finish();
				break;
			default:
				break;
		}
	}


	private CustomViewPager viewPager;
	private Title2 title;
	private HorizontalScrollView horizontalScrollView;
	private PagerAdapter mAdapter;
	/**
	 * Index 0 is the booked page and index 1 the ended page, matching the positions that the tab
	 * clicks select.
	 */
	private List<LookHouseFragment> pageViews = new ArrayList<LookHouseFragment>();
	private TextView replease, unReplease;
	private int type;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPageLayout();
		initPageView();
		initFragments();
		initListener();
	}

	/**
	 * Each fragment gets its page index, 0 or 1, and is added in that order, which fixes its pager
	 * position.
	 */
	private void initFragments() {
		LookHouseFragment handOrder1 = LookHouseFragment.getInstance(0);
		LookHouseFragment overOrder1 = LookHouseFragment.getInstance(1);
		pageViews.add(handOrder1);
		pageViews.add(overOrder1);
	}

	private void initListener() {
		setAdapter();
	}

	private void initPageLayout() {
		setContentView(R.layout.activity_order_manager);
	}

	private void initPageView() {
		viewPager = (CustomViewPager) findViewById(R.id.viewpager);
		viewPager.setPagingEnabled(false);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		title = (Title2) findViewById(R.id.title);
		title.setTitleTextContent("长租订单");
		title.setBackOnClickListener(this);
		replease = (TextView) findViewById(R.id.replease);
		replease.setText("已预约");
		replease.setOnClickListener(this);
		unReplease = (TextView) findViewById(R.id.unReplease);
		unReplease.setText("已结束");
		unReplease.setOnClickListener(this);
	}

	private void setAdapter() {

		// Items come straight from pageViews by position, so the adapter hands back the same two
		// fragment instances each time instead of making new ones.
		mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return pageViews.get(arg0);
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
			public void onPageSelected(int arg0) {
				// Scrolls the tab strip back to its left edge whenever a page is selected.
				horizontalScrollView.smoothScrollTo(0, 0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

}
