/*
 * Shows each check-in person's name and number in a row, with an optional delete control. Deleting
 * is left to the caller's click listener, which finds the row from the position stored as the
 * delete view's tag. When an extra add-person view is given, getCount also sets that view's top
 * margin to 15dp while the list is non-empty and to 0 when it is empty. The layout therefore
 * changes each time the list is counted.
 */
package com.galvito.mf.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.OrderDetailDao;
import com.galvito.mf.util.ResUtil;

import java.util.ArrayList;

public class LivePeopleInfoAdapter extends BaseAdapter {
	private boolean ifDelItem;//是否有删除  
	private View.OnClickListener mOnClickListener;
	ArrayList<OrderDetailDao.CheckinInfo> checkin_info;
	private Context ct;
	private View add_live_in_people_ll;
	/**
	 * ifDelItem decides whether rows show the delete control wired to mOnClickListener or hide it.
	 */
	public LivePeopleInfoAdapter(Context ct,
			ArrayList<OrderDetailDao.CheckinInfo> checkin_info,View.OnClickListener mOnClickListener, boolean ifDelItem) {
		super();
		this.checkin_info = checkin_info;
		this.ifDelItem = ifDelItem;
		this.mOnClickListener = mOnClickListener;
		this.ct = ct;
	}
	
	public LivePeopleInfoAdapter(Context ct, 
			ArrayList<OrderDetailDao.CheckinInfo> checkin_info,
			View.OnClickListener mOnClickListener, View add_live_in_people_ll,
			boolean ifDelItem) {
		this(ct, checkin_info, mOnClickListener, ifDelItem);
		this.add_live_in_people_ll = add_live_in_people_ll;
	}
	@Override
	public int getCount() {
		if (add_live_in_people_ll != null) {
			if (checkin_info.size() != 0) {
				// Assumes the add view's layout params are MarginLayoutParams; the left, right and
				// bottom margins are set to 0 in both branches.
				ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) add_live_in_people_ll.getLayoutParams();
				p.setMargins(0, ResUtil.dipToPixel(ct, 15), 0, 0);
				add_live_in_people_ll.setLayoutParams(p);
			} else {
				ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) add_live_in_people_ll.getLayoutParams();
				p.setMargins(0, 0, 0, 0);
				add_live_in_people_ll.setLayoutParams(p);
			}
		}
		return checkin_info.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private class ViewHolder {
		@ViewInject(R.id.sm_name_tv) private TextView sm_name_tv;//入住人信息名字
		@ViewInject(R.id.sm_num_tv) private TextView sm_num_tv;//入住人信息号码
		@ViewInject(R.id.edit_live_in_people_ll) private LinearLayout edit_live_in_people_ll;//编辑联系人信息
		@ViewInject(R.id.delete_ll) private LinearLayout delete_ll;//删除联系人信息
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(ct,R.layout.activity_live_in_person_info_item,null);
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
			// Delete visibility and the listener are fixed at inflate time; ifDelItem is only
			// assigned in the constructor, so recycled rows never need them changed.
			if (ifDelItem) {
				viewHolder.delete_ll.setOnClickListener(mOnClickListener);
			} else {
				viewHolder.delete_ll.setVisibility(View.GONE);
			}
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Re-tagged on every bind so a recycled row reports its current position to the shared
		// listener.
		viewHolder.delete_ll.setTag(position);
		OrderDetailDao.CheckinInfo checkinInfo = checkin_info.get(position);
		viewHolder.sm_name_tv.setText(checkinInfo.getSm_name());
		viewHolder.sm_num_tv.setText(checkinInfo.getSm_num());
		return convertView;
	}
}
