/*
 * Binds each guest of an order to one reused row showing name, phone and ID number. The subclass
 * OrderInfoCheckInPersonInfoAdapter flips isShow to hide phone and ID. The context and list are
 * stored in the MyBaseAdapter fields ct and lists, which getView reads on every call.
 */
package com.galvito.mf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.OrderDetailDao;
import com.galvito.mf.base.MyBaseAdapter;

import java.util.List;

/**
 * 入住人信息: one row per guest of an order (name, phone, ID number). The row layout is the
 * check-in person row, with its select and delete icons hidden.
 */
public class CheckInPersonInfoAdapter extends MyBaseAdapter<OrderDetailDao.CheckinInfo, View> {
	/** When false, the guests' phone and ID number are not shown. */
	protected boolean isShow = true;

	public CheckInPersonInfoAdapter(Context context, List<OrderDetailDao.CheckinInfo> list) {
		this.ct = context;
		this.lists = list;
	}

	private class ViewHolder {
		@ViewInject(R.id.check_in_person_iv)
		private ImageView check_in_person_iv;
		@ViewInject(R.id.delete_iv)
		private ImageView delete_iv;
		@ViewInject(R.id.sm_name_tv)
		private TextView sm_name_tv;
		@ViewInject(R.id.sm_phone_tv)
		private TextView sm_phone_tv;
		@ViewInject(R.id.sm_num_tv)
		private TextView sm_num_tv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and injected only when the list has no recycled row to give.
		// Otherwise the holder stored in its tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(ct, R.layout.activity_live_in_person_item, null);
			ViewUtils.inject(holder, convertView);
			// The select and delete icons are hidden once, at inflate time. A recycled row keeps
			// them hidden, so the bind step below never touches them.
			holder.check_in_person_iv.setVisibility(View.GONE);
			holder.delete_iv.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderDetailDao.CheckinInfo info = lists.get(position);
		holder.sm_name_tv.setText(info.getSm_name());
		holder.sm_phone_tv.setText(info.getSm_phone());
		holder.sm_num_tv.setText(info.getSm_num());
		// Visibility is set on every bind, not only at inflate. A recycled row may carry the other
		// state, and without this reset a row could show a hidden phone after isShow changed.
		holder.sm_phone_tv.setVisibility(isShow ? View.VISIBLE : View.GONE);
		holder.sm_num_tv.setVisibility(isShow ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
