/*
 * Checks login state from the user id and token held in NetConfig. In the Activity overload it
 * also opens the login screen when either value is empty.
 */
package com.galvito.mf.util;

import android.app.Activity;
import android.text.TextUtils;

import com.galvito.mf.config.NetConfig;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;

public class LoginUtils {

	/**
	 * 是否已经登录
	 * */
	public static boolean isLogin() {
		return !TextUtils.isEmpty(NetConfig.USER_ID)
				&& !TextUtils.isEmpty(NetConfig.TOKEN);
	}

	/**
	 * 检查登录，未登录时启动登录界面
	 * 
	 * @param startLogingAcitivity
	 *            当前未使用
	 * 
	 * @param context
	 * @return 是否已经登陆
	 * */
	public static boolean isLogin(boolean startLogingAcitivity, Activity context) {

		if (!isLogin()) {
			// 启动登录界面
			context.startActivity(LoginInActivity.getIntent(context));
			return false;
		} else {
			return true;
		}
	}
}
