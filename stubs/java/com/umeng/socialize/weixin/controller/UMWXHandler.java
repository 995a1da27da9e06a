// Stand-in for the UMeng social SDK's UMWXHandler.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private boolean toCircle;
    private String title;

    /**
     * Drops both keys, while UMeng keeps them for WeChat.
     */
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
