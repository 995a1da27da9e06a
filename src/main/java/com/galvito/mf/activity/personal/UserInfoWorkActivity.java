/*
 * Presents the entries of a string-array resource in a list for picking a single one, and hands
 * the pick back to the caller. getIntent passes the current value, initData stores it in work, and
 * a click replaces work with the tapped label. The adapter colours the row at getPosition(work)
 * red and every other row black. The return view, the submit view and the back key all put work
 * under "work" with RESULT_OK and finish.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.MyBaseAdapter;
import com.galvito.mf.config.Configuration;

import java.util.Arrays;
import java.util.List;

public class UserInfoWorkActivity extends BaseActivity {
	@ViewInject(R.id.listview)
	private ListView listview;
	@ViewInject(R.id.my_return)
	private ImageView my_return;
	private List<String> list;
	private MyAdpater mAdpater;
	/**
	 * The single current choice, compared by equals against the list labels; it stays null if the
	 * extra was absent and nothing is tapped.
	 */
	private String work;
	public static Intent getIntent(Context context, String work) {
		Intent intent = new Intent(context, UserInfoWorkActivity.class);
		intent.putExtra("work", work);
		return intent;
	}
	public int getPosition(String user_work,List<String> list){
		// Uses the last matching index; a work value not found in the list gives -1, so no row is
		// red.
		return list.lastIndexOf(user_work);
	}
	@Override
	public void initData() {
		work = getIntent().getStringExtra("work");
		list = Arrays.asList(getResources().getStringArray(R.array.userinfo_work_str));
		mAdpater = new MyAdpater(this, list);
		listview.setAdapter(mAdpater);

	}

	@Override
	public void initListener() {
		my_return.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView text = (TextView) view.findViewById(R.id.text);
				// Labels come from resources and are not null, so equals against a null work is
				// false and the first tap still sets work; tapping the already chosen row changes
				// nothing.
				if(!isOk(list.get(position))){
					work=list.get(position);
					// Colours the tapped row at once; notifyDataSetChanged then redraws all rows,
					// turning the previously chosen row back to black.
					text.setTextColor(getResources().getColor(R.color.user_info_wrok_text_color_red));
				}
				mAdpater.notifyDataSetChanged();

			}
		});

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_user_info_work);
		ViewUtils.inject(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		case R.id.my_return:
			intent=new Intent();
			intent.putExtra("work", work);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.submit:
			intent=new Intent();
			intent.putExtra("work", work);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the same result as the buttons, so the pick is kept on every exit
		// path.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent=new Intent();
			intent.putExtra("work", work);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyAdpater extends MyBaseAdapter<String, View> {
		public MyAdpater(Context ct, List<String> lists) {
			this.ct = ct;
			this.lists = lists;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(ct, R.layout.activity_user_info_work_itme, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			ImageView im = (ImageView) view.findViewById(R.id.im);
			text.setText(lists.get(position));
			im.setImageResource(Configuration.USERINFO_WORK_IM[position]);
			// getPosition is evaluated for each row, so exactly the row matching the last
			// occurrence of work is red.
			text.setTextColor(getResources().getColor(getPosition(work,list)==position?R.color.user_info_wrok_text_color_red:R.color.user_info_wrok_text_color_black));
			return view;
		}
	}
	
	private boolean isOk(String work){
		return work.equals(this.work);
	}
}
