/*
 * Builds a full-screen popup that breaks down an order's price: nights booked, one rate line
 * chosen from monthly, weekly or nightly rates, an optional special price, the total, and a
 * voucher hint tiered by the total. The constructor does all the work in order. It inflates the
 * layout, binds the text views in initView, fills them from the arguments, then configures the
 * window. The views must be bound before any setText call, since the fields stay null until
 * initView runs. Tapping the close view dismisses the popup through onClick.
 */
package com.galvito.mf.create_order.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvito.mf.R;

/**
 *价格计算 情景1：1-6天，当天房东价 情景2：7-30天，当天房东价 情景3：30天，&满足包周/月价格条件，包周、月价格 情景4：7-30天 &满足包周价格条件，包周、当天房东价
 *情景5：30天，&满足包周/月价格条件，仅满足包周价格条件，包周、包月价格 &未满足包周价格条件，当天房东价
 */
public class PriceDetails extends PopupWindow implements View.OnClickListener {

    public  PriceDetails(Context context, byte checkInNightNumber, int subletCount, int weeklyRents, int monthlyRents, byte normalPriceNightNumbe, int normalPriceCount, int specialPrice, int countPrice) {
        super(context);
        // Start time for the construction duration logged at the end under the "tester" tag.
        long time = System.currentTimeMillis();
        //初始化布局
        View view = initLayout(context);
        //初始化控件
        initView(view);
        //设置入住天数
        this.checkInNightNumber.setText(context.getString(R.string.rentingTimeUnit, checkInNightNumber));
        // A zero normalPriceNightNumbe hides the rate line and skips rate selection. Otherwise
        // 7–29 nights prefer weeklyRents, 30 or more prefer monthlyRents then weeklyRents, and
        // anything below 7 uses subletCount only; a rate counts only when it is at least 1. For
        // example, 10 nights with weeklyRents 0 and subletCount 300 shows 300 in the formula with
        // normalPriceNightNumbe and normalPriceCount.
        if (normalPriceNightNumbe == 0) {
            this.normalPrice.setVisibility(View.GONE);
        } else if (7 <= checkInNightNumber && 30 > checkInNightNumber) {
            //设置正常价格 情景2，情景4
            if (1 <= weeklyRents) {
                // weeklyOrYear gets a label only when a weekly or monthly rate is used; on the
                // nightly path it keeps whatever text the layout gives it.
                this.weeklyOrYear.setText(context.getString(R.string.weekRent));
                this.normalPrice.setText(context.getString(R.string.normalPriceCountFormula, weeklyRents, normalPriceNightNumbe, normalPriceCount));
            } else if (1 <= subletCount) {
                this.normalPrice.setText(context.getString(R.string.normalPriceCountFormula, subletCount, normalPriceNightNumbe, normalPriceCount));
            } else {
                // Reached when no rate is at least 1 for this stay length; a fixed message
                // replaces the formula.
                this.normalPrice.setText("价格计算错误");
            }
        } else if (30 <= checkInNightNumber) {
            //设置正常价格 情景3，情景5
            if (1 <= monthlyRents) {
                this.weeklyOrYear.setText(context.getText(R.string.monthRent));
                this.normalPrice.setText(context.getString(R.string.normalPriceCountFormula, monthlyRents, normalPriceNightNumbe, normalPriceCount));
            } else if (1 <= weeklyRents) {
                this.weeklyOrYear.setText(context.getString(R.string.weekRent));
                this.normalPrice.setText(context.getString(R.string.normalPriceCountFormula, weeklyRents, normalPriceNightNumbe, normalPriceCount));
            } else if (1 <= subletCount) {
                this.normalPrice.setText(context.getString(R.string.normalPriceCountFormula, subletCount, normalPriceNightNumbe, normalPriceCount));
            } else {
                this.normalPrice.setText("价格计算错误");
            }
        } else {
            //设置正常价格 情景1
            if (1 <= subletCount) {
                this.normalPrice.setText(context.getString(R.string.normalPriceCountFormula, subletCount, normalPriceNightNumbe, normalPriceCount));
            } else {
                this.normalPrice.setText("价格计算错误");
            }
        }
        //设置特价房
        if (specialPrice == 0) {
            this.specialPrice.setVisibility(View.GONE);
        } else {
            // Zero hides the special-price line; any other value, including a negative one, is
            // formatted and shown.
            this.specialPrice.setText(context.getString(R.string.specialValue, specialPrice));
        }
        //设置总价
        this.totalPrice.setText(context.getString(R.string.countPriceValue, countPrice));
        //设置优惠券提示
        if (100 <= countPrice && 200 > countPrice) {
            // Voucher tiers by total: below 100 leaves the hint at its layout text, 100–199 offers
            // 10, 200–499 offers 20, and 500 and up offers 50. A total of 350 yields 20.
            voucherHint.setText(context.getString(R.string.voucherHint, 10));
        } else if (200 <= countPrice && 500 > countPrice) {
            voucherHint.setText(context.getString(R.string.voucherHint, 20));
        } else if (500 <= countPrice) {
            voucherHint.setText(context.getString(R.string.voucherHint, 50));
        }
        //设置contentView
        setContentView(view);
        //设置宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Explicit MATCH_PARENT is needed because the layout was inflated with no parent, so the
        // root's own layout size attributes are not applied.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Lets the popup take input focus, so key events such as Back go to it rather than the
        // window beneath.
        setFocusable(true);
        setAnimationStyle(R.style.popupAnimation);
        // ARGB colour with alpha 0x44, a translucent black that dims what lies behind the
        // full-screen content.
        ColorDrawable dw = new ColorDrawable(0x44000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

        // Logs the milliseconds elapsed since construction began.
        Log.i("tester", System.currentTimeMillis() - time + "");
    }

    //控件声明
    TextView checkInNightNumber;
    TextView normalPrice, weeklyOrYear;
    TextView specialPrice;
    TextView voucherHint;
    TextView totalPrice;
    TextView close;

    @Override
    public void onClick(View v) {
        // Only the close view registers this listener, so any click reaching here closes the
        // popup.
        dismiss();
    }

    private View initLayout(Context context) {
        View view = null;
        LayoutInflater from = LayoutInflater.from(context);
        // Inflating with a null parent returns a detached root; the constructor later sets it as
        // the content view.
        view = from.inflate(R.layout.price_details, null);
        return view;
    }

    private void initView(View view) {
        this.checkInNightNumber = (TextView) view.findViewById(R.id.checkInNightNumber);
        this.normalPrice = (TextView) view.findViewById(R.id.normalPrice);
        this.weeklyOrYear = (TextView) view.findViewById(R.id.weeklyOrYear);
        this.specialPrice = (TextView) view.findViewById(R.id.specialPrice);
        this.voucherHint = (TextView) view.findViewById(R.id.voucherHint);
        this.totalPrice = (TextView) view.findViewById(R.id.totalPrice);
        this.close = (TextView) view.findViewById(R.id.close);
        close.setOnClickListener(this);
    }
}
