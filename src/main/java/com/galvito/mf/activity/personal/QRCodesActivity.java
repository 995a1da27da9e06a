/*
 * Shows a static QR code screen whose only behavior is closing it with the return button;
 * getIntent builds the launch intent, and initView must inject the views before initListener
 * attaches the click handler.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;

/**
 * 二维码扫描
 *
 */
public class QRCodesActivity extends BaseActivity {
    @ViewInject(R.id.my_return)
    private ImageView my_return;

    public static Intent getIntent(Context cx) {
        return new Intent(cx, QRCodesActivity.class);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        my_return.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_qr_codes);
        // Injection fills my_return from the layout just set, so it has to come after
        // setContentView.
        ViewUtils.inject(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return:
                finish();
                break;
            default:
                break;
        }
    }


}
