/*
 * Holds calendar entries from a network request and turns the start and end strings of each entry
 * into a pair of dates in dates. initDate should be called after setResult; it appends to dates
 * and returns this, so calling it twice adds every pair again.
 */
package com.galvito.mf.home.dao;

import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HouseSentCalenderDaoResult extends BaseNetRequestDao {

    private ArrayList<HouseSentCalenderDao> result = null;

    /**
     * Each element holds start then end, parsed from one entry; if either string of an entry fails
     * to parse, that entry adds nothing.
     */
    public ArrayList<ArrayList<Date>> dates = new ArrayList<>();

    public ArrayList<HouseSentCalenderDao> getResult() {
        return result;
    }

    public void setResult(ArrayList<HouseSentCalenderDao> result) {
        this.result = result;
    }

    public HouseSentCalenderDaoResult initDate() {
        // Strings must match year-month-day followed by hour:minute:second; any other text throws
        // ParseException, which is reported before moving on to the next entry.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A null result leaves dates unchanged.
        for (int i = 0; result != null && i < result.size(); i++) {
            try {
                ArrayList<Date> dates = new ArrayList<>();
                HouseSentCalenderDao data = result.get(i);
                dates.add(f.parse(data.getCal_startdate()));
                dates.add(f.parse(data.getCal_enddate()));
                this.dates.add(dates);
            } catch (ParseException e) {
                UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
                e.printStackTrace();
            }
        }
        return this;
    }
}
