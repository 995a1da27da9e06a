/*
 * Describes one house entry: room counts, location, nightly, weekly and monthly prices, and owner
 * and photo data, all exposed through getters and setters. initRentOutType turns the raw
 * pr_room_type code into a display name and an index by looking it up in two parallel string
 * arrays from resources. It writes the results into the public fields house_rent_out_name and
 * house_rent_out_pos. Until it runs, or when no code matches, those fields keep their defaults of
 * "整套出租" and -1.
 */
package com.galvito.mf.home.dao;

import android.content.Context;

import com.galvito.mf.R;

public class HouseSecond {

    /**
     * Byte constants for the two values pr_is_optimization holds, typed as byte like that field so
     * they compare without a cast.
     */
    public static final byte NOT_IS_OPTIMIZATION = 0;
    public static final byte IS_OPTIMIZATION = 1;

    /** 房源数 */
    private int cuum;

    /** 部分名称 */
    private String dtl_pr_title;

    /** 0：标识该房源没有被当前用户收藏 1：标识该房源被当前用户收藏 */
    private int is_mywish;

    /** 房主头像图片地址 */
    private String pf_photo;

    /** 房源主图 */
    private String pp_src;

    /** 房屋可住人上限 **/
    private int pr_capacity;

    /** 房屋评论数 **/
    private int pr_comment_total;

    /** 房产厅数 **/
    private int pr_hall;

    /** 房产id **/
    private String pr_id;

    /** 是不是优化房源 1优化房源 0：非优化房源 **/
    private byte pr_is_optimization;

    /** 房屋厨房数 **/
    private int pr_kitchen;

    /** 纬度 **/
    private double pr_lat;

    /** 经度 **/
    private double pr_long;

    /** 房产出租类型 **/
    private String pr_room_type;

    /** 房屋房间数 **/
    private int pr_rooms;

    /** 房产地址 **/
    private String pr_street_address;

    /** 房产卫生间数 **/
    private int pr_toilet;

    /** 房产综合评分 **/
    private String pr_total_grade;

    /** 房产房主id **/
    private String pr_ur_id;

    /** 月租金 **/
    private String pri_month;

    /** 晚上租金，单位元 **/
    private String pri_night;

    /** 周租金 **/
    private String pri_week;

    /** 住客数量 **/
    private int rv_guestno;

    /** 房产出租类型 */
    public String house_rent_out_name = "整套出租";
    /**
     * -1 means no match yet; a match stores the array index where pr_room_type was found.
     */
    public int house_rent_out_pos = -1;

    public int getCuum() {
        return cuum;
    }

    public void setCuum(int cuum) {
        this.cuum = cuum;
    }

    public String getDtl_pr_title() {
        return dtl_pr_title;
    }

    public void setDtl_pr_title(String dtl_pr_title) {
        this.dtl_pr_title = dtl_pr_title;
    }

    public int getIs_mywish() {
        return is_mywish;
    }

    public void setIs_mywish(int is_mywish) {
        this.is_mywish = is_mywish;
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

    public int getPr_capacity() {
        return pr_capacity;
    }

    public void setPr_capacity(int pr_capacity) {
        this.pr_capacity = pr_capacity;
    }

    public int getPr_comment_total() {
        return pr_comment_total;
    }

    public void setPr_comment_total(int pr_comment_total) {
        this.pr_comment_total = pr_comment_total;
    }

    public int getPr_hall() {
        return pr_hall;
    }

    public void setPr_hall(int pr_hall) {
        this.pr_hall = pr_hall;
    }

    /**
     * HouseSecondDaoResult.initMapDatas also uses this id as the map marker's title.
     */
    public String getPr_id() {
        return pr_id;
    }

    public void setPr_id(String pr_id) {
        this.pr_id = pr_id;
    }

    public byte getPr_is_optimization() {
        return pr_is_optimization;
    }

    public void setPr_is_optimization(byte pr_is_optimization) {
        this.pr_is_optimization = pr_is_optimization;
    }

    public int getPr_kitchen() {
        return pr_kitchen;
    }

    public void setPr_kitchen(int pr_kitchen) {
        this.pr_kitchen = pr_kitchen;
    }

    /**
     * HouseSecondDaoResult.initMapDatas reads this together with getPr_long to place the house's
     * map marker.
     */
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

    public String getPr_room_type() {
        return pr_room_type;
    }

    public void setPr_room_type(String pr_room_type) {
        this.pr_room_type = pr_room_type;
    }

    public int getPr_rooms() {
        return pr_rooms;
    }

    public void setPr_rooms(int pr_rooms) {
        this.pr_rooms = pr_rooms;
    }

    public String getPr_street_address() {
        return pr_street_address;
    }

    public void setPr_street_address(String pr_street_address) {
        this.pr_street_address = pr_street_address;
    }

    public int getPr_toilet() {
        return pr_toilet;
    }

    public void setPr_toilet(int pr_toilet) {
        this.pr_toilet = pr_toilet;
    }

    public String getPr_total_grade() {
        return pr_total_grade;
    }

    public void setPr_total_grade(String pr_total_grade) {
        this.pr_total_grade = pr_total_grade;
    }

    public String getPr_ur_id() {
        return pr_ur_id;
    }

    public void setPr_ur_id(String pr_ur_id) {
        this.pr_ur_id = pr_ur_id;
    }

    public String getPri_month() {
        return pri_month;
    }

    public void setPri_month(String pri_month) {
        this.pri_month = pri_month;
    }

    /**
     * Kept as a string like the other prices, so callers parse it before doing any arithmetic.
     */
    public String getPri_night() {
        return pri_night;
    }

    public void setPri_night(String pri_night) {
        this.pri_night = pri_night;
    }

    public String getPri_week() {
        return pri_week;
    }

    public void setPri_week(String pri_week) {
        this.pri_week = pri_week;
    }

    public int getRv_guestno() {
        return rv_guestno;
    }

    public void setRv_guestno(int rv_guestno) {
        this.rv_guestno = rv_guestno;
    }

    public void initRentOutType(Context context) {
        String[] countrys = context.getResources().getStringArray(R.array.house_rent_out_type);
        String[] country_id = context.getResources().getStringArray(R.array.house_rent_out_type_id);

        // The two arrays must list entries in the same order, because the index of the matching id
        // picks the name. For example, if pr_room_type equals the second id, the name becomes the
        // second entry and the position becomes 1. A null pr_room_type equals no id, so the
        // defaults stay, and the first match ends the loop.
        for (int i = 0; i < country_id.length; i++) {
            if (country_id[i].equals(pr_room_type)) {
                house_rent_out_name = countrys[i];
                house_rent_out_pos = i;
                break;
            }
        }
    }

}
