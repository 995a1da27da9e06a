package com.galvito.mf.home.dao;

import java.io.Serializable;

/**
 * One not-rent range of a house, dates as "yyyy-MM-dd HH:mm:ss".
 */
public class HouseSentCalenderDao implements Serializable {

    /** 开始时间 */
    private String cal_startdate;

    /** 结束时间 */
    private String cal_enddate;

    public String getCal_startdate() {
        return cal_startdate;
    }

    public void setCal_startdate(String cal_startdate) {
        this.cal_startdate = cal_startdate;
    }

    public String getCal_enddate() {
        return cal_enddate;
    }

    public void setCal_enddate(String cal_enddate) {
        this.cal_enddate = cal_enddate;
    }
}
