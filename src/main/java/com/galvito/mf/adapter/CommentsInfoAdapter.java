/*
 * Binds CommentsInfoDao.CommentsInfo items to ListView rows, filling treview_ text, loading the
 * treview_photo image and showing the hostview_ block when hostview_id is not "0". The revert
 * button appears only when isSendMessage is true and hostview_id is "0"; it then toggles edit_rl,
 * tags submit with the row position and focuses message_et. Rows are recycled through a ViewHoder
 * kept in the view tag.
 */
package com.galvito.mf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.circle_image_view.CircleImageView;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.CommentsInfoDao;
import com.galvito.mf.base.MyBaseAdapter;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.home.PersonShowActivity;
import com.galvito.mf.util.InputMethodUtils;

import java.util.List;

public class CommentsInfoAdapter extends
		MyBaseAdapter<CommentsInfoDao.CommentsInfo, ListView> {
	private EditText message_et;
	private Button submit;
	private RelativeLayout edit_rl;
	/**
	 * A Boolean object unboxed in getView; false hides revert on every row, whatever hostview_id
	 * holds.
	 */
	private Boolean isSendMessage;
	private ImageLoader imageLoader;

	public CommentsInfoAdapter(Context context,
			List<CommentsInfoDao.CommentsInfo> list, RelativeLayout edit_rl,
			EditText message_et, Button submit, Boolean isSendMessage) {
		this.ct = context;
		this.lists = list;
		this.edit_rl = edit_rl;
		this.message_et = message_et;
		this.submit = submit;
		this.isSendMessage = isSendMessage;
		this.imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHoder holder;
		if (convertView == null) {
			holder = new ViewHoder();
			convertView = View.inflate(ct,
					R.layout.adapter_comments_info_listview_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoder) convertView.getTag();
		}

		final CommentsInfoDao.CommentsInfo comments = lists.get(position);
		holder.treview_desc_tv.setText(comments.getTreview_desc());
		holder.treview_date_tv.setText(comments.getTreview_date());
		holder.treview_name_tv.setText(comments.getTreview_name());
		// Three cases: isSendMessage false hides revert; true with a hostview_id such as "5" hides
		// it too; only true with hostview_id "0" shows it and sets the listener.
		if (!isSendMessage) {
			holder.revert.setVisibility(View.GONE);
		} else if (!comments.getHostview_id().equals("0")) {
			holder.revert.setVisibility(View.GONE);
		} else {
			holder.revert.setVisibility(View.VISIBLE);
			// Re-created each bind so the click uses this row's position, not that of the item a
			// recycled view showed before.
			holder.revert.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (edit_rl.getVisibility() == View.VISIBLE) {
						edit_rl.setVisibility(View.GONE);
					} else {
						edit_rl.setVisibility(View.VISIBLE);
						// submit carries the position as a String tag, e.g. "0" for the first row,
						// to be parsed back by whatever handles the submit click.
						submit.setTag(position+"");
						// Focusability is switched on before requestFocus, which is otherwise
						// ignored on a non-focusable view.
						message_et.setFocusable(true);
						message_et.setFocusableInTouchMode(true);
						message_et.requestFocus();
						InputMethodUtils.openInputMethod(ct, message_et);
					}
				}
			});
		}

		// Decided apart from isSendMessage, so the hostview_ block can show even where revert is
		// always hidden; the else branch clears what a recycled row showed.
		if (!comments.getHostview_id().equals("0")) {
			holder.my_message_ll.setVisibility(View.VISIBLE);
			holder.hostview_desc_tv.setText(comments.getHostview_desc());
			holder.hostview_date_tv.setText(comments.getHostview_date());
		} else {
			holder.my_message_ll.setVisibility(View.GONE);
		}

		imageLoader.displayImage(
				Configuration.generateHeadUrl_1_3(comments.getTreview_photo()),
				holder.treview_photo_civ);
		// Re-set each bind so the click opens PersonShowActivity for this row's treview_uid.
		holder.treview_photo_civ.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ct.startActivity(PersonShowActivity.getIntent(ct, comments.getTreview_uid()));
			}
		});

		return convertView;
	}

	class ViewHoder {
		@ViewInject(R.id.position_tv)
		private TextView position_tv;
		@ViewInject(R.id.treview_photo_civ)
		private CircleImageView treview_photo_civ;
		@ViewInject(R.id.treview_name_tv)
		private TextView treview_name_tv;
		@ViewInject(R.id.treview_date_tv)
		private TextView treview_date_tv;
		@ViewInject(R.id.treview_desc_tv)
		private TextView treview_desc_tv;
		@ViewInject(R.id.revert)
		private Button revert;
		@ViewInject(R.id.my_message_ll)
		private LinearLayout my_message_ll;
		@ViewInject(R.id.hostview_desc_tv)
		private TextView hostview_desc_tv;
		@ViewInject(R.id.hostview_date_tv)
		private TextView hostview_date_tv;
	}
}
