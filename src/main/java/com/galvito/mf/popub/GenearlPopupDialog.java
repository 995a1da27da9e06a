/*
 * Shows a single-column wheel picker as a full-width popup sized to its content. Its views are
 * bound from @ViewInject annotations by xUtils ViewUtils.inject. Close dismisses it. Complete
 * dismisses it and then reports the wheel's current index with the string at that index.
 */
package com.galvito.mf.popub;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 单列滚轮自定义PopupDialog
 * 
 * 
 */
public class GenearlPopupDialog extends PopupWindow {
	/** 关闭 **/
	@ViewInject(R.id.close_ll)
	private LinearLayout close_ll;
	/** 完成 **/
	@ViewInject(R.id.complete)
	private TextView complete;
	@ViewInject(R.id.wheelview_wv)
	private WheelView wheelview_wv;

	String[] datas = null;

	public GenearlPopupDialog(Context ct, int curItem, String[] datas,
			OnSelectListener onSelectListener) {
		super(ct);
		this.datas = datas;
		this.onSelectListener = onSelectListener;
		View view = ((LayoutInflater) ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popupwindow_wheelview, null);
		// Fills the annotated fields from the inflated view. Until it runs they are null, so every
		// listener setup must come after it.
		ViewUtils.inject(this, view);
		close_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GenearlPopupDialog.this.dismiss();
			}
		});
		complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses first, then reports. The index and value both come from the same
				// getCurrentItem call.
				GenearlPopupDialog.this.dismiss();
				if (GenearlPopupDialog.this.onSelectListener != null) {
					GenearlPopupDialog.this.onSelectListener.onSelect(
							wheelview_wv.getCurrentItem(),
							GenearlPopupDialog.this.datas[wheelview_wv
									.getCurrentItem()]);
				}
			}

		});
		wheelview_wv.setViewAdapter(new ArrayWheelAdapter<String>(ct, datas));
		// Five rows of the wheel show at once.
		wheelview_wv.setVisibleItems(5);
		// A negative start such as -1 becomes 0. Values past the end of datas are passed through
		// unchanged.
		wheelview_wv.setCurrentItem(curItem < 0 ? 0 : curItem);
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.popupAnimation);
		ColorDrawable dw = new ColorDrawable(0x33000000);
		this.setBackgroundDrawable(dw);
	}

	/**
	 * Assigned in the constructor; declaring it here without an initializer keeps that value.
	 */
	private OnSelectListener onSelectListener;

	public interface OnSelectListener {
		void onSelect(int position, String value);
	}
}
