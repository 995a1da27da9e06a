/*
 * Turns the server's JSON reply into a protocol object that holds the status and message, plus the
 * payment parameters read from the "result" object when the status is 200.
 */
package com.galvito.mf.pay.protocol;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.welvolor.communicate_protocol.BaseProtocol;
import com.galvito.mf.pay.entity.WXPay;

/**
 * 微信支付协议类
 */
public class WXPayProtocol extends BaseProtocol {

	private WXPay wxPay;

	public WXPayProtocol(Context context) {
		super(context);
	}

	/**
	 * 解析方法
	 * 
	 * @param context
	 * @param json
	 * @return
	 */
	public static final WXPayProtocol parse(Context context, String json) {

		WXPayProtocol wxPayProtocol = new WXPayProtocol(context);
		JSONObject msgObject = JSONObject.parseObject(json);
		wxPayProtocol.parseStatusAndMessage(wxPayProtocol, msgObject);

		// Any other status leaves wxPay null, so callers must check the status before they use
		// getWxPay.
		if (200 == wxPayProtocol.getStatus()) {

			wxPayProtocol.setWxPay(WXPay.parse(msgObject.getJSONObject("result")));

		}

		return wxPayProtocol;
	}

	/**
	 * @return the wxPay
	 */
	public WXPay getWxPay() {
		return wxPay;
	}

	/**
	 * @param wxPay
	 *            the wxPay to set
	 */
	public void setWxPay(WXPay wxPay) {
		this.wxPay = wxPay;
	}

}
