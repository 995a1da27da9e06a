/*
 * Receives a payment result from the WeChat SDK, maps its error code to one of three event codes,
 * posts that event on the default EventBus and closes. The API object is made in onCreate and
 * reused for intents that later reach the same instance.
 */
package com.galvito.mf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvito.mf.home.PayActivity;
import com.galvito.mf.pay.event.GetWXPaySuccessEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信支付结果回调：把结果码作为 GetWXPaySuccessEvent 发给 PayActivity 后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, PayActivity.APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent pointing at the newest intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 0 成功，-2 用户取消，其余为失败
		int messageCode;
		if (resp.errCode == 0) {
			messageCode = GetWXPaySuccessEvent.WXPAY_SUCCESS_OK;
		} else if (resp.errCode == -2) {
			messageCode = GetWXPaySuccessEvent.WXPAY_CANCLE_MSG;
		} else {
			messageCode = GetWXPaySuccessEvent.WXPAY_FAIL_MSG;
		}
		EventBus.getDefault().post(new GetWXPaySuccessEvent(messageCode));
		// Closing after every response means this screen only lives long enough to pass on one
		// result.
		finish();
	}
}
