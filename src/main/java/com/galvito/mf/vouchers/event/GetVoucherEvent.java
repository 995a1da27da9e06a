/*
 * Carries the coupon list produced by GetVoucher over EventBus, tagged with the fixed code
 * VOUCHER_MESS_OK that is passed to BaseEvent.
 */
package com.galvito.mf.vouchers.event;

import com.welvolor.config.BaseEvent;
import com.galvito.mf.vouchers.entity.Voucher;

import java.util.List;

/**
 * @Description: 获取优惠券列表事件
 */
public class GetVoucherEvent extends BaseEvent {
	public static final int VOUCHER_MESS_OK = 10001;

	private List<Voucher> voucherList;

	/**
	 * The list may be null, since GetVoucher passes the parsed result through unchanged when no
	 * order price was given.
	 */
	public GetVoucherEvent(List<Voucher> voucherList) {
		super(VOUCHER_MESS_OK);
		this.voucherList = voucherList;
	}

	public List<Voucher> getVoucherList() {
		return voucherList;
	}
}
