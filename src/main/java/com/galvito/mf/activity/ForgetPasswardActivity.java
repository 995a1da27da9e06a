/*
 * Runs the password-reset screen, in two steps that share the phone field. Tapping the timing
 * button checks the phone number and asks the server to text a code. On success it starts a
 * countdown on that button, and it registers an SMS observer once, handing it the code field.
 * Tapping submit checks the phone, code and both passwords, then posts them to the reset endpoint
 * and closes the screen on success. The observer is unregistered in onDestroy.
 */
package com.galvito.mf.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.StringDao;
import com.galvito.mf.autosms.AutoReaderSMS;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.PassWordUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.util.UrlUtils;

/**
 * <p>
 * 忘记密码
 * <p>
 * FileName：ForgetPasswardActivity.java
 */
public class ForgetPasswardActivity extends BaseActivity {

    @ViewInject(R.id.user_phone)
    private EditText phone;

    @ViewInject(R.id.verification)
    private EditText verification;

    @ViewInject(R.id.user_password)
    private EditText userPassword;

    @ViewInject(R.id.user_password_1)
    private EditText user_password_1;

    @ViewInject(R.id.prompt_system)
    private TextView promptSystem;

    @ViewInject(R.id.at_once_register)
    private Button atOnceRegister;

    @ViewInject(R.id.regester_login_in)
    private TextView register;

    @ViewInject(R.id.timing)
    private Button timing;

    @ViewInject(R.id.my_return)
    private ImageView myReturn;

    @ViewInject(R.id.count_reg)
    private TextView countReg;
    /** 计时 **/
    private int times = 60;
    /** 是否已经发送验证码 **/
    private boolean sendedAuthCode = false;
    /** 短信验证码监听 **/
    private AutoReaderSMS autoReaderSMS;

