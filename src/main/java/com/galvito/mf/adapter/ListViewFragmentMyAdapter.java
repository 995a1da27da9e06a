/*
 * Builds menu rows in which each string in lists is shown as a label beside the icon at the same
 * index in pic. getView hides retive on every row, and hides view1 only on the row labelled
 * "意见反馈". onClick, from View.OnClickListener, starts RegisterActivity or LoginInActivity depending
 * on the clicked view's id.
 */
package com.galvito.mf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.MyBaseAdapter;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.login_register_find_password.activity.RegisterActivity;

import java.util.List;

public class ListViewFragmentMyAdapter extends MyBaseAdapter<String, ListView> implements View.OnClickListener {
	
	/**
	 * Icons are matched to rows by position, so the list may hold at most six items; a position of
	 * 6 would be past the end of this array.
	 */
	private int[] pic = new int[]{
			
			R.drawable.my_one,
			R.drawable.my_two,
			R.drawable.my_three,
			R.drawable.my_four,
			R.drawable.my_five,
			R.drawable.my_six
	};

	public ListViewFragmentMyAdapter() {
	}

	public ListViewFragmentMyAdapter(Context ct, List<String> list) {

		super(ct, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder view = null;

		if (convertView == null) {

			convertView = View.inflate(ct,
					R.layout.adapter_my_fragment_listview_item, null);
			view = new ViewHolder();
			ViewUtils.inject(view, convertView);
			convertView.setTag(view);

		} else {

			view = (ViewHolder) convertView.getTag();
		}
		
		// This is set on every bind, so a recycled row never shows retive.
		view.retive.setVisibility(View.GONE);

		view.title_pic.setBackgroundResource(pic[position]);
		view.brief.setText(lists.get(position));
		
		// This is an exact string match. Only this row hides view1; every other row sets it
		// visible again, because rows are reused.
		if (lists.get(position).equals("意见反馈")) {
			
			view.view.setVisibility(View.GONE);
		} else {
			
			view.view.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private class ViewHolder {

		@ViewInject(R.id.title_pic)
		private ImageView title_pic;

		@ViewInject(R.id.brief)
		private TextView brief;

		@ViewInject(R.id.view1)
		private View view;

		@ViewInject(R.id.retive)
		private RelativeLayout retive;

		@ViewInject(R.id.register)
		private TextView register;

		@ViewInject(R.id.login_in)
		private TextView loginIn;

	}

	@Override
	public void onClick(View v) {
		
		Intent intent;
		
		// Any id other than register or login_in falls to default and does nothing.
		switch (v.getId()) {
		case R.id.register:

			intent = new Intent(ct, RegisterActivity.class);
			ct.startActivity(intent);
			break;

		case R.id.login_in:

			intent = new Intent(ct, LoginInActivity.class);
			ct.startActivity(intent);
			break;

		default:
			break;
		}
	}
}
