/*
 * Shows a three-page ViewPager (hot areas, metro, areas) under a row of three tab labels, with a
 * cursor image that slides under the label of the selected page. initView inflates the three page
 * layouts, injects each page's two ListViews into this activity's fields and binds them through
 * AdapterUtils, while setLists fills the brief lists beforehand. initListener wires tab clicks to
 * setCurrentItem, and page selection drives the cursor animation through currentItem, bmWidth and
 * offSet, which initeCursor computes. initListener reads the fields injected in initView, so
 * initView has to run first.
 */
package com.galvito.mf.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.adapter.Activity_Area_HotAdapter;
import com.galvito.mf.adapter.ListViewAreaBriefAdapter;
import com.galvito.mf.adapter.ListViewAreaInDetailAdapter;
import com.galvito.mf.adapter.ListViewHotAreaBriefAdapter;
import com.galvito.mf.adapter.ListViewHotAreaInDetailAdapter;
import com.galvito.mf.adapter.ListViewMetroBriefAdapter;
import com.galvito.mf.adapter.ListViewMetroInDetailAdapter;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.util.AdapterUtils;

import java.util.ArrayList;
import java.util.List;

public class HotAreaActivity extends BaseActivity {
	
	/**
	 * Page views in the order initView adds them, so an index here is the ViewPager position
	 * handed to Activity_Area_HotAdapter.
	 */
	private List<View> lists = new ArrayList<View>();
	@ViewInject(R.id.cursor)
	private ImageView cursor;
	private Matrix matrix = new Matrix();
	private Bitmap bitmap;
	/**
	 * Index of the page whose tab the cursor sits under; onPageSelected reads it as the animation
	 * start and then replaces it.
	 */
	private int currentItem;
	private int bmWidth;
	/**
	 * Half of the free width left for each tab beside the cursor bitmap, set by initeCursor.
	 */
	private int offSet;
	/**
	 * Rebuilt on each page change and kept only so that onPageSelected can start it on the cursor.
	 */
	private Animation animation;
	@ViewInject(R.id.my_return)
	private ImageView my_return;
	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;
	@ViewInject(R.id.prompt)
	private EditText prompt;
	@ViewInject(R.id.hot_area)
	private TextView hot_area;
	@ViewInject(R.id.metro)
	private TextView metro;
	@ViewInject(R.id.area)
	private TextView area;
	@ViewInject(R.id.listview_brief1)
	private ListView listview_hot_area_brief;
	/**
	 * Each page owns a brief list and a detail list; each has its adapter and its backing strings
	 * list, bound together in initView through AdapterUtils.
	 */
	private ListViewHotAreaBriefAdapter listViewHotAreaBriefAdapter = new ListViewHotAreaBriefAdapter();
	private List<String> hot_area_brief_lists = new ArrayList<String>();
	@ViewInject(R.id.listview_in_detail1)
	private ListView listview_in_detail;
	private ListViewHotAreaInDetailAdapter listViewHotAreaInDetailAdapter = new ListViewHotAreaInDetailAdapter();
	private List<String> hot_area_in_detail_lists = new ArrayList<String>();
	@ViewInject(R.id.listview_brief2)
	private ListView listview_metro_brief;
	private ListViewMetroBriefAdapter listViewBriefMetroAdapter = new ListViewMetroBriefAdapter();
	private List<String> metro_brief_lists = new ArrayList<String>();
	@ViewInject(R.id.listview_in_detail2)
	private ListView listview_metro_in_detail;
	private ListViewMetroInDetailAdapter listViewInDetailMetroAdapter = new ListViewMetroInDetailAdapter();
	private List<String> metro_in_detail_lists = new ArrayList<String>();
	@ViewInject(R.id.listview_brief3)
	private ListView listViewAreaBrief;
	private ListViewAreaBriefAdapter listViewAreaBriefAdapter = new ListViewAreaBriefAdapter();
	private List<String> area_brief_lists = new ArrayList<String>();
	@ViewInject(R.id.listview_in_detail3)
	private ListView listViewAreaInDetail;
	private ListViewAreaInDetailAdapter listViewAreaIndetailAdapter = new ListViewAreaInDetailAdapter();
	private List<String> area_in_detail_lists = new ArrayList<String>();
	


