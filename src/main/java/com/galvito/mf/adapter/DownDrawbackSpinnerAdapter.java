/*
 * Supplies spinner rows for DownDrawbackDao.DownDrawback items, each a TextView that shows the
 * item's getDr_reason value.
 */
package com.galvito.mf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.DownDrawbackDao;
import com.galvito.mf.base.MyBaseAdapter;

import java.util.List;

public class DownDrawbackSpinnerAdapter extends MyBaseAdapter<DownDrawbackDao.DownDrawback, ListView> {

	public DownDrawbackSpinnerAdapter(Context ct, List<DownDrawbackDao.DownDrawback> lists) {
		super();
		this.ct = ct;
		this.lists = lists;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// convertView is ignored, so every call inflates a fresh layout with no parent and looks
		// up cancel_tv again.
		View view = View.inflate(ct, R.layout.activity_cancel_order_spinner_text, null);
		TextView textView = (TextView) view.findViewById(R.id.cancel_tv);
		textView.setText(lists.get(position).getDr_reason());
		
		return view;
	}
}
