/*
 * Shows a popup with a wheel of bank names built from a list of bank records, and reports the
 * chosen bank's name and id to the caller's listener when confirm is tapped. The constructor
 * inflates the layout, injects the annotated views and fills two parallel lists that the wheel and
 * onClick share. Any click on confirm or cancel closes the popup.
 */
package com.galvito.mf.landlordmanage.managementReceipt.popoWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.landlordmanage.managementReceipt.dao.BankDao;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class BankPopupWindow extends PopupWindow implements View.OnClickListener {

    @ViewInject(R.id.cancel)
    private ImageView cancel;
    @ViewInject(R.id.date)
    private WheelView bankWheel;

    @ViewInject(R.id.confirm)
    private ImageView confirm;
    private OnSelectListener onSelectListener;
    private Context context;

    public interface OnSelectListener {
        public void onSelect(String time, String timeId);
    }

    private ArrayList<String> bankArray;
    private ArrayList<String> bankIdArray;

    public BankPopupWindow(final Context context,
                           ArrayList<BankDao.Bank> banks, OnSelectListener onSelectListener)
            throws Exception {
        super(context);
        this.context = context;
        // A null listener throws before any view is built, so callers must handle the checked
        // Exception.
        if (onSelectListener == null) {
            throw new Exception("选择侦听器不可以为空");
        }
        View view = LayoutInflater.from(context).inflate(R.layout.booking_room_select, null);
        setContentView(view);
        ViewUtils.inject(this, view);

        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);

        bankArray = new ArrayList<String>();
        bankIdArray = new ArrayList<String>();
        // Names and ids are added in the same order, so wheel index i maps to bankIdArray index i.
        // For example, wheel item 2 reports the third bank's name and id.
        for (BankDao.Bank bank : banks) {
            bankArray.add(bank.getBank_name());
            bankIdArray.add(bank.getBank_id());
        }
        bankWheel.setViewAdapter(new ArrayWheelAdapter<Object>(context,
                bankArray.toArray()));
        // 设置宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置popou可点击
        this.setFocusable(true);
        // 设置弹出窗口的背景
        this.setAnimationStyle(R.style.popupAnimation);
        // ARGB colour: black with alpha 0x33, so the background is mostly see-through.
        ColorDrawable dw = new ColorDrawable(0x33000000);
        this.setBackgroundDrawable(dw);
        this.onSelectListener = onSelectListener;
    }

    @Override
    public void onClick(View v) {
        // Only confirm reports a choice. Cancel and any other click fall to default, and dismiss
        // runs after the switch in every case.
        switch (v.getId()) {
            case R.id.confirm:
                if (onSelectListener != null) {
                    onSelectListener.onSelect(bankArray.get(bankWheel.getCurrentItem()), bankIdArray.get(bankWheel.getCurrentItem()));
                }
                break;
            default:
                break;
        }
        dismiss();
    }

}
