/*
 * Wraps a network response whose result is a nested HouseReason carrying one description string,
 * adding only that typed result to what BaseNetRequestDao provides.
 */
package com.galvito.mf.landlordmanage.houseSourceManage.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

public class HouseReasonDao extends BaseNetRequestDao{

	private HouseReason result;
	
	public HouseReason getResult() {
		return result;
	}

	public void setResult(HouseReason result) {
		this.result = result;
	}



	public static class HouseReason{
		private String cr_pr_desc;

		public String getCr_pr_desc() {
			return cr_pr_desc;
		}

		public void setCr_pr_desc(String cr_pr_desc) {
			this.cr_pr_desc = cr_pr_desc;
		}
		
	}
}
