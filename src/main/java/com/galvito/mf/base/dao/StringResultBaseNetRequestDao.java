/*
 * Reply type for endpoints whose result field is a single string, on top of the shared status and
 * msg.
 */
package com.galvito.mf.base.dao;

/**
 * result 为字符串的返回数据
 */
public class StringResultBaseNetRequestDao extends BaseNetRequestDao {
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
