/*
 * Turns the raw response string of the coupon request into a protocol object. BaseProtocol's
 * parseStatusAndMessage fills status and message first, and only when the status is 200 is the
 * "result" array mapped element by element through Voucher.parse. For any other status the list
 * stays null, and GetVoucher passes that null on to its subscribers.
 */
package com.galvito.mf.vouchers.protocol;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvolor.communicate_protocol.BaseProtocol;
import com.galvito.mf.vouchers.entity.Voucher;

import java.util.List;
import java.util.Vector;

/**
 * @Description: 优惠券协议
 */
public class VoucherProtocol extends BaseProtocol {
	private List<Voucher> result; // 查到的优惠券列表

	public VoucherProtocol(Context context) {
		super(context);
	}

	/**
	 * 将网络请求返回的字符串解析成优惠券协议
	 * @param result 网络请求返回的字符串
	 * @return 解析后的协议；状态为200时包含优惠券列表
	 */
	public static final VoucherProtocol parse(Context context, String result) {
		VoucherProtocol v_voucherProtocol = new VoucherProtocol(context);
		JSONObject jsonResult = JSONObject.parseObject(result);
		v_voucherProtocol.parseStatusAndMessage(v_voucherProtocol, jsonResult);
		// A 200 reply is expected to carry a "result" array; an empty array gives an empty list
		// rather than null.
		if (200 == v_voucherProtocol.getStatus()) {
			JSONArray voucherArray = jsonResult.getJSONArray("result");
			// Sized to the array length up front, and the loop keeps the server's order.
			List<Voucher> vouchers = new Vector<Voucher>(voucherArray.size());
			for (int i = 0; i < voucherArray.size(); i++) {
				JSONObject voucher = voucherArray.getJSONObject(i);
				vouchers.add(Voucher.parse(voucher));
			}
			v_voucherProtocol.setResult(vouchers);
		}
		return v_voucherProtocol;
	}

	public List<Voucher> getResult() {
		return result;
	}

	public void setResult(List<Voucher> result) {
		this.result = result;
	}

}
