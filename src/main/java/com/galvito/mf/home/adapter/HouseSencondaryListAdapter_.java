/*
 * Binds a list of HouseSecond listings to rows that show a cover image, host avatar, title, room
 * summary, nightly price, an optimization badge and a wish-list heart. getView tags each clickable
 * view with its row position, and the single onClick handler reads that tag back to find the
 * listing. Tapping the avatar or the cover opens HouseThirdActivity for a result, passing the stay
 * dates and city type held in fields. Tapping the heart, once logged in, sends a GET request to
 * add or remove the wish and flips the listing's flag only on success. When built with isAtte
 * true, a removed wish also drops the listing from the shared list.
 */
package com.galvito.mf.home.adapter;

import android.text.Html;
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
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home.HouseThirdActivity;
import com.galvito.mf.home.dao.HouseSecond;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.LoginUtils;

import java.util.Date;
import java.util.List;

public class HouseSencondaryListAdapter_ extends BaseAdapter implements
		View.OnClickListener {
	private List<HouseSecond> datas;
	private BaseActivity ct;
	private ImageLoader imageLoader;
	// 头像图片展示装置
	private DisplayImageOptions options;
	// 内容图片装置
	private DisplayImageOptions mOptions;
	/**
	 * Stay dates are handed unchanged to HouseThirdActivity on each tap; they are public so
	 * outside code sets them directly.
	 */
	public Date enterDate;
	public Date outDate;
	/**
	 * Base vertical offset, added to the tapped row's top before it is passed to the detail
	 * screen.
	 */
	private int top;
	/**
	 * Set in onClick to the position of the last cover or avatar tap.
	 */
	public int clickPosition;
	// 标记城市类型
	private int cityType;
	/**
	 * When true, a confirmed wish removal also removes the listing from datas.
	 */
	private boolean isAtte = false;

	/**
	 * Same as the four-argument form with isAtte false; both build avatar options that fall back
	 * to normal_head and cover options that fall back to normal_bg, cached in memory and on disk.
	 */
	public HouseSencondaryListAdapter_(BaseActivity ct,
			List<HouseSecond> datas, int top) {
		this.ct = ct;
		this.top = top;
		this.datas = datas;
		this.isAtte = false;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.normal_head)
				.showImageForEmptyUri(R.drawable.normal_head)
				.showImageOnFail(R.drawable.normal_head).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(false).build();
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.normal_bg)
				.showImageForEmptyUri(R.drawable.normal_bg)
				.showImageOnFail(R.drawable.normal_bg).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(false).build();

	}

	public HouseSencondaryListAdapter_(BaseActivity ct,
			List<HouseSecond> datas, int top, boolean isAtte) {
		this.ct = ct;
		this.top = top;
		this.datas = datas;
		this.isAtte = isAtte;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.normal_head)
				.showImageForEmptyUri(R.drawable.normal_head)
				.showImageOnFail(R.drawable.normal_head).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(false).build();
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.normal_bg)
				.showImageForEmptyUri(R.drawable.normal_bg)
				.showImageOnFail(R.drawable.normal_bg).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(false).build();

	}

	@Override
	public int getCount() {
		return this.datas.size();
	}

	@Override
	public Object getItem(int position) {
		return this.datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		// Listeners are attached once, when the row is inflated; recycled rows keep them and only
		// get their tags refreshed below.
		if (convertView == null) {
			convertView = View.inflate(ct,
					R.layout.activity_house_secondary_list_item, null);
			view = new ViewHolder();
			view.houseFirstImage = (ImageView) convertView
					.findViewById(R.id.houseFirstImage);
			view.price2 = (TextView) convertView.findViewById(R.id.price2);
			view.heart = (ImageView) convertView.findViewById(R.id.heart);
			view.commend_tv = (TextView) convertView
					.findViewById(R.id.commend_tv);
			view.title = (TextView) convertView.findViewById(R.id.title);
			view.house_user_head_iv = (ImageView) convertView
					.findViewById(R.id.house_user_head_iv);
			convertView.setTag(view);

			view.houseFirstImage.setOnClickListener(this);
			view.heart.setOnClickListener(this);
			view.house_user_head_iv.setOnClickListener(this);
			view.optimizationLayout = (RelativeLayout) convertView
					.findViewById(R.id.optimizationLayout);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
		// Tags are rewritten on every bind because a recycled view may now show another position,
		// and onClick depends on them.
		view.house_user_head_iv.setTag(position);
		view.houseFirstImage.setTag(position);
		view.heart.setTag(position);
		HouseSecond data = datas.get(position);

		// The heart is selected for any non-zero is_mywish.
		view.heart.setSelected(data.getIs_mywish() != 0);
		imageLoader.displayImage(
				Configuration.generateHouseUrl(data.getPp_src()),
				view.houseFirstImage, mOptions);
		// The avatar is only fetched while the network is connected; otherwise the cover
		// placeholder normal_bg is shown rather than the avatar placeholder.
		if (UtilsIndex.getUtilsIndexExample().getI_NetWorkExample()
				.networkIsConnection(ct)) {
			imageLoader.displayImage(Configuration.generateHeadUrl_1_6(data
					.getPf_photo()), view.house_user_head_iv, options);
		} else {
			view.house_user_head_iv.setImageResource(R.drawable.normal_bg);
		}
		view.title.setText(data.getDtl_pr_title());
		// Builds the summary with HTML so the comment count can be red, e.g. 2 rooms, 1 hall, 1
		// kitchen, 1 toilet, capacity 4 and 12 comments give "name，2室1厅1厨1卫，宜住4<person>，共12条评论"
		// with 12 coloured; a total of 0 or less appends four spaces instead.
		view.commend_tv.setText(Html.fromHtml(data.house_rent_out_name + "，"
				+ data.getPr_rooms() + "室" + data.getPr_hall() + "厅"
				+ data.getPr_kitchen() + "厨" + data.getPr_toilet() + "卫" + "，"
				+ "宜住" + data.getPr_capacity() + "" + ct.getString(R.string.person)
				+ (data.getPr_comment_total()<=0?"    ":"，共<font color='#E05653'>" + data.getPr_comment_total() + "</font>条评论")));
		String pri_night = data.getPri_night();
		view.price2.setText(pri_night);
		// The badge shows only when pr_is_optimization equals 1; setting GONE otherwise also
		// resets recycled rows.
		if (data.getPr_is_optimization() == 1) {
			view.optimizationLayout.setVisibility(View.VISIBLE);
		} else {
			view.optimizationLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView price2;
		private TextView title;
		private TextView commend_tv;
		public ImageView heart;
		public ImageView houseFirstImage;
		public ImageView house_user_head_iv;
		protected RelativeLayout optimizationLayout;

	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		// No break here, so an avatar tap falls through and acts like a cover tap.
		case R.id.house_user_head_iv: // 点击头像

		case R.id.houseFirstImage: // 点击房屋内容
			clickPosition = (Integer) v.getTag();
			HouseSecond data = datas.get(clickPosition);

			// The offset is top plus the top of the view two parents above the tapped one, so the
			// tapped view must sit exactly two levels below the row; the result returns under
			// request code 1002.
			ct.startActivityForResult(HouseThirdActivity.getIntent(ct,
					data.getPr_id(),
					top + ((ViewGroup) v.getParent().getParent()).getTop(),
					data.getPp_src(), data.getDtl_pr_title(),
					data.getPf_photo(), enterDate, outDate, cityType),
					1002);

			break;
		case R.id.heart:
			// Nothing happens unless LoginUtils.isLogin(true, ct) returns true.
			if (LoginUtils.isLogin(true, ct)) {
				int p = (Integer) v.getTag();
				final HouseSecond h2 = datas.get(p);
				// An is_mywish of 0 means add; any other value means remove. Both URLs append the
				// listing id and NetConfig.USER_ID as path segments.
				if (h2.getIs_mywish() == 0) {
					ct.getHttpHandler(
							HttpRequest.HttpMethod.GET,
							ServerAddress.getWishAdd() + "/pr_id/"
									+ h2.getPr_id() + "/pr_ur_id/"
									+ NetConfig.USER_ID, null, null,
							new SimpleRequestCallBack(true, ct) {

								// Failure only hides the loading dialog and leaves the flag
								// unchanged.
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
								public void onSuccess(BaseNetRequestDao result) {
									// The local flag changes only after the server answers with
									// success, then the list redraws.
									h2.setIs_mywish(1);
									HouseSencondaryListAdapter_.this
											.notifyDataSetChanged();
									ct.dismisProgressDialog();
								}
							});
				} else {

					ct.getHttpHandler(
							HttpRequest.HttpMethod.GET,
							ServerAddress.getWishRemove() + "/pr_id/"
									+ h2.getPr_id() + "/pr_ur_id/"
									+ NetConfig.USER_ID, null, null,
							new SimpleRequestCallBack(true, ct) {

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
								public void onSuccess(BaseNetRequestDao result) {
									HouseSecond data = h2;
									data.setIs_mywish(0);
									// In isAtte mode the listing leaves the shared list itself, so
									// getCount shrinks by one.
									if (isAtte) {
										datas.remove(data);
									}
									HouseSencondaryListAdapter_.this
											.notifyDataSetChanged();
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

	/**
	 * The city type is forwarded to HouseThirdActivity on the next tap.
	 */
	public void setCityType(int cityType) {
		this.cityType = cityType;
	}

}
