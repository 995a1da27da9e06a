/*
 * Adapter for choosing a voucher: it draws each voucher row and highlights the one passed to
 * setVoucher. Each row gets its colour from the price ("10", "20" or "50") and is then greyed if
 * the status is "2" or "3". Rows are matched to the selection by CrCpId. setVouchers must be
 * called before the list asks for rows, and getItem/getItemId return null and 0, so callers must
 * map positions to vouchers in their own list.
 */
package com.galvito.mf.vouchers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvito.mf.R;
import com.galvito.mf.vouchers.entity.Voucher;

import java.util.List;

public class OrderVoucherAdapter extends BaseAdapter {
    private Context context;
    /**
     * Rebound on every getView call; it only refers to the row being bound during that call.
     */
    private ViewHolder holder;
    private List<Voucher> vouchers;
    /**
     * The selected voucher. Null means no row is highlighted.
     */
    private Voucher voucher;

    public OrderVoucherAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Dereferences the list directly, so it throws if setVouchers has not been called yet.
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
        // A recycled row already has its holder in the tag; only new rows are inflated and looked
        // up.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.order_voucher_item, null);
            holder.voucherOutItem = (RelativeLayout) convertView
                    .findViewById(R.id.voucherOutItem);
            holder.selectLayout = convertView.findViewById(R.id.selectLayout);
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
        // A price other than "10", "20" or "50" matches no branch below, so a recycled row keeps
        // the colours and value image of whatever it showed before.
        String price = vouchers.get(position).getCrCpPrice();
        // 10 蓝色 20 黄色 50 红色
        if ("10".equals(price)) {
            holder.voucherItem.setBackgroundResource(R.drawable.shape_voucher_blue);
            holder.voucherImage.setImageResource(R.drawable.ic_vouchers_popup_blue);
            holder.voucherValue.setImageResource(R.drawable.img_vouchers_popup_ten);
        } else if ("20".equals(price)) {
            holder.voucherItem.setBackgroundResource(R.drawable.shape_voucher_yellow);
            holder.voucherImage.setImageResource(R.drawable.ic_vouchers_popup_yellow);
            holder.voucherValue.setImageResource(R.drawable.img_vouchers_popup_twenty);
        } else if ("50".equals(price)) {
            holder.voucherItem.setBackgroundResource(R.drawable.shape_voucher_red);
            holder.voucherImage.setImageResource(R.drawable.ic_vouchers_popup_red);
            holder.voucherValue.setImageResource(R.drawable.img_vouchers_popup_fifty);
        }

        // Both branches set the frame and the selectLayout visibility, so a recycled row never
        // keeps an old highlight. equals is called on the selected voucher's id, so that id must
        // not be null when a voucher is selected.
        if (voucher == null || !voucher.getCrCpId().equals(vouchers.get(position).getCrCpId())) {
            holder.voucherOutItem.setBackgroundResource(0);
            holder.selectLayout.setVisibility(View.GONE);
        }else{
            holder.voucherOutItem.setBackgroundResource(R.drawable.shape_voucher_popup);
            holder.selectLayout.setVisibility(View.VISIBLE);
        }

        // Shows the first ten characters of the end time. A string shorter than ten characters
        // throws StringIndexOutOfBoundsException.
        holder.period_of_validity.setText(context.getString(R.string.validity,  vouchers.get(
                position).getCrCpEndtime().substring(0, 10)));

        // 1 未使用  ；2 已使用  ；3 已失效
        if ("1".equals(status)) {
            holder.status.setText(context.getResources().getString(
                    R.string.unused));
        } else if ("2".equals(status)) {
            // This runs after the price styling, so a used or expired voucher has its colour and
            // icon replaced with grey while keeping the price's value image.
            holder.voucherItem
                    .setBackgroundResource(R.drawable.shape_voucher_grey);
            holder.voucherImage.setImageResource(R.drawable.ic_vouchers_grey);
            holder.status.setText("已使用");
        } else if ("3".equals(status)) {
            holder.voucherItem
                    .setBackgroundResource(R.drawable.shape_voucher_grey);
            holder.voucherImage.setImageResource(R.drawable.ic_vouchers_grey);
            holder.status.setText("已失效");
        }
        return convertView;
    }

    /**
     * Caches the view lookups for one row; it is stored as the row's tag.
     */
    private static class ViewHolder {
        RelativeLayout voucherOutItem;
        View selectLayout;
        LinearLayout voucherItem;
        ImageView voucherImage;
        ImageView voucherValue;
        TextView period_of_validity;
        TextView status;
    }

    /**
     * Stores the caller's list by reference. Later changes need notifyDataSetChanged to show.
     */
    public void setVouchers(List<Voucher> vouchers) {
        this.vouchers = vouchers;
    }

    /**
     * Does not redraw by itself. The caller must call notifyDataSetChanged for the new highlight
     * to appear.
     */
    public void setVoucher(Voucher voucher) {
        this.voucher = voucher;
    }
}
