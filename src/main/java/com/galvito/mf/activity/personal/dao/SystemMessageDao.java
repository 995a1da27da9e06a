/*
 * Carries a list of SystemMessage beans in result on top of BaseNetRequestDao; each bean stores
 * nine fields through plain getters and setters, with no validation or conversion.
 */
package com.galvito.mf.activity.personal.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

public class SystemMessageDao extends BaseNetRequestDao{
	/**
	 * Null rather than an empty list until setResult is called.
	 */
	private ArrayList<SystemMessage> result;

	public ArrayList<SystemMessage> getResult() {
		return result;
	}

	public void setResult(ArrayList<SystemMessage> result) {
		this.result = result;
	}

	public static class SystemMessage {
		/**
		 * created and the msg_ ids are kept as Strings, so any parsing or comparing happens
		 * wherever they are read.
		 */
		private String created;
		/**
		 * The int id is a separate field from the String msg_id; nothing in this class links the
		 * two.
		 */
		private int id;
		private String msg_content;
		private String msg_from;
		private String msg_id;
		private String msg_rv_id;
		/**
		 * msg_status and type are ints and read as 0 when never set, so a stored 0 cannot be told
		 * apart from a missing value.
		 */
		private int msg_status;
		private String msgto;
		private int type;
		public String getCreated() {
			return created;
		}
		public void setCreated(String created) {
			this.created = created;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getMsg_content() {
			return msg_content;
		}
		public void setMsg_content(String msg_content) {
			this.msg_content = msg_content;
		}
		public String getMsg_from() {
			return msg_from;
		}
		public void setMsg_from(String msg_from) {
			this.msg_from = msg_from;
		}
		public String getMsg_id() {
			return msg_id;
		}
		public void setMsg_id(String msg_id) {
			this.msg_id = msg_id;
		}
		public String getMsg_rv_id() {
			return msg_rv_id;
		}
		public void setMsg_rv_id(String msg_rv_id) {
			this.msg_rv_id = msg_rv_id;
		}
		public int getMsg_status() {
			return msg_status;
		}
		public void setMsg_status(int msg_status) {
			this.msg_status = msg_status;
		}
		public String getMsgto() {
			return msgto;
		}
		public void setMsgto(String msgto) {
			this.msgto = msgto;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		
	}
}
