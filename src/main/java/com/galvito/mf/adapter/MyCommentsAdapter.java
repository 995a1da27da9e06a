/*
 * Fills each row of a comments list from a MyComments record. A row shows a title, an image,
 * check-in and check-out dates with the stay length, a price, the review text and date, and, when
 * present, a hostview reply block. Row views are recycled through a ViewHolder whose fields
 * ViewUtils injects once per inflated view and which is kept in the view's tag. Images load
 * through the shared ImageLoader.
 */
package com.galvito.mf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.MyCommentsDao;
import com.galvito.mf.base.MyBaseAdapter;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.util.TimesUtils;

import java.util.List;

public class MyCommentsAdapter extends MyBaseAdapter<MyCommentsDao.MyComments, ListView> {
	private ImageLoader imageLoader;

	/**
	 * Sets the inherited ct and lists fields directly rather than through the superclass
	 * constructor, and takes the ImageLoader singleton used by every row.
	 */
	public MyCommentsAdapter(Context ct, List<MyCommentsDao.MyComments> lists) {
		this.ct = ct;
		this.lists = lists;
		this.imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder v;
		if (convertView == null) {
			v = new ViewHoder();
			convertView = View.inflate(ct,
					R.layout.adapter_my_comments_listview_item, null);
			ViewUtils.inject(v, convertView);
			convertView.setTag(v);
		} else {
			v = (ViewHoder) convertView.getTag();
		}

		MyCommentsDao.MyComments comments = lists.get(position);
		v.pr_title_tv.setText(comments.getPr_title());
		v.rv_checkin_tv.setText(TimesUtils.getYYYYMMDD(comments.getRv_checkin()));
		v.rv_checkout_tv.setText(TimesUtils.getYYYYMMDD(comments.getRv_checkout()));
		// The stay length from TimesUtils.getCheckinTime is formatted into the rentingTimeUnit
		// string resource, and the price is prefixed with the RmbSymbol resource.
		v.rv_check_time_tv.setText(ct.getString(
				R.string.rentingTimeUnit,
				TimesUtils.getCheckinTime(comments.getRv_checkin(),
						comments.getRv_checkout())));
		v.rv_price_tv.setText(ct.getString(R.string.RmbSymbol)
				+ comments.getRv_price());
		v.rv_desc_tv.setText(comments.getTreview_rv_desc());
		v.rv_date_tv.setText(comments.getTreview_rv_date());
		
		// A hostview id of "0" hides the reply block. Otherwise the block is made visible again,
		// which a recycled row hidden earlier needs. A null id would throw here.
		if (comments.getHostview_id().equals("0")) {
			//房东未评论不显示
			v.my_message_ll.setVisibility(View.GONE);
		} else {
			v.my_message_ll.setVisibility(View.VISIBLE);
			v.rv_desc_rv_date_tv.setText(comments.getHostview_rv_date());
			v.hostview_rv_desc_tv.setText("房东回复：" + comments.getHostview_rv_desc());
		}
		// The image URL comes from Configuration.generateHouseUrl applied to the pp_src value, and
		// the image loads asynchronously into the row's image view.
		imageLoader.displayImage(
				Configuration.generateHouseUrl(comments.getPp_src()),
				v.pp_src_iv);
		return convertView;
	}

	class ViewHoder {
		@ViewInject(R.id.pr_title_tv)
		private TextView pr_title_tv;
		@ViewInject(R.id.rv_checkin_tv)
		private TextView rv_checkin_tv;
		@ViewInject(R.id.rv_checkout_tv)
		private TextView rv_checkout_tv;
		@ViewInject(R.id.rv_check_time_tv)
		private TextView rv_check_time_tv;
		@ViewInject(R.id.rv_price_tv)
		private TextView rv_price_tv;
		@ViewInject(R.id.rv_desc_tv)
		private TextView rv_desc_tv;
		@ViewInject(R.id.rv_date_tv)
		private TextView rv_date_tv;
		@ViewInject(R.id.rv_desc_rv_date_tv)
		private TextView rv_desc_rv_date_tv;
		@ViewInject(R.id.hostview_rv_desc_tv)
		private TextView hostview_rv_desc_tv;
		@ViewInject(R.id.pp_src_iv)
		private ImageView pp_src_iv;
		@ViewInject(R.id.my_message_ll)
		private LinearLayout my_message_ll;
	}
}
