// Stand-in for the UMeng social SDK's SmsShareContent.
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}
