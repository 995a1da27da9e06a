/*
 * Holds one coupon record as plain strings, filled from a fastjson object by the static parse
 * method using fixed snake_case keys. The getters and setters only store and return those strings,
 * with no conversion or checks, so any numeric or date meaning is left to the callers.
 */
package com.galvito.mf.vouchers.entity;

import com.alibaba.fastjson.JSONObject;

/**
 * @Description: 优惠券实体类
 */
public class Voucher {

	/**
	 * Keys of each element in the server's coupon array; parse reads every field through these, so
	 * changing one here changes what is read for that field.
	 */
	private static final String ENDTIME_KEY = "cr_cp_endtime";
	private static final String ID_KEY = "cr_cp_id";
	private static final String NO_KEY = "cr_cp_no";
	private static final String PRICE_KEY = "cr_cp_price";
	private static final String STATUS_KEY = "cr_cp_status";
	private static final String USEDTIME_KEY = "cr_cp_usedtime";

	private String crCpEndtime; // 优惠券失效时间
	private String crCpId; // 优惠券ID
	private String crCpNo;// 优惠券编号
	/**
	 * GetVoucher turns this into an int with Integer.valueOf when it filters by order price, so it
	 * is expected to hold a whole number.
	 */
	private String crCpPrice; // 优惠券金额
	private String crCpStatus; // 优惠券状态
	private String crCpUsedtime;// 优惠券使用时间

	/**
	 * Builds a new Voucher from one array element; json must be non-null. getString returns null
	 * for an absent key and the string form of non-string values, so a numeric price still arrives
	 * as text.
	 */
	public static final Voucher parse(JSONObject json) {
		Voucher voucher = new Voucher();

		voucher.setCrCpId(json.getString(ID_KEY));
		voucher.setCrCpNo(json.getString(NO_KEY));
		voucher.setCrCpPrice(json.getString(PRICE_KEY));
		voucher.setCrCpEndtime(json.getString(ENDTIME_KEY));
		voucher.setCrCpUsedtime(json.getString(USEDTIME_KEY));
		voucher.setCrCpStatus(json.getString(STATUS_KEY));
		return voucher;
	}

	public String getCrCpEndtime() {
		return crCpEndtime;
	}

	public void setCrCpEndtime(String crCpEndtime) {
		this.crCpEndtime = crCpEndtime;
	}

	public String getCrCpId() {
		return crCpId;
	}

	public void setCrCpId(String crCpId) {
		this.crCpId = crCpId;
	}

	public String getCrCpNo() {
		return crCpNo;
	}

	public void setCrCpNo(String crCpNo) {
		this.crCpNo = crCpNo;
	}

	public String getCrCpPrice() {
		return crCpPrice;
	}

	public void setCrCpPrice(String crCpPrice) {
		this.crCpPrice = crCpPrice;
	}

	public String getCrCpStatus() {
		return crCpStatus;
	}

	public void setCrCpStatus(String crCpStatus) {
		this.crCpStatus = crCpStatus;
	}

	public String getCrCpUsedtime() {
		return crCpUsedtime;
	}

	public void setCrCpUsedtime(String crCpUsedtime) {
		this.crCpUsedtime = crCpUsedtime;
	}

}
