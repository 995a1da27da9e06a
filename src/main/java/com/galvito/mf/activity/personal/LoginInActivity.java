/*
 * Signs a user in either with a phone number and password or through QQ or WeChat authorization,
 * and all three post to the same login endpoint. Password login checks the fields in onClick, then
 * Login sends them with flag 5. The third-party paths first get an access token and openid from
 * the SDK, then pass them to qqAndweixinLogin with flag 1 or 3. Server replies are parsed into
 * LoginDao and saved through UpdateLoginInfo; a third-party account the server reports as unbound
 * goes to BindUser instead. A soft-keyboard listener and a Handler hide the secondary buttons and
 * scroll the form while the keyboard is open.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.galvito.mf.R;
import com.galvito.mf.activity.ForgetPasswardActivity;
import com.galvito.mf.activity.personal.dao.LoginDao;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.fragment.MyFragment;
import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.InputMethodUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.view.SoftKeyBoardSatusView;

import org.json.JSONObject;

/**
 * Receives keyboard show and hide callbacks because initListener registers it on satusView.
 */
public class LoginInActivity extends BaseActivity implements SoftKeyBoardSatusView.SoftkeyBoardListener{

    @ViewInject(R.id.register)
    private Button register;
    @ViewInject(R.id.forget_passward)
    private TextView forgetPassward;
    /**
     * Drives the eye toggle: when true, the next click shows the password as plain text; when
     * false, it masks it. The value flips after every click.
     */
    private boolean isHidden = false;
    @ViewInject(R.id.login)
    private Button login;
    @ViewInject(R.id.user_phone)
    private EditText phone;
    @ViewInject(R.id.user_password)
    private EditText userPassword;
    @ViewInject(R.id.my_return)
    private ImageView myReturn;
    @ViewInject(R.id.eye_iv)
    private ImageView eye_iv;
    @ViewInject(R.id.delete_iv)
    private ImageView delete_iv;


    @ViewInject(R.id.qt_login_rl)
    private RelativeLayout qt_login_rl;


    /**
     * Static, and replaced by each qqLogin call; loginListener reads it when QQ authorization
     * completes, so qqLogin must have created it first.
     */
    private  static  Tencent mTencent;
    /**
     * Runs when the QQ SDK reports a non-empty JSON result: it stores that result's token and
     * openid in mTencent, then reads them back to log in with flag 1.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
            qqAndweixinLogin(mTencent.getAccessToken(),mTencent.getOpenId(),1);
        }
    };
    @ViewInject(R.id.login_layout)
    private LinearLayout layout;
    @ViewInject(R.id.login_soft_status_view)
    private SoftKeyBoardSatusView satusView;

    @ViewInject(R.id.login_scroller)
    private ScrollView scrollView;

    /**
     * Plain launch intent; with no phone extra, initData pre-fills both fields from NetConfig.
     */
    public static Intent getIntent(Context context){

        Intent intent = new Intent(context,LoginInActivity.class);
        return intent;
    }

    /**
     * Puts the number under the "phoneNumber" extra, which initData reads to pre-fill only the
     * phone field.
     */
    public static Intent getIntent(Context context,String strPhoneNumber){

        Intent intent = new Intent(context, LoginInActivity.class);
        intent.putExtra("phoneNumber",strPhoneNumber);
        return intent;
    }


    /**
     * One handler for every clickable view; R.id.login is bound through the annotation when
     * ViewUtils.inject runs, and the others through initListener.
     */
    @OnClick(R.id.login)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return:
                finish();
                break;
            case R.id.register:
                startActivity(RegisterActivity.getIntent(LoginInActivity.this));
                break;
            case R.id.eye_iv://显示密码。
                if (isHidden) {
                    //设置为明文显示
                    userPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    eye_iv.setBackgroundResource(R.drawable.selected_eye);
                } else {
                    //设置密码隐藏
                    userPassword
                            .setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eye_iv.setBackgroundResource(R.drawable.eye);
                }
                isHidden = !isHidden;
                userPassword.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = userPassword.getText();
                // Selection only works on a Spannable, so a plain CharSequence leaves the cursor
                // where it is.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            case R.id.login:
                // Both values are trimmed first, so input made only of whitespace counts as empty.
                String phoneNumber = phone.getText().toString().trim();
                String passWord = userPassword.getText().toString().trim();
                if(TextUtils.isEmpty(phoneNumber)){
                    ToastUtils.showLongToast(this,"请输入手机号");
                    break;
                }
                // Only the length is checked: any trimmed entry of exactly 11 characters passes,
                // while one of 10 or 12 is rejected.
                if(phoneNumber.length()!=11){
                    ToastUtils.showLongToast(this,"请输入正确的手机号");
                    break;
                }
                if(TextUtils.isEmpty(passWord)){
                    ToastUtils.showLongToast(this,"请输入密码");
                    break;
                }
                Login(phoneNumber,passWord);

