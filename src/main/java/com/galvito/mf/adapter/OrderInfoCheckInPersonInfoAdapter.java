package com.galvito.mf.adapter;

import android.content.Context;

import com.galvito.mf.activity.personal.dao.OrderDetailDao;

import java.util.List;

/**
 * The guest list of an order's detail screen: the same rows as CheckInPersonInfoAdapter, with
 * phone and ID number hidden while the order screen says so (a landlord before payment).
 */
public class OrderInfoCheckInPersonInfoAdapter extends CheckInPersonInfoAdapter {

	public OrderInfoCheckInPersonInfoAdapter(Context context, List<OrderDetailDao.CheckinInfo> list) {
		super(context, list);
	}

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}
}
