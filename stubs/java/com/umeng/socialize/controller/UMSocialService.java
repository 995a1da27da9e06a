// Stand-in for the UMeng social SDK's UMSocialService: keeps the share content; opens no panel and
// grants no sign-in (authorisation answers "cancelled").
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseMediaObject;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private final List<BaseMediaObject> shareMedia = new ArrayList<BaseMediaObject>();
    private String shareContent;

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(BaseMediaObject media) {
        shareMedia.add(media);
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    /**
     * Does nothing, while UMeng opens its share panel here.
     */
    public void openShare(Activity activity, boolean forceLogin) {
    }

    /**
     * Cancels at once, while UMeng first opens the platform's sign-in.
     */
    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onCancel(platform);
    }
}
