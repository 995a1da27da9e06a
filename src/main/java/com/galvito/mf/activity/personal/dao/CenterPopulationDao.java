/*
 * Holds a network response whose result carries three integer counters, each 0 until set. The
 * outer class extends BaseNetRequestDao and only wraps the nested CenterPopulation, a plain bean
 * of getter and setter pairs.
 */
package com.galvito.mf.activity.personal.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

public class CenterPopulationDao extends BaseNetRequestDao {
	/**
	 * Stays null until setResult is called.
	 */
	private CenterPopulation result;

	public CenterPopulation getResult() {
		return result;
	}

	public void setResult(CenterPopulation result) {
		this.result = result;
	}

	public static class CenterPopulation {
		private int usable_coupon;// 可用优惠券
		private int sys_msg_count;// 系统消息数目
		private int zx_msg_count;// 资讯消息数目

		public int getUsable_coupon() {
			return usable_coupon;
		}

		public void setUsable_coupon(int usable_coupon) {
			this.usable_coupon = usable_coupon;
		}

		public int getSys_msg_count() {
			return sys_msg_count;
		}

		public void setSys_msg_count(int sys_msg_count) {
			this.sys_msg_count = sys_msg_count;
		}

		public int getZx_msg_count() {
			return zx_msg_count;
		}

		public void setZx_msg_count(int zx_msg_count) {
			this.zx_msg_count = zx_msg_count;
		}

	}

}
