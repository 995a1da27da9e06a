/*
 * Holds a list of rating records, each pairing one booking of a listing with the host's rating of
 * the guest and the guest's rating of the host. MyCommentsDao extends BaseNetRequestDao and adds
 * only the result list. MyComments is a plain holder whose getters return the stored field and
 * whose setters overwrite it without checks, so every field stays null until something sets it.
 */
package com.galvito.mf.activity.personal.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

public class MyCommentsDao extends BaseNetRequestDao{

	/**
	 * The list reference passed to setResult is stored as is, so later changes the caller makes to
	 * that list show through getResult. It is null until set.
	 */
	private ArrayList<MyComments> result;

	public ArrayList<MyComments> getResult() {
		return result;
	}

	public void setResult(ArrayList<MyComments> result) {
		this.result = result;
	}

	/**
	 * Each record carries two independent rating halves, the hostview_* and treview_* fields, and
	 * nothing here ties one to the other, so code reading one half cannot infer that the other is
	 * filled in.
	 */
	public static class MyComments{
		private String hostview_id;    //房主给租客打分的数据行ID
		private String hostview_rv_date;    //房主给租客打分的预订单时间
		private String hostview_rv_desc;   //房主给租客打分的描述（如果没有打分则为空字串）
		private String pp_src;          //房源第一张简略图片地址
		private String pr_id;
		private String pr_title;        //房源标题
		/**
		 * Check-in, check-out and price are kept as raw strings and nothing here parses or
		 * compares them, so callers doing date or money arithmetic must convert them first.
		 */
		private String rv_checkin;
		private String rv_checkout;
		private String rv_price;
		private String treview_id;       //租客给房主打分的数据行ID
		private String treview_rv_date;     //租客给房主打分时预订单时间
		private String treview_rv_desc;     //租客给房主打分的描述（如果没有打分则为空字串）

		public String getHostview_id() {
			return hostview_id;
		}

		public void setHostview_id(String hostview_id) {
			this.hostview_id = hostview_id;
		}

		public String getHostview_rv_date() {
			return hostview_rv_date;
		}

		public void setHostview_rv_date(String hostview_rv_date) {
			this.hostview_rv_date = hostview_rv_date;
		}

		public String getHostview_rv_desc() {
			return hostview_rv_desc;
		}

		public void setHostview_rv_desc(String hostview_rv_desc) {
			this.hostview_rv_desc = hostview_rv_desc;
		}

		public String getPp_src() {
			return pp_src;
		}

		public void setPp_src(String pp_src) {
			this.pp_src = pp_src;
		}

		public String getPr_id() {
			return pr_id;
		}

		public void setPr_id(String pr_id) {
			this.pr_id = pr_id;
		}

		public String getPr_title() {
			return pr_title;
		}

		public void setPr_title(String pr_title) {
			this.pr_title = pr_title;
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

		public String getRv_price() {
			return rv_price;
		}

		public void setRv_price(String rv_price) {
			this.rv_price = rv_price;
		}

		public String getTreview_id() {
			return treview_id;
		}

		public void setTreview_id(String treview_id) {
			this.treview_id = treview_id;
		}

		public String getTreview_rv_date() {
			return treview_rv_date;
		}

		public void setTreview_rv_date(String treview_rv_date) {
			this.treview_rv_date = treview_rv_date;
		}

		public String getTreview_rv_desc() {
			return treview_rv_desc;
		}

		public void setTreview_rv_desc(String treview_rv_desc) {
			this.treview_rv_desc = treview_rv_desc;
		}
	}
}
