/*
 * Holds one UserInfo bean in result on top of BaseNetRequestDao. UserInfo mixes int flags, String
 * profile fields and a nested UserInfoTreview object in treview_data next to an int treview_total,
 * all exposed through plain getters and setters with no checks. The nested object and the total
 * are stored independently, so nothing keeps treview_total consistent with whether treview_data is
 * set.
 */
package com.galvito.mf.activity.personal.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

public class UserInfoDao extends BaseNetRequestDao {
	/**
	 * Null until setResult is called.
	 */
	private UserInfo result;

	public UserInfo getResult() {
		return result;
	}

	public void setResult(UserInfo result) {
		this.result = result;
	}

	public static class UserInfo {
		/**
		 * is_check_identity and is_check_phone are ints, not booleans; when unset they read as 0.
		 */
		private int is_check_identity;
		private int is_check_phone;
		private String pf_desc;
		private String pf_em_name;
		private String pf_em_phone;
		private String pf_email;
		/**
		 * pf_gender is an int that reads as 0 when never set; this class gives no meaning to its
		 * values.
		 */
		private int pf_gender;
		private String pf_hobby;
		private String pf_photo;
		private String pf_work;
		/**
		 * property_total is a String while treview_total is an int, so only treview_total can be
		 * used as a number without parsing.
		 */
		private String property_total;
		/**
		 * A single UserInfoTreview object rather than a list; null unless setTreview_data is
		 * called.
		 */
		private UserInfoTreview treview_data;
		private int treview_total;
		/**
		 * ur_created is stored as text and never parsed here.
		 */
		private String ur_created;
		private String ur_username;

		public int getIs_check_identity() {
			return is_check_identity;
		}

		public void setIs_check_identity(int is_check_identity) {
			this.is_check_identity = is_check_identity;
		}

		public int getIs_check_phone() {
			return is_check_phone;
		}

		public void setIs_check_phone(int is_check_phone) {
			this.is_check_phone = is_check_phone;
		}

		public String getPf_desc() {
			return pf_desc;
		}

		public void setPf_desc(String pf_desc) {
			this.pf_desc = pf_desc;
		}

		public String getPf_em_name() {
			return pf_em_name;
		}

		public void setPf_em_name(String pf_em_name) {
			this.pf_em_name = pf_em_name;
		}

		public String getPf_em_phone() {
			return pf_em_phone;
		}

		public void setPf_em_phone(String pf_em_phone) {
			this.pf_em_phone = pf_em_phone;
		}

		public String getPf_email() {
			return pf_email;
		}

		public void setPf_email(String pf_email) {
			this.pf_email = pf_email;
		}

		public int getPf_gender() {
			return pf_gender;
		}

		public void setPf_gender(int pf_gender) {
			this.pf_gender = pf_gender;
		}

		public String getPf_hobby() {
			return pf_hobby;
		}

		public void setPf_hobby(String pf_hobby) {
			this.pf_hobby = pf_hobby;
		}

		public String getPf_photo() {
			return pf_photo;
		}

		public void setPf_photo(String pf_photo) {
			this.pf_photo = pf_photo;
		}

		public String getPf_work() {
			return pf_work;
		}

		public void setPf_work(String pf_work) {
			this.pf_work = pf_work;
		}

		public String getProperty_total() {
			return property_total;
		}

		public void setProperty_total(String property_total) {
			this.property_total = property_total;
		}

		public UserInfoTreview getTreview_data() {
			return treview_data;
		}

		public void setTreview_data(UserInfoTreview treview_data) {
			this.treview_data = treview_data;
		}

		public int getTreview_total() {
			return treview_total;
		}

		public void setTreview_total(int treview_total) {
			this.treview_total = treview_total;
		}

		public String getUr_created() {
			return ur_created;
		}

		public void setUr_created(String ur_created) {
			this.ur_created = ur_created;
		}

		public String getUr_username() {
			return ur_username;
		}

		public void setUr_username(String ur_username) {
			this.ur_username = ur_username;
		}
	}
}
