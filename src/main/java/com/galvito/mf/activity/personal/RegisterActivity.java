/*
 * Handles phone registration with an SMS code. Tapping timing checks for an 11-digit number,
 * requests a code and starts a 60-second countdown on the button after the server confirms. On the
 * first tap it also registers an SMS content observer that writes into the verification field.
 * Tapping at_once_register checks the phone number and code with ISPHONE_CODE. If that passes, it
 * opens RegisterNextActivity with the login extras and the entered data. Any OK result from that
 * screen finishes this one, and onDestroy unregisters the observer.
 */
package com.galvito.mf.activity.personal;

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
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.util.UrlUtils;

/**
 * 注册界面
 *
 */
public class RegisterActivity extends BaseActivity {
	
	private static final int REGISTERNEXTACTIVITY = 0;
	
	@ViewInject(R.id.my_return)
	private ImageView myReturn;
	/**输入手机号码*/
	@ViewInject(R.id.user_phone)
	private EditText phone;
	
	/**输入获取的验证码*/
	@ViewInject(R.id.verification)
	private EditText verification;
	
	/**用户密码*/
	@ViewInject(R.id.user_password)
	private EditText userPassword;
	@ViewInject(R.id.regester_login_in)
	private Button register;
	/**昵称*/
	@ViewInject(R.id.nick_name)
	private EditText nick_name;
	
	/**获取验证码*/
	@ViewInject(R.id.timing)
	private Button timing;
	
	@ViewInject(R.id.count_reg)
	private TextView countReg;
	
	@ViewInject(R.id.prompt_system)
	private TextView promptSystem;
	
	@ViewInject(R.id.at_once_register)
	private Button atOnceRegister;
	
	
	/**标识*/
	private int flag;
	/**
	 * Read from the intent in initData and passed unchanged to RegisterNextActivity, together with
	 * flag and type.
	 */
	private String access_token;
	private String openid;
	
	
	/**是否已经获取验证码*/
	private boolean sendedAuthCode = false;
	
	/**倒计时*/
	private int times = 60;
	/**电话号码*/
	private String phoneNumber;
	/**验证码*/
	private String code;
	
	/**
	 * When non-zero, the regester_login_in button opens LoginInActivity before finishing; when 0
	 * it only finishes.
	 */
	private int type = 0;
	@ViewInject(R.id.delete_iv)
	private ImageView delete_iv;
	
	/**短信监听*/
	private AutoReaderSMS smsObserver;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.delete_iv:
			phone.setText("");
			break;
		case R.id.my_return :
			finish();
			break;
		case R.id.regester_login_in:
			if (type != 0) {
				Intent intent = new Intent(ct, LoginInActivity.class);
				startActivity(intent);
			}
			finish();
			break;
			
		case R.id.timing:
			//发送验证码
			phoneNumber = phone.getText().toString().trim();
			if(TextUtils.isEmpty(phoneNumber)){
				ToastUtils.showShortToast(this, "手机号不能为空!");
				break;
			}
			// Only an exact length of 11 passes; e.g. a 10-digit entry shows a toast and sends no
			// request.
			if(phoneNumber.length()!=11){
				ToastUtils.showLongToast(this, "请输入11位手机号码");
				break;
			}
			// While a request or the countdown runs, another tap sends no new request.
			// sendedAuthCode is set on the request and cleared on failure or when the countdown ends.
			if(sendedAuthCode == false){
				sendedAuthCode = true;
				getCode111(phoneNumber);
			}
			//获取短信
			if (smsObserver == null) {
				smsObserver = new AutoReaderSMS(this, new Handler(), verification);
				getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
			}
			
