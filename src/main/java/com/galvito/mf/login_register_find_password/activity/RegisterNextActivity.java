/*
 * Second registration step. It validates a password and a nickname locally, then POSTs them to the
 * register address together with the phone number, code, flag, access_token and openid received
 * from RegisterActivity. A successful registration and the already-have-an-account button both end
 * with RESULT_OK, which also makes RegisterActivity finish. The views are looked up in initView,
 * which must run before initListener dereferences them.
 */
package com.galvito.mf.login_register_find_password.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.InputMethodUtils;
import com.galvito.mf.util.PassWordUtils;
import com.galvito.mf.util.ToastUtils;

/**
 * 手机注册2 Activity
 */
public class RegisterNextActivity extends BaseActivity {

	private Button register, atOnceRegister;
	private ImageView myReturn;
	private EditText userPassword, nick_name;
	/**
	 * These initial values match the fallbacks in initData, which always overwrites them.
	 */
	private int flag = 5, type = 0;
	private String access_token, openid, code, phoneNumber;

	/**
	 * Overloads that omit flag, access_token or openid leave flag at 5 and the two strings null
	 * after initData.
	 */
	public static Intent getIntent(Context context, int type, String phoneNumber, String code) {
		Intent intent = new Intent(context, RegisterNextActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("phoneNumber", phoneNumber);
		intent.putExtra("code", code);
		return intent;
	}

	public static Intent getIntent(Context context, String phoneNumber, String code) {
		Intent intent = new Intent(context, RegisterNextActivity.class);
		intent.putExtra("phoneNumber", phoneNumber);
		intent.putExtra("code", code);
		return intent;
	}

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

	@Override
	public void initData() {
		type = getIntent().getIntExtra("type", 0);
		flag = getIntent().getIntExtra("flag", 5);
		access_token = getIntent().getStringExtra("access_token");
		openid = getIntent().getStringExtra("openid");
		code = getIntent().getStringExtra("code");
		phoneNumber = getIntent().getStringExtra("phoneNumber");
	}

	@Override
	public void initListener() {
		userPassword.setOnClickListener(this);
		myReturn.setOnClickListener(this);
		register.setOnClickListener(this);
		atOnceRegister.setOnClickListener(this);
		nick_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String temp = s.toString().trim();
				// This limit counts encoded bytes, not characters. Under UTF-8, the Android
				// default charset, six three-byte characters make 18 bytes and trigger the trim.
				if (temp.getBytes().length > 15) {
					Toast.makeText(RegisterNextActivity.this, "昵称最多输入5个汉字或者10个英文数字", Toast.LENGTH_SHORT).show();
					// The last character of the trimmed text is removed. setText re-enters this
					// watcher, so trimming repeats one character at a time until the text is 15
					// bytes or fewer.
					nick_name.setText(temp.substring(0, temp.length() - 1));
					// Moves the caret to the end, since the replaced text would otherwise leave
					// the cursor elsewhere.
					nick_name.setSelection(nick_name.getText().length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_register_next);
		userPassword = (EditText) findViewById(R.id.user_password);
		register = (Button) findViewById(R.id.regester_login_in);
		nick_name = (EditText) findViewById(R.id.nick_name);
		myReturn = (ImageView) findViewById(R.id.my_return);
		atOnceRegister = (Button) findViewById(R.id.at_once_register);
	}

	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回图标
		case R.id.my_return:
			finish();
			break;
		// 已有账号登录,点击跳转去往登录页
		case R.id.regester_login_in:
			if (type != 0) {
				Intent intent = new Intent(ct, LoginInActivity.class);
				startActivity(intent);
			}
			// RegisterActivity only checks the result code, so the empty data Intent is enough to
			// make it finish too.
			Intent data = new Intent();
			setResult(RESULT_OK, data);
			finish();
			break;
		// 正常注册
		case R.id.at_once_register:
			// 密码
			String passWord = userPassword.getText().toString().trim();
			if (TextUtils.isEmpty(passWord)) {
				ToastUtils.showShortToast(this, "请设置密码");
				break;
			}
			// The checks run in order: non-empty, at least six characters, then the PassWordUtils
			// rule. The first failure shows its toast and stops the submit.
			if (passWord.length() < 6) {
				ToastUtils.showLongToast(this, "密码格式错误");
				break;
			}
			if (!PassWordUtils.isPassWord(passWord)) {
				ToastUtils.showLongToast(this, "密码格式错误!");
				break;
			}
			// 昵称
			String nickName = nick_name.getText().toString().trim();
			if (TextUtils.isEmpty(nickName)) {
				ToastUtils.showLongToast(this, "请设置昵称!");
				break;
			}
			// This bound of 2 to 10 counts characters after trim, separately from the byte limit
			// the watcher enforces while typing.
			if (nickName.length() < 2) {
				ToastUtils.showLongToast(this, "昵称格式错误!");
				break;
			}
			if (nickName.length() > 10) {
				ToastUtils.showLongToast(this, "昵称格式错误!");
				break;
			}
			// The first byte is passed to isDigit as a code point, so a nickname starting with an
			// ASCII digit, such as "1abc", is rejected because its first byte is the code of '1'.
			if (Character.isDigit(nickName.getBytes()[0])) {
				ToastUtils.showLongToast(this, "昵称格式错误!");
				break;
			}
			// flag is turned into a string by concatenation, for example 5 becomes "5". The
			// parameter names and values are matched by position across the two arrays.
			getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getRegister(), new String[] { "tel", "pwd", "code", "flag", "access_token", "openid", "nickname" },
					new String[] { phoneNumber, passWord, code, flag + "", access_token, openid, nickName }, new SimpleRequestCallBack(true, this) {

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
							// 注册成功
							ToastUtils.showShortToast(RegisterNextActivity.this, "注册成功!");
							// RESULT_OK here lets RegisterActivity finish as well, returning the
							// user past both registration screens.
							setResult(RESULT_OK);
							finish();
						}
					});
			// 隐藏输入法
			InputMethodUtils.closeInputMethod(this, nick_name);
			break;
		}
	}
}
