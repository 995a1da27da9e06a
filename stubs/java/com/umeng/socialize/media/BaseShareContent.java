// Stand-in for the UMeng social SDK's share content base: text and image for one platform.
package com.umeng.socialize.media;

public abstract class BaseShareContent extends BaseMediaObject {
    private String shareContent;
    private UMImage shareImage;

    public BaseShareContent() {
    }

    public BaseShareContent(UMImage image) {
        shareImage = image;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareImage(UMImage image) {
        shareImage = image;
    }
}
