/*
 * Shows a full-screen, focusable notice after an order is committed. Close dismisses it. Any
 * dismissal, including the back key or the caller's own dismiss, calls onSelect(1, null). Tapping
 * "view order" calls onSelect(0, null) without dismissing, so a caller that then closes the popup
 * receives 0 followed by 1. Touches outside the content are not treated as outside touches.
 */
package com.galvito.mf.popub;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;

public class OrderCommitPopupDialog extends PopupWindow {

	/** 关闭 **/
	@ViewInject(R.id.close_ll)
	private RelativeLayout close_ll;

	/** 查看订单 **/
	@ViewInject(R.id.view_order_tv)
	private TextView view_order_tv;
	String[] datas = null;

	public OrderCommitPopupDialog(Context ct
			,final OnSelectListener onSelectListener) {
		super(ct);
		this.datas = datas;
		this.onSelectListener = onSelectListener;
		View view = ((LayoutInflater) ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popupwindow_order_view, null);
		ViewUtils.inject(this, view);
		
		close_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Fires on every dismiss path, so type 1 arrives for each close, not just for the close
		// button.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (OrderCommitPopupDialog.this.onSelectListener != null) {
					OrderCommitPopupDialog.this.onSelectListener
							.onSelect(1,null);
				}
			}
		});
		// Reports type 0 but leaves the popup open, so closing it is up to the listener.
		view_order_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (OrderCommitPopupDialog.this.onSelectListener != null) {
					OrderCommitPopupDialog.this.onSelectListener
							.onSelect(0,null);
				}
			}

		});
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		this.setAnimationStyle(R.style.popupAnimation);
		// Alpha 0x44, a little darker than the 0x33 backdrop of the other popups.
		ColorDrawable dw = new ColorDrawable(0x44000000);
		this.setBackgroundDrawable(dw);
	}

	private OnSelectListener onSelectListener;

	public interface OnSelectListener {
		void onSelect(int type,String data);
	}
}
