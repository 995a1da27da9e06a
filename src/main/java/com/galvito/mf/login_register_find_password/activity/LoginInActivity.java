/*
 * Signs a user in with a phone number and an SMS code. getCode asks the auth-code endpoint with
 * code_flag "1". login posts ur_phone and code, stores the returned result through
 * UpdateLoginInfo, logs the chat client in with a prefixed user id and the result's ur_guid, and
 * queues a download of the user photo. The activity is itself the EMCallBack for that chat login:
 * onSuccess loads conversations and closes the screen, and onError reports the code and message to
 * the log utility. Of the IUiListener methods, only onComplete does anything, and that is a toast
 * on a null or empty response. sendedAuthCode and times are shared by the getCode tap, its success
 * callback and the countdown runnable.
 */
package com.galvito.mf.login_register_find_password.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.welvolor.config.ServerAddress;
import com.welvolor.title_bar.Title1;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.UpdateLoginInfo;
import com.galvito.mf.activity.personal.dao.LoginDao;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.android_public_kernel_realize.common_runnable.LoadBitmapToLruFromNetwork;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.h5_page.CommonH5;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.InputMethodUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.util.UrlUtils;

import org.json.JSONObject;

/**
 * 登录
 * 
 */
public class LoginInActivity extends BaseActivity implements IUiListener,
		EMCallBack {
	/** 布局 */
	private LinearLayout layout;
	/** 电话号码 */
	private EditText phone;
	/** 电话号码后的删除按钮 */
	private ImageView delete_iv;
	/** 验证码 */
	private TextView getCode;
	/** 验证码 */
	private EditText userCode;
	/** 登录按钮 */
	private Button login;
	/** 标题 */
	private Title1 title;
	private TextView userLimit;

	/**
	 * Set only after a code request succeeds. While it is true, taps on getCode return at once,
	 * and the countdown clears it after 60 ticks.
	 */
	private boolean sendedAuthCode = false;
	private int times = 60;

	/***
	 * 打开该Activity
	 * 
	 * @param context
	 *            上下文
	 * @return 意图
	 */

	public static Intent getIntent(Context context) {
		return new Intent(context, LoginInActivity.class);
	}


	/***
	 * 打开该Activity,下面是需要传递过来的数据，如果没有则为空
	 * 
	 * @param context
	 *            上下文
	 * @param strPhoneNumber
	 *            电话号码
	 * @return 意图
	 */
	public static Intent getIntent(Context context, String strPhoneNumber) {
		// The number is stored under "phoneNumber", the key initData reads back.
		Intent nIntent = new Intent(context, LoginInActivity.class);
		nIntent.putExtra("phoneNumber", strPhoneNumber);
		return nIntent;
	}


	@Override
	public void initData() {
		// A passed-in number is shown with the delete icon hidden; otherwise NetConfig.PHONENUMBER
		// is shown with the icon visible.
		String strPhoneNumber = getIntent().getStringExtra("phoneNumber");
		if (TextUtils.isEmpty(strPhoneNumber)) {
			// 如果没有传递电话号码过来，才会从全局中获取电话号码
			phone.setText(NetConfig.PHONENUMBER);
			delete_iv.setVisibility(View.VISIBLE);
		} else {
			phone.setText(strPhoneNumber);
			delete_iv.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListener() {
		// Making the outer layout focusable and requesting focus on it means the layout, not the
		// phone field, holds focus when the screen opens.
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		layout.requestFocus();
		phone.setOnClickListener(this);
		phone.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// The delete icon stays visible only while the field holds text.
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
		// Views are looked up by id here; initData and initListener use phone, delete_iv and
		// layout, so they need this to have run first.
		setContentView(R.layout.activity_in_login);
		// 初始化标题
		title = (Title1) findViewById(R.id.title);
		title.setTitleTextContent("\u767b\u5f55");
		title.setBackOnClickListener(this);
		// 最外层布局控件
		layout = (LinearLayout) findViewById(R.id.login_layout);
		
		phone = (EditText) findViewById(R.id.user_phone);

		delete_iv = (ImageView) findViewById(R.id.delete_iv);
		delete_iv.setOnClickListener(this);

		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);

		
		userCode = (EditText) findViewById(R.id.code_et);
		getCode = (TextView) findViewById(R.id.getCode);
		getCode.setOnClickListener(this);
		userLimit = (TextView) findViewById(R.id.userLimit);
		userLimit.setOnClickListener(this);

	}

	@Override
	public void onCancel() {
		// 第三方登录的取消
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The phone number must be exactly 11 characters and start with "1". A 10-character entry,
		// or an 11-character one starting with "2", gets the toast and no request is made.
		case R.id.login:
			String phoneNumber = phone.getText().toString().trim();

			String code = userCode.getText().toString().trim();
			// 电话号码
			if (TextUtils.isEmpty(phoneNumber)) {
				ToastUtils.showLongToast(this, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
				return;
			} else if (phoneNumber.length() != 11 || !phoneNumber.startsWith("1")) {
				ToastUtils.showLongToast(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
				return;
			}
			
			// 验证码
			if (TextUtils.isEmpty(code)) {
				ToastUtils.showLongToast(this, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
				return;
			}
			
			
			
			login(phoneNumber, code);
			
			// The keyboard is closed after the login request has been handed to getHttpHandler.
			InputMethodUtils.closeInputMethod(this, userCode);
			break;

		case R.id.delete_iv:
			phone.setText("");
			break;

		// The flag is checked before validation, so during a countdown a tap does nothing and
		// shows no toast.
		case R.id.getCode:
			if (sendedAuthCode)
				return;
			String phoneNum = phone.getText().toString().trim();
			// 电话号码
			if (TextUtils.isEmpty(phoneNum)) {
				ToastUtils.showLongToast(this, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
				return;
			} else if (phoneNum.length() != 11 || !phoneNum.startsWith("1")) {
				ToastUtils.showLongToast(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
				return;
			}
			getCode(phoneNum);
			break;
		
		case R.id.userLimit:
			Intent cIntent =new Intent(this,CommonH5.class);
			cIntent.putExtra("url", getString(R.string.legalAgreementUrl));
			cIntent.putExtra("title", getString(R.string.aboutLaw));
			startActivity(cIntent);
			break;

		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * Only a null response or an empty JSON object is rejected with a toast; a non-empty response
	 * leads to no further action here.
	 */
	@Override
	public void onComplete(Object response) {
		if (response == null) {
			ToastUtils.showLongToast(this, "\u767b\u5f55\u5931\u8d25!");
			return;
		}
		JSONObject jsonResponse = (JSONObject) response;
		if (jsonResponse.length() == 0) {
			ToastUtils.showLongToast(this, "\u767b\u5f55\u5931\u8d25!");
			return;
		}
	}

	@Override
	public void onError(UiError error) {
		// 暂时不使用第三方登录的失败
	}

	/**
	 * The report text joins the parts with no separator: for example, code 1 with message "x"
	 * gives "Key:1ErrorMessage:x". The screen stays open.
	 */
	@Override
	public void onError(int code, String message) {
		UtilsIndex.getUtilsIndexExample()
				.getI_LogExample(this)
				.report("Key:" + code + "ErrorMessage:"
						+ message);
	}

	@Override
	public void onProgress(int progress, String status) {

	}

	/**
	 * This runs after the chat login started in login's success callback, which comes after the
	 * login result was stored, so closing here ends the whole sign-in.
	 */
	@Override
	public void onSuccess() {
		EMChatManager.getInstance().loadAllConversations();
		finish();
		
	}

	/**
	 * 获取HTTP验证码，每60秒才能获取验证码一次
	 * 
	 * @param phoneNumber 电话号码
	 */
	private void getCode(String phoneNumber) {
		// code_flag "1" is used here; the reset screen sends "2" to the same endpoint.
		String url = UrlUtils.getUrl(new String[]{"ur_phone","code_flag"}, new String[]{phoneNumber,"1"});
		getHttpHandler(ServerAddress.getAuthCode() + url,
				new RequestCallBackExtends<BaseNetRequestDao>(true,this) {
					@Override
					public void onStart() {
						showLoadDialog("");
						super.onStart();
					}
					@Override
					public BaseNetRequestDao onInBackground(String json) {
						return BeansParse.parse(BaseNetRequestDao.class, json);
					}

					@Override
					public void onSuccess(BaseNetRequestDao dao) {
						dismisProgressDialog();
						updateAuthButton();
						sendedAuthCode = true;
						// The toast shows the message the server returned in the parsed dao.
						ToastUtils.showShortToast(LoginInActivity.this, dao.getMsg());
					}

					@Override
					public void onFailure(String msg) {
						// A failure leaves sendedAuthCode false, so the next tap sends a new
						// request at once.
						dismisProgressDialog();
					}
				});
	}
	/**
	 * 
	 * @param phoneNumber 电话号码
	 * @param code 验证码
	 */
	private void login(final String phoneNumber,String code) {
	
		// phoneNumber is final because the anonymous callback reads it to fill in the result.
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getLogInPhone(), new String[]{"ur_phone","code"}, new String[]{phoneNumber,code}, new RequestCallBackExtends<LoginDao>(true,this) {
			@Override
			public void onStart() {
				showLoadDialog("");
				super.onStart();
			}
			@Override
			public LoginDao onInBackground(String json) {
				return BeansParse.parse(LoginDao.class, json);
			}

			@Override
			public void onSuccess(LoginDao dao) {
				dismisProgressDialog();
				// The typed number is put on the result before it is saved, so the stored login
				// info carries it.
				dao.getResult().setPhoneNumber(phoneNumber);
				UpdateLoginInfo.getIntent(LoginInActivity.this).setLoginInfo(dao.getResult());
				// 登录环信
				EMChatManager
						.getInstance()
						.login(ServerAddress.getHuanxinAndJpushUserPrefix()+dao.getResult().getUser_id(),
								dao.getResult().getUr_guid(),
								LoginInActivity.this);

				// The photo URL is the image base, then USER_PHOTO, "_", the dimension and "_3".
				// getDimension returns a float, so a value of 80 adds "80.0" to the URL. The load
				// runs on a pool from UtilsIndex under the key NetConfig.USER_PHOTO.
				UtilsIndex
						.getUtilsIndexExample()
						.getI_ThreadPoolExample()
						.newThreadPool()
						.submit(new LoadBitmapToLruFromNetwork(ServerAddress.getImage()
								+ NetConfig.USER_PHOTO + "_"
								+ getResources().
								getDimension(R.dimen.currentLoginUserPhotoWideHigh)+"_3",
								LoginInActivity.this, NetConfig.USER_PHOTO,null));
			}

			@Override
			public void onFailure(String msg) {
				dismisProgressDialog();
			}
		});
	}

	/**
	 * This is the same 60-step countdown as on the reset screen, but its text is underlined
	 * through Html.fromHtml.
	 */
	private void updateAuthButton() {
		Runnable authTimeRunnable = new Runnable() {
			public void run() {
				getCode.setText(Html.fromHtml("<u>"+times+" S</u>"));
				times--;
				if (times <= 0) {
					getCode.setText(Html
							.fromHtml("<u>\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801</u>"));
					times = 60;
					sendedAuthCode = false;
				} else
					getCode.postDelayed(this, 1000);
			}
		};
		getCode.post(authTimeRunnable);
	}
}
