/*
 * Backs an Android list of the user's saved houses. getView inflates a row or reuses one, fills it
 * from the Wish at that position, and tags its three clickable views with that position. onClick
 * reads the tag back to find the Wish. It then opens a short-rent or long-rent detail screen, or
 * sends a GET request to remove the wish; on success it drops the wish from the list and redraws.
 * The constructor keeps the caller's list by reference, so the caller's list shrinks too.
 */
package com.galvito.mf.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.OrderDao;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.MyBaseAdapter;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home.HouseThirdActivity;
import com.galvito.mf.home.dao.WishDaoResult;
import com.galvito.mf.longrent.LongRentThirdActivity;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.LoginUtils;

import java.util.List;

/**
 * 收藏列表适配器
 * 
 */
public class WishListAdapter extends MyBaseAdapter<OrderDao.Order, View> implements View.OnClickListener {

	/**
	 * Activity used to inflate rows, start detail screens, issue the removal request and show or
	 * hide the progress dialog.
	 */
	private BaseActivity ct;
	private ImageLoader imageLoader;
	/**
	 * The same list object the caller passed in; onSuccess removes items from it, so getCount
	 * follows its current size.
	 */
	private List<WishDaoResult.Wish> datas;
	private DisplayImageOptions options;

	public WishListAdapter(BaseActivity ct, List<WishDaoResult.Wish> datas) {
		super();
		this.ct = ct;
		this.datas = datas;

		imageLoader = ImageLoader.getInstance();
		// Loading, empty-URI and failed images all show normal_bg, and loaded images are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.normal_bg).showImageForEmptyUri(R.drawable.normal_bg) // resource or drawable
				.showImageOnFail(R.drawable.normal_bg) // resource or drawable
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(false).build();
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	/**
	 * The row id is just the position, so it shifts when an earlier item is removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder view;

		// A null convertView means no recycled row is available. The holder is built once and
		// stored in the row's tag, so later reuse skips the findViewById lookups.
		if (null == convertView) {
			convertView = View.inflate(ct, R.layout.wish_list_item, null);
			view = new ViewHolder();
			// 图片
			view.houseFirstImage = (ImageView) convertView.findViewById(R.id.houseFirstImage);
			// 价格
			view.price2 = (TextView) convertView.findViewById(R.id.price2);
			// 晚/月
			view.price3 = (TextView) convertView.findViewById(R.id.price3);
			// 收藏按钮
			view.heart = (ImageView) convertView.findViewById(R.id.heart);
			// 标题
			view.title = (TextView) convertView.findViewById(R.id.title);

			// The adapter is the click listener for all three views; onClick tells them apart by
			// view id.
			view.houseFirstImage.setOnClickListener(this);
			view.title.setOnClickListener(this);
			view.heart.setOnClickListener(this);

			view.optimizationLayout = (RelativeLayout) convertView.findViewById(R.id.optimizationLayout);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
		// Tags are reset on every bind, not only on inflate, because a recycled row may now show a
		// different position; onClick depends on this tag to find its Wish.
		view.houseFirstImage.setTag(position);
		view.title.setTag(position);
		view.heart.setTag(position);

		final WishDaoResult.Wish data = datas.get(position);
		// Every row in this list is a saved house, so the heart is always shown selected.
		view.heart.setSelected(true);

		// 房源id小于10000000为短租（按晚），否则为长租（按月）
		if (Integer.parseInt(data.getHouseid()) < 10000000) {
			// For example, id "9999999" takes this branch, while "10000000" goes to the else
			// branch; an id that is not an integer makes parseInt throw NumberFormatException.
			imageLoader.displayImage(Configuration.generateHouseUrl(data.getPicpath()), view.houseFirstImage, options);
			view.price3.setText("/晚");
		} else {
			imageLoader.displayImage(Configuration.generateLongHouseUrl(data.getPicpath()), view.houseFirstImage, options);
			view.price3.setText("/月");
		}
		view.title.setText(data.getHousetitle());
		// The price string is shown as received; the unit comes from price3.
		String pri_night = data.getPrice();
		view.price2.setText(pri_night);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Title and image (next case) act the same way. Short-rent ids open HouseThirdActivity
		// with request code 1002, so the activity gets a result back. Long-rent ids open
		// LongRentThirdActivity without one.
		case R.id.title:
			final WishDaoResult.Wish data2 = datas.get((Integer) v.getTag());
			if (Integer.parseInt(data2.getHouseid()) < 10000000) {
				ct.startActivityForResult(HouseThirdActivity.getIntent(ct, data2.getHouseid()), 1002);
			} else {
				ct.startActivity(LongRentThirdActivity.getIntent(ct, data2.getHouseid()));
			}
			break;
		case R.id.houseFirstImage:
			final WishDaoResult.Wish data1 = datas.get((Integer) v.getTag());
			if (Integer.parseInt(data1.getHouseid()) < 10000000) {
				ct.startActivityForResult(HouseThirdActivity.getIntent(ct, data1.getHouseid()), 1002);
			} else {
				ct.startActivity(LongRentThirdActivity.getIntent(ct, data1.getHouseid()));
			}
			break;
		case R.id.heart:
			// When isLogin(true, ct) returns false, no request is sent.
			if (LoginUtils.isLogin(true, ct)) {
				// The Wish object is captured now, not its position, so onSuccess removes this
				// item even if rows shifted while the request was running.
				final WishDaoResult.Wish data = datas.get((Integer) v.getTag());
				// With house id 123 and USER_ID 45, the URL ends in "/pr_id/123/pr_ur_id/45".
				ct.getHttpHandler(HttpRequest.HttpMethod.GET, ServerAddress.getWishRemove() + "/pr_id/" + data.getHouseid() + "/pr_ur_id/" + NetConfig.USER_ID, null, null,
						new SimpleRequestCallBack(true, ct) {

							@Override
							public void onFailure(String msg) {
								// On failure only the dialog is closed; the item stays in the list
								// and its heart stays selected.
								ct.dismisProgressDialog();
							}

							@Override
							public void onStart() {
								super.onStart();
								ct.showLoadDialog("");
							}

							@Override
							public void onSuccess(BaseNetRequestDao responseInfo) {
								// remove(Object) drops the first element equal to data, and
								// notifyDataSetChanged then redraws the list with one fewer row.
								datas.remove(data);
								notifyDataSetChanged();
								ct.dismisProgressDialog();
							}

						});
			}
			break;

		}

	}

	/**
	 * Holds a row's views so that a recycled row is rebound without repeating findViewById.
	 */
	private class ViewHolder {
		private TextView title;
		private TextView price2;
		private TextView price3;
		public ImageView houseFirstImage;
		public ImageView heart;
		protected RelativeLayout optimizationLayout;
	}
}
