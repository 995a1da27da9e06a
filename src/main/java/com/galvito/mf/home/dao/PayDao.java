/*
 * Carries the payment fields that order/order_pay returns, all as strings. The class has plain
 * getters and setters and no logic, so any field missing from the reply stays null.
 */
package com.galvito.mf.home.dao;

/**
 * The Alipay order parameters returned by order/order_pay.
 */
public class PayDao {

    private String partner;
    private String seller_id;
    private String subject;
    /**
     * total_fee is text, so the amount is passed on exactly as the server wrote it, with no float
     * rounding.
     */
    private String total_fee;
    private String out_trade_no;
    private String notify_url;
    private String order_no;

    /**
     * No setter checks or trims its value; whatever the parser supplies is stored as is.
     */
    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
