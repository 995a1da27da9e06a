/*
 * Response wrapper whose result holds a list of OrderDetailDao.CheckinInfo entries; result stays
 * null until setResult is called.
 */
package com.galvito.mf.home.dao;

import com.galvito.mf.activity.personal.dao.OrderDetailDao;
import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

public class CheckinInfoDaoResult extends BaseNetRequestDao {
	private ArrayList<OrderDetailDao.CheckinInfo> result =null;

	public ArrayList<OrderDetailDao.CheckinInfo> getResult() {
		return result;
	}

	public void setResult(ArrayList<OrderDetailDao.CheckinInfo> result) {
		this.result = result;
	}

	
}
