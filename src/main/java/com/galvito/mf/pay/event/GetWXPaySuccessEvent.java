/*
 * Event that carries only a result code, taken from three consecutive constants: success, then
 * failure at success plus one, then cancel at success plus two.
 */
package com.galvito.mf.pay.event;

import com.welvolor.config.BaseEvent;

/**
 * 微信支付成功事件
 * 
 */
public class GetWXPaySuccessEvent extends BaseEvent {

	/**
	 * 成功码
	 */
	public static final int WXPAY_SUCCESS_OK = 10001;
	/**
	 * 失败码
	 */
	public static final int WXPAY_FAIL_MSG = WXPAY_SUCCESS_OK + 1;
	/**
	 * 取消码
	 */
	public static final int WXPAY_CANCLE_MSG = WXPAY_FAIL_MSG + 1;

	/**
	 * 构造方法
	 * @param messageCode
	 * - messageCode 标志位
	 */
	public GetWXPaySuccessEvent(int messageCode) {
		super(messageCode);
	}

}
