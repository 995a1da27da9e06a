/*
 * Submits an email address for verification. onClick trims the typed text, checks that it is
 * non-empty and then that EmailUtil.isEmail accepts it, and only then calls sendDate, which posts
 * it as the single "email" field to ADD_EMAIL. A successful response finishes the screen with
 * RESULT_OK and isOk set. A failure shows the server's message and leaves the form open.
 */
package com.galvito.mf.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.EmailUtil;
import com.galvito.mf.util.InputMethodUtils;
import com.galvito.mf.util.ToastUtils;

public class EmailAuthenticationActivity extends BaseActivity {
    @ViewInject(R.id.my_return)
    private ImageView myReturn;

    @ViewInject(R.id.email_et)
    private EditText email_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_authentication);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return:
                finish();
                break;
            case R.id.bd_bt:
                // Trimming means whitespace-only input such as "  " fails the empty check.
                String email = email_et.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    ToastUtils.showLongToast(this, "请输入邮箱地址!");
                    // Leaving the switch here skips the request, so invalid input is never sent.
                    break;
                }

                if (!EmailUtil.isEmail(email)) {
                    ToastUtils.showLongToast(this, "请输入正确的邮箱地址!");
                    break;
                }

                sendDate(email);
                // Closes the keyboard only on the valid path, once the request has been started.
                InputMethodUtils.closeInputMethod(this, email_et);
                break;
        }

    }

    private void sendDate(String email) {
        // A one-element key array paired with a one-element value array.
        getHttpHandler(HttpRequest.HttpMethod.POST, NetConfig.ADD_EMAIL, new String[]{"email"}, new String[]{email}, new SimpleRequestCallBack(true, this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadDialog("");
            }

            @Override
            public void onSuccess(BaseNetRequestDao responseInfo) {
                dismisProgressDialog();

                ToastUtils.showLongToast(EmailAuthenticationActivity.this, "提交邮箱认证成功!");

                // isOk is the only extra; no other data goes back to the caller.
                Intent data = new Intent();
                data.putExtra("isOk", true);
                setResult(Activity.RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                dismisProgressDialog();
                ToastUtils.showLongToast(EmailAuthenticationActivity.this, msg);
            }

            @Override
            public BaseNetRequestDao onInBackground(String result) {
                return super.onInBackground(result);
            }
        });
    }

    @Override
    public void initView() {
        // Fills the ViewInject fields; initListener dereferences myReturn, so this has to have run
        // first.
        ViewUtils.inject(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        myReturn.setOnClickListener(this);
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, EmailAuthenticationActivity.class);

        return intent;
    }

    @Override
    public boolean ifNeedLogin() {
        return true;
    }

}
