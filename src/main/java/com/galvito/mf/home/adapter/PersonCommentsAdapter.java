/*
 * Lists comment records, each row showing the reviewer's avatar, name, formatted date, star grade,
 * comment text, the underlined title of the reviewed listing and, when present, the host's reply.
 * Tapping the title opens HouseThirdActivity for that listing's id. The list comes from the
 * constructor or setmList. The context comes from the constructor or, failing that, from the
 * parent of the first row bound, and it is used both to inflate rows and to start the detail
 * screen.
 */
package com.galvito.mf.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.CommentsInfoDao;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.home.HouseThirdActivity;
import com.galvito.mf.util.TimesUtils;
import com.galvito.mf.view.ImageViewStar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论 adapter
 */
public class PersonCommentsAdapter extends BaseAdapter {
	/**
	 * Holder of the row being bound; it is a field rather than a local and is reassigned on every
	 * getView call.
	 */
	private ViewHolder holder;
	/**
	 * Starts empty, so getCount returns 0 when the Context constructor is used and setmList has
	 * not yet been called.
	 */
	List<CommentsInfoDao.CommentsInfo> mList = new ArrayList<CommentsInfoDao.CommentsInfo>();
	private Context context;

	public PersonCommentsAdapter(Context context) {
		this.context = context;
	}

	private static class ViewHolder {
		ImageView user_header_iv; // 用户头像
		TextView treview_name_tv; // 用户名字
		TextView treview_date_tv; // 日期信息
		ImageViewStar stars_ivs; // 星
		TextView treview_desc_tv; // 评论描述
		TextView pr_title_tv; // 房源名称
		LinearLayout hostview_ll; // 房东回复评论布局
		TextView hostview_desc_tv; // 房东回复评论
	}

	/**
	 * Leaves context null; getView then takes it from the parent view.
	 */
	public PersonCommentsAdapter(List<CommentsInfoDao.CommentsInfo> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (context == null)
			context = parent.getContext();
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_person_comments_items, null);
			// 初始化
			holder.user_header_iv = (ImageView) convertView
					.findViewById(R.id.user_header_iv);
			holder.treview_name_tv = (TextView) convertView
					.findViewById(R.id.treview_name_tv);
			holder.treview_date_tv = (TextView) convertView
					.findViewById(R.id.treview_date_tv);
			holder.stars_ivs = (ImageViewStar) convertView
					.findViewById(R.id.stars_ivs);
			holder.treview_desc_tv = (TextView) convertView
					.findViewById(R.id.treview_desc_tv);
			holder.pr_title_tv = (TextView) convertView
					.findViewById(R.id.pr_title_tv);
			holder.hostview_ll = (LinearLayout) convertView
					.findViewById(R.id.hostview_ll);
			holder.hostview_desc_tv = (TextView) convertView
					.findViewById(R.id.hostview_desc_tv);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 头像信息
		if (!TextUtils.isEmpty(mList.get(position).getTreview_photo()))
			ImageLoader.getInstance().displayImage(
					Configuration.generateHeadUrl_1_6(mList.get(position)
							.getTreview_photo()), holder.user_header_iv);
		else
			ImageLoader.getInstance().displayImage(null, holder.user_header_iv);

		// 用户名字
		holder.treview_name_tv.setText(mList.get(position).getTreview_name());

		// 日期信息
		holder.treview_date_tv.setText(TimesUtils.formatDateyyyyMMdd(mList.get(
				position).getTreview_date()));

		// 星星数目
		holder.stars_ivs
				.setGradePercent(Integer.parseInt(mList.get(position)
						.getTreview_grade()));

		// 评论描述
		holder.treview_desc_tv
				.setText(mList.get(position).getTreview_desc());

		// 房源名字
		holder.pr_title_tv.setText(mList.get(position).getPr_title());
		// Adds underline while keeping the other paint flags.
		holder.pr_title_tv.getPaint().setFlags(holder.pr_title_tv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 加下划线
		// 这个房源id,用来跳转使用
		final String house_id = mList.get(position).getRv_pr_id();
		// A new listener is set on every bind and captures this row's listing id, so a recycled
		// row opens the listing it now shows.
		holder.pr_title_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(HouseThirdActivity.getIntent(context,
						house_id));
			}
		});

		// 当房东回复评论时有该信息
		if (mList.get(position).getHostview_desc() == null
				|| "".equals(mList.get(position).getHostview_desc()))
			holder.hostview_ll.setVisibility(View.GONE);
		else {
			// The reply block is visible only when hostview_desc is neither null nor empty; the
			// GONE branch also clears a recycled row.
			holder.hostview_ll.setVisibility(View.VISIBLE);
			holder.hostview_desc_tv.setText(mList.get(position)
					.getHostview_desc());

		}

		return convertView;
	}

	/**
	 * Returns the adapter's own list reference, so changes made through it alter what the adapter
	 * shows.
	 */
	public List<CommentsInfoDao.CommentsInfo> getmList() {
		return mList;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to redraw.
	 */
	public void setmList(List<CommentsInfoDao.CommentsInfo> mList) {
		this.mList = mList;
	}
}
