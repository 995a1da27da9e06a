/*
 * Shows a full-screen city picker: a ListView over a dimmed background, built from a private copy
 * of the given cities. Tapping the background dismisses it. Tapping a city asks the
 * OnSelectListener, and the popup closes only if that returns true. The row whose name matches the
 * current city is drawn red with a red underline, and all others are drawn grey.
 */
package com.galvito.mf.popub;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvito.mf.R;
import com.galvito.mf.city_list.entity.City;

import java.util.ArrayList;
import java.util.List;

public class CityPopupDialog extends PopupWindow {
	private ArrayList<City> datas = new ArrayList<City>();
	private LayoutInflater layoutInflater;
	private City currentSelectCity;

	public CityPopupDialog(Context ct, City currentSelectCity,
			List<City> datas, final OnSelectListener onSelectListener) {
		super(ct);
		// The list is copied, so later structural changes to the caller's list don't reach this
		// popup. A null list throws here.
		this.datas.addAll(datas);
		this.currentSelectCity = currentSelectCity;
		this.onSelectListener = onSelectListener;
		layoutInflater = (LayoutInflater) ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pop_view = layoutInflater.inflate(
				R.layout.listview_popupwindow, null);
		// 点击背景关闭
		pop_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CityPopupDialog.this.dismiss();
			}
		});
		ListView listview = (ListView) pop_view.findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The listener is not null-checked. Returning false keeps the popup open, so the
				// caller can reject a choice.
				if(CityPopupDialog.this.onSelectListener.onSelect(CityPopupDialog.this.datas.get(position))){
					CityPopupDialog.this.dismiss();
				}
			}
		});
		listview.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return CityPopupDialog.this.datas.size();
			}

			@Override
			public Object getItem(int position) {
				// Returns the position, not the City. Callers needing the city must index datas.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				// Rows are recycled. Both colour branches below always set the text and underline
				// colours, so a reused red row cannot stay red.
				if (convertView == null) {
					convertView = CityPopupDialog.this.layoutInflater.inflate(
							R.layout.listview_item, null);
				}
				TextView textview = (TextView) convertView
						.findViewById(R.id.textview);
				View under_line = convertView.findViewById(R.id.under_line);

				String cityName = CityPopupDialog.this.datas.get(position).getCityName();
				textview.setText(cityName);
				// The match is by name, not by object. Both the row's city name and
				// currentSelectCity must be non-null.
				if (cityName.equals(CityPopupDialog.this.currentSelectCity.getCityName())) {
					textview.setTextColor(Color.parseColor("#E85355"));
					under_line.setBackgroundColor(Color.parseColor("#E85355"));
				} else {
					textview.setTextColor(Color.parseColor("#999999"));
					under_line.setBackgroundColor(Color.parseColor("#E5E5E5"));
				}
				return convertView;
			}
		});
		this.setContentView(pop_view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// A focusable popup takes touches and key events, so the back key dismisses it.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.popupAnimation);
		// ARGB 0x33000000 is black at alpha 0x33, about 20 percent, giving the dimmed backdrop.
		ColorDrawable dw = new ColorDrawable(0x33000000);
		this.setBackgroundDrawable(dw);
	}

	/**
	 * It has no initializer, so declaring it after the constructor does not reset the value
	 * assigned there.
	 */
	private OnSelectListener onSelectListener;

	public interface OnSelectListener {
		boolean onSelect(City city);
	}
}
