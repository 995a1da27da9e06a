// Stand-in for the Tencent QQ SDK's Tencent: QQ sign-in never succeeds (it answers "cancelled").
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {
    private String accessToken;
    private String openId;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        // Cancels at once, while the SDK's login first opens a QQ sign-in screen.
        listener.onCancel();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }
}
