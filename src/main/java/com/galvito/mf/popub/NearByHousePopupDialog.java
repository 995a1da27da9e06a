/*
 * Builds a full-width popup sized to its content from the nearby-house item layout, with a
 * translucent dark background and the shared popup animation style. The constructor keeps the
 * given house data and selection listener in fields alongside the inflated view.
 */
package com.galvito.mf.popub;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galvito.mf.R;
import com.galvito.mf.nearbyhouse.NearbyHouseDao;

public class NearByHousePopupDialog extends PopupWindow {
    private NearbyHouseDao data;
    private OnSelectListener onSelectListener;
    private LayoutInflater layoutInflater;

    public NearByHousePopupDialog(Context ct,NearbyHouseDao data, OnSelectListener onSelectListener) {
        super(ct);
        this.data = data;
        this.onSelectListener = onSelectListener;

        layoutInflater = (LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pop_view = layoutInflater.inflate(R.layout.activity_nearby_house_item_content, null);

        this.setContentView(pop_view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height wraps the content, unlike the full-screen pickers, so only the item itself is
        // covered.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popupAnimation);
        ColorDrawable dw = new ColorDrawable(0x33000000);
        this.setBackgroundDrawable(dw);

        setOutsideTouchable(false);// 点击PopupWindow之外的区域是否让PopupWindow 消失
    }

    /**
     * Selection callback taking a position and a text value and returning a boolean.
     */
    public static interface OnSelectListener {
        boolean onSelect(int position, String conent);

    }

}
