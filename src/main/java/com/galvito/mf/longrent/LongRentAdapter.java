/*
 * Binds a list of long-rent houses to list rows and handles their clicks. getView reuses rows
 * through a ViewHolder kept as the row tag, stamps the position on the image and heart views, and
 * fills each row from the house at that position. A row or image click opens LongRentThirdActivity
 * for the house ID. A heart click, after a login check, sends a GET to add or remove the wish, and
 * on success flips IsMywish and calls notifyDataSetChanged so the heart redraws.
 */
package com.galvito.mf.longrent;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.LoginUtils;

import java.util.List;

/**
 * 长租房的adapter
 */
public class LongRentAdapter extends BaseAdapter implements View.OnClickListener {


	private BaseActivity ct;
	private int top;

	// 图片显示
	private ImageLoader imageLoader;
	/**
	 * Shared by every row: shows normal_bg while loading, for an empty URI or on failure, and
	 * caches in memory and on disc.
	 */
	private DisplayImageOptions options;
	/**
	 * Kept by reference, so the heart callbacks edit items in the caller's own list.
	 */
	private List<LongRentHouse> datas;

	public LongRentAdapter(BaseActivity context, List<LongRentHouse> datas, int top) {
		super();
		this.ct = context;
		this.top = top;
		this.datas = datas;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.normal_bg).showImageForEmptyUri(R.drawable.normal_bg)
				.showImageOnFail(R.drawable.normal_bg).cacheInMemory(true).cacheOnDisc(true).considerExifParams(false).build();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		// Child lookups run only for a newly inflated row; a recycled row brings its ViewHolder
		// back through getTag.
		if (convertView == null) {
			convertView = View.inflate(ct, R.layout.longrent_list_item, null);
			view = new ViewHolder();
			view.houseFirstImage = (ImageView) convertView.findViewById(R.id.houseFirstImage);
			view.price2 = (TextView) convertView.findViewById(R.id.price2);
			view.price3 = (TextView) convertView.findViewById(R.id.price3);
			view.heart = (ImageView) convertView.findViewById(R.id.heart);
			view.commend_tv = (TextView) convertView.findViewById(R.id.commend_tv);
			view.title = (TextView) convertView.findViewById(R.id.title);
			view.houseRentType = (TextView) convertView.findViewById(R.id.houseRentType);
			view.offerTypeName = (TextView) convertView.findViewById(R.id.OfferTypeName);
			view.other = (RelativeLayout) convertView.findViewById(R.id.other);
			view.houseFirstImage.setOnClickListener(this);
			view.heart.setOnClickListener(this);
			view.optimizationLayout = (RelativeLayout) convertView.findViewById(R.id.optimizationLayout);

			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}

		// Set on every bind because a recycled row still carries its earlier position; onClick
		// reads this tag to find the house.
		view.houseFirstImage.setTag(position);
		view.houseFirstImage.setOnClickListener(this);

		view.heart.setTag(position);

		final LongRentHouse data = datas.get(position);

		// Only the exact string "1" selects the heart; null or any other value leaves it
		// unselected.
		view.heart.setSelected("1".equals(data.getIsMywish()));

		imageLoader.displayImage(Configuration.generateLongHouseUrl(data.getHeadPicture()),
				view.houseFirstImage, options);

		// 拼的房和整租
		view.title.setText(data.getZoneName() + " " + data.getRoomName() + "  " + data.getAcreage() + "平米");
		// Reset to visible first, since a recycled row may have been hidden by the else branch;
		// "1" shows 整, "2" shows 合, anything else hides the badge.
		view.houseRentType.setVisibility(View.VISIBLE);
		if ("1".equals(data.getHouseRentType())) {
			view.houseRentType.setText("整");
		} else if ("2".equals(data.getHouseRentType())) {
			view.houseRentType.setText("合");
		} else {
			view.houseRentType.setVisibility(View.GONE);
		}
		
		String pri_night = data.getPrice();
		
		// 显示价格
		view.price2.setText(pri_night);
		// The price is shown as given, followed by the per-month suffix.
		view.price3.setText("/月");

		// A new listener on each bind captures this position's house, so a recycled row opens the
		// house it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ct.startActivity(LongRentThirdActivity.getIntent(ct, data.getID()));
			}
		});

		// The offer row is hidden only when both texts are empty or null; if either is present,
		// both are set and a missing one shows blank.
		if (TextUtils.isEmpty(data.getOfferTypeName()) && TextUtils.isEmpty(data.getOfferDesc())) {
			view.other.setVisibility(View.GONE);
		} else {
			view.other.setVisibility(View.VISIBLE);
			view.commend_tv.setText(data.getOfferDesc());
			view.offerTypeName.setText(data.getOfferTypeName());
		}
		return convertView;
	}

	/**
	 * Holds one row's child views, stored as that row's tag so findViewById runs once per inflated
	 * row.
	 */
	private class ViewHolder {
		private TextView title, price2, price3, commend_tv, offerTypeName, houseRentType;
		public ImageView houseFirstImage, heart;
		protected RelativeLayout optimizationLayout;
		private RelativeLayout other;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.houseFirstImage:
			// The tag is the Integer position set in getView.
			LongRentHouse data = datas.get((Integer) v.getTag());
			ct.startActivity(LongRentThirdActivity.getIntent(ct, data.getID()));
			break;
		case R.id.heart:
			// Nothing happens when LoginUtils.isLogin returns false.
			if (LoginUtils.isLogin(true, ct)) {
				data = datas.get((Integer) v.getTag());
				// data is assigned in two cases of the switch, so it is not effectively final;
				// this final copy is what the callbacks capture.
				final LongRentHouse target = data;
				// Only an exact "0" sends the add request; any other value, including null, sends
				// the remove request.
				if ("0".equals(data.getIsMywish())) {
					// The path is getWishAdd() + /pr_id/<house ID>/pr_ur_id/<NetConfig.USER_ID>;
					// house 42 and user 7 give .../pr_id/42/pr_ur_id/7.
					ct.getHttpHandler(HttpRequest.HttpMethod.GET, ServerAddress.getWishAdd() + "/pr_id/" + data.getID() + "/pr_ur_id/" + NetConfig.USER_ID,
							null, null, new SimpleRequestCallBack(true, ct) {
								@Override
								public void onFailure(String msg) {
									ct.dismisProgressDialog();
								}

								@Override
								public void onStart() {
									super.onStart();
									ct.showLoadDialog("");
								}

								@Override
								public void onSuccess(BaseNetRequestDao responseInfo) {
									// The flag flips only on success. The house is the one taken
									// when the click happened.
									target.setIsMywish("1");
									// Rebinding the rows makes getView read the new flag and
									// redraw the heart.
									notifyDataSetChanged();

									ct.dismisProgressDialog();
								}
							});
					
					
				} else {
					// Same request shape as the add path but built on getWishRemove(); success
					// sets the flag back to "0".
					ct.getHttpHandler(HttpRequest.HttpMethod.GET, ServerAddress.getWishRemove() + "/pr_id/" + data.getID() + "/pr_ur_id/" + NetConfig.USER_ID,
							null, null, new SimpleRequestCallBack(true, ct) {
								@Override
								public void onFailure(String msg) {
									ct.dismisProgressDialog();
								}

								@Override
								public void onStart() {
									super.onStart();
									ct.showLoadDialog("");
								}

								@Override
								public void onSuccess(BaseNetRequestDao responseInfo) {
									target.setIsMywish("0");
									notifyDataSetChanged();

									ct.dismisProgressDialog();
								}
							});
				}
			}
			break;

		default:
			break;
		}

	}

}
