package com.galvito.mf.activity.personal.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

/**
 * Reply whose result is an integer: the identity check state, or an order's new status.
 */
public class IntegerDao extends BaseNetRequestDao {
	private Integer result;

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}
}
