/*
 * Builds a full-width popup whose picker offers the digits 0 to 9 and writes the chosen count,
 * followed by the person string resource, into the TextView passed in. Each selection updates that
 * TextView at once and is remembered in name. The complete button dismisses the popup and writes
 * the remembered value again, or 1 if nothing was picked.
 */
package com.galvito.mf.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;

import java.util.ArrayList;
import java.util.List;

public class Popup extends PopupWindow {
    @ViewInject(R.id.minute_pv)
	private PickerView minute_pv;
    @ViewInject(R.id.complete)
	private TextView complete;
    /**
     * Picker labels "0" to "9", filled in the constructor before setData.
     */
    List<String> data = new ArrayList<String>();
	/**
	 * Stays empty until the picker reports a selection; empty makes the complete button fall back
	 * to "1".
	 */
	String name = "";

	@SuppressLint("InflateParams")
	public Popup(final Context context,final TextView textView) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popupwindow, null);
        // Fills the annotated fields from the inflated view; it must run before minute_pv and
        // complete are used, or they are still null.
        ViewUtils.inject(this,view);

		for (int i = 0; i < 10; i++) {
			data.add("" + i);
		}
		minute_pv.setData(data);
		minute_pv.setOnSelectListener(new PickerView.OnSelectListener() {
			
			@Override
			public void onSelect(int positon,String text) {
				name = text+"";
				textView.setText(text + context.getString(R.string.person));
			}
		});
		complete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismiss();
				// Covers the user pressing complete without touching the picker.
				if (name == null||name.equals("")) {
					textView.setText("1"+context.getString(R.string.person));
				}else{
					textView.setText(name+context.getString(R.string.person));
				}
			}
		});
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.popupAnimation);
		ColorDrawable dw = new ColorDrawable(0xb0ffffff);
		this.setBackgroundDrawable(dw);
	}
}
