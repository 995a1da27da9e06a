/*
 * Empty subclass of WXCallbackActivity, inheriting all its WeChat callback handling.
 */
package com.galvito.mf.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
