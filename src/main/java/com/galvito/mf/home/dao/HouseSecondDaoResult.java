/*
 * Wraps a list of HouseSecond results plus the total record count, and builds Baidu map markers
 * from them. initMapDatas needs result to be set first; in one pass it sets each house's rent-out
 * type and adds that house's marker.
 */
package com.galvito.mf.home.dao;

import android.app.Activity;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

public class HouseSecondDaoResult extends BaseNetRequestDao {

	/** 地图上标注点列表 */
	public ArrayList<MarkerOptions> markers = new ArrayList<MarkerOptions>();

	/** 结果集 */
	private ArrayList<HouseSecond> result = null;

	/** 总记录条数 */
	private int total;
	
	public ArrayList<HouseSecond> getResult() {
		return result;
	}

	public void setResult(ArrayList<HouseSecond> result) {
		this.result = result;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * 初始化地图点和出租类型
	 */
	public void initMapDatas(Activity context) {
		// The null check sits in the loop condition, so a missing result adds nothing. markers is
		// only appended to, so a second call adds a second set.
		for (int i = 0; result != null && i < result.size(); i++) {
			HouseSecond bean = result.get(i);

			bean.initRentOutType(context);

			// Anchor (0.5, 0.5) centres the shared icon on the coordinates, and the title carries
			// pr_id.
			markers.add(new MarkerOptions().icon(MyApplication.getMyApplication().getBitmapDescriptor()).anchor(0.5f, 0.5f)
					.position(new LatLng(bean.getPr_lat(), bean.getPr_long())).title(bean.getPr_id()));
		}
	}

}
