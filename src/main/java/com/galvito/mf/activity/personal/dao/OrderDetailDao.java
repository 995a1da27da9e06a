/*
 * Holds the full detail of a single order: booking, listing, host and guest contacts, map
 * coordinates, rent rates, a refund application with photos and the list of registered occupants.
 * OrderDetailDao extends BaseNetRequestDao with one OrderDetail result and a total string.
 * OrderDetail, CheckinInfo, ApplyInfo and Photos are nested holders whose accessors only read or
 * overwrite fields. The one piece of logic is initHouseType, reached through initData. It fills
 * the public house_type_name and house_type_pos from string-array resources, so it must run after
 * pr_room_type is set and before those two fields are read.
 */
package com.galvito.mf.activity.personal.dao;

import android.content.Context;

import com.galvito.mf.R;
import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailDao extends BaseNetRequestDao{

	/**
	 * A single detail object rather than a list. It is null until setResult is called.
	 */
	private OrderDetail result;
    private String total;

	public OrderDetail getResult() {
		return result;
	}

	public void setResult(OrderDetail result) {
		this.result = result;
	}

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

	public static class OrderDetail{

		private String ap_ad_id;        //预约单ID
		/**
		 * apply_info and checkin_info are object references that stay null until set, so code
		 * reading refund data or occupants must check for null before use.
		 */
		private ApplyInfo apply_info;   //退款申请信息
		private ArrayList<CheckinInfo> checkin_info;
		private String cityname;    //  城市名
		private int    cr_cp_price;
		private String dtl_pr_title;   //房源标题
		private String gur_name;     //房客昵称
		private String gur_phone;     //房客电话
		private String gur_photo;     //房客头像
        private String hur_name;     //房东昵称
		private String hur_phone;     //房东电话
		private String hur_photo;     //房东头像
		private Integer id;
        private String name;
		private String pf_photo;
		private String pp_src;            //房源预览图
		private String pr_baidu_address;   //房源地址
		private String pr_default_chargedays;
		/**
		 * Latitude and longitude are primitive doubles, so unset coordinates read 0.0 and cannot
		 * be told apart from a real point at 0,0 by these fields alone.
		 */
		private double pr_lat;         //纬度
		private double pr_long;        //经度
		private String pr_optional_address;  //更详细地址
		/**
		 * pr_room_type is a boxed Integer. initHouseType calls toString on it, so it must be set
		 * before that method runs or a NullPointerException follows.
		 */
		private Integer pr_room_type;          //房源房型
		private String pr_source;          //  0 代表房主给租客出租整套房屋 1代表租客住在房主家里(短租)
		private String pr_sum_refunddays;   //已退款天数
        /**
         * Monthly, nightly and weekly rent and the minimum stay are strings. Nothing here converts
         * them or checks the minimum stay against the booked dates.
         */
        private String pri_month;           //月租金
        private String pri_night;           //租金
        private String pri_week;            //周租金
        private String pri_terms_minday;    //最短入住天数
		private String rv_actualpay;       //房客应付费用
		private String rv_bookdate;        //预订日期
		private String rv_checkin;      //入住时间(yyyy-mm-dd)类型
		private String rv_checkout;
		private String rv_guestno;             //入住人数
		private String rv_gur_id;          //房客ID
		private String rv_host_confirm_date;  //房主确认时间
		private String rv_hur_id;           //房主ID
		private String rv_id;               //ID
		private String rv_no;               //预订单号
		private String rv_pr_id;           //rv对应房源ID
		private String rv_price;            //预订总价
        /**
         * The special-day count and total are strings stored independently of rv_price, and
         * nothing here checks that they agree.
         */
        private String rv_special_days;
        private String rv_special_total_price;
		private int treview_id;
        /**
         * house_type_name and house_type_pos are public and written only by initHouseType. Until a
         * match is found, the name stays null and the position stays -1.
         */
        public String house_type_name;
        public int house_type_pos = -1;


		public String getAp_ad_id() {
			return ap_ad_id;
		}

		public void setAp_ad_id(String ap_ad_id) {
			this.ap_ad_id = ap_ad_id;
		}

		public ApplyInfo getApply_info() {
			return apply_info;
		}

		public void setApply_info(ApplyInfo apply_info) {
			this.apply_info = apply_info;
		}

		public ArrayList<CheckinInfo> getCheckin_info() {
			return checkin_info;
		}

		public void setCheckin_info(ArrayList<CheckinInfo> checkin_info) {
			this.checkin_info = checkin_info;
		}

		public String getCityname() {
			return cityname;
		}

		public void setCityname(String cityname) {
			this.cityname = cityname;
		}

		public int getCr_cp_price() {
			return cr_cp_price;
		}

		public void setCr_cp_price(int cr_cp_price) {
			this.cr_cp_price = cr_cp_price;
		}

		public String getDtl_pr_title() {
			return dtl_pr_title;
		}

		public void setDtl_pr_title(String dtl_pr_title) {
			this.dtl_pr_title = dtl_pr_title;
		}

		public String getGur_name() {
			return gur_name;
		}

		public void setGur_name(String gur_name) {
			this.gur_name = gur_name;
		}

		public String getGur_phone() {
			return gur_phone;
		}

		public void setGur_phone(String gur_phone) {
			this.gur_phone = gur_phone;
		}

		public String getGur_photo() {
			return gur_photo;
		}

		public void setGur_photo(String gur_photo) {
			this.gur_photo = gur_photo;
		}

		public String getHur_name() {
			return hur_name;
		}

		public void setHur_name(String hur_name) {
			this.hur_name = hur_name;
		}

		public String getHur_phone() {
			return hur_phone;
		}

		public void setHur_phone(String hur_phone) {
			this.hur_phone = hur_phone;
		}

		public String getHur_photo() {
			return hur_photo;
		}

		public void setHur_photo(String hur_photo) {
			this.hur_photo = hur_photo;
		}

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPf_photo() {
			return pf_photo;
		}

		public void setPf_photo(String pf_photo) {
			this.pf_photo = pf_photo;
		}

		public String getPp_src() {
			return pp_src;
		}

		public void setPp_src(String pp_src) {
			this.pp_src = pp_src;
		}

		public String getPr_baidu_address() {
			return pr_baidu_address;
		}

		public void setPr_baidu_address(String pr_baidu_address) {
			this.pr_baidu_address = pr_baidu_address;
		}

		public String getPr_default_chargedays() {
			return pr_default_chargedays;
		}

		public void setPr_default_chargedays(String pr_default_chargedays) {
			this.pr_default_chargedays = pr_default_chargedays;
		}

		public double getPr_lat() {
			return pr_lat;
		}

		public void setPr_lat(double pr_lat) {
			this.pr_lat = pr_lat;
		}

		public double getPr_long() {
			return pr_long;
		}

		public void setPr_long(double pr_long) {
			this.pr_long = pr_long;
		}

		public String getPr_optional_address() {
			return pr_optional_address;
		}

		public void setPr_optional_address(String pr_optional_address) {
			this.pr_optional_address = pr_optional_address;
		}

		public Integer getPr_room_type() {
			return pr_room_type;
		}

		public void setPr_room_type(Integer pr_room_type) {
			this.pr_room_type = pr_room_type;
		}

		public String getPr_source() {
			return pr_source;
		}

		public void setPr_source(String pr_source) {
			this.pr_source = pr_source;
		}

		public String getPr_sum_refunddays() {
			return pr_sum_refunddays;
		}

		public void setPr_sum_refunddays(String pr_sum_refunddays) {
			this.pr_sum_refunddays = pr_sum_refunddays;
		}

		public String getPri_month() {
			return pri_month;
		}

		public void setPri_month(String pri_month) {
			this.pri_month = pri_month;
		}

		public String getPri_night() {
			return pri_night;
		}

		public void setPri_night(String pri_night) {
			this.pri_night = pri_night;
		}

		public String getPri_terms_minday() {
			return pri_terms_minday;
		}

		public void setPri_terms_minday(String pri_terms_minday) {
			this.pri_terms_minday = pri_terms_minday;
		}

		public String getPri_week() {
			return pri_week;
		}

		public void setPri_week(String pri_week) {
			this.pri_week = pri_week;
		}

		public String getRv_actualpay() {
			return rv_actualpay;
		}

		public void setRv_actualpay(String rv_actualpay) {
			this.rv_actualpay = rv_actualpay;
		}

		public String getRv_bookdate() {
			return rv_bookdate;
		}

		public void setRv_bookdate(String rv_bookdate) {
			this.rv_bookdate = rv_bookdate;
		}

		public String getRv_checkin() {
			return rv_checkin;
		}

		public void setRv_checkin(String rv_checkin) {
			this.rv_checkin = rv_checkin;
		}

		public String getRv_checkout() {
			return rv_checkout;
		}

		public void setRv_checkout(String rv_checkout) {
			this.rv_checkout = rv_checkout;
		}

		public String getRv_guestno() {
			return rv_guestno;
		}

		public void setRv_guestno(String rv_guestno) {
			this.rv_guestno = rv_guestno;
		}

		public String getRv_gur_id() {
			return rv_gur_id;
		}

		public void setRv_gur_id(String rv_gur_id) {
			this.rv_gur_id = rv_gur_id;
		}

		public String getRv_host_confirm_date() {
			return rv_host_confirm_date;
		}

		public void setRv_host_confirm_date(String rv_host_confirm_date) {
			this.rv_host_confirm_date = rv_host_confirm_date;
		}

		public String getRv_hur_id() {
			return rv_hur_id;
		}

		public void setRv_hur_id(String rv_hur_id) {
			this.rv_hur_id = rv_hur_id;
		}

		public String getRv_id() {
			return rv_id;
		}

		public void setRv_id(String rv_id) {
			this.rv_id = rv_id;
		}

		public String getRv_no() {
			return rv_no;
		}

		public void setRv_no(String rv_no) {
			this.rv_no = rv_no;
		}

		public String getRv_pr_id() {
			return rv_pr_id;
		}

		public void setRv_pr_id(String rv_pr_id) {
			this.rv_pr_id = rv_pr_id;
		}

		public String getRv_price() {
			return rv_price;
		}

		public void setRv_price(String rv_price) {
			this.rv_price = rv_price;
		}

		public String getRv_special_days() {
			return rv_special_days;
		}

		public void setRv_special_days(String rv_special_days) {
			this.rv_special_days = rv_special_days;
		}

		public String getRv_special_total_price() {
			return rv_special_total_price;
		}

		public void setRv_special_total_price(String rv_special_total_price) {
			this.rv_special_total_price = rv_special_total_price;
		}

		public int getTreview_id() {
			return treview_id;
		}

		public void setTreview_id(int treview_id) {
			this.treview_id = treview_id;
		}

		/**
		 * initData only delegates to initHouseType, so both need a non-null Context whose
		 * resources contain the two house type arrays.
		 */
		public void initData(Context context) {
			initHouseType(context);
		}

		// Resolves the display name and index of pr_room_type from the house type resources
		public void initHouseType(Context context) {
			// The two arrays are parallel: the index matched in house_type_id picks the name at
			// the same index in house_types. house_types must therefore be at least as long as
			// house_type_id at the matched index, or an ArrayIndexOutOfBoundsException follows.
			final String[] house_types = context.getResources()
					.getStringArray(R.array.house_type);
			final String[] house_type_id = context.getResources()
					.getStringArray(R.array.house_type_id);
			// Example: if house_type_id were {"1","2","3"} and pr_room_type were 2, the loop
			// compares "1" and then "2", matches at i = 1, and sets house_type_pos to 1 and
			// house_type_name to house_types[1].
			for (int i = 0; i < house_type_id.length; i++) {
				// Matching is by exact string equality against Integer.toString output, so a
				// resource id written with padding or spaces, such as "02", never matches the
				// value 2.
				if (house_type_id[i].equals(pr_room_type.toString())) {
					house_type_name = house_types[i];
					house_type_pos = i;
					// break keeps the first match if an id appears twice. When nothing matches,
					// both fields keep their earlier values, so calling again after changing
					// pr_room_type can leave a stale name and position.
					break;
				}
			}

		}
	}

	/**
	 * CheckinInfo implements Serializable and holds only strings, so an occupant list can be
	 * serialized on its own, apart from OrderDetail, which does not implement Serializable.
	 */
	public static class CheckinInfo implements Serializable{
		private String sm_id;
        private String sm_name;
        private String sm_phone;
		private String sm_num;

		public String getSm_id() {
			return sm_id;
		}

		public void setSm_id(String sm_id) {
			this.sm_id = sm_id;
		}

		public String getSm_name() {
			return sm_name;
		}

		public void setSm_name(String sm_name) {
			this.sm_name = sm_name;
		}

		public String getSm_num() {
			return sm_num;
		}

		public void setSm_num(String sm_num) {
			this.sm_num = sm_num;
		}

		public String getSm_phone() {
			return sm_phone;
		}

		public void setSm_phone(String sm_phone) {
			this.sm_phone = sm_phone;
		}
	}


	/**
	 * ApplyInfo groups one refund application: its id, a money string, two reason strings and a
	 * list of Photos.
	 */
	public static class ApplyInfo{
		private String ad_id;    //退款申请ID
		/**
		 * ad_money starts as an empty string rather than null, so getAd_money returns a non-null
		 * value unless setAd_money is given null. The other fields, photos included, start as
		 * null.
		 */
		private String ad_money = "";
		private String ad_reason_detail;
		private String ar_reason;
        private ArrayList<Photos> photos;

		public String getAd_id() {
			return ad_id;
		}

		public void setAd_id(String ad_id) {
			this.ad_id = ad_id;
		}

		public String getAd_money() {
			return ad_money;
		}

		public void setAd_money(String ad_money) {
			this.ad_money = ad_money;
		}

		public String getAd_reason_detail() {
			return ad_reason_detail;
		}

		public void setAd_reason_detail(String ad_reason_detail) {
			this.ad_reason_detail = ad_reason_detail;
		}

		public String getAr_reason() {
			return ar_reason;
		}

		public void setAr_reason(String ar_reason) {
			this.ar_reason = ar_reason;
		}

		public ArrayList<Photos> getPhotos() {
			return photos;
		}

		public void setPhotos(ArrayList<Photos> photos) {
			this.photos = photos;
		}
	}

	/**
	 * Photos wraps a single string per attached picture, and ApplyInfo holds a list of them.
	 */
	public static class Photos{
		private String ph_ad_src;

		public String getPh_ad_src() {
			return ph_ad_src;
		}

		public void setPh_ad_src(String ph_ad_src) {
			this.ph_ad_src = ph_ad_src;
		}
	}
}
