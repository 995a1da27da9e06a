/*
 * Lets a signed-in user bind a phone number to the current account: the user asks for a
 * verification code, then submits the phone, the code and a new password. onClick handles every
 * button. A successful code request through getCode111 starts the updateAuthButton countdown and
 * sets sendedAuthCode, so further taps send nothing until the countdown ends. A successful bind
 * sends NetConfig.USER_ID, then wipes the session values kept in NetConfig and the saved login in
 * preferences, broadcasts an action and closes. initView must run before initListener, because the
 * listeners go on fields that ViewUtils.inject fills.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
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
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.SharePreferenceUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.util.UrlUtils;

/**
 * 已有账号 绑定手机
 *
 */
public class BindingPhoneActivity extends BaseActivity {
    @ViewInject(R.id.my_return)
    private ImageView myReturn;
    @ViewInject(R.id.user_phone)
    private EditText phone;
    @ViewInject(R.id.verification)
    private EditText verification;
    @ViewInject(R.id.regester_login_in)
    private Button register;
    @ViewInject(R.id.timing)
    private Button timing;
    @ViewInject(R.id.user_password)
    private EditText userPassword;
    @ViewInject(R.id.at_once_register)
    private Button atOnceRegister;
    @ViewInject(R.id.count_reg)
    private TextView countReg;
    @ViewInject(R.id.prompt_system)
    private TextView promptSystem;

