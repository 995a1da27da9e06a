/*
 * Runs a password reset screen: the user asks for an SMS code for a phone number, and a POST with
 * phone, code and new password is sent once every local check passes. The verification field is
 * handed to an SMS content observer that is registered when a code is requested. sendedAuthCode
 * and times are shared by the click handler, the code-request callbacks and the countdown runnable
 * posted on the timing button. The flag blocks a second request until that request fails or the
 * countdown reaches zero. The observer is kept in autoReaderSMS so the next click can replace it
 * and onDestroy can unregister it.
 */
package com.galvito.mf.login_register_find_password.activity;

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
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.StringDao;
import com.galvito.mf.autosms.AutoReaderSMS;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.PassWordUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.util.UrlUtils;

/**
 * 忘记密码
 * 
 */
public class ForgetPasswardActivity extends BaseActivity {
	/** 手机号码 */
	@ViewInject(R.id.user_phone)
	private EditText phone;
	/** 验证码 */
	@ViewInject(R.id.verification)
	private EditText verification;
	/** 验证码:倒计时 */
	@ViewInject(R.id.timing)
	private Button timing;
	/** 密码 */
	@ViewInject(R.id.user_password)
	private EditText userPassword;
	/** 确认密码 */
	@ViewInject(R.id.user_password_1)
	private EditText user_password_1;
	/** 提交 */
	@ViewInject(R.id.at_once_register)
	private Button atOnceRegister;
	/** 注册VIew */
	@ViewInject(R.id.regester_login_in)
	private TextView register;
	/** 返回按钮 */
	@ViewInject(R.id.my_return)
	private ImageView myReturn;
	
	@ViewInject(R.id.prompt_system)
	private TextView promptSystem;
	@ViewInject(R.id.count_reg)
	private TextView countReg;
	
	/**定时变量*/
	private boolean sendedAuthCode = false;
	/**
	 * Seconds left in the countdown; the runnable in updateAuthButton lowers it once per second
	 * and puts it back to 60 when it reaches zero.
	 */
	private int times = 60;
	/** 当前注册的短信验证码监听 */
	private AutoReaderSMS autoReaderSMS;
	
	/***
	 * 打开该Activity
	 */
	public static Intent getIntent(Context context) {
		return new Intent(context, ForgetPasswardActivity.class);
	}


	@Override
	public void initData() {
		
	}

