/*
 * Holds the list of CancelReason entries received through BaseNetRequestDao, each with a flag, an
 * id and a type text.
 */
package com.galvito.mf.activity.personal.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

public class CancelReasonDao extends BaseNetRequestDao {
	private ArrayList<CancelReason> result;

	public ArrayList<CancelReason> getResult() {
		return result;
	}

	public void setResult(ArrayList<CancelReason> result) {
		this.result = result;
	}

	public static class CancelReason {
		private String qt_flag;
		private String qt_id;
		private String qt_type;

		public String getQt_flag() {
			return qt_flag;
		}

		public void setQt_flag(String qt_flag) {
			this.qt_flag = qt_flag;
		}

		public String getQt_id() {
			return qt_id;
		}

		public String getQt_type() {
			return qt_type;
		}

		/**
		 * Takes no argument and writes a fixed id "-100".
		 */
		public void setQt_id() {
			this.qt_id = "-100";
		}

		/**
		 * Takes no argument and writes fixed text asking the user to select a reason for
		 * cancelling the order.
		 */
		public void setQt_type() {
			this.qt_type = "请选择取消订单原因";
		}

	}
}
