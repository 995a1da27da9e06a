/*
 * Shows a full-screen popup holding a grid of hot cities and reports which one the user taps. The
 * constructor inflates the layout and sets a grid adapter that writes each city name into a text
 * cell. The adapter also tags the cell with its list index and routes the cell's clicks to this
 * popup's onClick. onClick reads the tag back, looks the city up in the same list and asks the
 * caller's listener whether to close. The list is kept by reference and read on every bind and
 * click, so its entries must not change while the popup is open.
 */
package com.galvito.mf.popub;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvito.mf.R;
import com.galvito.mf.findhouse.dao.HotCity;

import java.util.ArrayList;

//主页的热门城市选择器
public class CityPopupHomeDialog extends PopupWindow implements View.OnClickListener {
    private ArrayList<HotCity> datas;
    private String cityName;
    private OnSelectListener onSelectListener;
    private LayoutInflater layoutInflater;
    private final int items = 2;
    private View pop_view;

    public CityPopupHomeDialog(Context ct,String cityName,ArrayList<HotCity> datas, OnSelectListener onSelectListener) {
        super(ct);
        this.datas = datas;
        this.cityName = cityName;
        this.onSelectListener = onSelectListener;

        layoutInflater = (LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pop_view = layoutInflater.inflate(R.layout.gridview_popupwindow, null);

        // Tapping the root view anywhere outside a city cell that takes the click closes the
        // popup.
        pop_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	CityPopupHomeDialog.this.dismiss();
            }
        });

        final GridView gridview = (GridView) pop_view.findViewById(R.id.gridview);
        
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        gridview.setAdapter(new android.widget.BaseAdapter() {

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused when the grid supplies one; a new one is inflated only
                // otherwise.
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.gridview_item, null);
                }

                TextView textview0 = (TextView) convertView.findViewById(R.id.textview0);
                // Positions at or past the list size get an empty cell with its click listener
                // removed, so a recycled cell can't report a city it showed before.
                if(datas.size()<=position){
                	textview0.setText("");
                	textview0.setOnClickListener(null);
                }else{
                	textview0.setOnClickListener(CityPopupHomeDialog.this);
                	String cityName = datas.get(position).getCityName();
                	textview0.setText(cityName);
                    // The tag carries the index that onClick uses to find the city again.
                    textview0.setTag(position);
                }

                return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return position;
			}
			
			@Override
			public int getCount() {
				return datas.size();
			}
		});

        this.setContentView(pop_view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives touch and key input ahead of the window beneath it.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popupAnimation);
        // Translucent black background drawn behind the grid.
        ColorDrawable dw = new ColorDrawable(0x33000000);
        this.setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {
        // Every cell that has this listener got its tag from getView, so the cast yields a list
        // index.
        int position = (Integer) v.getTag();

        // The popup closes only when the listener returns true; returning false keeps it open for
        // another pick.
        if (onSelectListener.onSelect(position, datas.get(position).getCityName(),datas.get(position).getId())) {
            dismiss();
        }
    }

    /**
     * Callback for a chosen city; gets the index, the city name and the city id, and returns
     * whether to close the popup.
     */
    public static interface OnSelectListener {
        boolean onSelect(int position, String conent,String cityId);
    }

}
