/*
 * Holds the status and msg fields common to every server reply, filled by BeansParse through
 * fastjson. Besides the codes above, BeansParse sets status "-1" when a reply cannot be parsed.
 */
package com.galvito.mf.base.dao;

import java.io.Serializable;

/**
 * 网络请求返回数据的基类：status 为 "200" 表示成功，"-2" 表示登录过期
 */
public class BaseNetRequestDao implements Serializable {
	private String status;
	private String msg;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
