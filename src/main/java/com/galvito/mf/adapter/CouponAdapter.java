/*
 * Binds a list of MyCouponDao.MyCoupon items to recycled coupon rows, keeping one ViewHolder per
 * inflated row whose views xUtils fills from the @ViewInject annotations. The constructor stores
 * the context and list straight into the fields inherited from MyBaseAdapter, and getView reads
 * both. For each row, getView sets the code, price and time texts, picks a background by price,
 * sets the status icon and writes the minimum-order hint.
 */
package com.galvito.mf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.MyCouponDao;
import com.galvito.mf.base.MyBaseAdapter;

import java.util.List;

public class CouponAdapter extends MyBaseAdapter<MyCouponDao.MyCoupon, View> {

	public CouponAdapter(Context ct, List<MyCouponDao.MyCoupon> lists) {
		super();
		this.ct = ct;
		this.lists = lists;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if(convertView == null){
			
			viewHolder = new ViewHolder();
			// Passing parent with attachToRoot false gives the row the parent's layout parameters
			// without adding it; the list attaches the row itself.
			convertView = LayoutInflater.from(ct).inflate(R.layout.activity_coupon_item, parent,false);				
			// Injection runs before setTag so that the holder cached on the row already has its
			// views filled.
			ViewUtils.inject(viewHolder, convertView);			
			convertView.setTag(viewHolder);
			
		}else{
			
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		MyCouponDao.MyCoupon mc = lists.get(position);
		
		viewHolder.cr_cp_no_tv.setText(mc.getCr_cp_no());
		viewHolder.cr_cp_price_tv.setText(mc.getCr_cp_price());
		viewHolder.cr_cp_time.setText(mc.getCr_cp_starttime());
		viewHolder.cr_cp_time_1.setText(mc.getCr_cp_endtime());
		
		
		// The price is compared as a string, so only an exact "10" gives blue and "20" gives
		// yellow; "10.0" or null falls through to red.
		if("10".equals(mc.getCr_cp_price())){
			
			viewHolder.price_ll.setBackgroundResource(R.drawable.bg_coupon_blue);
			
		}else if("20".equals(mc.getCr_cp_price())){
			
			viewHolder.price_ll.setBackgroundResource(R.drawable.bg_coupon_yellow);
			
		}else{
			
			viewHolder.price_ll.setBackgroundResource(R.drawable.bg_coupon_red);
		}
		
		
		// Status -1 shows the img_date icon, 0 hides it and 1 shows img_used; any other value
		// leaves the icon as the reused row last had it.
		switch (mc.getCr_cp_status()) {
		
		case -1:
			viewHolder.cr_cp_status_ic.setVisibility(View.VISIBLE);
			viewHolder.cr_cp_status_ic.setImageResource(R.drawable.img_date);
			break;
			
		case 0:
			viewHolder.cr_cp_status_ic.setVisibility(View.GONE);
			break;

		case 1:
			viewHolder.cr_cp_status_ic.setVisibility(View.VISIBLE);
			viewHolder.cr_cp_status_ic.setImageResource(R.drawable.img_used);
			break;

		default:
			break;
		}
		
		// For example, a base price of 100 produces "(订单满100元可用)".
		viewHolder.cr_cp_baseprice_tv.setText("(订单满" + mc.getCr_cp_baseprice() + "元可用)");
		
		return convertView;
	}
	
	private class ViewHolder{
		
		@ViewInject(R.id.price_ll)
		private LinearLayout price_ll;
		
		@ViewInject(R.id.cr_cp_no_tv)
		private TextView cr_cp_no_tv;
		
		@ViewInject(R.id.cr_cp_price_tv)
		private TextView cr_cp_price_tv;
		
		@ViewInject(R.id.cr_cp_status_ic)
		private ImageView cr_cp_status_ic;
		
		@ViewInject(R.id.cr_cp_time)
		private TextView cr_cp_time;
		
		@ViewInject(R.id.cr_cp_time_1)
		private TextView cr_cp_time_1;
		
		@ViewInject(R.id.cr_cp_baseprice_tv)
		private TextView cr_cp_baseprice_tv;
	}
}
