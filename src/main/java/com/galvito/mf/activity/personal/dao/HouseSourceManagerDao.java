/*
 * Holds a list of HouseSourceManager items received through BaseNetRequestDao, each a list-row
 * item for ListViewCompat. initDatas fills each item's houseType label by finding its pr_room_type
 * in one string-array resource and taking the entry at the same index from a second one. It must
 * run after setResult, and the two arrays must be parallel and of equal length.
 */
package com.galvito.mf.activity.personal.dao;

import android.content.Context;

import com.galvito.mf.R;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.view.ListViewCompat;

import java.util.ArrayList;

public class HouseSourceManagerDao extends BaseNetRequestDao {
	private ArrayList<HouseSourceManager> result;

	public ArrayList<HouseSourceManager> getResult() {
		return result;
	}

	public void setResult(ArrayList<HouseSourceManager> result) {
		this.result = result;
	}
	/**
	 * With a null result the for-each throws NullPointerException. If the id array held {"1","2"}
	 * and the label array {"A","B"}, an item with pr_room_type "2" gets houseType "B".
	 */
	public void initDatas(Context context){
		String str[] = context.getResources().getStringArray(R.array.house_rent_out_type);
		String id[] = context.getResources().getStringArray(R.array.house_rent_out_type_id);
		for (HouseSourceManager data : result) {
			// break stops at the first matching id; an item whose type matches no id keeps its
			// earlier houseType, null if never set.
			for (int i = 0; i < id.length; i++){
				// Calls equals on the array entry, so a null pr_room_type matches nothing instead
				// of throwing.
				if (id[i].equals(data.getPr_room_type())) {
					data.setHouseType(str[i]);
					break;
				}
			}
		}
	}
	public static class HouseSourceManager extends ListViewCompat.ListViewCompatItem {
		/**
		 * 房间标题
		 */
		private String dtl_pr_title;
		  /** 房间类型 */
	    private String houseType;
		private String pp_src;
		/***
		 *房源ID
		 */
		private String pr_id;

		/*** 房间类型 */
		private String pr_room_type;
		/***
		 * 房间状态
		 */
		private int pr_status;
		private String pri_night;

		public String getDtl_pr_title() {
			return dtl_pr_title;
		}

		public void setDtl_pr_title(String dtl_pr_title) {
			this.dtl_pr_title = dtl_pr_title;
		}

		public String getHouseType() {
			return houseType;
		}

		public void setHouseType(String houseType) {
			this.houseType = houseType;
		}

		public String getPp_src() {
			return pp_src;
		}

		public void setPp_src(String pp_src) {
			this.pp_src = pp_src;
		}

		public String getPr_id() {
			return pr_id;
		}

		public void setPr_id(String pr_id) {
			this.pr_id = pr_id;
		}

		public String getPr_room_type() {
			return pr_room_type;
		}

		public void setPr_room_type(String pr_room_type) {
			this.pr_room_type = pr_room_type;
		}

		public int getPr_status() {
			return pr_status;
		}

		public void setPr_status(int pr_status) {
			this.pr_status = pr_status;
		}

		public String getPri_night() {
			return pri_night;
		}

		public void setPri_night(String pri_night) {
			this.pri_night = pri_night;
		}

	}

}
