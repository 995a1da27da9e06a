/*
 * Shows the supporting facilities picked for a listing, grouped by type, two to a row. initData
 * builds id-to-name and id-to-icon maps from parallel resource arrays. For each facility type it
 * uses DatasUtils.getArr to match that type's comma-separated ids against the ids passed in the
 * intent. Only groups with at least one match are inflated and added to facilitiesList_ll. The
 * code needs initView (which finds that layout) before initData, and initData (which finds close)
 * before initListener; any click closes the screen.
 */
package com.galvito.mf.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.util.DatasUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 配套设施Activity
 */

public class SupportingFacilitiesShow extends BaseActivity {
	/**
	 * 勾选的配套设施Id的intent传递表示
	 */
	public static final String INTENT_KEY_FACILITIES_ID = "facilitiesId";

	private TextView close;

	private String[] facilities_datas;
	private String[] common_facilities;

	private String[] common_facilities_id;
	private String[] facilities_type;

	/**
	 * Filled by index: common_facilities_id[i] maps to the name common_facilities[i] and the icon
	 * COMMON_FACILITIES_DRAWABLE[i], so these arrays must line up.
	 */
	private HashMap<String, Integer> dataIcons = new HashMap<String, Integer>();
	private HashMap<String, String> dataNames = new HashMap<String, String>();

	/**
	 * Starts empty, so with no extra each getArr call gets an empty id array.
	 */
	private ArrayList<String> facilitiesId = new ArrayList<String>();
	private List<String> facilitiesName;
	private List<Integer> facilitieIcos;

	private int[] iconsId = Configuration.COMMON_FACILITIES_DRAWABLE;
	private LinearLayout facilitiesList_ll;

	@Override
	public void initData() {
		Intent intent = getIntent();
		// The selected facility ids are only set when the intent carries this extra; without it
		// no group shows.
		if(intent.hasExtra(INTENT_KEY_FACILITIES_ID)) {
			this.facilitiesId = new ArrayList<String>();
			facilitiesId.addAll(intent.getStringArrayListExtra(INTENT_KEY_FACILITIES_ID));
		}
		
		common_facilities = getResources().getStringArray(R.array.common_facilities);
		common_facilities_id = getResources().getStringArray(R.array.common_facilities_id);
		for (int i = 0; i < common_facilities.length; i++) {
			dataNames.put(common_facilities_id[i], common_facilities[i]);
			// Requires COMMON_FACILITIES_DRAWABLE and common_facilities_id to be at least as long
			// as common_facilities.
			dataIcons.put(common_facilities_id[i], Configuration.COMMON_FACILITIES_DRAWABLE[i]);
		}
		//获取配套设施分组种类
		this.facilities_type = getResources().getStringArray(R.array.facilities_type);
		//获取配套设施分组ID
		this.facilities_datas = getResources().getStringArray(R.array.facilities_datas);

		close = (TextView) findViewById(R.id.close);

		// facilities_type[i] and facilities_datas[i] describe the same group, so the two arrays
		// must be in the same order.
		for (int i = 0; i < facilities_type.length; i++) {
			// The returned entries are used as keys into dataNames and dataIcons, so each must be
			// an id from common_facilities_id.
			String[] result = DatasUtils.getArr(facilities_datas[i].split(","),
					facilitiesId.toArray(new String[facilitiesId.size()]));
			if (result.length > 0) {

				View view = LayoutInflater.from(this).inflate(R.layout.thrid_listview_facility_item, null);
				TextView textview = (TextView) view.findViewById(R.id.textview);
				textview.setText(facilities_type[i]);
				LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);

				// 每行显示两个设施
				for (int j = 0; j < result.length; j += 2) {
					View subview = LayoutInflater.from(this).inflate(R.layout.third_listview_item_icon_txt, null);

					TextView tv1 = (TextView) subview.findViewById(R.id.amenities1);
					// 图标加载
					Drawable drawable = getResources().getDrawable(dataIcons.get(result[j]));
					if (drawable != null && tv1 != null) {
						/// 这一步必须要做,否则不会显示.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						tv1.setCompoundDrawables(drawable, null, null, null);
						tv1.setText(dataNames.get(result[j]));
						tv1.setVisibility(View.VISIBLE);
					}

					TextView tv2 = (TextView) subview.findViewById(R.id.amenities2);
					if (j + 1 < result.length) {
						drawable = getResources().getDrawable(dataIcons.get(result[j + 1]));
						if (drawable != null && tv1 != null) {
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							tv2.setCompoundDrawables(drawable, null, null, null);
							tv2.setText(dataNames.get(result[j + 1]));
							tv2.setVisibility(View.VISIBLE);
						}

					} else {
						// Made INVISIBLE rather than GONE, so a lone last item keeps the
						// left-column width.
						tv2.setVisibility(View.INVISIBLE);
					}
					layout.addView(subview);
				}
				facilitiesList_ll.addView(view);

			}
		}

	}

	@Override
	public void initListener() {
		close.setOnClickListener(this);

	}

	@Override
	public void initView() {
		setContentView(R.layout.supporting_facilities_show);
		facilitiesList_ll = (LinearLayout) findViewById(R.id.facilitiesList_ll);

	}

	@Override
	public void onClick(View v) {
		// Every click registered here, which is only close, ends the screen.
		finish();
	}

}
