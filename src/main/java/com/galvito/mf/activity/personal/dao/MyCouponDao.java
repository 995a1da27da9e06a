/*
 * Holds a list of coupons. MyCouponDao extends BaseNetRequestDao with only that list. MyCoupon
 * stores each coupon's id, number, two price strings, start, end and used times, and a status,
 * with plain getters and setters that neither validate nor convert.
 */
package com.galvito.mf.activity.personal.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.io.Serializable;
import java.util.ArrayList;

public class MyCouponDao extends BaseNetRequestDao{

    private ArrayList<MyCoupon> result;

    public ArrayList<MyCoupon> getResult() {
        return result;
    }

    public void setResult(ArrayList<MyCoupon> result) {
        this.result = result;
    }

    /**
     * MyCoupon implements Serializable and its fields are all String or Integer, so a whole coupon
     * can go through Java serialization as is.
     */
    public static class MyCoupon implements Serializable {
        /**
         * 0: 未使用，1：使用
         */
        private Integer cr_cp_status=0;
        /**
         * Prices and times are raw strings. Nothing here parses them or checks that the start time
         * precedes the end time.
         */
        private String cr_cp_baseprice;
        private String cr_cp_endtime;
        private String cr_cp_id;
        private String cr_cp_no;
        private String cr_cp_price;
        private String cr_cp_starttime;
        private String cr_cp_usedtime;


        public String getCr_cp_baseprice() {
            return cr_cp_baseprice;
        }

        public void setCr_cp_baseprice(String cr_cp_baseprice) {
            this.cr_cp_baseprice = cr_cp_baseprice;
        }

        public String getCr_cp_endtime() {
            return cr_cp_endtime;
        }

        public void setCr_cp_endtime(String cr_cp_endtime) {
            this.cr_cp_endtime = cr_cp_endtime;
        }

        public String getCr_cp_id() {
            return cr_cp_id;
        }

        public void setCr_cp_id(String cr_cp_id) {
            this.cr_cp_id = cr_cp_id;
        }

        public String getCr_cp_no() {
            return cr_cp_no;
        }

        public void setCr_cp_no(String cr_cp_no) {
            this.cr_cp_no = cr_cp_no;
        }

        public String getCr_cp_price() {
            return cr_cp_price;
        }

        public void setCr_cp_price(String cr_cp_price) {
            this.cr_cp_price = cr_cp_price;
        }

        public String getCr_cp_starttime() {
            return cr_cp_starttime;
        }

        public void setCr_cp_starttime(String cr_cp_starttime) {
            this.cr_cp_starttime = cr_cp_starttime;
        }

        /**
         * A new coupon reads status 0 from the field initializer until setCr_cp_status runs.
         * Because the type is Integer, the setter also accepts null, and unboxing that null into
         * an int would throw NullPointerException.
         */
        public Integer getCr_cp_status() {
            return cr_cp_status;
        }

        public void setCr_cp_status(Integer cr_cp_status) {
            this.cr_cp_status = cr_cp_status;
        }

        public String getCr_cp_usedtime() {
            return cr_cp_usedtime;
        }

        public void setCr_cp_usedtime(String cr_cp_usedtime) {
            this.cr_cp_usedtime = cr_cp_usedtime;
        }
    }

}
