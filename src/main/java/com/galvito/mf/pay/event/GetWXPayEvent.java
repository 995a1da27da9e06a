package com.galvito.mf.pay.event;

import com.welvolor.config.BaseEvent;
import com.galvito.mf.pay.entity.WXPay;
import com.galvito.mf.pay.entity.WXPayOrder;

/**
 * 获取微信支付对象成功事件
 * 
 */
public class GetWXPayEvent extends BaseEvent {
	
	/**
	 * 码
	 */
	public static final int WXPAY_MESS_OK = 10001;

	/**
	 * 获取失败码
	 */
	public static final int WXPAY_MESS_FAIL = 10002;

	private WXPay wxPay;

	private WXPayOrder wxPayOrder;

	/**
	 * 构造方法
	 * 
	 * @param wxPay
	 *            微信支付参数
	 * @param wxPayOrder
	 *            微信订单
	 */
	public GetWXPayEvent(WXPay wxPay, WXPayOrder wxPayOrder) {
		super(WXPAY_MESS_OK);
		this.wxPay = wxPay;
		this.wxPayOrder = wxPayOrder;
	}

	/**
	 * 失败事件，不带支付参数
	 * 
	 * @param messageCode
	 *            WXPAY_MESS_FAIL
	 */
	public GetWXPayEvent(int messageCode) {
		super(messageCode);
	}

	/**
	 * @return the wxPay
	 */
	public WXPay getWxPay() {
		return wxPay;
	}

	/**
	 * @return the wxPayOrder
	 */
	public WXPayOrder getWxPayOrder() {
		return wxPayOrder;
	}

}
