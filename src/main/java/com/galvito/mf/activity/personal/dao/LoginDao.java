package com.galvito.mf.activity.personal.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.io.Serializable;

/**
 * Login reply (home/login20, home/binding_user). The result is also the login info kept in the
 * cache.
 */
public class LoginDao extends BaseNetRequestDao {
	private LoinInfo result;

	public LoinInfo getResult() {
		return result;
	}

	public void setResult(LoinInfo result) {
		this.result = result;
	}

	/**
	 * The logged-in user. phoneNumber and passWord are filled in by the client; status 0 (third
	 * party login) means the account is not bound yet.
	 */
	public static class LoinInfo implements Serializable {
		private String token;
		private String user_id;
		private String user_phone;
		private String pf_fname;
		private String pf_photo;
		private String ur_guid;
		private String phoneNumber;
		private String passWord;
		private int status;

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getUser_phone() {
			return user_phone;
		}

		public void setUser_phone(String user_phone) {
			this.user_phone = user_phone;
		}

		public String getPf_fname() {
			return pf_fname;
		}

		public void setPf_fname(String pf_fname) {
			this.pf_fname = pf_fname;
		}

		public String getPf_photo() {
			return pf_photo;
		}

		public void setPf_photo(String pf_photo) {
			this.pf_photo = pf_photo;
		}

		public String getUr_guid() {
			return ur_guid;
		}

		public void setUr_guid(String ur_guid) {
			this.ur_guid = ur_guid;
		}

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getPassWord() {
			return passWord;
		}

		public void setPassWord(String passWord) {
			this.passWord = passWord;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}
}
