/*
 * Holds a request's result as a list of ProCityDaoResult entries; CityDataUtils fills it from the
 * city-district reply.
 */
package com.galvito.mf.releasehouse.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

public class ProCityDao extends BaseNetRequestDao {

	private ArrayList<ProCityDaoResult> result;
	
	public ArrayList<ProCityDaoResult> getResult() {
		return result;
	}

	public void setResult(ArrayList<ProCityDaoResult> result) {
		this.result = result;
	}
	
}
