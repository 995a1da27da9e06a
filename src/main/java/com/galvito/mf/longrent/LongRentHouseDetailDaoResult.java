/*
 * Wraps a network response whose result field holds one LongRentHouseDetail, null until setResult
 * runs.
 */
package com.galvito.mf.longrent;

import com.galvito.mf.base.dao.BaseNetRequestDao;

public class LongRentHouseDetailDaoResult extends BaseNetRequestDao{

	private LongRentHouseDetail result;

	public LongRentHouseDetail getResult() {
		return result;
	}

	public void setResult(LongRentHouseDetail result) {
		this.result = result;
	}
	
}
