/*
 * Chooses its target from the stored login fields: login when either is missing, otherwise the
 * chat list with the user's photo, then finishes so it stays off the back stack.
 */
package com.welvolor.chat_library.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.galvito.mf.android_public_kernel_realize.system_module.BaseActivity;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;

/**
 * 说明：聊天通知的跳转页面，已登录时打开聊天列表，否则打开登录页面
 */
public class SkipActivity extends BaseActivity {

	@Override
	public void initPageLayout() {
		Intent intent;
		// Either field being empty counts as logged out.
		if (TextUtils.isEmpty(NetConfig.USER_ID) || TextUtils.isEmpty(NetConfig.TOKEN)) {
			intent = LoginInActivity.getIntent(this);
		} else {
			intent = new Intent(this, ChatListActivity.class);
			intent.putExtra(ChatListActivity.CURREN_LOGIN_USER_PHOTO, NetConfig.USER_PHOTO);
		}
		startActivity(intent);
		finish();
	}

}
