/*
 * Logs in with a phone number and password while binding the flag, access_token and openid carried
 * in the launch intent, posting all five fields to the binding endpoint. onClick drives the form:
 * clearing the phone field, toggling password visibility, opening the register or forgot-password
 * screens, and validating input before Login. A successful response stores the phone number,
 * blanks the saved password, hands the result to UpdateLoginInfo and returns RESULT_OK, which
 * makes the launching BindUser screen finish as well. When the soft keyboard appears,
 * keyBoardVisable posts a delayed message that the handler turns into a smooth scroll of the form.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.galvito.mf.R;
import com.galvito.mf.activity.ForgetPasswardActivity;
import com.galvito.mf.activity.personal.dao.LoginDao;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.SharePreferenceUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.view.SoftKeyBoardSatusView;

/**
 * 绑定用户的登录页面
 */
public class BindUserLoginInActivity extends BaseActivity implements
		SoftKeyBoardSatusView.SoftkeyBoardListener {

	/** 登录按钮 **/
	@ViewInject(R.id.login)
	private Button login;

	/** 注册按钮 **/
	@ViewInject(R.id.register)
	private Button register;

	/** 编辑用户名控件 **/
	@ViewInject(R.id.user_phone)
	private EditText phone;

	/** 用户名编辑框的叉叉图标 **/
	@ViewInject(R.id.eye_del)
	private ImageView phone_del_img;

	/** 显示密码图标 **/
	@ViewInject(R.id.eye_iv)
	private ImageView show_pass_img;

	/** 忘记密码按钮 **/
	@ViewInject(R.id.bind_user_login_forget_passtext)
	private TextView forget_password;

	@ViewInject(R.id.my_return)
	private ImageView myReturn;

	@ViewInject(R.id.login_scroller)
	private ScrollView scrollView;

	@ViewInject(R.id.login_layout)
	private LinearLayout layout;

	/**
	 * 输入密码编辑框
	 **/
	@ViewInject(R.id.user_password)
	private EditText userPassword;

	@ViewInject(R.id.login_soft_status_view)
	private SoftKeyBoardSatusView satusView;

	@ViewInject(R.id.prompt_system)
	private TextView promptSystem;

	/**
	 * Decides what the next eye_iv tap does; starting false, the first tap applies masking and
	 * sets it to true.
	 */
	private boolean isHidden = false;

	private SharePreferenceUtils sp;

	/**
	 * Message codes for the handler below; a WHAT_SCROLL message carries the scroll distance in
	 * obj.
	 */
	final int WHAT_SCROLL = 0;
	final int WHAT_BTN_VISABEL = 1;

	@Override
	@OnClick(R.id.login)
	public void onClick(View v) {
		switch (v.getId()) {
		/** 头部返回按钮 **/
		case R.id.my_return:
			finish();
			break;
		/** 注册按钮 **/
		case R.id.register:
			startActivity(RegisterActivity.getIntent(this));
			break;
		/** 清空手机号 **/
		case R.id.eye_del:
			phone.setText("");
			break;
		/** 显示密码 **/
		case R.id.eye_iv:
			if (isHidden) {
				userPassword
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				userPassword
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			isHidden = !isHidden;

			// 密码文本框重新设置光标到末尾，避免在隐藏和显示密码后光标位置发生变化
			userPassword.postInvalidate();
			CharSequence charSequence = userPassword.getText();
			if (charSequence instanceof Spannable) {
				Spannable spanText = (Spannable) charSequence;
				Selection.setSelection(spanText, charSequence.length());
			}
			break;
		/** 忘记密码 **/
		case R.id.bind_user_login_forget_passtext:
			startActivity(ForgetPasswardActivity.getIntent(this));
			break;

		case R.id.login:
			String phoneNumber = phone.getText().toString().trim();
			String passWord = userPassword.getText().toString().trim();
			// Checks run in order (empty phone, length other than 11, empty password), and only
			// the first failure shows a toast, so a 10-character phone entry gets 手机号码不合法 even if
			// the password is blank.
			if (TextUtils.isEmpty(phoneNumber)) {
				ToastUtils.showLongToast(this, "手机号码不能为空!");
			} else if (phoneNumber.length() != 11) {
				ToastUtils.showLongToast(this, "手机号码不合法!");
			} else if (TextUtils.isEmpty(passWord)) {
				ToastUtils.showLongToast(this, "密码不能为空!");
			} else {
				Login(phoneNumber, passWord);
			}
			break;
		default:
			break;
		}
	}

	private int flag;
	private String access_token;
	private String openid;

	public static Intent getIntent(Context context, int flag,
			String access_token, String openid) {
		Intent intent = new Intent(context, BindUserLoginInActivity.class);
		intent.putExtra("flag", flag);
		intent.putExtra("access_token", access_token);
		intent.putExtra("openid", openid);
		return intent;
	}

	private void Login(final String phoneNumber, final String passWord) {
		// Names and values are parallel arrays matched by index; flag is sent as its decimal
		// string, so 5 becomes "5".
		getHttpHandler(HttpRequest.HttpMethod.POST, NetConfig.BINDING_USER, new String[] {
				"ur_phone", "ur_password", "flag", "access_token", "openid" },
				new String[] { phoneNumber, passWord, flag + "",
						access_token, openid },
				new RequestCallBackExtends<LoginDao>(true, this) {
					@Override
					public void onStart() {
						showLoadDialog("");
						super.onStart();
					}

					@Override
					public LoginDao onInBackground(String result) {
						// Turns the raw response text into a LoginDao through BeansParse before
						// onSuccess receives it.
						return BeansParse.parse(LoginDao.class, result);
					}

					@Override
					public void onSuccess(LoginDao responseInfo) {
						dismisProgressDialog();
						// sp is created in initData; writing an empty password replaces any stored
						// one, so only the phone number is kept.
						sp.putString("phoneNumber", phoneNumber);
						sp.putString("passWord", "");
						UpdateLoginInfo.getIntent(BindUserLoginInActivity.this)
								.setLoginInfo(responseInfo.getResult());

						// RESULT_OK is what BindUser's onActivityResult checks before finishing
						// itself.
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onFailure(String msg) {
						dismisProgressDialog();
					}
				});

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_bind_user_login);
		ViewUtils.inject(this);
	}

	@Override
	public void initListener() {
		phone.setOnClickListener(this);
		userPassword.setOnClickListener(this);
		myReturn.setOnClickListener(this);
		register.setOnClickListener(this);
		phone_del_img.setOnClickListener(this);
		show_pass_img.setOnClickListener(this);
		forget_password.setOnClickListener(this);
		// Giving focus to the layout keeps both edit texts from starting with focus when the
		// screen opens.
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		layout.requestFocus();
		satusView.setSoftKeyBoardListener(this);
	}

	@Override
	public void initData() {
		// Falls back to 5 when the launch intent has no flag extra; the value is sent to the
		// server as-is.
		flag = getIntent().getIntExtra("flag", 5);
		access_token = getIntent().getStringExtra("access_token");
		openid = getIntent().getStringExtra("openid");
		// Must exist before any login succeeds, because onSuccess writes through sp.
		sp = new SharePreferenceUtils(this, NetConfig.login_user);
	}

	@Override
	public void keyBoardStatus(int w, int h, int oldw, int oldh) {

	}

	@Override
	public void keyBoardVisable(int move) {

		/** 获取登录按钮滚动的滑动距离 **/
		int btnScrollY = login.getScrollY();
		// The distance is boxed into obj and delivered after 100 ms, when the handler scrolls the
		// form by that many pixels.
		Message message = new Message();
		message.what = WHAT_SCROLL;
		message.obj = move;
		handler.sendMessageDelayed(message, 100);
	}

	/**
	 * Created with the no-argument constructor, so it uses the looper of the thread that
	 * initializes the activity's fields, where scrolling the view is allowed.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case WHAT_SCROLL:
				// Unboxes the Integer stored in keyBoardVisable; any other obj type here would
				// throw a ClassCastException.
				int move = (Integer) msg.obj;
				scrollView.smoothScrollBy(0, move);
				break;
			}
		};
	};

	@Override
	public void keyBoardInvisable(int move) {
		// Posts WHAT_BTN_VISABEL after the same 100 ms delay used for scrolling.
		handler.sendEmptyMessageDelayed(WHAT_BTN_VISABEL, 100);
	}
}
