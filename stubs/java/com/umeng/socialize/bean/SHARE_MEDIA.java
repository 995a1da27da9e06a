// Stand-in for the UMeng social SDK's SHARE_MEDIA platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, SINA, TENCENT, SMS, RENREN, DOUBAN
}
