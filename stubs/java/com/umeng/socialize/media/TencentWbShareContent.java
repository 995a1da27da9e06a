// Stand-in for the UMeng social SDK's TencentWbShareContent.
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
    public TencentWbShareContent(UMImage image) {
        super(image);
    }
}
