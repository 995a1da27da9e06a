/*
 * Binds OnlineMessageDao.OnlineMessage conversations to rows. Each row shows the last time, an
 * unread-count badge, a "您与…在线咨询" label with the other user's name, and that user's photo. The
 * universal-image-loader singleton is fetched once in the constructor and loads each photo into
 * the row's CircleImageView.
 */
package com.galvito.mf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.OnlineMessageDao;
import com.galvito.mf.base.MyBaseAdapter;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.view.CircleImageView;

import java.util.List;

public class OnlineNotificationAdapter extends MyBaseAdapter<OnlineMessageDao.OnlineMessage, View> {
	
	/**
	 * Obtained from ImageLoader.getInstance(); displayImage expects this singleton to have been
	 * initialised with a configuration before use.
	 */
	private ImageLoader imageLoader;

	public OnlineNotificationAdapter(Context ct, List<OnlineMessageDao.OnlineMessage> lists) {
		super();
		this.ct = ct;
		this.lists = lists;
		
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = View.inflate(ct,
					R.layout.adapter_online_notification_info, null);
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		OnlineMessageDao.OnlineMessage om = lists.get(position);

		viewHolder.last_time_tv.setText(om.getLast_time());
		// A count of zero hides the badge; any other count shows it. For example, 3 becomes the
		// text "3" through concatenation, because setText with a bare int would be read as a
		// resource id.
		if (om.getNot_read_count() == 0) {

			viewHolder.not_read_coun_tv.setVisibility(View.GONE);

		} else {

			viewHolder.not_read_coun_tv.setVisibility(View.VISIBLE);
			viewHolder.not_read_coun_tv.setText(om.getNot_read_count() + "");
		}

		viewHolder.opposite_username_tv.setText("您与"
				+ om.getOpposite_username() + "在线咨询");

		// The URL comes from Configuration.generateHeadUrl_1_3 applied to the stored photo value
		// and is loaded into this row's image view.
		imageLoader.displayImage(Configuration.generateHeadUrl_1_3(om.getOpposite_ur_photo()),
				viewHolder.opposite_ur_photo_civ);

		return convertView;
	}

	private class ViewHolder {

		@ViewInject(R.id.last_time_tv)
		private TextView last_time_tv;

		@ViewInject(R.id.not_read_coun_tv)
		private TextView not_read_coun_tv;

		@ViewInject(R.id.opposite_ur_photo_civ)
		private CircleImageView opposite_ur_photo_civ;

		@ViewInject(R.id.opposite_username_tv)
		private TextView opposite_username_tv;
	}
}
