/*
 * Second registration screen: it collects a password and nickname, checks them locally, then posts
 * them together with the phone number, verification code and any third-party login values received
 * through the launching Intent. initData must run before the register button is pressed, because
 * the request reads the phoneNumber, code, flag, access_token and openid fields that initData
 * fills. On success it opens the login page with the phone number and finishes with RESULT_OK. A
 * countdown helper drives the timing button's text once a code request succeeds. Three static
 * factories build the launching Intent with different sets of extras.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.InputMethodUtils;
import com.galvito.mf.util.PassWordUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.util.UrlUtils;

/**
 * 注册下一步：设置密码和昵称
 */
public class RegisterNextActivity extends BaseActivity {
	@ViewInject(R.id.my_return)
	private ImageView myReturn;
	@ViewInject(R.id.nick_name)
	private EditText nick_name;
	@ViewInject(R.id.user_phone)
	private EditText phone;
	@ViewInject(R.id.user_password)
	private EditText userPassword;
	@ViewInject(R.id.eye_iv)
	private ImageView eye_iv;
	@ViewInject(R.id.regester_login_in)
	private Button register;
	@ViewInject(R.id.timing)
	private Button timing;
	@ViewInject(R.id.verification)
	private EditText verification;
	@ViewInject(R.id.prompt_system)
	private TextView promptSystem;
	@ViewInject(R.id.count_reg)
	private TextView countReg;
	@ViewInject(R.id.at_once_register)
	private Button atOnceRegister;
	/**
	 * Set to true when a code request succeeds, and cleared by the countdown when it reaches zero.
	 */
	private boolean sendedAuthCode = false;
	/**
	 * Seconds left on the resend countdown; updateAuthButton decrements it and resets it to 60
	 * when it runs out.
	 */
	private int times = 60;
	/**
	 * 非0时返回前先打开登录页
	 */
	private int type = 0;
	private String phoneNumber;
	private String access_token;
	private String openid;
	/**
	 * Sent as the flag parameter of the registration request; initData replaces it with the Intent
	 * extra and keeps 5 when that extra is absent.
	 */
	private int flag = 5;
	private String code;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			finish();
			break;
		case R.id.eye_iv:
			// When isHidden is true the password is shown as plain text, otherwise it is masked;
			// the flag then flips, so starting from false the first tap masks the field.
			if (isHidden) {
				userPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				userPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			isHidden = !isHidden;
			userPassword.postInvalidate();
			// Changing the transformation method can move the cursor, so the selection is put back
			// after the last character.
			CharSequence charSequence = userPassword.getText();
			if (charSequence instanceof Spannable) {
				Spannable spanText = (Spannable) charSequence;
				Selection.setSelection(spanText, charSequence.length());
			}
			break;

		case R.id.regester_login_in:
			// A non-zero type means the caller expects the login page to be opened before this
			// screen closes; with 0 the screen only returns RESULT_OK.
			if (type != 0) {
				Intent intent = new Intent(ct, LoginInActivity.class);
				startActivity(intent);
			}
			Intent data = new Intent();
			setResult(RESULT_OK, data);
			finish();
			break;

		case R.id.at_once_register:
			// Checks run in a fixed order and stop at the first failure, each with its own toast:
			// empty password, password shorter than 6, PassWordUtils rejection, then the nickname
			// rules.
			String passWord = userPassword.getText().toString().trim();
			if (TextUtils.isEmpty(passWord)) {
				ToastUtils.showShortToast(this, "请设置密码");
				return;
			}

			if (passWord.length() < 6) {
				ToastUtils.showLongToast(this, "密码格式错误");
				return;
			}

			if (!PassWordUtils.isPassWord(passWord)) {
				ToastUtils.showLongToast(this, "密码格式错误!");
				return;
			}

			String nickName = nick_name.getText().toString().trim();
			if (TextUtils.isEmpty(nickName)) {
				ToastUtils.showLongToast(this, "请设置昵称!");
				return;
			}
			// Nickname length after trimming must be 2 to 10 characters inclusive, so "a" and an
			// 11-character name are both rejected.
			if (nickName.length() < 2) {
				ToastUtils.showLongToast(this, "昵称格式错误!");
				return;
			}
			if (nickName.length() > 10) {
				ToastUtils.showLongToast(this, "昵称格式错误!");
				return;
			}

			// Tests the first byte of the nickname's default-charset encoding, so "9ab" is
			// rejected while "ab9" passes.
			if (Character.isDigit(nickName.getBytes()[0])) {
				ToastUtils.showLongToast(this, "昵称格式错误!");
				return;
			}

			// Keys and values pair up by position, so both arrays must keep the same order; flag
			// is sent as its decimal text, for example 5 becomes "5".
			getHttpHandler(HttpRequest.HttpMethod.POST, NetConfig.PHONEREG, new String[] { "tel", "pwd", "code", "flag", "access_token", "openid", "nickname" },
					new String[] { phoneNumber, passWord, code, flag + "", access_token, openid, nickName }, new SimpleRequestCallBack(true, this) {

						@Override
						public void onStart() {
							RegisterNextActivity.this.showLoadDialog("");
							super.onStart();
						}

						@Override
						public void onSuccess(BaseNetRequestDao responseInfo) {
							RegisterNextActivity.this.dismisProgressDialog();
							ToastUtils.showShortToast(RegisterNextActivity.this, "注册成功!");
							// Hands the registered phone number to the login screen so the user
							// lands there with it filled in, then reports RESULT_OK to the caller.
							startActivity(LoginInActivity.getIntent(RegisterNextActivity.this, phoneNumber));
							setResult(RESULT_OK);
							finish();
						}

						@Override
						public void onFailure(String msg) {
							RegisterNextActivity.this.dismisProgressDialog();
						}
					});
			// Runs straight after the request is queued, without waiting for its result.
			InputMethodUtils.closeInputMethod(this, nick_name);
			break;
		default:
			break;
		}
	}

	/**
	 * Requests a verification code for the number with code_flag "1" and parses the reply as
	 * StringDao; on success it starts the countdown and marks the code as sent.
	 */
	private void getCode111(String phoneNumber) {

		String url = UrlUtils.getUrl(new String[] { "ur_phone", "code_flag" }, new String[] { phoneNumber, "1" });

		getHttpHandler(NetConfig.REG_RANDCODE + url, new RequestCallBackExtends<StringDao>(true, this) {
			@Override
			public void onStart() {
				RegisterNextActivity.this.showLoadDialog("");
				super.onStart();
			}

			@Override
			public StringDao onInBackground(String result) {
				return BeansParse.parse(StringDao.class, result);
			}

			@Override
			public void onSuccess(StringDao responseInfo) {
				RegisterNextActivity.this.dismisProgressDialog();
				updateAuthButton();
				sendedAuthCode = true;
				ToastUtils.showShortToast(RegisterNextActivity.this, "验证码已发送!");
			}

			@Override
			public void onFailure(String msg) {
				RegisterNextActivity.this.dismisProgressDialog();
			}
		});
	}

	/**
	 * Same request as getCode111, but the reply is parsed as BaseNetRequestDao through
	 * SimpleRequestCallBack.
	 */
	private void getCode(String phoneNumber) {

		String url = UrlUtils.getUrl(new String[] { "ur_phone", "code_flag" }, new String[] { phoneNumber, "1" });

		getHttpHandler(NetConfig.REG_RANDCODE + url, new SimpleRequestCallBack(true, this) {
			@Override
			public void onStart() {
				RegisterNextActivity.this.showLoadDialog("");
				super.onStart();
			}

			@Override
			public BaseNetRequestDao onInBackground(String result) {
				return BeansParse.parse(BaseNetRequestDao.class, result);
			}

			@Override
			public void onSuccess(BaseNetRequestDao responseInfo) {
				RegisterNextActivity.this.dismisProgressDialog();
				updateAuthButton();
				sendedAuthCode = true;
				ToastUtils.showShortToast(RegisterNextActivity.this, "验证码已发送!");
			}

			@Override
			public void onFailure(String msg) {
				RegisterNextActivity.this.dismisProgressDialog();
			}
		});
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_register_next);
		ViewUtils.inject(this);
	}

	@Override
	public void initListener() {
		phone.setOnClickListener(this);
		userPassword.setOnClickListener(this);
		myReturn.setOnClickListener(this);
		eye_iv.setOnClickListener(this);
		register.setOnClickListener(this);
		timing.setOnClickListener(this);
		verification.setOnClickListener(this);
		atOnceRegister.setOnClickListener(this);
	}

	/**
	 * The runnable re-posts itself on the timing button every 1000 ms, so the countdown runs on
	 * the UI thread and needs no separate timer.
	 */
	private void updateAuthButton() {
		Runnable authTimeRunnable = new Runnable() {
			public void run() {
				timing.setText("  " + times + "  ");
				times--;
				// Trace: the first run shows 60 and leaves 59; the run that shows 1 leaves 0, so
				// the text becomes the retry message, times returns to 60 and a new code may be
				// requested.
				if (times <= 0) {
					timing.setText("重新获取验证码");
					times = 60;
					sendedAuthCode = false;
				} else {
					timing.postDelayed(this, 1 * 1000);
				}
			}
		};
		timing.post(authTimeRunnable);
	}

	/**
	 * Tracks the password field's display state for the eye toggle in onClick.
	 */
	private boolean isHidden = false;

	@Override
	public void initData() {
		// Missing extras fall back to type 0 and flag 5; the string extras stay null when absent,
		// which is the case for access_token and openid with the two shorter factories.
		type = getIntent().getIntExtra("type", 0);
		flag = getIntent().getIntExtra("flag", 5);
		access_token = getIntent().getStringExtra("access_token");
		openid = getIntent().getStringExtra("openid");
		code = getIntent().getStringExtra("code");
		phoneNumber = getIntent().getStringExtra("phoneNumber");
	}

	/**
	 * Builds the launch Intent without third-party login values, letting the caller choose whether
	 * the login page opens on exit.
	 */
	public static Intent getIntent(Context context, int type, String phoneNumber, String code) {
		Intent intent = new Intent(context, RegisterNextActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("phoneNumber", phoneNumber);
		intent.putExtra("code", code);
		return intent;
	}

	/**
	 * Leaves out type, so the screen falls back to 0 and does not open the login page from the
	 * login button.
	 */
	public static Intent getIntent(Context context, String phoneNumber, String code) {
		Intent intent = new Intent(context, RegisterNextActivity.class);
		intent.putExtra("phoneNumber", phoneNumber);
		intent.putExtra("code", code);
		return intent;
	}

	/**
	 * Carries the third-party flag, access_token and openid, which the registration request sends
	 * alongside the phone number and code.
	 */
	public static Intent getIntent(Context context, int flag, String access_token, String openid, int type, String phoneNumber, String code) {
		Intent intent = new Intent(context, RegisterNextActivity.class);
		intent.putExtra("flag", flag);
		intent.putExtra("access_token", access_token);
		intent.putExtra("openid", openid);
		intent.putExtra("type", type);
		intent.putExtra("phoneNumber", phoneNumber);
		intent.putExtra("code", code);
		return intent;
	}

}
