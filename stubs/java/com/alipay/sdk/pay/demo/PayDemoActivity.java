// Stand-in for the Alipay sample's PayDemoActivity: payment always answers unpaid (paySucess never runs).
package com.alipay.sdk.pay.demo;

import android.view.View;
import android.widget.Toast;

import com.galvito.mf.base.BaseActivity;

public abstract class PayDemoActivity extends BaseActivity {

    /** Called only when a payment succeeds, which never happens here. */
    public abstract void paySucess();

    public void pay(View v, String partner, String seller, String subject, String body, String price,
            String outTradeNo, String notifyUrl) {
        Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
    }
}
