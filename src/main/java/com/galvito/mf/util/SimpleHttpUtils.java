/*
 * Builds the base RequestParams for API calls, attaching the logged-in user's credentials from
 * NetConfig as body parameters.
 */
package com.galvito.mf.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.config.NetConfig;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class SimpleHttpUtils {
	private static String UDID = "";

	/**
	 * user_id and token are added only when both are non-empty, the same test as
	 * LoginUtils.isLogin(), so a logged-out or half-set state yields empty parameters. Neither
	 * context nor apiurl is read.
	 */
	public static RequestParams BaseUrl(Context context, String apiurl) {
		RequestParams params = new RequestParams();
		if(!TextUtils.isEmpty(NetConfig.USER_ID) && !TextUtils.isEmpty(NetConfig.TOKEN)) {
			params.addBodyParameter("user_id", NetConfig.USER_ID);
			params.addBodyParameter("token", NetConfig.TOKEN);
		}
		return params;
	}

	private static String UDID(Context context) {
		if (UDID == null) {
			final TelephonyManager tm = (TelephonyManager) ((Activity) context)
					.getBaseContext().getSystemService(
							Context.TELEPHONY_SERVICE);
			UDID = tm.getDeviceId();
			if (UDID == null) {
				final String androidId = Settings.Secure.getString(
						context.getContentResolver(), Settings.Secure.ANDROID_ID);
				try {
					UDID = UUID
							.nameUUIDFromBytes(androidId.getBytes("utf8"))
							.toString();
				} catch (UnsupportedEncodingException e) {
					UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
					e.printStackTrace();
					return "";
				}
			}
		}
		return UDID;
	}
}
