/*
 * First step of phone registration. It checks an 11-character phone number and asks the server to
 * send an SMS code. After the server confirms, a one-minute countdown runs on the code button, and
 * an AutoReaderSMS bound to the code field watches the SMS store. On submit, the phone number and
 * code are POSTed for checking. On success they are forwarded to RegisterNextActivity through
 * startActivityForResult, together with the type, flag, access_token and openid from the launch
 * Intent. sendedAuthCode is shared by the click handler, the request callbacks and the countdown,
 * so only one code request or countdown runs at a time.
 */
package com.galvito.mf.login_register_find_password.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.StringDao;
import com.galvito.mf.autosms.AutoReaderSMS;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.util.UrlUtils;

/**
 * 手机注册 Activity
 */
public class RegisterActivity extends BaseActivity {

	/**
	 * These views stay null until ViewUtils.inject runs in initView, and initListener dereferences
	 * all of them.
	 */
	@ViewInject(R.id.regester_login_in)
	private Button register;
	@ViewInject(R.id.at_once_register)
	private Button atOnceRegister;
	@ViewInject(R.id.timing)
	private Button timing;
	@ViewInject(R.id.my_return)
	private ImageView myReturn;
	@ViewInject(R.id.delete_iv)
	private ImageView delete_iv;
	@ViewInject(R.id.user_phone)
	private EditText phone;
	@ViewInject(R.id.verification)
	private EditText verification;
	private String phoneNumber, code;
	/**
	 * A nonzero type makes the "go to login" button open LoginInActivity before closing this
	 * screen; the value is also forwarded unchanged to the next step.
	 */
	private int type = 0;
	/**
	 * flag, access_token and openid are not used on this screen except to be forwarded to
	 * RegisterNextActivity.
	 */
	private int flag;
	private String access_token, openid;

	/**
	 * Extras left unset by an overload fall back to the defaults in initData; for example,
	 * getIntent(context) yields type 0, flag 5 and a null token and openid.
	 */
	public static Intent getIntent(Context context, int type) {
		Intent intent = new Intent(context, RegisterActivity.class);
		intent.putExtra("type", type);
		return intent;
	}

	public static Intent getIntent(Context context) {
		return new Intent(context, RegisterActivity.class);
	}

	public static Intent getIntent(Context context, int flag, String access_token, String openid, int type) {
		Intent intent = new Intent(context, RegisterActivity.class);
		intent.putExtra("flag", flag);
		intent.putExtra("access_token", access_token);
		intent.putExtra("openid", openid);
		intent.putExtra("type", type);
		return intent;
	}

	@Override
	public void initData() {
		// Absent extras fall back to type 0 and flag 5, with no access_token or openid, as on the
		// next screen.
		type = getIntent().getIntExtra("type", 0);
		flag = getIntent().getIntExtra("flag", 5);
		access_token = getIntent().getStringExtra("access_token");
		openid = getIntent().getStringExtra("openid");
	}

