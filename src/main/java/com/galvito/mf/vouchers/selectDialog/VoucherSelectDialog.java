/*
 * Shows the given coupons in a full-screen popup through OrderVoucherAdapter, with the passed-in
 * voucher marked as the current one, and shows a placeholder layout instead when the list is null
 * or empty. Tapping an item hands that coupon to the OnSelectListener, and the popup closes only
 * when the listener returns true. A tap on the popup's root view also closes it.
 */
package com.galvito.mf.vouchers.selectDialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galvito.mf.R;
import com.galvito.mf.vouchers.adapter.OrderVoucherAdapter;
import com.galvito.mf.vouchers.entity.Voucher;

import java.util.List;

public class VoucherSelectDialog extends PopupWindow {

	private OnSelectListener onSelectListener;
	private LayoutInflater layoutInflater;
	private List<Voucher> datas;
	private Voucher voucher;

	public interface OnSelectListener {
		/**
		 * Return true to close the popup after the choice, or false to keep it open, for example
		 * to reject a coupon.
		 */
		boolean onSelect(Voucher data);
	}

	public VoucherSelectDialog(final Context context, List<Voucher> datas,
			Voucher voucher, OnSelectListener onSelectListener) {
		super(context);

		this.datas = datas;
		this.voucher = voucher;
		this.onSelectListener = onSelectListener;

		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pop_view = layoutInflater.inflate(R.layout.voucher_popupwindow,
				null);
		// 点击弹窗区域关闭
		pop_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		ListView listView = (ListView) pop_view.findViewById(R.id.ListView);
		OrderVoucherAdapter voucherAdapter = new OrderVoucherAdapter(context);
		voucherAdapter.setVouchers(datas);
		voucherAdapter.setVoucher(voucher);
		listView.setAdapter(voucherAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes datas directly, which works because the adapter was given this
				// same list and shows it in the same order.
				if (VoucherSelectDialog.this.onSelectListener.onSelect(VoucherSelectDialog.this.datas.get(position))) {
					VoucherSelectDialog.this.dismiss();
				}
			}
		});

		LinearLayout noneLayout = (LinearLayout) pop_view
				.findViewById(R.id.noneLayout);
		// Toggling visibility here keeps the list and the placeholder from showing at the same
		// time.
		if (null != datas && datas.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			noneLayout.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			noneLayout.setVisibility(View.VISIBLE);
		}

		setContentView(pop_view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable lets the popup take key events such as back, which dismisses it.
		setFocusable(true);
		setAnimationStyle(R.style.popupAnimation);
		// 半透明背景
		ColorDrawable dw = new ColorDrawable(0x33000000);
		// 0x33000000 is black at alpha 0x33, about a fifth opaque, so the screen beneath shows
		// through dimmed.
		setBackgroundDrawable(dw);

	}
}
