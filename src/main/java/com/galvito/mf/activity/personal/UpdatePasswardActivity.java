/*
 * Checks an old password and a new password typed twice, posts them to the password-change
 * endpoint, and on success resets chat notification settings, clears the stored login info and
 * opens the login screen. initView sets the layout and injects the annotated views, so it must run
 * before initListener or onClick use those fields. The checks run in a fixed order and stop at the
 * first failure with a toast, so only input that passes every check reaches the network call.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.PassWordUtils;
import com.galvito.mf.util.ToastUtils;

public class UpdatePasswardActivity extends BaseActivity {

	@ViewInject(R.id.former_password_et)
	private EditText former_password_et;
	@ViewInject(R.id.new_password_1_et)
	private EditText new_password_1_et;
	@ViewInject(R.id.new_password_2_et)
	private EditText new_password_2_et;
	@ViewInject(R.id.my_return)
	private ImageView myReturn;
	/**
	 * Set to true only after a successful change; it is returned to the caller as the "isOk" extra
	 * together with RESULT_OK.
	 */
	private boolean isOk = false;

	/**
	 * Builds an explicit intent with no extras, since this screen reads nothing from the intent
	 * that launched it.
	 */
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, UpdatePasswardActivity.class);
		return intent;
	}

	@Override
	@OnClick(R.id.my_return)
	public void onClick(View view) {
		switch (view.getId()) {
		// Each failed check breaks out of the switch, so the request below is sent only when all
		// fields pass.
		case R.id.submit: {
			String f_password = former_password_et.getText().toString().trim();
			if (TextUtils.isEmpty(f_password)) {
				ToastUtils.showShortToast(this, "旧密码不能为空!");
				break;
			}
			// An old password shorter than 6 characters after trimming is rejected here without
			// asking the server.
			if (f_password.length() < 6) {
				ToastUtils.showLongToast(this, "旧密码输入错误");
				break;
			}
			String new_password_1 = new_password_1_et.getText().toString()
					.trim();
			if (TextUtils.isEmpty(new_password_1)) {
				ToastUtils.showShortToast(this, "新密码不能为空!");
				break;
			}
			if (new_password_1.length() < 6) {
				ToastUtils.showLongToast(this, "新密码格式错误!");
				break;
			}
			// Besides the 6-character minimum, the new password must pass
			// PassWordUtils.isPassWord, and both failures show the same message.
			if (!PassWordUtils.isPassWord(new_password_1)) {
				ToastUtils.showLongToast(this, "新密码格式错误!");
				break;
			}
			String new_password_2 = new_password_2_et.getText().toString()
					.trim();
			if (TextUtils.isEmpty(new_password_2)) {
				ToastUtils.showShortToast(this, "确认新密码不能为空!");
				break;
			}
			// Both values are already trimmed, so "abc123 " and "abc123" count as matching.
			if (!new_password_1.equals(new_password_2)) {
				ToastUtils.showLongToast(this, "两次新密码输入不一致!");
				break;
			}
			// Names and values are parallel arrays, so ur_id, old_pwd and new_pwd must stay in the
			// same order as their values.
			getHttpHandler(HttpRequest.HttpMethod.POST, NetConfig.UPDATE_PWD,
					new String[] { "ur_id", "old_pwd", "new_pwd" },
					new String[] { NetConfig.USER_ID, f_password,
							new_password_1 },
					new SimpleRequestCallBack(true, this) {
						@Override
						public void onStart() {
							showLoadDialog("");
							super.onStart();
						}

						@Override
						public void onSuccess(BaseNetRequestDao responseInfo) {
							dismisProgressDialog();
							ToastUtils.showShortToast(UpdatePasswardActivity.this, "修改成功!");
							// Order on success: chat options are reset, login info is cleared, the
							// result is set, the login screen is started, and then this screen
							// finishes.
							restore();
							UpdateLoginInfo.getIntent(UpdatePasswardActivity.this).clearLoginInfo();
							isOk = true;
							Intent data = new Intent();
							data.putExtra("isOk", isOk);
							setResult(RESULT_OK, data);
							startActivity(LoginInActivity
									.getIntent(UpdatePasswardActivity.this));
							UpdatePasswardActivity.this.finish();

						}

						@Override
						public void onFailure(String msg) {
							// Only the dialog is dismissed, so the typed fields stay filled for
							// another attempt.
							dismisProgressDialog();
						}

						@Override
						public BaseNetRequestDao onInBackground(String result) {
							return super.onInBackground(result);
						}
					});
			break;
		}
		case R.id.my_return: {
			finish();
			break;
		}
		}
	}
	
	/**
	 * Turns notification, sound, vibration and speaker back on in the chat SDK options, writes
	 * them back, and also stores the message-notification setting in the helper's model.
	 */
	private void restore(){
		chatOptions = EMChatManager.getInstance().getChatOptions();
		chatOptions.setNotificationEnable(true);
		chatOptions.setNoticeBySound(true);
		chatOptions.setNoticedByVibrate(true);
		chatOptions.setUseSpeaker(true);
		EMChatManager.getInstance().setChatOptions(chatOptions);
		HXSDKHelper.getInstance().getModel().setSettingMsgNotification(true);

	}
	
	/**
	 * Holds the options fetched in restore and is replaced on each call.
	 */
	private EMChatOptions chatOptions ;

	@Override
	public void initView() {
		setContentView(R.layout.activity_passward_update);
		ViewUtils.inject(this);
	}

	@Override
	public void initListener() {
		myReturn.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

}
