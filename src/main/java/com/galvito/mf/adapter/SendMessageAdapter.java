/*
 * Renders chat messages as two row kinds. getItemViewType returns 1 when msg_from equals
 * NetConfig.USER_ID and 0 otherwise, and getViewTypeCount reports both kinds to the list. getView
 * inflates the right-hand layout for kind 1 and the left-hand layout for kind 0, loads the
 * matching photo, and sets the time and text. The photo value passed to the constructor is used
 * for every kind-0 row.
 */
package com.galvito.mf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.SendMessageDao;
import com.galvito.mf.base.MyBaseAdapter;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.view.CircleImageView;

import java.util.List;

public class SendMessageAdapter extends
		MyBaseAdapter<SendMessageDao.SendMessage, ListView> {

	/**
	 * Set once in the constructor and turned into a URL for every kind-0 row.
	 */
	private String photo;
	private ImageLoader imageLoader;

	public SendMessageAdapter(Context context,
			List<SendMessageDao.SendMessage> lists, String photo) {
		super();
		this.ct = context;
		this.lists = lists;
		this.photo = photo;

		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public long getItemId(int position) {

		// The id is simply the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The type is read first because it chooses both the layout to inflate and the photo to
		// load.
		int type = getItemViewType(position);
		ViewHolder viewHolder;

		// Because getViewTypeCount returns 2, the list hands back only a convertView of the same
		// type, so the tagged holder matches the layout chosen here.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			switch (type) {
			case 0:
				convertView = View.inflate(ct,
						R.layout.chatting_item_msg_text_left, null);
				ViewUtils.inject(viewHolder, convertView);
				break;

			case 1:
				convertView = View.inflate(ct,
						R.layout.chatting_item_msg_text_right, null);
				ViewUtils.inject(viewHolder, convertView);
				break;

			default:
				break;
			}
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		SendMessageDao.SendMessage sm = lists.get(position);

		switch (type) {
		case 0:
			// other party's avatar
			imageLoader.displayImage(
					Configuration.generateHeadUrl_1_3(photo),
					viewHolder.ic_photo_civ);

			break;

		case 1:
			// current user's avatar
			imageLoader.displayImage(Configuration.generateHeadUrl_1_3(NetConfig.USER_PHOTO), viewHolder.ic_photo_civ);

			break;

		default:
			break;
		}

		viewHolder.created_tv.setText(sm.getCreated());
		viewHolder.msg_content_tv.setText(sm.getMsg_content());

		return convertView;
	}

	@Override
	public int getViewTypeCount() {

		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		// For example, if NetConfig.USER_ID is "42", a message from "42" gets type 1 and the right
		// layout, while one from "7" gets 0.
		if (lists.get(position).getMsg_from().equals(NetConfig.USER_ID)) {

			return 1;

		} else {

			return 0;
		}
	}

	private class ViewHolder {

		@ViewInject(R.id.created_tv)
		public TextView created_tv;

		@ViewInject(R.id.dtl_pr_title_ll)
		public LinearLayout dtl_pr_title_ll;

		@ViewInject(R.id.dtl_pr_title_tv)
		public TextView dtl_pr_title_tv;

		@ViewInject(R.id.ic_photo_civ)
		public CircleImageView ic_photo_civ;

		@ViewInject(R.id.msg_content_tv)
		public TextView msg_content_tv;
	}
}
