// Stand-in for the UMeng social SDK's SinaShareContent.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
    public SinaShareContent(UMImage image) {
        super(image);
    }
}
