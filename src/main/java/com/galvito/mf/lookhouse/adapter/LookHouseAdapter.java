/*
 * Shows one row per house viewing, built from LookHouse items. Each row is inflated once and then
 * reused, with its child views kept in a ViewHolder stored as the row's tag. The header image is
 * loaded by ImageLoader using shared placeholder and cache options. The type passed to the
 * constructor picks the corner icon and date background for every row. A row has three click
 * targets: the left button starts a route to the house, the right button opens the call dialog,
 * and the rest of the row opens the room detail.
 */
package com.galvito.mf.lookhouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galvito.mf.R;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.base.MyBaseAdapter;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.home.HouseRoutSearchActivity;
import com.galvito.mf.longrent.LongRentThirdActivity;
import com.galvito.mf.lookhouse.dao.LookHouseDao.LookHouse;
import com.galvito.mf.releasehouse.CallPhoneDialog;
import com.galvito.mf.util.TimesUtils;

import java.util.List;

/**
 * 去看房适配器
 */
public class LookHouseAdapter extends MyBaseAdapter<LookHouse, View> {

	private int type;// 0，未看房，1已经看房
	private final ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * The list is kept by reference, so items the caller adds to it appear after
	 * notifyDataSetChanged. The ct and lists fields come from MyBaseAdapter.
	 */
	public LookHouseAdapter(Context context, List<LookHouse> list, int type) {
		super();
		ct = context;
		lists = list;
		this.type = type;
		imageLoader = ImageLoader.getInstance();
		// The same normal_bg drawable is shown while loading, for an empty URI and on failure.
		// Images are cached in memory and on disc, so scrolling back to a row does not refetch
		// them.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.normal_bg)
				.showImageForEmptyUri(R.drawable.normal_bg)
				.showImageOnFail(R.drawable.normal_bg).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(false).build();
	}

	/**
	 * Holds the child views found once at inflation, so rebinding a recycled row skips
	 * findViewById.
	 */
	private class ViewHolder {
		private TextView dtl_pr_title_tv;
		private ImageView pp_src_iv;
		private TextView price_tv;
		private TextView time_tv;
		private TextView type_tv;
		private TextView look_time_tv;
		private ImageView look_time_iv;
		private TextView address_info;
		private Button leftButton;
		private Button rightButton;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when there is no recycled view to reuse. Every row this
		// adapter creates carries a ViewHolder tag, which is why the else branch can cast getTag()
		// without checking it.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(ct, R.layout.adapter_lookhouse_item,
					null);
			viewHolder.dtl_pr_title_tv = (TextView) convertView
					.findViewById(R.id.dtl_pr_title_tv);
			viewHolder.pp_src_iv = (ImageView) convertView
					.findViewById(R.id.pp_src_iv);
			viewHolder.price_tv = (TextView) convertView
					.findViewById(R.id.price_tv);
			viewHolder.time_tv = (TextView) convertView
					.findViewById(R.id.time_tv);
			viewHolder.type_tv = (TextView) convertView
					.findViewById(R.id.type_tv);
			viewHolder.look_time_tv = (TextView) convertView
					.findViewById(R.id.look_time_tv);
			viewHolder.look_time_iv = (ImageView) convertView
					.findViewById(R.id.look_time_iv);
			viewHolder.address_info = (TextView) convertView
					.findViewById(R.id.address_info);
			viewHolder.leftButton = (Button) convertView
					.findViewById(R.id.bt_1);
			viewHolder.rightButton = (Button) convertView
					.findViewById(R.id.bt_2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The item is final so the click listeners below can capture it. The listeners are set
		// again on every bind, so a recycled row never keeps the previous item's handlers.
		final LookHouse lookHouse = lists.get(position);
		viewHolder.dtl_pr_title_tv.setText(lookHouse.getRoomName());
        // HeadPicture is not a full address. Configuration.generateLongHouseUrl builds the image
        // URL from it.
        imageLoader.displayImage(Configuration.generateLongHouseUrl(lookHouse.getHeadPicture()),
                viewHolder.pp_src_iv, options);
		// Only a HouseRentType of "1" gets the first rent label. A null value or any other value
		// gets the second.
		viewHolder.price_tv.setText(lookHouse.getPrice());
		// The intake date and the viewing date are formatted separately. If one throws, its text
		// is cleared, the error is reported and the row is still returned.
		viewHolder.type_tv
				.setText("1".equals(lookHouse.getHouseRentType()) ? "整租"
						: "合租");
		try {
			viewHolder.time_tv.setText(TimesUtils.formatDateMMdd2(
					lookHouse.getIntakeTime()) + "可入住");
		} catch (Exception e) {
			viewHolder.time_tv.setText("");
			UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
		}
		try {
			// The viewing text is the formatted LookHouseDate, a "-", then
			// TimesUtils.getCurrentWeekOfMonth of the same date.
			viewHolder.look_time_tv.setText(TimesUtils.formatDateMMdd2(
					lookHouse.getLookHouseDate())
					+ "-"
					+ TimesUtils.getCurrentWeekOfMonth(lookHouse
							.getLookHouseDate()));
		} catch (Exception e) {
			viewHolder.look_time_tv.setText("");
			UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
		}
		// A type of 0 gets the red corner icon and background, and 1 gets the gray ones. Any other
		// type sets neither, so the layout's defaults stay.
		if (type == 0) {
			viewHolder.look_time_iv.setImageResource(R.drawable.ic_corner);
			viewHolder.look_time_tv.setBackgroundColor(Color
					.parseColor("#e45052"));
		} else if (type == 1) {
			viewHolder.look_time_iv
					.setImageResource(R.drawable.ic_corner_gray);
			viewHolder.look_time_tv
					.setBackgroundColor(Color.parseColor("#cccccc"));
		}

		viewHolder.address_info.setText(lookHouse.getDetailedAddress());
		viewHolder.leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A route only starts when both coordinates are present, non-empty and numeric.
				// They are parsed as doubles and go after the user's current position.
				if (lookHouse.getLat() != null && lookHouse.getLng() != null
						&& !"".equals(lookHouse.getLat())
						&& !"".equals(lookHouse.getLng())) {
					double lat;
					double lng;
					try {
						lat = Double.valueOf(lookHouse.getLat());
						lng = Double.valueOf(lookHouse.getLng());
					} catch (NumberFormatException e) {
						return;
					}
					// The route runs from MyApplication's current latitude and longitude to the
					// parsed house coordinates.
					ct.startActivity(HouseRoutSearchActivity.getIntent(ct,
							MyApplication.getMyApplication().getCurrentLatitude(),
							MyApplication.getMyApplication()
									.getCurrentLongitude(), lat, lng, "1"));
				}

			}
		});
		viewHolder.rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the house's phone number and house id, with the flag set to true, to the
				// call dialog.
				ct.startActivity(CallPhoneDialog.getIntent(ct, lookHouse.getTelNo(),true,lookHouse.getHouseid()));
			}
		});

		// A tap anywhere else on the row opens the room detail for this item's roomid.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                ct.startActivity(LongRentThirdActivity.getIntent(ct,
                        lookHouse.getRoomid()));
			}
		});

		return convertView;
	}

}
