/*
 * Shows a full-height order-cancel dialog. onCreate inflates a title, a preview panel, a hidden
 * reason list and two buttons, and binds their views. initListViewData then swaps the preview for
 * a list of cancel reasons. Tapping a reason marks it through the adapter and reports its position
 * and qt_id to the CancelOrderDialogListener. Each button dismisses the dialog and then calls the
 * left or right callback. initListViewData therefore needs onCreate to have run first.
 */
package com.galvito.mf.popub;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.CancelReasonDao;
import com.galvito.mf.adapter.CancelReasonSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟Dialog功能
 * 
 */
public class CancelOrderDialog extends Dialog {

    private CancelOrderDialogListener pickDialogListener;
    private Context context;
    private LinearLayout blend_dialog_preview;
    private ListView blend_dialog_nextview;
    private String title;
    private CancelReasonSpinnerAdapter adapter;

    /**
     * Starts as an empty list; initListViewData replaces it with the caller's reasons.
     */
    private List<CancelReasonDao.CancelReason> items = new ArrayList<CancelReasonDao.CancelReason>();

    public CancelOrderDialog(Context context, CancelOrderDialogListener pickDialogListener) {
        super(context, R.style.CusFullHeightDialog);
        this.context = context;
        this.title = "取消订单";
        this.pickDialogListener = pickDialogListener;
    }

    /**
     * blend_dialog_preview and blend_dialog_nextview are assigned only in onCreate, so calling
     * this before the dialog is created throws a NullPointerException. The adapter is given -1 as
     * its starting select position.
     */
    public void initListViewData(List<CancelReasonDao.CancelReason> items) {
        this.items = items;
        blend_dialog_preview.setVisibility(View.GONE);
        blend_dialog_nextview.setVisibility(View.VISIBLE);
        adapter = new CancelReasonSpinnerAdapter(context, items, -1);
        blend_dialog_nextview.setAdapter(adapter);
        blend_dialog_nextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ImageView cancel_check_iv = (ImageView) view.findViewById(R.id.cancel_check_iv);
                // Shows the tapped row's tick at once, before notifyDataSetChanged redraws every
                // row from the adapter's select position.
                if (cancel_check_iv.getVisibility() == View.GONE) {
                    cancel_check_iv.setVisibility(View.VISIBLE);
                }
                adapter.setSelectPosition(position);
                adapter.notifyDataSetChanged();

                if (null != pickDialogListener) {
                    // The id comes from the reason at the same index in the list passed to
                    // initListViewData, so the list and the adapter must stay in step.
                    pickDialogListener.onListItemClick(position, CancelOrderDialog.this.items.get(position).getQt_id());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout blend_dialog_content = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.cancel_order_dialog_preview_layout, null);
        TextView titleTextview = (TextView) blend_dialog_content.findViewById(R.id.blend_dialog_title);
        titleTextview.setText(title);
        Button cancleTextView = (Button) blend_dialog_content.findViewById(R.id.blend_dialog_cancle_btn);
        blend_dialog_preview = (LinearLayout) blend_dialog_content.findViewById(R.id.blend_dialog_preview);
        blend_dialog_nextview = (ListView) blend_dialog_content.findViewById(R.id.blend_dialog_nextview);
        Button bt_1 = (Button) blend_dialog_content.findViewById(R.id.bt_1);
        // A touch outside cancels the dialog, and the cancel listener only dismisses. The
        // CancelOrderDialogListener's onCancel is not called from here.
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismiss();
            }
        });
        cancleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before notifying, so the callback runs with the dialog already
                // closing.
                dismiss();
                pickDialogListener.onRightBtnClick();
            }
        });
        bt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                pickDialogListener.onLeftBtnClick();
            }
        });
        // The content view is set only after every view is bound and wired.
        setContentView(blend_dialog_content);
    }
}