    /**
     * Preference store for the NetConfig.login_user file, created in initData; the bind request's
     * onSuccess blanks its saved phone and password.
     */
    private SharePreferenceUtils sp;
    /**
     * True from a successful code request until the countdown reaches zero; while it is set, taps
     * on the code button send no request.
     */
    private boolean sendedAuthCode = false;
    /**
     * Seconds left in the countdown; updateAuthButton takes one off per tick and puts it back to
     * 60 when it reaches zero, ready for the next request.
     */
    private int times = 60;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return:
                finish();
                break;
            // Opens the login screen and finishes this one, so going back from login does not
            // return here.
            case R.id.regester_login_in://登录
                Intent intent = new Intent(ct, LoginInActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.timing:
                String phoneNumber = phone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showShortToast(this, "手机号不能为空!");
                    return;
                }
                // Only input shorter than 11 characters is rejected; a longer string still goes
                // into the request.
                if (phoneNumber.length() < 11) {
                    ToastUtils.showLongToast(this, "请输入11位手机号码!\t");
                    return;
                }
                // Stops a second request while the previous code's countdown is still running.
                if (!sendedAuthCode) {
                    getCode111(phoneNumber);
                }
                break;
            case R.id.at_once_register://绑定手机
                //判断手机号、验证码、密码是否为空
                String phone111 = phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone111)) {
                    ToastUtils.showShortToast(this, "手机号不能为空!");
                    return;
                }
                if (phone111.length() < 11) {
                    ToastUtils.showLongToast(this, "请输入11位手机号码!");
                    return;
                }
                String verificationRegit = verification.getText().toString().trim();
                if (TextUtils.isEmpty(verificationRegit)) {
                    ToastUtils.showShortToast(this, "激活码不能为空!");
                    return;
                }
                String password = userPassword.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShortToast(this, "请设置密码!");
                    return;
                }
                if (password.length() < 6) {
                    ToastUtils.showLongToast(this, "密码少于6位!");
                    return;
                }

                // The checks above stop at the first failing field, in the order phone, code,
                // password, so each tap shows at most one toast. NetConfig.USER_ID is read here,
                // when the parameter array is built, before onSuccess blanks it.
                getHttpHandler(HttpRequest.HttpMethod.POST, NetConfig.BINDING_PHONE, new String[]{"ur_id", "tel", "pwd", "code"}, new String[]{NetConfig.USER_ID, phone111, password, verificationRegit}, new SimpleRequestCallBack(true, this) {
                    @Override
                    public void onStart() {
                        showLoadDialog("");
                        super.onStart();
                    }

                    @Override
                    public BaseNetRequestDao onInBackground(String result) {
                        return super.onInBackground(result);
                    }

                    @Override
                    public void onSuccess(BaseNetRequestDao responseInfo) {
                        dismisProgressDialog();
                        //绑定成功后清除登录信息和保存的手机号、密码
                        NetConfig.USER_ID = "";
                        NetConfig.TOKEN = "";
                        NetConfig.USER_PHONE = "";
                        NetConfig.USER_NAME = "";
                        NetConfig.USER_PHOTO = "";
                        NetConfig.SYS_MSG_COUNT = 0;
                        NetConfig.ZX_MSG_COUNT = 0;
                        NetConfig.USABLE_COUPON = 0;
                        // Blanks the stored phone and password, so the old values no longer sit in
                        // the login_user store.
                        sp.putString("phoneNumber", "");
                        sp.putString("passWord", "");

                        Intent intent = new Intent();
                        // Sends a broadcast with this action string; any receiver registered for
                        // that action is notified.
                        intent.setAction("com.galvito.mf.fragment.MyFragment");
                        sendBroadcast(intent);
                        ToastUtils.showShortToast(BindingPhoneActivity.this, "注册成功！");
                        ToastUtils.showShortToast(BindingPhoneActivity.this, "绑定成功!");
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
     * 获取验证码
     *
     * @param phoneNumber
     */
    private void getCode111(String phoneNumber) {
        // Builds the query string from the phone number and a code_flag of "2", then appends it to
        // the REG_RANDCODE endpoint.
        String url = UrlUtils.getUrl(new String[]{"ur_phone", "code_flag"}, new String[]{phoneNumber, "2"});

        getHttpHandler(NetConfig.REG_RANDCODE + url, new RequestCallBackExtends<StringDao>(true, this) {
            @Override
            public void onStart() {
                showLoadDialog("");
                super.onStart();
            }

            @Override
            public StringDao onInBackground(String result) {
                // Parses the raw response text into a StringDao, the type onSuccess receives.
                return BeansParse.parse(StringDao.class, result);
            }

            @Override
            public void onSuccess(StringDao responseInfo) {
                dismisProgressDialog();
                // Starts the countdown, then locks the button against repeat requests until the
                // countdown clears sendedAuthCode.
                updateAuthButton();
                sendedAuthCode = true;
                ToastUtils.showShortToast(BindingPhoneActivity.this, "验证码已发送!");
            }

            @Override
            public void onFailure(String msg) {
                dismisProgressDialog();
            }

        });
    }


    /**
     * Sends the same code request with the same parameters as getCode111, but parses the reply as
     * a plain BaseNetRequestDao instead of a StringDao.
     */
    private void getCode(String phoneNumber) {
        String url = UrlUtils.getUrl(new String[]{"ur_phone", "code_flag"}, new String[]{phoneNumber, "2"});

        getHttpHandler(NetConfig.REG_RANDCODE + url, new SimpleRequestCallBack(true, this) {
            @Override
            public void onStart() {
                showLoadDialog("");
                super.onStart();
            }

            @Override
            public BaseNetRequestDao onInBackground(String result) {
                return BeansParse.parse(BaseNetRequestDao.class, result);
            }

            @Override
            public void onSuccess(BaseNetRequestDao responseInfo) {
                dismisProgressDialog();
                updateAuthButton();
                sendedAuthCode = true;
                ToastUtils.showShortToast(BindingPhoneActivity.this, "验证码已发送!");
            }

            @Override
            public void onFailure(String msg) {
                dismisProgressDialog();
            }

        });
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_binding_phone);
        // Fills each @ViewInject field from the layout set just before; it has to follow
        // setContentView, or the lookups find no views.
        ViewUtils.inject(this);
    }

    @Override
    public void initListener() {
        // The three text fields are registered as well; their ids match no case in onClick, so
        // their clicks do nothing.
        phone.setOnClickListener(this);
        userPassword.setOnClickListener(this);
        myReturn.setOnClickListener(this);
        register.setOnClickListener(this);
        timing.setOnClickListener(this);
        verification.setOnClickListener(this);
        atOnceRegister.setOnClickListener(this);
    }

    /**
     * 每秒更新获取验证码按钮的倒计时
     */
    private void updateAuthButton() {
        // Each run shows the current count, takes one off and reposts itself a second later.
        // Starting from 60, the first run shows "60 S" and leaves 59. The sixtieth run shows "1
        // S", drops times to 0 and at once swaps the label for the retry text, resets times to 60
        // and clears sendedAuthCode.
        Runnable r = new Runnable() {

            @Override
            public void run() {

                timing.setText(times + " S");
                times--;
                if (times <= 0) {
                    timing.setText("重新获取验证码");
                    times = 60;
                    sendedAuthCode = false;
                } else
                    timing.postDelayed(this, 1000);
            }

        };
        // post runs the first tick on the button's UI thread with no delay; the later ticks come
        // from postDelayed.
        timing.post(r);
    }

    @Override
    public void initData() {
        sp = new SharePreferenceUtils(this, NetConfig.login_user);
    }

    /**
     * Intent that starts this screen; it carries no extras.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, BindingPhoneActivity.class);
        return intent;
    }
}
