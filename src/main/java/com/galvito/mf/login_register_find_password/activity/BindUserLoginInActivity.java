/*
 * Logs in an existing account with phone and password, and binds it to the third-party login given
 * by flag, access_token and openid from the starting intent. ViewUtils.inject binds the annotated
 * views and the @OnClick login handler, and initListener points the other controls at the same
 * onClick. A valid form is POSTed to the binding address. On success the phone number is saved,
 * the login result is handed to UpdateLoginInfo, and RESULT_OK goes back to the caller.
 */
package com.galvito.mf.login_register_find_password.activity;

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
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.UpdateLoginInfo;
import com.galvito.mf.activity.personal.dao.LoginDao;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.SharePreferenceUtils;
import com.galvito.mf.util.ToastUtils;

/**
 * @描述 绑定用户登录页面
 * 
 */
public class BindUserLoginInActivity extends BaseActivity {
	/**
	 * Login 登录
	 */
	@ViewInject(R.id.login)
	private Button login;

	/**
	 * 忘记密码
	 */
	@ViewInject(R.id.bind_user_login_forget_passtext)
	private TextView forget_password;

	/**
	 * 一键登录 系统推荐
	 */
	@ViewInject(R.id.prompt_system)
	private TextView promptSystem;

	/**
	 * 手机号
	 */
	@ViewInject(R.id.user_phone)
	private EditText phone;

	/**
	 * 删除手机号（电子眼）
	 */
	@ViewInject(R.id.eye_del)
	private ImageView phone_del_img;

	/**
	 * 密码
	 */
	@ViewInject(R.id.user_password)
	private EditText userPassword;

	/**
	 * 隐藏或显示密码（电子眼）
	 */
	@ViewInject(R.id.eye_iv)
	private ImageView show_pass_img;

	/**
	 * 返回图片
	 */
	@ViewInject(R.id.my_return)
	private ImageView myReturn;

	/**
	 * 滑动控件
	 */
	@ViewInject(R.id.login_scroller)
	private ScrollView scrollView;
	/***输入框的线性布局（用于点击其他空间时使整个布局失去焦点）*/
	@ViewInject(R.id.login_layout)
	private LinearLayout layout;
	/**
	 * 滑动监听
	 */
	final int WHAT_SCROLL = 0;
	final int WHAT_BTN_VISABEL = 1;
	/**
	 * isHidden starts false. The first eye tap applies the password mask and sets it true, and the
	 * next tap shows plain text again.
	 */
	private boolean isHidden = false;

	/**
	 * SAVE INFORMATION UTIL
	 */
	private SharePreferenceUtils sp;
	/**
	 * 第三方登录 标志*/
	private int flag;
	/**
	 * 第三方 openid*/
	private String openid;
	/**
	 * 第三方 access_token*/
	private String access_token;
	@Override
	public void initData() {
		flag = getIntent().getIntExtra("flag", 5);
		access_token = getIntent().getStringExtra("access_token");
		openid = getIntent().getStringExtra("openid");
		// The preferences file named by NetConfig.CONFIGURATION_FILE_NAME is where the last used
		// phone number is saved after a successful login.
		sp = new SharePreferenceUtils(this,
				NetConfig.CONFIGURATION_FILE_NAME);
	}