	@Override
	public void initListener() {
		// The activity itself handles these two clicks; onClick tells them apart by view id.
		my_return.setOnClickListener(this);
		prompt.setOnClickListener(this);
		//OnFocusChangeListener
		prompt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			// Lets the search field take touch focus while it holds focus and withdraws it once
			// focus leaves, so tapping elsewhere does not hand focus back to it.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				prompt.setFocusableInTouchMode(true);
				if(hasFocus){
					prompt.setFocusableInTouchMode(true);
				}else{
					prompt.setFocusableInTouchMode(false);
				}
			}
		});
		//OnItemClickListener

		listview_hot_area_brief.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// getChildAt indexes the visible child views, so position matches the tapped row only
			// while the list is scrolled to its top.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position != 0){
					listview_hot_area_brief.getChildAt(0).setSelected(true);
				}
				View vie = listview_hot_area_brief.getChildAt(position);
				// clearAllTag does nothing if the tapped row is already selected; otherwise it
				// deselects every row, including row 0 selected just above, and selects the tapped
				// one.
				clearAllTag(vie, listview_hot_area_brief, hot_area_brief_lists);
				listViewHotAreaBriefAdapter.notifyDataSetChanged();
				Toast.makeText(ct, "第"+position+"被点击了", Toast.LENGTH_SHORT).show();
			}
		});
		listview_metro_brief.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position != 0){
					listview_metro_brief.getChildAt(0).setSelected(true);
				}
				View vie = listview_metro_brief.getChildAt(position);
				clearAllTag(vie, listview_metro_brief, metro_brief_lists);
				listViewBriefMetroAdapter.notifyDataSetChanged();
				Toast.makeText(ct, "第"+position+"被点击了", Toast.LENGTH_SHORT).show();
			}
		});
		listViewAreaBrief.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position != 0){
					listViewAreaBrief.getChildAt(0).setSelected(true);
				}
				View vie = listViewAreaBrief.getChildAt(position);
				clearAllTag(vie, listViewAreaBrief, area_brief_lists);
				listViewAreaBriefAdapter.notifyDataSetChanged();
				Toast.makeText(ct, "第"+position+"被点击了", Toast.LENGTH_SHORT).show();
			}
		});
		 
		//viewPager
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {				
			}
			@Override
			public void onPageSelected(int position) {
				// Page k's cursor sits k*(bmWidth + 2*offSet) from its start; with bmWidth 120 and
				// offSet 120, pages 0, 1 and 2 are at 0, 360 and 720, and each case animates from
				// the old page's x to the new one's.
				switch (position) {
				case 0:
					if(currentItem == 1){			
						animation = new TranslateAnimation(bmWidth + offSet * 2, 0, 0, 0);
					}else if (currentItem == 2) {
						animation = new TranslateAnimation(bmWidth * 2 + offSet * 4, 0, 0, 0);				
					}
					listViewHotAreaBriefAdapter.notifyDataSetChanged();
					break;
				case 1:
					if(currentItem == 0){
						animation = new TranslateAnimation(0, bmWidth + offSet * 2, 0, 0);
					}else if (currentItem == 2) {
						animation = new TranslateAnimation(bmWidth * 2 + offSet * 4, bmWidth + offSet * 2, 0, 0);
					}
					listViewBriefMetroAdapter.notifyDataSetChanged();
					break;
				case 2:
					if(currentItem == 0){
						animation = new TranslateAnimation(0, bmWidth * 2 + offSet * 4, 0, 0);
					}else if (currentItem == 1) {
						animation = new TranslateAnimation(bmWidth + offSet * 2, bmWidth * 2 + offSet * 4, 0, 0);						
					}
					listViewAreaBriefAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				// Updated before the animation starts, so the next selection computes its start
				// from this page.
				currentItem = position;
				animation.setDuration(300);
				// Keeps the cursor at the end position after the 300 ms slide instead of jumping
				// back.
				animation.setFillAfter(true);
				cursor.startAnimation(animation);
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// Each tab label maps to a fixed page index; setCurrentItem fires onPageSelected, which
		// moves the cursor.
		hot_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		metro.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		area.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
			}
		});
	}

	//OnClickListener
	@Override
	public void onClick(View v) {
		// Routes the clicks registered with this activity in initListener.
		switch(v.getId()){
		case R.id.my_return:
			finish();
			break;
		case R.id.prompt:
			prompt.setHint("");
			prompt.setFocusableInTouchMode(true);
			// flag starts false, so the first tap on the field turns touch focus off and sets
			// flag; each later tap flips both.
			if(flag){
				prompt.setFocusableInTouchMode(true);
				flag = false;
			}else{
				prompt.setFocusableInTouchMode(false);
				flag = true;
			}
			break;
		}
	}
	private Activity_Area_HotAdapter myAdapter;
	@Override
	public void initView() {
		setContentView(R.layout.activity_area_hot);
		setLists();
		ViewUtils.inject(this);
		prompt.setFocusableInTouchMode(false);	
		//第一页
		View hot_area = View.inflate(ct, R.layout.actvity_hot_area_hot_area, null);
		setView(hot_area);
		AdapterUtils.setListViewBrief(hot_area_brief_lists, listViewHotAreaBriefAdapter, listview_hot_area_brief, ct);
		AdapterUtils.setListViewInDetail(hot_area_in_detail_lists, listViewHotAreaInDetailAdapter, listview_in_detail, ct);
		lists.add(hot_area);
		//第二页
		 View hot_area_metro = View.inflate(ct, R.layout.actvity_hot_area_metro, null);
		setView(hot_area_metro);
		AdapterUtils.setListViewBrief(metro_brief_lists, listViewBriefMetroAdapter, listview_metro_brief, ct);
		AdapterUtils.setListViewInDetail(metro_in_detail_lists, listViewInDetailMetroAdapter, listview_metro_in_detail, ct);
		lists.add(hot_area_metro);
		//第三页
		View hot_area_area = View.inflate(ct, R.layout.actvity_hot_area_area, null);
		setView(hot_area_area);
		AdapterUtils.setListViewBrief(area_brief_lists, listViewAreaBriefAdapter, listViewAreaBrief, ct);
		AdapterUtils.setListViewInDetail(area_in_detail_lists, listViewAreaIndetailAdapter, listViewAreaInDetail, ct);
		lists.add(hot_area_area);
		//初始化
		initeCursor();
		myAdapter = new Activity_Area_HotAdapter(lists);
		viewPager.setAdapter(myAdapter);
	}

	/**
	 * Gives a list a single selected row: if view is not yet selected, the first tag.size() child
	 * views are deselected and view is selected. lv must hold at least tag.size() child views,
	 * since getChildAt returns null past the last one.
	 */
	public void clearAllTag(View view,ListView lv,List<String> tag) {
		if(!view.isSelected()){
			for (int i = 0; i < tag.size(); i++) {
				lv.getChildAt(i).setSelected(false);
			}
			view.setSelected(true);
		}
	}

	@Override
	public void initData() {
	}
	public void setView(View view){
		ViewUtils.inject(this,view);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	//初始化
	private void initeCursor() {
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cursor);
		bmWidth = bitmap.getWidth();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		offSet = (dm.widthPixels - bmWidth * 3) / 6;
		matrix.setTranslate(offSet, 0);
		cursor.setImageMatrix(matrix);
		currentItem = 0;
	}
	/**
	 * Four labels per brief list; their order is the row order, and each clearAllTag call loops
	 * over one list's size.
	 */
	private void setLists(){
		hot_area_brief_lists.add("学校");
		hot_area_brief_lists.add("医院");
		hot_area_brief_lists.add("车站");
		hot_area_brief_lists.add("景点");
		metro_brief_lists.add("景点");
		metro_brief_lists.add("学校");
		metro_brief_lists.add("车站");
		metro_brief_lists.add("医院");
		area_brief_lists.add("景点");
		area_brief_lists.add("学校1");
		area_brief_lists.add("车站1");
		area_brief_lists.add("医院1");
	}
	/**
	 * Starts false; drives the alternating touch-focus toggle in onClick.
	 */
	private boolean flag;
}
