/*
 * Holds one Authentication result of a request through BaseNetRequestDao, made of four int flags
 * that read 0 until set.
 */
package com.galvito.mf.activity.personal.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

public class AuthenticationDao extends BaseNetRequestDao {

	private Authentication result;

	public Authentication getResult() {
		return result;
	}

	public void setResult(Authentication result) {
		this.result = result;
	}

	public static class Authentication {
		private int is_email;
		private int is_identity;
		private int is_phone;
		private int is_property;

		public int getIs_email() {
			return is_email;
		}

		public int getIs_identity() {
			return is_identity;
		}

		public int getIs_phone() {
			return is_phone;
		}

		/**
		 * This is the only setter that takes a value; the other three flag setters take no
		 * argument and write 1, so they can raise a flag but not clear it.
		 */
		public void setIs_phone(int is_phone) {
			this.is_phone = is_phone;
		}

		public int getIs_property() {
			return is_property;
		}

		public void setIs_email() {
			this.is_email = 1;
		}

		public void setIs_identity() {
			this.is_identity = 1;
		}

		public void setIs_property() {
			this.is_property = 1;
		}

	}
}
