/*
 * Binds CommentsInfoDao.CommentsInfo entries to rows showing the reviewer's text, date, name and
 * photo, the hostview block when one exists, and an underlined title from getPr_title. Two click
 * listeners are rebuilt on every bind. The title opens HouseThirdActivity with getRv_pr_id, and
 * the photo opens PersonShowActivity with getTreview_uid. Photos load through the
 * universal-image-loader singleton fetched in the constructor.
 */
package com.galvito.mf.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.CommentsInfoDao;
import com.galvito.mf.base.MyBaseAdapter;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.home.HouseThirdActivity;
import com.galvito.mf.home.PersonShowActivity;
import com.galvito.mf.view.CircleImageView;

import java.util.List;

public class UserCommentsAdapter extends MyBaseAdapter<CommentsInfoDao.CommentsInfo, ListView>{
	
	private ImageLoader imageLoader;

	public UserCommentsAdapter(Context context, List<CommentsInfoDao.CommentsInfo> commentsInfos) {
		// With no explicit super call, the no-argument MyBaseAdapter constructor runs before the
		// context and list are stored in the inherited fields.
		this.ct = context;
		this.lists = commentsInfos;
		
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHoder viewHoder = null;
		if (convertView == null) {

			viewHoder = new ViewHoder();
			convertView = View.inflate(ct,
					R.layout.adapter_comments_user_listview_item, null);
			ViewUtils.inject(viewHoder, convertView);
			convertView.setTag(viewHoder);

		} else {

			viewHoder = (ViewHoder) convertView.getTag();
		}

		// Declared final so the anonymous listeners below can capture this item.
		final CommentsInfoDao.CommentsInfo comments = lists.get(position);
		viewHoder.treview_desc_tv.setText(comments.getTreview_desc());
		viewHoder.treview_date_tv.setText(comments.getTreview_date());
		viewHoder.treview_name_tv.setText(comments.getTreview_name());

		// A hostview id of "0" hides my_message_ll; any other id shows it with the hostview text
		// and date. Both branches set the visibility because rows are reused.
		if (!comments.getHostview_id().equals("0")) {

			viewHoder.my_message_ll.setVisibility(View.VISIBLE);
			viewHoder.hostview_desc_tv.setText(comments.getHostview_desc());
			viewHoder.hostview_date_tv.setText(comments.getHostview_date());

		} else {

			viewHoder.my_message_ll.setVisibility(View.GONE);
		}

		viewHoder.title_name_tv.setText(comments.getPr_title());
		// OR-ing UNDERLINE_TEXT_FLAG into the current paint flags adds underlining while keeping
		// any flags already set.
		viewHoder.title_name_tv.getPaint().setFlags(viewHoder.title_name_tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		// The listener is replaced on each bind, so a reused row opens the id of its current item
		// rather than the one it showed before.
		viewHoder.title_name_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				ct.startActivity(HouseThirdActivity.getIntent(ct, comments.getRv_pr_id()));
			}
		});

		imageLoader.displayImage(Configuration.generateHeadUrl_1_3(comments
				.getTreview_photo()), viewHoder.treview_photo_civ);
		// The photo listener is replaced on each bind in the same way, so it always passes the
		// current item's treview_uid.
		viewHoder.treview_photo_civ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ct.startActivity(PersonShowActivity.getIntent(ct, comments.getTreview_uid()));
			}
		});

		return convertView;
	}	
		
	class ViewHoder{

		@ViewInject(R.id.hostview_date_tv)
		private TextView hostview_date_tv;

		@ViewInject(R.id.hostview_desc_tv)
		private TextView hostview_desc_tv;

		@ViewInject(R.id.my_message_ll)
		private LinearLayout my_message_ll;

		@ViewInject(R.id.treview_date_tv)
		private TextView treview_date_tv;

		@ViewInject(R.id.treview_desc_tv)
		private TextView treview_desc_tv;

		@ViewInject(R.id.treview_name_tv)
		private TextView treview_name_tv;

		@ViewInject(R.id.treview_photo_civ)
		private CircleImageView treview_photo_civ;

		@ViewInject(R.id.title_name_tv)
		private TextView title_name_tv;
	}
}
