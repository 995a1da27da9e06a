/*
 * Shows a full-width popup whose picker offers two fixed entries and writes each picked entry
 * straight into the given TextView. The confirm button dismisses the popup and writes the last
 * picked entry, or the first entry when nothing was picked. The close area only dismisses. The
 * annotated fields are filled by xUtils injection from the inflated view, which must happen before
 * any of them is used.
 */
package com.galvito.mf.view;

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

import java.util.ArrayList;
import java.util.List;

public class SexPopup extends PopupWindow {
    @ViewInject(R.id.close_ll)
    private LinearLayout close_ll;
    @ViewInject(R.id.complete)
    private TextView complete;
    @ViewInject(R.id.minute_pv)
    private PickerView minute_pv;

    List<String> data = new ArrayList<String>();
    /**
     * Stays empty until the picker reports a selection; the confirm handler uses that emptiness to
     * choose the default.
     */
    String name = "";

    public SexPopup(Context context, final TextView textView) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow, null);
        // Fills the annotated fields from the inflated view; the calls below dereference them and
        // need this to run first.
        ViewUtils.inject(this, view);
        data.add("男");
        data.add("女");

        minute_pv.setData(data);
        minute_pv.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(int i, String text) {
                name = text + "";
                // Each selection shows at once, so closing without confirming keeps the last
                // picked text.
                textView.setText(text);
            }
        });
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no selection made, the first entry is written; for example, opening and
                // confirming at once gives "男".
                if (name != null && !name.equals("")) {
                    textView.setText(name);
                } else {
                    textView.setText("男");
                }

            }
        });
        close_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusability, with the background set below, lets the popup close on Back or a touch
        // outside.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popupAnimation);
        ColorDrawable dw = new ColorDrawable();
        // An empty ColorDrawable is transparent, so the background adds no color.
        this.setBackgroundDrawable(dw);

    }
}
