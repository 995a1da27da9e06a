/*
 * Binds CommentsDao.Comments items to ListView rows, filling text from the item's pr_, treview_
 * and hostview_ values and loading two images. Each row shows either my_message_ll, when
 * hostview_id is not "0", or the revert button, when it is "0". The revert button works with three
 * views passed in by the screen: it toggles edit_rl, tags submit with the row position and focuses
 * message_et. Rows are recycled through a ViewHoder kept in the view tag.
 */
package com.galvito.mf.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.circle_image_view.CircleImageView;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.CommentsInfoActivity;
import com.galvito.mf.activity.personal.dao.CommentsDao;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.MyBaseAdapter;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.home.PersonShowActivity;
import com.galvito.mf.util.InputMethodUtils;

import java.util.List;

public class CommentsAdapter extends
		MyBaseAdapter<CommentsDao.Comments, ListView> {
	private EditText message_et;
	private Button submit;
	private RelativeLayout edit_rl;
	private Activity activity;
	private ImageLoader imageLoader;

	public CommentsAdapter(Context context, List<CommentsDao.Comments> list,
			RelativeLayout edit_rl, EditText message_et, Button submit) {
		this.ct = context;
		// The cast requires the Context to be a BaseActivity, or a ClassCastException is thrown
		// here; activity is later used for startActivityForResult.
		this.activity = (BaseActivity) context;
		this.lists = list;
		this.edit_rl = edit_rl;
		this.message_et = message_et;
		this.submit = submit;
		this.imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHoder holder;
		// With nothing to recycle, inflate the layout, inject the holder's annotated fields and
		// store the holder as the tag for later reuse.
		if (convertView == null) {
			holder = new ViewHoder();
			convertView = View
					.inflate(ct, R.layout.adapter_comments_listview_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoder) convertView.getTag();
		}

		final CommentsDao.Comments comments = lists.get(position);

		holder.pr_title_tv.setText(comments.getPr_title());
		holder.pri_night_tv.setText(ct.getString(R.string.RmbSymbol)
				+ comments.getPri_night());
		holder.pr_street_address_tv.setText(comments.getPr_street_address());

		holder.treview_rv_date_tv.setText(comments.getTreview_rv_date());
		holder.treview_rv_desc_tv.setText(comments.getTreview_rv_desc());

		holder.treview_username_tv.setText(comments.getTreview_username());
		// all_count is shown in parentheses after a fixed label, e.g. a count of 12 ends in
		// "(12)".
		holder.sum_tv.setText("查看更多("+comments.getAll_count()+")");
		holder.sum_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Started for a result with request code 0; the row position and true are passed
				// into CommentsInfoActivity.getIntent.
				activity.startActivityForResult(CommentsInfoActivity.getIntent(ct, comments.getPr_id(), comments.getPr_title(), position,true), 0);
			}
		});

		// Both branches set the visibility of revert and my_message_ll, because a recycled row may
		// still show the other state from its earlier item.
		if (!comments.getHostview_id().equals("0")) {
			holder.revert.setVisibility(View.GONE);
			holder.my_message_ll.setVisibility(View.VISIBLE);
			holder.hostview_rv_date_tv.setText(comments.getHostview_rv_date());
			holder.hostview_rv_desc_tv.setText(comments.getHostview_rv_desc());
		} else {
			holder.revert.setVisibility(View.VISIBLE);
			holder.my_message_ll.setVisibility(View.GONE);
			// Re-created on every bind so the click captures this row's position, not one a
			// recycled view showed before.
			holder.revert.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (edit_rl.getVisibility() == View.VISIBLE) {
						edit_rl.setVisibility(View.GONE);
					} else {
						edit_rl.setVisibility(View.VISIBLE);
						// The position travels as a String tag on submit, e.g. "3" for the fourth
						// row, so whatever handles submit must parse it back to an int.
						submit.setTag(position+"");
						// The EditText is made focusable before requestFocus, since requestFocus
						// does nothing on a view that cannot take focus.
						message_et.setFocusable(true);
						message_et.setFocusableInTouchMode(true);
						message_et.requestFocus();
						InputMethodUtils.openInputMethod(ct,message_et);
					}
				}
			});
		}
		
		imageLoader.displayImage(Configuration.generateHouseUrl(comments.getPp_src()), holder.pp_src_iv);
		imageLoader.displayImage(Configuration.generateHeadUrl_1_3(comments.getTreview_ur_photo()), holder.treview_ur_photo_civ);
		// Re-set on each bind so the click opens PersonShowActivity for this row's treview_ur_id.
		holder.treview_ur_photo_civ.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ct.startActivity(PersonShowActivity.getIntent(ct, comments.getTreview_ur_id()));
			}
		});

		return convertView;
	}

	class ViewHoder {
		@ViewInject(R.id.pp_src_iv)
		private ImageView pp_src_iv;
		@ViewInject(R.id.pr_title_tv)
		private TextView pr_title_tv;
		@ViewInject(R.id.pr_street_address_tv)
		private TextView pr_street_address_tv;
		@ViewInject(R.id.pri_night_tv)
		private TextView pri_night_tv;
		@ViewInject(R.id.treview_rv_date_tv)
		private TextView treview_rv_date_tv;
		@ViewInject(R.id.treview_rv_desc_tv)
		private TextView treview_rv_desc_tv;
		@ViewInject(R.id.treview_ur_photo_civ)
		private CircleImageView treview_ur_photo_civ;
		@ViewInject(R.id.treview_username_tv)
		private TextView treview_username_tv;
		@ViewInject(R.id.my_message_ll)
		private LinearLayout my_message_ll;
		@ViewInject(R.id.revert)
		private Button revert;
		@ViewInject(R.id.sum_tv)
		private TextView sum_tv;
		@ViewInject(R.id.hostview_rv_date_tv)
		private TextView hostview_rv_date_tv;
		@ViewInject(R.id.hostview_rv_desc_tv)
		private TextView hostview_rv_desc_tv;
	}
}
