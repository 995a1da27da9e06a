/*
 * Pairs a BaseNetRequestDao subclass with one nested SendCommentsInfo value held in result. The
 * nested class is a plain bean of six hostview_ String fields with matching getters and setters
 * and no logic. Each getter returns exactly what its setter last stored, or null if it was never
 * set.
 */
package com.galvito.mf.activity.personal.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.io.Serializable;

public class SendCommentsInfoDao extends BaseNetRequestDao{
	/**
	 * A single object rather than a list; null until setResult is called.
	 */
	private SendCommentsInfo result;

	public SendCommentsInfo getResult() {
		return result;
	}

	public void setResult(SendCommentsInfo result) {
		this.result = result;
	}

	/**
	 * Declared Serializable, so an instance can go through Java serialization; all six of its
	 * fields are Strings, which serialize as well.
	 */
	public static class SendCommentsInfo implements Serializable{
		private String hostview_date;
		private String hostview_desc;
		private String hostview_id;
		private String hostview_name;
		private String hostview_photo;
		private String hostview_uid;
		public String getHostview_date() {
			return hostview_date;
		}
		public void setHostview_date(String hostview_date) {
			this.hostview_date = hostview_date;
		}
		public String getHostview_desc() {
			return hostview_desc;
		}
		public void setHostview_desc(String hostview_desc) {
			this.hostview_desc = hostview_desc;
		}
		public String getHostview_id() {
			return hostview_id;
		}
		public void setHostview_id(String hostview_id) {
			this.hostview_id = hostview_id;
		}
		public String getHostview_name() {
			return hostview_name;
		}
		public void setHostview_name(String hostview_name) {
			this.hostview_name = hostview_name;
		}
		public String getHostview_photo() {
			return hostview_photo;
		}
		public void setHostview_photo(String hostview_photo) {
			this.hostview_photo = hostview_photo;
		}
		public String getHostview_uid() {
			return hostview_uid;
		}
		public void setHostview_uid(String hostview_uid) {
			this.hostview_uid = hostview_uid;
		}
	}
}
