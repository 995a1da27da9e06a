/*
 * Wraps a network response whose result field holds a list of LongRentHouse, null until setResult
 * runs.
 */
package com.galvito.mf.longrent;

import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

public class LongRentHouseDaoResult extends BaseNetRequestDao{

	
	private ArrayList<LongRentHouse> result= null;

	public ArrayList<LongRentHouse> getResult() {
		return result;
	}

	public void setResult(ArrayList<LongRentHouse> result) {
		this.result = result;
	}

	
	
}
