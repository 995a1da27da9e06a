/*
 * Password-change screen. It validates the old password, the new password and its confirmation,
 * then POSTs the current user id from NetConfig with the old and new passwords to the update
 * address. On success it clears the stored login info, returns RESULT_OK with an isOk extra, opens
 * the login screen and finishes, so the user must sign in again. The back icon is wired in
 * initListener and the submit button through the xutils OnClick annotation, and both arrive in
 * onClick.
 */
package com.galvito.mf.login_register_find_password.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.UpdateLoginInfo;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.PassWordUtils;
import com.galvito.mf.util.ToastUtils;

//修改密码
public class UpdatePasswardActivity extends BaseActivity {

	@ViewInject(R.id.my_return)
	private ImageView myReturn;
	@ViewInject(R.id.former_password_et)
	private EditText former_password_et;
	@ViewInject(R.id.new_password_1_et)
	private EditText new_password_1_et;
	@ViewInject(R.id.new_password_2_et)
	private EditText new_password_2_et;
	/**
	 * Stays false until a successful update; it is only read to fill the isOk result extra.
	 */
	private boolean isOk = false;

	public static Intent getIntent(Context context) {
		return new Intent(context, UpdatePasswardActivity.class);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		myReturn.setOnClickListener(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_passward_update);
		ViewUtils.inject(this);
	}

	/**
	 * The submit button is bound through this annotation when ViewUtils.inject runs in initView,
	 * not through setOnClickListener.
	 */
	@Override
	@OnClick({ R.id.submit })
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回
		case R.id.my_return:
			finish();
			break;
		// 提交修改
		case R.id.submit:
			// 文本编辑框检验显示信息
			String f_password = former_password_et.getText().toString().trim();
			if (TextUtils.isEmpty(f_password)) {
				ToastUtils.showShortToast(this, "旧密码不能为空!");
				break;
			}
			// An old password shorter than six characters is rejected locally, without contacting
			// the server.
			if (f_password.length() < 6) {
				ToastUtils.showLongToast(this, "旧密码输入错误");
				break;
			}
			String new_password_1 = new_password_1_et.getText().toString().trim();
			if (TextUtils.isEmpty(new_password_1)) {
				ToastUtils.showShortToast(this, "新密码不能为空!");
				break;
			}
			if (new_password_1.length() < 6) {
				ToastUtils.showLongToast(this, "新密码格式错误!");
				break;
			}
			// The new password must pass the same length and PassWordUtils checks used at
			// registration.
			if (!PassWordUtils.isPassWord(new_password_1)) {
				ToastUtils.showLongToast(this, "新密码格式错误!");
				break;
			}
			String new_password_2 = new_password_2_et.getText().toString().trim();
			if (TextUtils.isEmpty(new_password_2)) {
				ToastUtils.showShortToast(this, "确认新密码不能为空!");
				break;
			}
			// Both entries are compared after trim, so "abc123 " and "abc123" count as equal.
			if (!new_password_1.equals(new_password_2)) {
				ToastUtils.showLongToast(this, "两次新密码输入不一致!");
				break;
			}
			// NetConfig.USER_ID is read at submit time, so whichever user id is current then is
			// the one sent.
			getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getUpdatePwd(), new String[] { "ur_id", "old_pwd", "new_pwd" }, new String[] { NetConfig.USER_ID, f_password, new_password_1 }, new SimpleRequestCallBack(true, this) {

				@Override
				public void onFailure(String msg) {
					dismisProgressDialog();
				}

				@Override
				public BaseNetRequestDao onInBackground(String result) {
					return super.onInBackground(result);
				}

				@Override
				public void onStart() {
					showLoadDialog("");
					super.onStart();
				}

				@Override
				public void onSuccess(BaseNetRequestDao responseInfo) {
					dismisProgressDialog();
					ToastUtils.showShortToast(UpdatePasswardActivity.this, "修改成功!");
					restore();
					// 清除登陆信息
					UpdateLoginInfo.getIntent(UpdatePasswardActivity.this).clearLoginInfo();
					isOk = true;
					Intent data = new Intent();
					data.putExtra("isOk", isOk);
					setResult(RESULT_OK, data);
					// 重新登录
					startActivity(LoginInActivity.getIntent(UpdatePasswardActivity.this));
					finish();
				}
			});
			break;
		}
	}

	private void restore() {
	}

}