    /**
     * Each check that fails shows a toast and returns from onClick, so no request is sent. Ids
     * without a case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return:
                finish();
                break;
            case R.id.regester_login_in:
                finish();
                break;
            case R.id.timing:
                // Only numbers shorter than 11 characters are rejected, so a 12-digit entry passes
                // this check.
                String phoneNumber = phone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showShortToast(this, "请输入手机号");
                    return;
                } else if (phoneNumber.length() < 11) {
                    ToastUtils.showLongToast(this, "手机号码不合法!");
                    return;
                }
                // The flag becomes true only in the code request's onSuccess and resets when the
                // countdown ends. Taps during the countdown therefore send no new request, but
                // taps while a request is still pending do.
                if (!sendedAuthCode) {
                    getCode111(phoneNumber);
                }
                if (autoReaderSMS == null) {
                    autoReaderSMS = new AutoReaderSMS(ForgetPasswardActivity.this, new Handler(), verification);
                    getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, autoReaderSMS);
                }
                break;
            case R.id.at_once_register:
                phoneNumber = phone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showShortToast(this, "请输入手机3号");
                    return;
                } else if (phoneNumber.length() < 11) {
                    ToastUtils.showLongToast(this, "请输入正确的手机号");
                    return;
                }
                // The code is only checked for being non-empty; the server decides whether it is
                // correct.
                String code = verification.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShortToast(this, "请输入验证码");
                    return;
                }

                String passWord = userPassword.getText().toString().trim();
                if (TextUtils.isEmpty(passWord)) {
                    ToastUtils.showShortToast(this, "请设置密码");
                    return;
                } else if (passWord.length() < 6) {
                    ToastUtils.showLongToast(this, "设置密码少于6位!");
                    return;
                }
                // The length check above runs first, so a 5-character password gets the length
                // message even if its format is also wrong.
                if (!PassWordUtils.isPassWord(passWord)) {
                    ToastUtils.showLongToast(this, "密码格式错误");
                    return;
                }

                // An empty confirmation gets the mismatch message rather than an "empty" message.
                String passWord1 = user_password_1.getText().toString().trim();
                if (TextUtils.isEmpty(passWord1)) {
                    ToastUtils.showShortToast(this, "两次密码不一致");
                    return;
                } else if (passWord1.length() < 6) {
                    ToastUtils.showLongToast(this, "确认密码少于6位!");
                    return;
                }
                if (!PassWordUtils.isPassWord(passWord1)) {
                    ToastUtils.showLongToast(this, "确认密码，必须包含数字和字母!");
                    return;
                }

                // Only the first password is sent. This comparison guarantees the confirmation is
                // identical.
                if (!passWord1.equals(passWord)) {
                    ToastUtils.showLongToast(this, "设置密码和确认密码不一致!");
                    return;
                }
                // Parameter names and values are matched by position in the two arrays, so their
                // order must stay aligned.
                getHttpHandler(HttpRequest.HttpMethod.POST, NetConfig.FIND_PWD, new String[] { "tel", "code", "new_pwd" }, new String[] { phoneNumber, code, passWord }, new SimpleRequestCallBack(true, ForgetPasswardActivity.this) {
                    @Override
                    public void onStart() {
                        showLoadDialog("");
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(BaseNetRequestDao responseInfo) {
                        // Both success and failure dismiss the dialog opened in onStart. On
                        // failure the screen stays open for another try.
                        dismisProgressDialog();
                        ToastUtils.showShortToast(ForgetPasswardActivity.this, "修改成功!");
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        dismisProgressDialog();
                    }
                });
                break;
        }
    }

    /**
     * <p>
     * 获取验证码
     * @param phoneNumber
     */
    private void getCode111(String phoneNumber) {
        // Builds a query string from the phone number and a fixed code_flag of "2", then appends
        // it to the code-request URL for a request without an explicit method.
        String url = UrlUtils.getUrl(new String[] { "ur_phone", "code_flag" }, new String[] { phoneNumber, "2" });
        getHttpHandler(NetConfig.REG_RANDCODE + url, new RequestCallBackExtends<StringDao>(true, ForgetPasswardActivity.this) {

            @Override
            public void onStart() {
                showLoadDialog("");
                super.onStart();
            }

            @Override
            public StringDao onInBackground(String result) {
                // Parses the raw response into a StringDao in the background before onSuccess
                // runs.
                return BeansParse.parse(StringDao.class, result);
            }

            @Override
            public void onSuccess(StringDao responseInfo) {
                dismisProgressDialog();
                // The countdown starts before the flag is set. Both run on the UI thread, so no
                // countdown tick can run in between.
                updateAuthButton();
                sendedAuthCode = true;
                ToastUtils.showShortToast(ForgetPasswardActivity.this, "验证码已发送!");
            }

            @Override
            public void onFailure(String msg) {
                dismisProgressDialog();
            }
        });
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_passward_forget);
        // Injection fills every @ViewInject field, so initListener needs this to have run first or
        // the fields are null.
        ViewUtils.inject(this);

    }

    @Override
    public void initListener() {
        phone.setOnClickListener(this);
        userPassword.setOnClickListener(this);
        myReturn.setOnClickListener(this);
        register.setOnClickListener(this);
        timing.setOnClickListener(this);
        verification.setOnClickListener(this);
        atOnceRegister.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * <p>
     * 入口
     * @param context
     * @return
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, ForgetPasswardActivity.class);
        return intent;
    }

    /**
     * Counts down on the button once per second. Each tick shows the current value and then
     * decrements it.
     */
    private void updateAuthButton() {
        Runnable authTimeRunnable = new Runnable() {

            @Override
            public void run() {
                timing.setText("        " + times + " S        ");
                times--;
                // Trace: 60 is shown at once and 2 after 58 seconds. At the next tick 1 is set and
                // immediately replaced, so after 59 seconds the button reads the retry text, times
                // is back to 60, and a new code may be requested.
                if (times <= 0) {
                    timing.setText("重新获取验证码");
                    times = 60;
                    sendedAuthCode = false;
                } else {
                    // The runnable reposts itself on the button's own queue, so every tick runs on
                    // the UI thread.
                    timing.postDelayed(this, 1000);
                }
            }
        };
        timing.post(authTimeRunnable);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the observer from holding this destroyed activity and its field.
        if (autoReaderSMS != null) {
            getContentResolver().unregisterContentObserver(autoReaderSMS);
            autoReaderSMS = null;
        }
        super.onDestroy();
    }

}
