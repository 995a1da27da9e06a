// Stand-in for the UMeng social SDK's WXCallbackActivity: a plain Activity base class.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