			break;
		case R.id.at_once_register://立即注册验证接口判断电话号码格式是否正确,内容是否存在
			String phone_num = phone.getText().toString().trim();
			if(TextUtils.isEmpty(phone_num)) {
				ToastUtils.showShortToast(this,
						"手机号不能为空!");
				break;
			}else if(phone_num.length() != 11){
				ToastUtils.showLongToast(this,
						"请输入正确的11位手机号!");
				break;
			}
			code = verification.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastUtils.showShortToast(this,
						"请输入验证码");
				break;
			}
			
			getHttpHandler(HttpRequest.HttpMethod.POST, NetConfig.ISPHONE_CODE, new String[]{"tel","code"}, new String[]{phoneNumber, code}, 
					new SimpleRequestCallBack(true,this) {

						@Override
						public void onStart() {
							showLoadDialog("");
							super.onStart();
						}

						@Override
						public void onSuccess(
								BaseNetRequestDao responseInfo) {
							dismisProgressDialog();
							// On a successful check, opens the next step with request code 1 and
							// marks this activity's result OK for its own caller.
							startActivityForResult(RegisterNextActivity.getIntent(RegisterActivity.this, flag, access_token, openid, type, phoneNumber, code), 1);
							RegisterActivity.this.setResult(RESULT_OK);
						}

						@Override
						public void onFailure(String msg) {
							dismisProgressDialog();
						}
			});
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取验证码
	 * @param phoneNumer
	 */
	private void getCode111(String phoneNumer) {
		// Query parameters are ur_phone and code_flag=1, appended to the REG_RANDCODE address.
		String url = UrlUtils.getUrl(new String[]{"ur_phone","code_flag"}, new String[]{phoneNumer,"1"});
		getHttpHandler(NetConfig.REG_RANDCODE + url, new RequestCallBackExtends<StringDao>(true,this) {

			@Override
			public void onStart() {
				showLoadDialog("");
				super.onStart();
			}

			@Override
			public StringDao onInBackground(String result) {
				return BeansParse.parse(StringDao.class, result);
			}

			@Override
			public void onSuccess(StringDao responseInfo) {
				dismisProgressDialog();
				// The countdown starts only after the server confirms that the code was sent.
				updateAuthButton();
				sendedAuthCode = true;
				ToastUtils.showShortToast(RegisterActivity.this, "验证码已发送!");
			}

			@Override
			public void onFailure(String msg) {
				dismisProgressDialog();
				// Clearing the flag lets the next tap request a code again straight away.
				sendedAuthCode = false;
			}
		});
	}
	/**
	 * 获取验证码
	 * @param phoneNumer
	 */
	private void getCode(String phoneNumer){
		String url = UrlUtils.getUrl(new String[]{"ur_phone","code_flag"}, new String[]{phoneNumer,"1"});
		getHttpHandler(NetConfig.REG_RANDCODE + url, new SimpleRequestCallBack(true,this) {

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
				ToastUtils.showShortToast(RegisterActivity.this, "验证码已发送!");
			}

			@Override
			public void onFailure(String msg) {
				dismisProgressDialog();
			}
		});
	}
	@Override
	public void initView() {
		setContentView(R.layout.activity_register);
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
		phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is visible only while the phone field has text.
				if (TextUtils.isEmpty(s)) {
					delete_iv.setVisibility(View.GONE);
				} else {
					delete_iv.setVisibility(View.VISIBLE);
				}
			}
		});
		delete_iv.setOnClickListener(this);
	}
	/**
	 * 更新计时器
	 */
	private void updateAuthButton() {
		// Reposts itself every 1000 ms: e.g. it shows "60 S" and drops to 59, and after "1 S"
		// times reaches 0, so the button says "重新获取验证码", times goes back to 60 and sendedAuthCode
		// clears.
		Runnable authTimeRunnable = new Runnable() {
			
			@Override
			public void run() {
				timing.setText("        " + times + " S        ");
				times--;
				if(times <= 0){
					timing.setText("重新获取验证码");
					times = 60;
					sendedAuthCode = false;
				}else{
					timing.postDelayed(this, 1000);
				}
				
			}
		};
		timing.post(authTimeRunnable);
	}

	@Override
	public void initData() {
		type = getIntent().getIntExtra("type", 0);
		// flag defaults to 5 and type to 0, so the shorter getIntent overloads, which omit these
		// extras, get those defaults.
		flag = getIntent().getIntExtra("flag", 5);
		access_token = getIntent().getStringExtra("access_token");
		openid = getIntent().getStringExtra("openid");
	}
	
	public static Intent getIntent(Context ct, int type) {
		Intent intent = new Intent(ct, RegisterActivity.class);
		intent.putExtra("type", type);
		return intent;
	}
	
	public static Intent getIntent(Context ct) {
		Intent intent = new Intent(ct, RegisterActivity.class);
		return intent;
	}
	public static Intent getIntent(Context ct, int flag, String access_token, String openid, int type) {
		Intent intent = new Intent(ct, RegisterActivity.class);
		intent.putExtra("flag", flag);
		intent.putExtra("access_token", access_token);
		intent.putExtra("openid", openid);
		intent.putExtra("type", type);
		return intent;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result finishes this screen as well, including the one from the next-step screen
		// started with request code 1.
		if (resultCode == RESULT_OK) {//注册有返回值，
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The observer is unregistered here so it stops writing to the verification field once the
		// screen is destroyed.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
		super.onDestroy();
	}

}
