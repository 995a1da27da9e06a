/*
 * Shows a full-screen, focusable popup holding a grid of city names and hands the tapped city back
 * to the caller. The constructor copies the city list, inflates the layout, sets up the grid
 * adapter and sets the window properties. Each grid cell's text view is tagged with its index and
 * sends taps to this class's onClick, which looks the city up by that index and asks the
 * OnSelectListener whether to close. Tapping the backdrop around the grid closes the popup.
 */
package com.galvito.mf.home_page.popup;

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
import com.galvito.mf.city_list.entity.City;

import java.util.ArrayList;
import java.util.List;

public class CitySelectDialog extends PopupWindow implements View.OnClickListener {

    private LayoutInflater layoutInflater;
    /**
     * Private copy of the caller's cities; the grid's positions and the cell tags are indices into
     * this list.
     */
    private ArrayList<City> datas = new ArrayList<City>();
    private OnSelectListener onSelectListener;
    private final int items = 2;

    public CitySelectDialog(Context ct, String cityName, List<City> datas, OnSelectListener onSelectListener) {
        super(ct);

        this.datas.addAll(datas);
        this.onSelectListener = onSelectListener;
        layoutInflater = (LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pop_view = layoutInflater.inflate(R.layout.gridview_popupwindow, null);

        // 设置按钮监听：点击弹窗背景关闭
        pop_view.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dismiss();
            }
        });

        GridView gridview = (GridView) pop_view.findViewById(R.id.gridview);
        // With exactly one city the grid switches to one column; any other count keeps the column
        // setting from the layout.
        if (this.datas.size() == 1) {
            gridview.setNumColumns(1);
        }
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        gridview.setAdapter(new BaseAdapter() {

            public int getCount() {
                return CitySelectDialog.this.datas.size();
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {

                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.gridview_item, null);
                }

                // 项目信息
                TextView textview0 = (TextView) convertView.findViewById(R.id.textview0);
                if (CitySelectDialog.this.datas.size() <= position) {
                    textview0.setText("");
                    textview0.setOnClickListener(null);
                } else {
                    // Listener and tag are set again on every bind, so a recycled cell always
                    // reports the index of the city it now shows.
                    textview0.setOnClickListener(CitySelectDialog.this);
                    String cityName0 = CitySelectDialog.this.datas.get(position).getCityName();
                    textview0.setText(cityName0);
                    textview0.setTag(position);
                }

                return convertView;
            }
        });

        this.setContentView(pop_view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popupAnimation);
        // Semi-transparent black backdrop (alpha 0x33) drawn behind the grid across the whole
        // window.
        ColorDrawable dw = new ColorDrawable(0x33000000);
        this.setBackgroundDrawable(dw);
    }

    public void onClick(View v) {

        int position = (Integer) v.getTag();
        // The listener decides the outcome: true closes the popup, false leaves it open for
        // another choice.
        if (onSelectListener.onSelect(datas.get(position))){
            dismiss();
        }

    }

    /**
     * Callback for a chosen city; its boolean result controls whether the popup closes.
     */
    public interface OnSelectListener {

        boolean onSelect(City city);
    }
}
