/*
 * Shows a full-screen list of cancellation policies taken from two string-array resources and
 * reports the one picked. Row i shows the name at index i of the first array and the description
 * at index i of the second. The row at curItem is drawn in the highlight color. A tap on a row
 * closes the popup first, then passes the row index and policy name to the listener if one was
 * given.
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

//退租政策的选择器
public class UnsubscribePolicyPopupDialog extends PopupWindow {
    private String[] datas;
    private String[] dataDecs;
    private LayoutInflater layoutInflater;

    public UnsubscribePolicyPopupDialog(Context ct, final int curItem, final OnSelectListener onSelectListener) {
        super(ct);
        // The arrays are parallel. The description array needs at least as many entries as the
        // name array, or getView fails with an index error on the last rows.
        datas = ct.getResources().getStringArray(R.array.unsubscribe_policy);
        dataDecs = ct.getResources().getStringArray(R.array.unsubscribe_policy_dec);

        layoutInflater = (LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pop_view = layoutInflater.inflate(R.layout.listview_unsubscribe_policy, null);

        // Tapping the root view outside the list closes the popup without a selection.
        pop_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UnsubscribePolicyPopupDialog.this.dismiss();
            }
        });

        final ListView listview = (ListView) pop_view.findViewById(R.id.listview);


        //设置监听
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismiss runs before the callback, so the popup is already closed by the time the
                // listener is called.
                UnsubscribePolicyPopupDialog.this.dismiss();
                if (onSelectListener != null) {
                    onSelectListener.onSelect(position, datas[position]);
                }
            }
        });
        listview.setAdapter(new android.widget.BaseAdapter() {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.listview_unsubscribe_policy_item, null);
                }

                TextView textview = (TextView) convertView.findViewById(R.id.textview);
                TextView textview_dec = (TextView) convertView.findViewById(R.id.textview_dec);
                View under_line = convertView.findViewById(R.id.under_line);

                textview.setText(datas[position]);
                textview_dec.setText(" : " + dataDecs[position]);

                // Both branches set all three colors, so a recycled row never keeps the highlight
                // of the position it showed before. A curItem outside the range, such as -1,
                // leaves every row grey.
                if (position == curItem) {
                    //设置颜色
                    textview.setTextColor(Color.parseColor("#E85355"));
                    textview_dec.setTextColor(Color.parseColor("#E85355"));
                    under_line.setBackgroundColor(Color.parseColor("#E85355"));
                } else {
                    textview.setTextColor(Color.parseColor("#666666"));
                    textview_dec.setTextColor(Color.parseColor("#999999"));
                    under_line.setBackgroundColor(Color.parseColor("#E5E5E5"));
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
                // Row count follows the name array only.
                return datas.length;
            }
        });

        this.setContentView(pop_view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popupAnimation);
        ColorDrawable dw = new ColorDrawable(0x33000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * Callback given the tapped index and policy name; it returns nothing, so a row tap always
     * closes the popup.
     */
    public static interface OnSelectListener {
        void onSelect(int position, String conent);
    }

}
