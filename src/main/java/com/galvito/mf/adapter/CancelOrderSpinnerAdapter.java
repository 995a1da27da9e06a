/*
 * Adapts a list of ApplyReasonDao.ApplyReason items for a ListView, showing each item's ar_reason
 * text in one TextView per row.
 */
package com.galvito.mf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.ApplyReasonDao;
import com.galvito.mf.base.MyBaseAdapter;

import java.util.List;

public class CancelOrderSpinnerAdapter extends
		MyBaseAdapter<ApplyReasonDao.ApplyReason, ListView> {

	/**
	 * ct and lists are inherited from MyBaseAdapter; the adapter keeps the caller's list
	 * reference, not a copy.
	 */
	public CancelOrderSpinnerAdapter(Context context,
			List<ApplyReasonDao.ApplyReason> list) {
		this.ct = context;
		this.lists = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not used, so no row is recycled.
		View v = View.inflate(ct, R.layout.activity_cancel_order_spinner_text,
				null);
		TextView cancel_tv = (TextView) v.findViewById(R.id.cancel_tv);
		cancel_tv.setText(lists.get(position).getAr_reason());
		return v;
	}

}
