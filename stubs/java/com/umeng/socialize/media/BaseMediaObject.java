// Stand-in for the UMeng social SDK's media base: a title and a link.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    private String title;
    private String targetUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
