/*
 * Plain holder for a dec text and an order id, with getters and setters and no checks.
 */
package com.galvito.mf.receiver.dao;

public class MessageInfo {
	private String dec;
	private String orderid;
	public String getDec() {
		return dec;
	}
	public void setDec(String dec) {
		this.dec = dec;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}
