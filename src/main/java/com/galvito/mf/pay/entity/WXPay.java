/*
 * Copies the unified-order parameters from a fastjson JSONObject into private fields that only
 * getters expose. parse is the sole way to fill an instance, since there are no setters, and each
 * field is read from the key of the same meaning in snake_case.
 */
package com.galvito.mf.pay.entity;

import com.alibaba.fastjson.JSONObject;

/**
 * 服务器返回的微信统一下单参数
 */
public class WXPay {
	private String appId;
	private String mchId;
	private String nonceStr;
	private String sign;
	private String body;
	private String outTradeNo;
	private String totalFee;
	private String spbillCreateIp;
	private String notifyUrl;
	private String tradeType;

	/**
	 * 解析方法，键名与微信统一下单的参数名相同
	 */
	public static WXPay parse(JSONObject jsonObject) {
		// parse sets private fields directly, which is allowed because it is inside the class
		// itself.
		WXPay wxPay = new WXPay();
		// fastjson's getString returns null for an absent key, so a missing value leaves the field
		// null rather than failing.
		wxPay.appId = jsonObject.getString("appid");
		wxPay.mchId = jsonObject.getString("mch_id");
		wxPay.nonceStr = jsonObject.getString("nonce_str");
		wxPay.sign = jsonObject.getString("sign");
		wxPay.body = jsonObject.getString("body");
		wxPay.outTradeNo = jsonObject.getString("out_trade_no");
		// total_fee is kept as a string with no numeric parsing or range check.
		wxPay.totalFee = jsonObject.getString("total_fee");
		wxPay.spbillCreateIp = jsonObject.getString("spbill_create_ip");
		wxPay.notifyUrl = jsonObject.getString("notify_url");
		wxPay.tradeType = jsonObject.getString("trade_type");
		return wxPay;
	}

	public String getAppId() {
		return appId;
	}

	public String getMchId() {
		return mchId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getSign() {
		return sign;
	}

	public String getBody() {
		return body;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public String getSpbillCreateIp() {
		return spbillCreateIp;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getTradeType() {
		return tradeType;
	}
}
