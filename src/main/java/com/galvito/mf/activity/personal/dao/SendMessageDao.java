/*
 * Carries a list of SendMessage beans in result on top of BaseNetRequestDao; each SendMessage
 * holds four String fields behind plain getters and setters with no logic.
 */
package com.galvito.mf.activity.personal.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

public class SendMessageDao extends BaseNetRequestDao {
	/**
	 * Null rather than an empty list until setResult is called.
	 */
	private ArrayList<SendMessage> result;

	public ArrayList<SendMessage> getResult() {
		return result;
	}

	public void setResult(ArrayList<SendMessage> result) {
		this.result = result;
	}

	/**
	 * Unlike SystemMessage it has no id, status or type fields, and it is not Serializable.
	 */
	public static class SendMessage {
		private String created;
		private String msg_content;
		private String msg_from;
		private String msgto;
		public String getCreated() {
			return created;
		}
		public void setCreated(String created) {
			this.created = created;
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
		public String getMsgto() {
			return msgto;
		}
		public void setMsgto(String msgto) {
			this.msgto = msgto;
		}
		
	}
}