	/**
	 * The fields used here are only set by ViewUtils.inject in initView, so this needs initView to
	 * have run first.
	 */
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
	public void initView() {
		setContentView(R.layout.activity_passward_forget);
		// inject fills every @ViewInject field from the layout just set, so it has to follow
		// setContentView.
		ViewUtils.inject(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_return:// 返回按钮
			finish();
			break;
		case R.id.regester_login_in:
			finish();
			break;
		// The phone check only rejects empty input or fewer than 11 characters, so a longer string
		// passes.
		case R.id.timing: // 获取验证码
			// 电话号码的检验
			String phoneNumber = phone.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber)) {
				ToastUtils.showShortToast(this, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
				return;
			}
			if (phoneNumber.length() < 11) {
				ToastUtils.showLongToast(this, "\u624b\u673a\u53f7\u7801\u4e0d\u5408\u6cd5!");
				return;
			}
			// The flag is set when a code is requested and cleared when the request fails or the
			// countdown ends, so a failed send can be retried at once.
			if (!sendedAuthCode) {
				sendedAuthCode = true;
				getCode111(phoneNumber);
			}
			//创建自动获取验证码
			if (autoReaderSMS != null)
				getContentResolver().unregisterContentObserver(autoReaderSMS);
			// A new observer is registered on every tap, even when no new code is requested, and
			// the previous one is unregistered first so only one is listening at a time.
			AutoReaderSMS auto = new AutoReaderSMS(
					this, new Handler(),
					verification);
			getContentResolver().registerContentObserver(Uri.parse("content://sms/"),
							true, auto);
			autoReaderSMS = auto;
			break;
		// The checks run in order: phone, code, password, confirmation, then match. The first
		// failure shows a toast and stops, and the POST is only sent when all of them pass.
		case R.id.at_once_register: // 提交按钮
			// 电话号码的检验
			String phoneNumberR = phone.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumberR)) {
				ToastUtils.showShortToast(this, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
				return;
			}
			if (phoneNumberR.length() < 11) {
				ToastUtils.showLongToast(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
				return;
			}
			// 验证码
			String code = verification.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastUtils.showShortToast(this, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
				return;
			}
			// 密码,第一次输入
			String passWord = userPassword.getText().toString().trim().trim();
			if (TextUtils.isEmpty(passWord)) {
				ToastUtils.showShortToast(this, "\u8bf7\u8bbe\u7f6e\u5bc6\u7801");
				return;
			}
			// A password needs at least 6 characters and must pass PassWordUtils.isPassWord; if
			// that check fails, the branch ends after the toast and no request is made.
			if (passWord.length() < 6) {
				ToastUtils.showLongToast(this, "\u8bbe\u7f6e\u5bc6\u7801\u5c11\u4e8e6\u4f4d!");
				return;
			}
			// 检查密码是否含有数字和字母
			if(!PassWordUtils.isPassWord(passWord)){
				ToastUtils.showLongToast(this, "\u5bc6\u7801\u683c\u5f0f\u9519\u8bef");
			} else {
				// 密码,第二次输入
				String passWord_1 = user_password_1.getText().toString().trim().trim();
				if (TextUtils.isEmpty(passWord_1)) {
					ToastUtils.showShortToast(this, "\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4");
					return;
				}
				if (passWord_1.length() < 6) {
					ToastUtils.showLongToast(this, "\u786e\u8ba4\u5bc6\u7801\u5c11\u4e8e6\u4f4d!");
					return;
				}
				// 检查确认密码是否含有数字和字母
				if(!PassWordUtils.isPassWord(passWord_1)){
					ToastUtils.showLongToast(this, "\u786e\u8ba4\u5bc6\u7801\uff0c\u5fc5\u987b\u5305\u542b\u6570\u5b57\u548c\u5b57\u6bcd!");
				} else {
					if (!passWord_1.equals(passWord)) {
						ToastUtils.showLongToast(this, "\u8bbe\u7f6e\u5bc6\u7801\u548c\u786e\u8ba4\u5bc6\u7801\u4e0d\u4e00\u81f4!");
						return;
					}
					
					
					// Only tel, code and new_pwd are sent; the confirmation is not sent, since it
					// equals passWord by this point.
					getHttpHandler(HttpRequest.HttpMethod.POST,
							ServerAddress.getFindPwd(), new String[]{"tel","code","new_pwd"}, new String[]{phoneNumberR,code,passWord},
							new SimpleRequestCallBack(true, this) {
								@Override
								public void onFailure(String msg) {
									// On failure only the dialog is closed, so the form stays
									// filled for another try.
									dismisProgressDialog();
								}

								@Override
								public void onStart() {
									showLoadDialog("");
									super.onStart();
								}

								@Override
								public void onSuccess(BaseNetRequestDao dao) {
									dismisProgressDialog();
									ToastUtils.showShortToast(ForgetPasswardActivity.this, "\u4fee\u6539\u6210\u529f!");
									finish();
								}
							});
					
				}
			}
			break;
		}

	}

	
	
	/**
	 * The observer is unregistered here so the content resolver stops calling into this finished
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		if (autoReaderSMS != null) {
			getContentResolver().unregisterContentObserver(autoReaderSMS);
			autoReaderSMS = null;
		}
		super.onDestroy();
	}

	/**
	 * 获取验证码
	 * 
	 * @param phoneNumber 手机号码
	 */
	private void getCode111(String phoneNumber) {
		// The query carries ur_phone and code_flag "2"; the login screen calls the same endpoint
		// with "1".
		String url = UrlUtils.getUrl(new String[]{"ur_phone","code_flag"}, new String[]{phoneNumber,"2"});
		getHttpHandler(ServerAddress.getAuthCode() + url, new RequestCallBackExtends<StringDao>(true, this) {
			@Override
			public void onStart() {
				showLoadDialog("");
				super.onStart();
			}
			@Override
			public StringDao onInBackground(String json) {
				return BeansParse.parse(StringDao.class,json);
			}
			@Override
			public void onSuccess(StringDao dao) {
				dismisProgressDialog();
				// The countdown starts only once the server accepts the request; the flag was
				// already set on the tap.
				updateAuthButton();
				sendedAuthCode = true;
				ToastUtils.showShortToast(ForgetPasswardActivity.this, "\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001!");
			}

			@Override
			public void onFailure(String msg) {
				dismisProgressDialog();
				// Clearing the flag lets the next tap on the timing button ask for a code again
				// without waiting for a countdown.
				sendedAuthCode = false;
			}
		});
	}
	
	/**
	 * The runnable shows times and then lowers it, reposting itself every 1000 ms. Starting from
	 * 60, it shows 60 down to 1. After it shows 1, times becomes 0, so the button text is reset,
	 * times goes back to 60 and the flag is cleared, about 59 seconds after the first tick.
	 */
	private void updateAuthButton() {
		Runnable authTimeRunnable = new Runnable() {
			public void run() {
				timing.setText("        " + times + " S" + "        ");
				times--;
				if (times <= 0) {
					timing.setText("\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801");
					times = 60;
					sendedAuthCode = false;
				} else
					timing.postDelayed(this, 1000);
			}
		};
		timing.post(authTimeRunnable);
	}
}
