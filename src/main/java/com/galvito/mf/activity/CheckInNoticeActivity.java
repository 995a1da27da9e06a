/*
 * Shows two lists of expandable notice cards, one built from roomer title and content string
 * arrays and one from landlord arrays, with two tab buttons switching a single ListView between
 * them. initData builds the roomer list and may open one card or jump to the landlord tab,
 * according to the "type" and "position" extras packed by getIntent. Each tab switch saves the
 * first visible row and its top offset for the list being left, then restores the saved pair for
 * the list being shown. Tapping the first card title opens RoomerNoticeActivity on the page that
 * matches the active tab.
 */
package com.galvito.mf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haarman.listviewanimations.itemmanipulation.ExpandableListItemAdapter;
import com.haarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CheckInNoticeActivity extends BaseActivity {
	private MyExpandableListItemAdapter adapterLandlord;

	private MyExpandableListItemAdapter adapterRoomer;
	/**
	 * Id of the active tab button. onClick compares against it so a tap on the tab already shown
	 * does nothing, and the adapter's title click reads it to choose which page to open.
	 */
	public int curId = R.id.my_comments_bt1;
	/**
	 * Saved landlord scroll state: the position of the first visible row and that row's top in
	 * pixels. It is filled when leaving the landlord tab and passed to setSelectionFromTop on
	 * return; both start at 0, so the first visit shows the top.
	 */
	private int landlordPos;
	private int landlordTop;
	@ViewInject(R.id.listlayout1)
	private ListView listview;

	@ViewInject(R.id.my_comments_bt1)
	Button my_comments_bt1;
	@ViewInject(R.id.my_comments_bt2)
	Button my_comments_bt2;
	/**
	 * Roomer counterpart of the landlord pair. Example: if row 5 is first with its top at -30 when
	 * switching away, returning calls setSelectionFromTop(5, -30).
	 */
	private int roomerPos;
	private int roomerTop;

	/**
	 * A "type" of 0 means the roomer tab and any other value the landlord tab; "position" is the
	 * card to open.
	 */
	public static Intent getIntent(Context context, int type, int id) {
		Intent intent = new Intent(context, CheckInNoticeActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("position", id);
		return intent;
	}

	public static ArrayList<Integer> getItems() {
		ArrayList<Integer> items = new ArrayList();
		for (int i = 0; i < 1000; i++) {
			items.add(Integer.valueOf(i));
		}
		return items;
	}

	public void initData() {
		Intent intent = getIntent();
		int type = intent.getIntExtra("type", 0);
		// -1, the default when no card was requested, skips pre-opening a card.
		int position = intent.getIntExtra("position", -1);
		this.my_comments_bt1.setSelected(true);
		// Titles and contents are paired by index, because getTitleView reads titles at each
		// content position.
		this.adapterRoomer = new MyExpandableListItemAdapter(this,
				Arrays.asList(getResources().getStringArray(R.array.roomer_notice_title)),
				Arrays.asList(getResources().getStringArray(R.array.roomer_notice_content)));
		this.adapterRoomer.setLimit();
		// Only this first setAdapter uses the swing-in animation wrapper; later tab switches
		// install the plain adapters.
		AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(this.adapterRoomer);
		animAdapter.setAbsListView(this.listview);
		this.listview.setAdapter(animAdapter);
		if (type != 0) {
			if (position != -1) {
				// The id goes into the library adapter's mVisibleIds set before the tab is shown,
				// so that card appears opened; the landlord adapter is created here if it does not
				// exist yet.
				getLandlordAdapter().mVisibleIds.add(Long.valueOf((long) position));
			}
			// Simulates a tap on the second tab, so the landlord list gets the same styling and
			// scroll bookkeeping as a user tap.
			this.my_comments_bt2.performClick();
			return;
		} else if (position != -1) {
			this.adapterRoomer.mVisibleIds.add(Long.valueOf((long) position));
		}
	}

	public void initListener() {
	}

	public void initView() {
		setContentView(R.layout.activity_check_in_notice);
		ViewUtils.inject(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			finish();
			return;
		case R.id.my_comments_bt1:
			// Without this guard, a repeat tap would store this list's scroll position into the
			// other tab's saved fields.
			if (this.curId != R.id.my_comments_bt1) {
				this.curId = R.id.my_comments_bt1;
				this.my_comments_bt1.setSelected(true);
				this.my_comments_bt2.setSelected(false);
				this.my_comments_bt1.setBackgroundResource(R.color.white);
				this.my_comments_bt1.setTextColor(getResources().getColor(R.color.red_text));
				this.my_comments_bt2.setBackgroundDrawable(new BitmapDrawable());
				this.my_comments_bt2.setTextColor(getResources().getColor(R.color.white));
				// The landlord scroll is read before swapping adapters, because after setAdapter
				// the children belong to the roomer list.
				this.landlordTop = this.listview.getChildAt(0).getTop();
				this.landlordPos = this.listview.getFirstVisiblePosition();
				this.listview.setAdapter(this.adapterRoomer);
				this.listview.setSelectionFromTop(this.roomerPos, this.roomerTop);
				return;
			}
			return;
		case R.id.my_comments_bt2:
			if (this.curId != R.id.my_comments_bt2) {
				this.curId = R.id.my_comments_bt2;
				this.my_comments_bt2.setSelected(true);
				this.my_comments_bt1.setSelected(false);
				this.my_comments_bt1.setBackgroundDrawable(new BitmapDrawable());
				this.my_comments_bt1.setTextColor(getResources().getColor(R.color.white));
				this.my_comments_bt2.setBackgroundResource(R.color.white);
				this.my_comments_bt2.setTextColor(getResources().getColor(R.color.red_text));
				// Ensures adapterLandlord exists, since setAdapter below uses the field directly.
				getLandlordAdapter();
				View convertView = this.listview.getChildAt(0);
				// When no row is shown, getChildAt(0) returns null and the earlier roomer values
				// are kept.
				if (convertView != null) {
					this.roomerTop = convertView.getTop();
					this.roomerPos = this.listview.getFirstVisiblePosition();
				}
				this.listview.setAdapter(this.adapterLandlord);
				this.listview.setSelectionFromTop(this.landlordPos, this.landlordTop);
				return;
			}
			return;
		default:
			return;
		}
	}

	/**
	 * Built on first use and reused afterwards, so opened cards persist across tab switches.
	 */
	private MyExpandableListItemAdapter getLandlordAdapter() {
		if (this.adapterLandlord == null) {
			this.adapterLandlord = new MyExpandableListItemAdapter(this,
					Arrays.asList(getResources().getStringArray(R.array.landloard_notice_title)),
					Arrays.asList(getResources().getStringArray(R.array.landloard_notice_content)));
			this.adapterLandlord.setLimit();
		}
		return this.adapterLandlord;
	}

	private static class MyExpandableListItemAdapter extends ExpandableListItemAdapter<String> implements View.OnClickListener {
		private Context mContext;
		private LayoutInflater mLayoutInflater;
		private List<String> titles;

		private MyExpandableListItemAdapter(Context context, List<String> titles, List<String> content) {
			super(context, R.layout.activity_expandablelistitem_card, R.id.activity_expandablelistitem_card_title, R.id.activity_expandablelistitem_card_content, content);
			this.mContext = context;
			this.mLayoutInflater = LayoutInflater.from(this.mContext);
			this.titles = titles;
		}

		/**
		 * Recycles convertView when one is given; the string passes through Html.fromHtml, so
		 * content entries may carry HTML markup.
		 */
		public View getContentView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = this.mLayoutInflater.inflate(R.layout.activity_check_in_notice_item_content, parent, false);
			}
			((TextView) convertView.findViewById(R.id.content_tv)).setText(Html.fromHtml(this.mItems.get(position)));
			return convertView;
		}

		public View getTitleView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(this.mContext, R.layout.activity_check_in_notice_item, null);
			}
			RelativeLayout title_wrap_rl = (RelativeLayout) convertView.findViewById(R.id.title_wrap_rl);
			title_wrap_rl.setTag(Integer.valueOf(position));
			// Only the first card's title takes taps. Every other position clears the listener, so
			// a recycled view that once showed position 0 does not keep it.
			if (position == 0) {
				title_wrap_rl.setOnClickListener(this);
				title_wrap_rl.setClickable(true);
			} else {
				title_wrap_rl.setOnClickListener(null);
				title_wrap_rl.setClickable(false);
			}
			((TextView) convertView.findViewById(R.id.title_tv)).setText((CharSequence) this.titles.get(position));
			return convertView;
		}

		/**
		 * mContext must be the CheckInNoticeActivity that built this adapter. On the roomer tab
		 * the notice page opens on its first view; on the landlord tab selectIndex 1 opens the
		 * second.
		 */
		public void onClick(View v) {
			if (((CheckInNoticeActivity) this.mContext).curId == R.id.my_comments_bt1) {
				this.mContext.startActivity(RoomerNoticeActivity.getIntent(this.mContext));
			} else {
				this.mContext.startActivity(RoomerNoticeActivity.getIntent(this.mContext, 1));
			}
		}
	}
}