	@Override
	public void initListener() {
		phone.setOnClickListener(this);
		userPassword.setOnClickListener(this);
		myReturn.setOnClickListener(this);
		phone_del_img.setOnClickListener(this);
		show_pass_img.setOnClickListener(this);
		forget_password.setOnClickListener(this);
		// The container takes focus at start, so neither input field holds it when the screen
		// opens.
		layout.setFocusable(true); 
		layout.setFocusableInTouchMode(true);
		layout.requestFocus();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_bind_user_login);
		ViewUtils.inject(this);
	}

	@Override
	@OnClick(R.id.login)
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 关闭页面
		 */
		case R.id.my_return:
			finish();
			break;
		/**
		 * 删除手机号
		 */
		case R.id.eye_del:
			phone.setText("");
			break;
		/**
		 * 显示隐藏密码
		 */
		case R.id.eye_iv:
			if (isHidden) {
				// 设置EditText文本为可见的
				userPassword
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				// 设置EditText文本为隐藏的
				userPassword
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());

			}
			isHidden = !isHidden;
			userPassword.postInvalidate();
			// 切换后将EditText光标置于末尾
			CharSequence charSequence = userPassword.getText();
			// setSelection needs a Spannable, hence the guarded cast. A selection at length puts
			// the cursor after the last character.
			if (charSequence instanceof Spannable) {
				Spannable spanText = (Spannable) charSequence;
				Selection.setSelection(spanText, charSequence.length());
			}
			break;
		/**
		 * 忘记密码
		 */
		case R.id.bind_user_login_forget_passtext:
			startActivity(ForgetPasswardActivity.getIntent(this));
			break;
		/**
		 * 登录
		 */
		case R.id.login:
			final String phoneNumber = phone.getText().toString().trim();
			final String passWord = userPassword.getText().toString().trim();
			// Checks run in order and stop at the first failure. They test for an empty phone,
			// then a trimmed length other than 11 (a 10-digit entry is rejected), then an empty
			// password.
			if (TextUtils.isEmpty(phoneNumber)) {
				ToastUtils.showLongToast(this, "手机号码不能为空!");
				return;
			} else if (phoneNumber.length() != 11) {
				ToastUtils.showLongToast(this, "手机号码不合法!");
				return;
			} else if (TextUtils.isEmpty(passWord)) {
				ToastUtils.showLongToast(this, "密码不能为空!");
				return;
			} else {

				Login(phoneNumber, passWord);
			}
			break;
		}
	}

	/**
	 * For WHAT_SCROLL, scrolls the ScrollView vertically by the Integer in msg.obj. Any other what
	 * value, including WHAT_BTN_VISABEL, does nothing here.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case WHAT_SCROLL:
				int move = (Integer) msg.obj;
				scrollView.smoothScrollBy(0, move);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 登录
	 * 
	 * @param phoneNumber
	 * @param passWord
	 */
	private void Login(final String phoneNumber, final String passWord) {
		// Values line up with names by index. flag+"" turns the int into text, so 5 becomes "5".
		// access_token and openid are sent as null if the intent lacked them.
		getHttpHandler(
				HttpRequest.HttpMethod.POST,
				ServerAddress.getBindingUser(),
				new String[] { "ur_phone", "ur_password",  "flag", "access_token", "openid"},
				new String[] { phoneNumber, passWord, flag+"", access_token, openid },
				new RequestCallBackExtends<LoginDao>(true, this) {
					@Override
					public void onFailure(String msg) {
						// Failure only closes the loading dialog; this callback shows no message.
						dismisProgressDialog();
					}

					@Override
					public LoginDao onInBackground(String result) {
						return BeansParse.parse(LoginDao.class, result);
					}

					@Override
					public void onStart() {
						// The loading dialog opened here is closed in both onFailure and
						// onSuccess.
						showLoadDialog("");
						super.onStart();
					}

					@Override
					public void onSuccess(LoginDao responseInfo) {
						dismisProgressDialog();
						//记录上次登录的账号
						sp.putString("phoneNumber", phoneNumber);
						sp.putString("passWord", "");
						UpdateLoginInfo.getIntent(BindUserLoginInActivity.this)
								.setLoginInfo(responseInfo.getResult());
						// RESULT_OK lets BindUser's onActivityResult close the choice screen as
						// well.
						BindUserLoginInActivity.this.setResult(RESULT_OK);
						BindUserLoginInActivity.this.finish();
					}
				});
	}
	/**
	 * Puts the extras under the same keys that initData reads.
	 */
	public static Intent getIntent(Context context, int flag, String access_token, String openid) {
		Intent intent = new Intent(context, BindUserLoginInActivity.class);
		intent.putExtra("flag", flag);
		intent.putExtra("access_token", access_token);
		intent.putExtra("openid", openid);
		return intent;
	
	}
}