                InputMethodUtils.closeInputMethod(this, userPassword);
                break;
            case R.id.forget_passward:
                startActivity(ForgetPasswardActivity.getIntent(this));
                break;
            case R.id.delete_iv:
                phone.setText("");
                break;

            case R.id.qq_login:
                qqLogin();
                break;
            case R.id.weixin_login:
                // The WeChat handler is created and registered with the social SDK on each click,
                // before weixinLogin asks that SDK to authorize.
                UMWXHandler wxHandler = new UMWXHandler(this,"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
                wxHandler.addToSocialSDK();
                weixinLogin();
                break;
            default:
                break;
        }
    }


    /**
     * Starts WeChat OAuth through the Umeng service. Only onComplete continues the login, passing
     * the bundle's access_token and openid with flag 3; start, error and cancel just show a toast.
     */
    private void weixinLogin() {
        final LoginInActivity activity = this;
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
         mController.doOauthVerify(LoginInActivity.this,SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Toast.makeText(activity,"授权开始", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA share_media) {
                Toast.makeText(activity,"授权错误",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                        //获取相关授权信息
                String access_token = bundle.getString("access_token");
                String openid = bundle.getString("openid");
                qqAndweixinLogin(access_token,openid,3);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(activity,"授权取消", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Creates a new Tencent instance on every call and stores it in the static mTencent before
     * login, so loginListener's callback works on this instance; "all" is the permission scope
     * requested.
     */
    private void qqLogin() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mTencent.login(this,"all", loginListener);
    }

    /**
     * Copies the QQ token, expiry and openid into mTencent only when all three are non-empty. A
     * missing key makes JSONObject.getString throw, which is reported and swallowed, and the
     * caller then goes on with whatever mTencent already holds.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
        }
    }
    //flag 类型  1 qq 登录  3 微信登录
    private void qqAndweixinLogin(String access_token,String openid,final int flag){
        getHttpHandler(HttpRequest.HttpMethod.POST, NetConfig.LOGINPHONE, new String[]{"access_token", "openid","flag"},
                new String[]{access_token, openid,flag+""}, new RequestCallBackExtends<LoginDao>(true, this) {
                    @Override
                    public void onStart() {
                        // The loading dialog shown here is closed in both onSuccess and onFailure.
                        showLoadDialog("");
                        super.onStart();
                    }

                    @Override
                    public LoginDao onInBackground(String result) {
                        // Converts the raw response string into the LoginDao that onSuccess
                        // receives.
                        return BeansParse.parse(LoginDao.class, result);
                    }

                    @Override
                    public void onSuccess(final LoginDao responseInfo) {
                        dismisProgressDialog();
                        if(responseInfo.getResult().getStatus()==0){//绑定手机号

                             startActivity(BindUser.getIntent(LoginInActivity.this,flag,access_token,openid));
                            finish();
                        }else{//更新登录状态
                           UpdateLoginInfo.getIntent(LoginInActivity.this).setLoginInfo(responseInfo.getResult());
                            finish();
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        // Only closes the loading dialog; the user stays on this screen and can
                        // try again.
                        dismisProgressDialog();
                    }
                });
    }
    /**
     * Posts phone and password with flag 5. On success the typed phone and password are written
     * into the result before it is saved, and then Home is started.
     */
    private void Login(final String phoneNumber, final String passWord) {
        getHttpHandler(HttpRequest.HttpMethod.POST, NetConfig.LOGINPHONE, new String[]{"ur_phone", "ur_password","flag"},
                new String[]{phoneNumber, passWord,"5"}, new RequestCallBackExtends<LoginDao>(true, this) {
                    @Override
                    public void onStart() {
                        showLoadDialog("");
                        super.onStart();
                    }

                    @Override
                    public LoginDao onInBackground(String result) {
                        return BeansParse.parse(LoginDao.class, result);
                    }

                    @Override
                    public void onSuccess(final LoginDao responseInfo) {

                        dismisProgressDialog();
                        responseInfo.getResult().setPassWord(passWord);
                        responseInfo.getResult().setPhoneNumber(phoneNumber);
                        UpdateLoginInfo.getIntent(LoginInActivity.this).setLoginInfo(responseInfo.getResult());
                       Intent intent = new Intent(LoginInActivity.this, Home.class);
                       startActivity(intent);
                    }
                    @Override
                    public void onFailure(String msg) {
                        dismisProgressDialog();
                    }
                });
    }
    /**
     * Filters QQ SDK results before subclasses see them. Null or an empty JSON object shows a
     * failure toast; anything else is cast to JSONObject and passed to doComplete. Errors and
     * cancellation are ignored.
     */
    private class  BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                ToastUtils.showLongToast(LoginInActivity.this,"登录失败!");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                ToastUtils.showLongToast(LoginInActivity.this,"登录失败!");
                return;
            }
            doComplete((JSONObject) response);
        }

        /**
         * Empty hook, overridden by loginListener.
         */
        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {

        }
    }

    @Override
    public void initView() {
        // setContentView must run before ViewUtils.inject, since the injected fields are looked up
        // in the inflated layout.
        setContentView(R.layout.activity_in_login);
        ViewUtils.inject(this);
    }

    @Override
    public void initListener() {
        phone.setOnClickListener(this);
        userPassword.setOnClickListener(this);
        myReturn.setOnClickListener(this);
        register.setOnClickListener(this);
        forgetPassward.setOnClickListener(this);
        // Giving focus to the container keeps both text fields from holding focus when the screen
        // opens.
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        layout.requestFocus();
        satusView.setSoftKeyBoardListener(this);
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Shows the clear button only while the phone field has text; delete_iv then empties
            // the field through onClick.
            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s)){
                    delete_iv.setVisibility(View.GONE);
                }else{
                    delete_iv.setVisibility(View.VISIBLE);
                }
            }
        });
        delete_iv.setOnClickListener(this);
        eye_iv.setOnClickListener(this);
    }



    @Override
    public void initData() {
        // This is Activity's instance getIntent, which returns the launch intent, not one of the
        // static factories in this class.
        String strPhoneNumber = getIntent().getStringExtra("phoneNumber");
        // Without a passed number, both fields are filled from NetConfig; with one, only the phone
        // is set and the password is left untouched.
        if(TextUtils.isEmpty(strPhoneNumber)) {
            phone.setText(NetConfig.PHONENUMBER);
            userPassword.setText(NetConfig.PASSWORD);
        }
        else
        {
            phone.setText(strPhoneNumber);
        }
    }

    @Override
    public void keyBoardStatus(int w, int h, int oldw, int oldh) {

    }

    /**
     * Message codes for handler: one scrolls the form and hides the extra controls, the other
     * shows them again.
     */
    final int WHAT_SCROLL=0;
    final int WHAT_BTN_VISABEL=1;
    /**
     * Overrides dispatchMessage but calls super first, so any posted Runnable or handleMessage
     * still runs before the switch.
     */
    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch(msg.what){
                case WHAT_SCROLL:
                    // obj holds the boxed int set in keyBoardVisable, and the cast unboxes it; a
                    // move of 200 scrolls the form down by 200 pixels.
                    int move = (int) msg.obj;
                    forgetPassward.setVisibility(View.GONE);
                    qt_login_rl.setVisibility(View.GONE);
                    register.setVisibility(View.GONE);
                    scrollView.smoothScrollBy(0,move);
                    break;
                case WHAT_BTN_VISABEL:
                    forgetPassward.setVisibility(View.VISIBLE);
                    qt_login_rl.setVisibility(View.VISIBLE);
                    register.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    @Override
    public void keyBoardVisable(int move) {
        login.getScrollY();
        // Queues the scroll to run 100 ms later instead of acting now; move is autoboxed into the
        // message's obj.
        Message message = new Message();
        message.what= WHAT_SCROLL;
        message.obj= (move);
        handler.sendMessageDelayed(message,100);

    }

    @Override
    public void keyBoardInvisable(int move) {
           // Restores the hidden controls 100 ms later; move is not used.
           handler.sendEmptyMessageDelayed(WHAT_BTN_VISABEL,100);
    }

    public static Intent getIntent(MyFragment myFragment) {
        return null;
    }
}
