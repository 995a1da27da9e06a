/*
 * Response type whose result list holds one Bank per entry, each carrying a bank id and a bank
 * name, on top of the fields BaseNetRequestDao provides.
 */
package com.galvito.mf.landlordmanage.managementReceipt.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

/**
 * Response type for the bank list offered when adding a card account.
 */
public class BankDao extends BaseNetRequestDao {

	private ArrayList<Bank> result;

	public ArrayList<Bank> getResult() {
		return result;
	}

	public void setResult(ArrayList<Bank> result) {
		this.result = result;
	}

	/**
	 * Static nested, so a Bank can be created without any BankDao instance; both fields are
	 * strings with no checks.
	 */
	public static class Bank {
		private String bank_id;
		private String bank_name;

		public String getBank_id() {
			return bank_id;
		}

		public void setBank_id(String bank_id) {
			this.bank_id = bank_id;
		}

		public String getBank_name() {
			return bank_name;
		}

		public void setBank_name(String bank_name) {
			this.bank_name = bank_name;
		}
	}
}
