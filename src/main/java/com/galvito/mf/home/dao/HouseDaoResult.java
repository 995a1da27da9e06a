/*
 * Holds the list of houses returned by a network request, which stays null until setResult is
 * called.
 */
package com.galvito.mf.home.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

public class HouseDaoResult extends BaseNetRequestDao{
	
	private ArrayList<House> result = null;

	public ArrayList<House> getResult() {
		return result;
	}

	public void setResult(ArrayList<House> result) {
		this.result = result;
	}

}
