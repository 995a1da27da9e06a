/*
 * Holds the parsed HouseDetail result of a network request, alongside whatever BaseNetRequestDao
 * provides.
 */
package com.galvito.mf.releasehouse.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

public class HouseDetailDao extends BaseNetRequestDao {

	private HouseDetail result;
	
	public HouseDetail getResult() {
		return result;
	}

	public void setResult(HouseDetail result) {
		this.result = result;
	}
	
}
