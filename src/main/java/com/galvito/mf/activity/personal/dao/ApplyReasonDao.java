/*
 * Holds the list of ApplyReason entries received through BaseNetRequestDao as a request result;
 * each entry carries an id and a reason text.
 */
package com.galvito.mf.activity.personal.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

public class ApplyReasonDao extends BaseNetRequestDao {
	private ArrayList<ApplyReason> result;

	public ArrayList<ApplyReason> getResult() {
		return result;
	}

	public void setResult(ArrayList<ApplyReason> result) {
		this.result = result;
	}

	public static class ApplyReason {
		private String ar_id;
		private String ar_reason;

		public String getAr_id() {
			return ar_id;
		}

		public String getAr_reason() {
			return ar_reason;
		}

		/**
		 * Takes no argument and writes fixed values: id "-100", and a reason text asking the user
		 * to select a refund reason.
		 */
		public void setAr_id() {
			this.ar_id = "-100";
		}

		public void setAr_reason() {
			this.ar_reason = "请选择退款原因";
		}

	}
}
