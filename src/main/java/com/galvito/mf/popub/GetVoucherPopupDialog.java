/*
 * Shows the voucher layout as a full-screen, focusable popup over a 20 percent black backdrop. A
 * click on its root view dismisses it, and it reports nothing back.
 */
package com.galvito.mf.popub;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galvito.mf.R;

public class GetVoucherPopupDialog extends PopupWindow {

	public GetVoucherPopupDialog(Context ct) {
		super(ct);
		View pop_view = ((LayoutInflater) ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.getvoucher_popupwindow, null);
		// Only clicks that no child view consumes first reach the root and close the popup.
		pop_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GetVoucherPopupDialog.this.dismiss();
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
}
