/*
 * Fetches the current user's coupons off the UI thread. run builds a form body from the user id
 * and token in NetConfig, posts it through the shared I_Http instance, parses the reply with
 * VoucherProtocol and posts a GetVoucherEvent on the default EventBus. When an order price is
 * supplied, getResult first narrows the list to coupons whose amount fits that price; otherwise
 * the parsed list, possibly null, is sent as it is.
 */
package com.galvito.mf.vouchers.runnable;

import android.content.Context;

import com.welvolor.config.ServerAddress;
import com.galvito.mf.android_public_kernel_interface.net_work.I_Http;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.vouchers.entity.Voucher;
import com.galvito.mf.vouchers.event.GetVoucherEvent;
import com.galvito.mf.vouchers.protocol.VoucherProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * @Description: 获取优惠券
 */
public class GetVoucher implements Runnable {

	private Context context;
	/**
	 * Only the value 1 is sent to the server, as the "flag" field; any other value leaves the
	 * field out.
	 */
	private int flag;
	private String orderPrice;

	public GetVoucher(Context context, int flag) {
		this.context = context;
		this.flag = flag;
	}

	public GetVoucher(Context context, int flag, String orderPrice) {
		this.context = context;
		this.flag = flag;
		this.orderPrice = orderPrice;
	}

	@Override
	public void run() {
		I_Http v_i_http = UtilsIndex.getUtilsIndexExample().getI_HttpExample();
		// Stays null if the request throws; the exception is reported and parsing still runs on
		// whatever this holds.
		String result = null;
		try {
			RequestBody body;
			if (flag == 1) {
				body = new FormBody.Builder().add("ur_id", NetConfig.USER_ID)
						.add("token", NetConfig.TOKEN)
						.add("flag", String.valueOf(flag)).build();
			} else {
				body = new FormBody.Builder().add("ur_id", NetConfig.USER_ID)
						.add("token", NetConfig.TOKEN).build();
			}
			result = v_i_http.postRequestByRequestBody(
					ServerAddress.getGetMyConpon(), body);

		} catch (Exception e) {
			UtilsIndex.getUtilsIndexExample().getI_LogExample(context)
					.report(e);
		}
		VoucherProtocol v_voucherProtocol = VoucherProtocol.parse(context,
				result);

		// A status of -1 has its message logged, and the event below is posted whatever the
		// status.
		if (-1 == v_voucherProtocol.getStatus()) {
			UtilsIndex.getUtilsIndexExample().getI_LogExample(context)
					.report(v_voucherProtocol.getMsg());
		}
		// Null and empty both count as no order price.
		if (null == orderPrice || "".equals(orderPrice)) {
			EventBus.getDefault()
					.post(new GetVoucherEvent(v_voucherProtocol.getResult()));
		} else {
			EventBus.getDefault().post(
					new GetVoucherEvent(getResult(v_voucherProtocol.getResult(),
							orderPrice)));
		}

	}

	/**
	 * Maps the order total to a cap on the coupon amount: 500 or more keeps every coupon, 200 up
	 * to 500 keeps amounts up to 20, 100 up to 200 keeps amounts up to 10, and below 100 returns
	 * an empty list. For example, an order of "250" with coupons of 10, 20 and 50 keeps the 10 and
	 * 20 ones. A null list also gives an empty list, and orderPrice must parse as a double.
	 */
	private List<Voucher> getResult(List<Voucher> vouchers, String orderPrice) {
		List<Voucher> result = new ArrayList<Voucher>();
		if (null != vouchers) {
			if (Double.valueOf(orderPrice) >= 500) {
				result.addAll(vouchers);
			} else if (Double.valueOf(orderPrice) >= 200) {
				for (int i = 0; i < vouchers.size(); i++) {
					int price = Integer
							.valueOf(vouchers.get(i).getCrCpPrice());
					if (price <= 20) {
						result.add(vouchers.get(i));
					}
				}
			} else if (Double.valueOf(orderPrice) >= 100) {
				for (int i = 0; i < vouchers.size(); i++) {
					int price = Integer
							.valueOf(vouchers.get(i).getCrCpPrice());
					if (price <= 10) {
						result.add(vouchers.get(i));
					}
				}
			}
		}
		return result;
	}
}
