/*
 * Response type for the payout account list: result holds one Receipt per account, on top of the
 * fields BaseNetRequestDao provides. Each Receipt stores every value, including the type and
 * default flags, as a string exactly as set.
 */
package com.galvito.mf.landlordmanage.managementReceipt.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

/**
 * Response type for the payout account list; result holds one Receipt per account.
 */
public class ReceiptDao extends BaseNetRequestDao {

	/**
	 * May stay null if never set, so callers should check before iterating.
	 */
	private ArrayList<Receipt> result;

	public ArrayList<Receipt> getResult() {
		return result;
	}

	public void setResult(ArrayList<Receipt> result) {
		this.result = result;
	}

	/**
	 * One payout account: pay_type "1" is Alipay, "2" a bank card; is_default "1" marks the default.
	 */
	public static class Receipt {
		private String id;
		/**
		 * A string, so tests need "1".equals(...) rather than a numeric comparison.
		 */
		private String pay_type;
		/**
		 * Account number is kept as a string, which preserves any leading zeros.
		 */
		private String account_no;
		private String cus_name;
		private String bank_name;
		/**
		 * Also a string flag; nothing here stops several accounts in one list from being marked
		 * "1".
		 */
		private String is_default;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPay_type() {
			return pay_type;
		}

		public void setPay_type(String pay_type) {
			this.pay_type = pay_type;
		}

		public String getAccount_no() {
			return account_no;
		}

		public void setAccount_no(String account_no) {
			this.account_no = account_no;
		}

		public String getCus_name() {
			return cus_name;
		}

		public void setCus_name(String cus_name) {
			this.cus_name = cus_name;
		}

		public String getBank_name() {
			return bank_name;
		}

		public void setBank_name(String bank_name) {
			this.bank_name = bank_name;
		}

		public String getIs_default() {
			return is_default;
		}

		public void setIs_default(String is_default) {
			this.is_default = is_default;
		}
	}
}
