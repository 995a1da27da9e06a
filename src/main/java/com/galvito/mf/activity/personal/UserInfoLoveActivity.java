/*
 * Lets the user toggle entries of a fixed string-array resource in a grid and hands the chosen
 * entries back to the caller. A caller builds the start intent with getIntent, passing a
 * comma-separated string, and initData splits it into the mutable loves list. The item click
 * listener and the adapter both go through isOk against loves, so the tick image on each cell
 * reflects that list. Leaving by the return view, the submit view or the back key puts loves as a
 * String array under "loves" with RESULT_OK and finishes. initData and initListener use views that
 * ViewUtils.inject fills in initView.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.MyBaseAdapter;
import com.galvito.mf.config.Configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserInfoLoveActivity extends BaseActivity {
	@ViewInject(R.id.gv)
	private GridView gv;
	@ViewInject(R.id.my_return)
	private ImageView my_return;
	private List<String> list;
	private MyGridViewAdpater mAdpater;
	private String love;
	/**
	 * Current selection, in the order picked; the click listener adds and removes entries, and
	 * getView reads it for every cell.
	 */
	private List<String> loves;
	public static Intent getIntent(Context context, String love) {
		Intent intent = new Intent(context, UserInfoLoveActivity.class);
		intent.putExtra("love", love);
		return intent;
	}

	@Override
	public void initData() {
		love = getIntent().getStringExtra("love");
		// Arrays.asList gives a fixed-size list, so it is copied into an ArrayList; otherwise the
		// add and remove calls in the click listener would throw UnsupportedOperationException.
		loves=new ArrayList<>(Arrays.asList(love.split(",")));
		// Removes only the first empty string: "a,,b" splits to [a, "", b] and becomes [a, b], and
		// an empty extra "" splits to [""] and becomes an empty list.
		loves.remove("");
		list = Arrays.asList(getResources().getStringArray(R.array.userinfo_love_str));
		mAdpater = new MyGridViewAdpater(this, list);
		gv.setAdapter(mAdpater);

	}

	@Override
	public void initListener() {
		my_return.setOnClickListener(this);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageView selected_im = (ImageView) view.findViewById(R.id.selected_im);
				// num is the index of the tapped label in loves, or -1 when it is not selected,
				// which decides between adding and removing.
				int num=isOk(list.get(position));
				if (num==-1) {
					loves.add(list.get(position));
					selected_im.setVisibility(View.VISIBLE);
				} else {
					selected_im.setVisibility(View.GONE);
					// num is an int, so this calls remove(int index) and drops exactly the matched
					// entry.
					loves.remove(num);
				}
				// Rebuilds every cell so getView re-derives each tick from loves, not just the
				// tapped one.
				mAdpater.notifyDataSetChanged();

			}
		});

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_user_info_love);
		ViewUtils.inject(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		case R.id.my_return:
			intent=new Intent();
			intent.putExtra("loves", loves.toArray(new String[loves.size()]));
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.submit:
			intent=new Intent();
			intent.putExtra("loves", loves.toArray(new String[loves.size()]));
			setResult(RESULT_OK, intent);
			finish();
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the same result as the two buttons, so leaving this way keeps the
		// current selection.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent=new Intent();
			intent.putExtra("loves", loves.toArray(new String[loves.size()]));
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyGridViewAdpater extends MyBaseAdapter<String, View> {
		public MyGridViewAdpater(Context ct, List<String> lists) {
			this.ct = ct;
			this.lists = lists;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(ct, R.layout.activity_user_info_love_itme, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			ImageView im = (ImageView) view.findViewById(R.id.im);
			ImageView selected_im = (ImageView) view.findViewById(R.id.selected_im);
			String str=lists.get(position);
			text.setText(str);
			// The icon array is indexed by the same position as the label array, so both must have
			// the same length and order.
			im.setImageResource(Configuration.USERINFO_LOVE_IM[position]);
			selected_im.setVisibility(isOk(str)!=-1? View.VISIBLE:View.GONE);
			return view;
		}
	}
	/**
	 * Returns the first index of the label in loves, or -1 when absent.
	 */
	private int isOk(String love){
		return loves.indexOf(love);
	}
}
