/*
 * Adapts CancelReasonDao.CancelReason items for a ListView, showing each item's qt_type text and a
 * check mark on at most one row, the one whose index equals selectPosition.
 */
package com.galvito.mf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.CancelReasonDao;
import com.galvito.mf.base.MyBaseAdapter;

import java.util.List;

public class CancelReasonSpinnerAdapter extends
		MyBaseAdapter<CancelReasonDao.CancelReason, ListView> {
	/**
	 * -1 means no row is checked, since list positions start at 0.
	 */
	private int selectPosition = -1;

	public CancelReasonSpinnerAdapter(Context context,
			List<CancelReasonDao.CancelReason> list) {
		this.ct = context;
		this.lists = list;
	}
	
	public CancelReasonSpinnerAdapter(Context context,
			List<CancelReasonDao.CancelReason> list,int selectPosition) {
		this.ct = context;
		this.lists = list;
		this.selectPosition = selectPosition;
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	/**
	 * Only stores the index; rows change once getView runs again, for example after the list is
	 * redrawn.
	 */
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = View.inflate(ct, R.layout.activity_cancel_order_spinner_text,
				null);
		TextView cancel_tv = (TextView) v.findViewById(R.id.cancel_tv);
		ImageView cancel_check_iv = (ImageView)v.findViewById(R.id.cancel_check_iv);
		cancel_tv.setText(lists.get(position).getQt_type());
		// Example: with selectPosition 2, row 2 shows the check image and every other row hides it
		// with GONE, so it takes no space.
		cancel_check_iv.setVisibility(selectPosition==position?View.VISIBLE:View.GONE);
		return v;
	}
}
