/*
 * Holds one page of order summaries together with a total string, in a BaseNetRequestDao subclass.
 * Order bundles the booking itself (ids, order number, dates, guest count, prices, settlement
 * state), the listing shown with it (picture, title, nightly price, room type, source), the host's
 * photo and name fields, an ap_ad_id string and a coupon amount. Every accessor only reads or
 * overwrites its field, and no method derives one value from another.
 */
package com.galvito.mf.activity.personal.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

public class OrderDao extends BaseNetRequestDao{

	private ArrayList<Order> result;
    /**
     * total is a separate string that nothing here keeps in step with the size of result. It is
     * null until setTotal is called.
     */
    private String total;

	public ArrayList<Order> getResult() {
		return result;
	}

	public void setResult(ArrayList<Order> result) {
		this.result = result;
	}

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public static class Order{

		private String name;    //租客名称
        /**
         * id is a boxed Integer and may be null, apart from the string rv_id. Unboxing a null id
         * into an int throws NullPointerException, so callers doing arithmetic with getId() must
         * check for null first.
         */
        private Integer id;
		private String pp_src;
		private String rv_actualpay;    //房客应付费用
		private String rv_bookdate;         //预订时间(yyyy-mm-dd)类型
		private String rv_checkin;      //入住时间(yyyy-mm-dd)类型
		private String rv_checkout;     //离店时间(yyyy-mm-dd)类型
        private String rv_host_confirm_date;
		private String rv_guestno;      //入住人数
        private String rv_gur_id;
		private String rv_hur_id;
		private String rv_id;           //预订单ID(对应RESERVATIONS数据表的ID)
		private String rv_no;           //预订订单号
		private String rv_pr_id;        //房源ID(对应PROPERTIES数据表的ID)
		private String rv_price;        //预订时总价
		/**
		 * As a primitive int, the settlement state defaults to 0, which the convention beside this
		 * field reads as unsettled, so an order whose state was never set looks unsettled.
		 */
		private int rv_settle_status;       //订单结算状态（0未结算，1已结算）
        /**
         * treview_id also defaults to 0 when unset, so a value of 0 cannot tell a missing rating
         * row from a row whose id is 0.
         */
        private int treview_id;         //打分的数据行ID


		/**
		 * pr_source is a string, so callers must test it against the strings "0" and "1" rather
		 * than against the numbers.
		 */
		private String pr_source;       //0 代表房主给租客出租整套房屋 1代表租客住在房主家里(短租)
        /**
         * pr_room_type is a primitive int here, unlike the Integer field of the same name in
         * OrderDetailDao.OrderDetail, so an unset value reads 0 instead of null.
         */
        private int pr_room_type;
        private String pri_night;           //页面需要的租金
        private String dtl_pr_title;        //房源标题

        private String pf_photo;        //房东头像
        private String pf_fanme;

		private String ap_ad_id;

        /**
         * The coupon amount is an int, whereas rv_price and rv_actualpay are strings, so combining
         * them needs an explicit parse.
         */
        private int cr_cp_price;

		public String getAp_ad_id() {
			return ap_ad_id;
		}

		public void setAp_ad_id(String ap_ad_id) {
			this.ap_ad_id = ap_ad_id;
		}

		public int getCr_cp_price() {
			return cr_cp_price;
		}

		public void setCr_cp_price(int cr_cp_price) {
			this.cr_cp_price = cr_cp_price;
		}

		public String getDtl_pr_title() {
			return dtl_pr_title;
		}

		public void setDtl_pr_title(String dtl_pr_title) {
			this.dtl_pr_title = dtl_pr_title;
		}

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPf_fanme() {
			return pf_fanme;
		}

		public void setPf_fanme(String pf_fanme) {
			this.pf_fanme = pf_fanme;
		}

		public String getPf_photo() {
			return pf_photo;
		}

		public void setPf_photo(String pf_photo) {
			this.pf_photo = pf_photo;
		}

		public String getPp_src() {
			return pp_src;
		}

		public void setPp_src(String pp_src) {
			this.pp_src = pp_src;
		}

		public int getPr_room_type() {
			return pr_room_type;
		}

		public void setPr_room_type(int pr_room_type) {
			this.pr_room_type = pr_room_type;
		}

		public String getPr_source() {
			return pr_source;
		}

		public void setPr_source(String pr_source) {
			this.pr_source = pr_source;
		}

		public String getPri_night() {
			return pri_night;
		}

		public void setPri_night(String pri_night) {
			this.pri_night = pri_night;
		}

		public String getRv_actualpay() {
			return rv_actualpay;
		}

		public void setRv_actualpay(String rv_actualpay) {
			this.rv_actualpay = rv_actualpay;
		}

		public String getRv_bookdate() {
			return rv_bookdate;
		}

		public void setRv_bookdate(String rv_bookdate) {
			this.rv_bookdate = rv_bookdate;
		}

		public String getRv_checkin() {
			return rv_checkin;
		}

		public void setRv_checkin(String rv_checkin) {
			this.rv_checkin = rv_checkin;
		}

		public String getRv_checkout() {
			return rv_checkout;
		}

		public void setRv_checkout(String rv_checkout) {
			this.rv_checkout = rv_checkout;
		}

		public String getRv_guestno() {
			return rv_guestno;
		}

		public void setRv_guestno(String rv_guestno) {
			this.rv_guestno = rv_guestno;
		}

		public String getRv_gur_id() {
			return rv_gur_id;
		}

		public void setRv_gur_id(String rv_gur_id) {
			this.rv_gur_id = rv_gur_id;
		}

		public String getRv_host_confirm_date() {
			return rv_host_confirm_date;
		}

		public void setRv_host_confirm_date(String rv_host_confirm_date) {
			this.rv_host_confirm_date = rv_host_confirm_date;
		}

		public String getRv_hur_id() {
			return rv_hur_id;
		}

		public void setRv_hur_id(String rv_hur_id) {
			this.rv_hur_id = rv_hur_id;
		}

		public String getRv_id() {
			return rv_id;
		}

		public void setRv_id(String rv_id) {
			this.rv_id = rv_id;
		}

		public String getRv_no() {
			return rv_no;
		}

		public void setRv_no(String rv_no) {
			this.rv_no = rv_no;
		}

		public String getRv_pr_id() {
			return rv_pr_id;
		}

		public void setRv_pr_id(String rv_pr_id) {
			this.rv_pr_id = rv_pr_id;
		}

		public String getRv_price() {
			return rv_price;
		}

		public void setRv_price(String rv_price) {
			this.rv_price = rv_price;
		}

		public int getRv_settle_status() {
			return rv_settle_status;
		}

		public void setRv_settle_status(int rv_settle_status) {
			this.rv_settle_status = rv_settle_status;
		}

		public int getTreview_id() {
			return treview_id;
		}

		public void setTreview_id(int treview_id) {
			this.treview_id = treview_id;
		}

	}
}
