/*
 * Adapter for the voucher list in VouchersActivity. Each row is coloured by the voucher's price
 * ("10" blue, "20" yellow, "50" red) and then greyed with a matching status text when the status
 * is "2" or "3". It reads from a list set by reference through setVouchers, which the activity
 * fills in place and then announces with notifyDataSetChanged.
 */
package com.galvito.mf.vouchers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvito.mf.R;
import com.galvito.mf.vouchers.entity.Voucher;

import java.util.List;

public class VoucherAdapter extends BaseAdapter {
	private Context context;
	private ViewHolder holder;
	/**
	 * Not created here. It is the caller's list, and it must be set before the ListView asks for a
	 * count.
	 */
	private List<Voucher> vouchers;

	public VoucherAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return vouchers.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The first time a row view is built it is inflated and its lookups are cached in a holder
		// tag; recycled views reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.voucher_item, null);
			holder.voucherItem = (LinearLayout) convertView
					.findViewById(R.id.voucherItem);
			holder.voucherImage = (ImageView) convertView
					.findViewById(R.id.voucherImage);
			holder.voucherValue = (ImageView) convertView
					.findViewById(R.id.voucherValue);
			holder.period_of_validity = (TextView) convertView
					.findViewById(R.id.period_of_validity);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String status = vouchers.get(position).getCrCpStatus();
		// Unknown prices match no branch, so a recycled row keeps its previous colours and value
		// image.
		String price = vouchers.get(position).getCrCpPrice();
		// 10 蓝色 20 黄色 50 红色
		if ("10".equals(price)) {
			holder.voucherItem
					.setBackgroundResource(R.drawable.shape_voucher_blue);
			holder.voucherImage.setImageResource(R.drawable.ic_vouchers_blue);
			holder.voucherValue.setImageResource(R.drawable.img_vouchers_ten);
		} else if ("20".equals(price)) {
			holder.voucherItem
					.setBackgroundResource(R.drawable.shape_voucher_yellow);
			holder.voucherImage.setImageResource(R.drawable.ic_vouchers_yellow);
			holder.voucherValue.setImageResource(R.drawable.img_vouchers_twenty);
		} else if ("50".equals(price)) {
			holder.voucherItem
					.setBackgroundResource(R.drawable.shape_voucher_red);
			holder.voucherImage.setImageResource(R.drawable.ic_vouchers_red);
			holder.voucherValue.setImageResource(R.drawable.img_vouchers_fifty);
		}

		// Takes the first ten characters of the end time; an end time shorter than that throws
		// StringIndexOutOfBoundsException.
		holder.period_of_validity.setText(context.getString(R.string.validity,
				vouchers.get(position).getCrCpEndtime().substring(0, 10)));

		// 1 未使用  ；2 已使用  ；3 已过期
		if ("1".equals(status)) {
			holder.status.setText(context.getResources().getString(
					R.string.unused));
		} else if ("2".equals(status)) {
			// The status checks come after the price styling, so grey replaces the price colour
			// and icon while the value image stays.
			holder.voucherItem
					.setBackgroundResource(R.drawable.shape_voucher_grey);
			holder.voucherImage.setImageResource(R.drawable.ic_vouchers_grey);
			holder.status.setText("已使用");
		} else if ("3".equals(status)) {
			holder.voucherItem
					.setBackgroundResource(R.drawable.shape_voucher_grey);
			holder.voucherImage.setImageResource(R.drawable.ic_vouchers_grey);
			holder.status.setText("已过期");
		}
		return convertView;
	}

	private static class ViewHolder {
		LinearLayout voucherItem;
		ImageView voucherImage;
		ImageView voucherValue;
		TextView period_of_validity;
		TextView status;
	}

	/**
	 * The activity passes its own list, which it then changes in place, so this reference must
	 * stay the same object.
	 */
	public void setVouchers(List<Voucher> vouchers) {
		this.vouchers = vouchers;
	}
}
