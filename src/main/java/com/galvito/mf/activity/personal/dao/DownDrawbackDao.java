/*
 * Holds a network response whose result is a list of DownDrawback entries, each pairing an id
 * string with a reason string.
 */
package com.galvito.mf.activity.personal.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

public class DownDrawbackDao extends BaseNetRequestDao {
	/**
	 * Null until setResult is called, so readers can get null as well as an empty list.
	 */
	private ArrayList<DownDrawback> result;

	public ArrayList<DownDrawback> getResult() {
		return result;
	}

	public void setResult(ArrayList<DownDrawback> result) {
		this.result = result;
	}

	public static class DownDrawback {

		private String dr_id;
		private String dr_reason;

		public String getDr_id() {
			return dr_id;
		}

		public void setDr_id(String dr_id) {
			this.dr_id = dr_id;
		}

		public String getDr_reason() {
			return dr_reason;
		}

		public void setDr_reason(String dr_reason) {
			this.dr_reason = dr_reason;
		}

	}

}