	@Override
	public void initListener() {
		phone.setOnClickListener(this);
		myReturn.setOnClickListener(this);
		register.setOnClickListener(this);
		timing.setOnClickListener(this);
		verification.setOnClickListener(this);
		atOnceRegister.setOnClickListener(this);
		// The clear icon tracks whether the field is empty, so it also hides after delete_iv
		// empties the field through setText("").
		phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					delete_iv.setVisibility(View.GONE);
				} else {
					delete_iv.setVisibility(View.VISIBLE);
				}
			}
		});
		delete_iv.setOnClickListener(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
	}

	/**
	 * startActivityForResult 回调方法 RESULT_OK = -1 RESULT_CANCELED = 0
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 判断注册是否成功
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	/**
	 * 点击监听
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回图标
		case R.id.my_return:
			finish();
			break;
		// 删除手机号
		case R.id.delete_iv:
			phone.setText("");
			break;
		// 去往登录页
		case R.id.regester_login_in:
			// With type 0 the button only closes this screen, which returns to whatever launched
			// it.
			if (type != 0) {
				Intent intent = new Intent(ct, LoginInActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		// 获取验证码
		case R.id.timing:
			phoneNumber = phone.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber)) {
				ToastUtils.showShortToast(this, "手机号不能为空!");
				break;
			}
			// The length is measured after trim, so surrounding spaces do not count toward the 11.
			if (phoneNumber.length() != 11) {
				ToastUtils.showLongToast(this, "请输入11位手机号码");
				break;
			}
			// 判断是否发送验证码
			if (!sendedAuthCode) {
				sendedAuthCode = true;
				getCode111(phoneNumber);
			}
			// 初始化自动监听短信类用于读取信息
			if (autoReaderSMS == null) {
				autoReaderSMS = new AutoReaderSMS(this, new Handler(), verification);
				getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, autoReaderSMS);
			}
			break;
		// 点击注册
		case R.id.at_once_register:
			phoneNumber = phone.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber)) {
				ToastUtils.showShortToast(this, "手机号不能为空!");
				break;
			}
			if (phoneNumber.length() != 11) {
				ToastUtils.showLongToast(this, "请输入正确的11位手机号!");
				break;
			}
			code = verification.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastUtils.showShortToast(this, "请输入验证码");
				break;
			}
			// The code is only checked here, not consumed by this screen: on success it travels to
			// the next step and is sent again with the register request. A failure only dismisses
			// the dialog, so the user can submit again.
			getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getIsPhoneCode(), new String[] { "tel", "code" },
					new String[] { phoneNumber, code }, new SimpleRequestCallBack(true, this) {

						@Override
						public void onFailure(String msg) {
							dismisProgressDialog();
						}

						@Override
						public void onStart() {
							showLoadDialog("");
							super.onStart();
						}

						@Override
						public void onSuccess(BaseNetRequestDao responseInfo) {
							dismisProgressDialog();
							// 跳转完成注册
							startActivityForResult(RegisterNextActivity.getIntent(RegisterActivity.this, flag, access_token, openid, type, phoneNumber, code), 1);
							// 返回结果
							setResult(RESULT_OK);
						}
					});
			break;
		}
	}

	// 此判断用来控制倒计时
	private boolean sendedAuthCode = false;
	// 获取验证码倒计时时间
	private int times = 60;
	// 自动读取短信的监听
	private AutoReaderSMS autoReaderSMS;

	/**
	 * 获取手机验证码接口
	 * 
	 * @param phoneNumber
	 */
	private void getCode111(String phoneNumber) {
		// The phone number and a code_flag of "1" become query parameters appended to the
		// auth-code address.
		String url = UrlUtils.getUrl(new String[] { "ur_phone", "code_flag" }, new String[] { phoneNumber, "1" });
		getHttpHandler(ServerAddress.getAuthCode() + url, new RequestCallBackExtends<StringDao>(true, this) {

			@Override
			public void onFailure(String msg) {
				dismisProgressDialog();
				sendedAuthCode = false;
			}

			@Override
			public StringDao onInBackground(String result) {
				return BeansParse.parse(StringDao.class, result);
			}

			@Override
			public void onStart() {
				showLoadDialog("");
				super.onStart();
			}

			@Override
			public void onSuccess(StringDao responseInfo) {
				dismisProgressDialog();
				// The countdown starts only after the server confirms the request; on failure the
				// button text is left as it was.
				updateAuthButton();
				// 倒计时开始
				sendedAuthCode = true;
				ToastUtils.showShortToast(RegisterActivity.this, "验证码已发送!");
			}
		});
	}

	/**
	 * 获取验证码倒计时
	 */
	private void updateAuthButton() {
		// 倒计时显示任务
		Runnable authTimeRunnable = new Runnable() {

			// Each pass shows the current count and then decrements it. Starting from 60, the pass
			// that brings times to 0 swaps in the retry label, resets times to 60 and lowers
			// sendedAuthCode, so the next tap can request a new code.
			public void run() {
				timing.setText("        " + times + " S        ");
				times--;
				if (times <= 0) {
					timing.setText("重新获取验证码");
					times = 60;
					// 重置倒计时开关
					sendedAuthCode = false;
				} else {
					// 每一秒减1
					timing.postDelayed(this, 1000L);
				}
			}
		};
		// 把自身放入任务消息队列循环
		timing.post(authTimeRunnable);
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops SMS change callbacks from reaching this screen after it is
		// destroyed, and nulling the field lets a new instance register afresh.
		if (autoReaderSMS != null) {
			getContentResolver().unregisterContentObserver(autoReaderSMS);
			autoReaderSMS = null;
		}
		super.onDestroy();
	}
}
