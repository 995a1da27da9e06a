package com.welvolor.communicate_protocol;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvolor.datatype.AlreadyRentDate;
import com.welvolor.datatype.CustomCannotRentDate;
import com.welvolor.datatype.SpecificDayPrice;
import com.welvolor.datatype.WeekSpecialPrice;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * 求租金日历
 */
public class RentCalendar extends BaseProtocol {
    // 已经出租 日期 集合
    private ArrayList<AlreadyRentDate> alreadyRentDateList = new ArrayList<AlreadyRentDate>();
    // 每周  特价   数据
    private ArrayList<WeekSpecialPrice> weekdaysPirceList = new ArrayList<WeekSpecialPrice>();
    // 特定 日期 下  价格
    private ArrayList<SpecificDayPrice> specificDayPriceList = new ArrayList<SpecificDayPrice>();
    //    自定义 不可  租借   日期 
    private ArrayList<CustomCannotRentDate> customCannotRentDateList = new ArrayList<CustomCannotRentDate>();
    // 普通  日期  价格
    private String dayPrice;

    /**
     * 构造函数
     *
     * @param context
     */
    public RentCalendar(Context context) {
        super(context);
    }

    /**
     * 解析协议
     *
     * @param jsonString
     * @return RentCalendar
     * @throws ParseException
     */
    public static final RentCalendar parse(Context context, final String jsonString)
            throws ParseException {
        // On a non-200 status, returns an instance with all four lists empty and dayPrice
        // untouched.
        RentCalendar rentCalendar = new RentCalendar(context);
        JSONObject json = JSONObject.parseObject(jsonString);
        rentCalendar.parseStatusAndMessage(rentCalendar, json);
        // 请求成功
        if (STATUS_OK == rentCalendar.getStatus()) {
            // 结果
            JSONObject resultObject = json.getJSONObject("result");
            // 普通日期 价格
            rentCalendar.setDayPrice(resultObject.getString("baseprice"));
            //    已  经   出租  日期
            JSONArray renteds = resultObject.getJSONArray("rented");
            // With status 200, "result", "rented", "week", "special" and "custom" must all be
            // present. fastjson returns null for a missing key, and size() or getString on it then
            // throws NullPointerException.
            for (int i = 0; i < renteds.size(); i++) {
                // Each element is fetched twice by index. Start time comes before end time.
                rentCalendar.addAlreadyRentDate(new AlreadyRentDate(
                        renteds.getJSONObject(i).getString("starttime"),
                        renteds.getJSONObject(i).getString("endtime")));
            }
            JSONArray weeks = resultObject.getJSONArray("week");
            for (int i = 0; i < weeks.size(); i++) {
                // getInteger gives a null Integer when "price" is missing, while "special" below
                // uses getIntValue, which gives 0 instead.
                rentCalendar.addWeekdaysPirce(new WeekSpecialPrice(
                        weeks.getJSONObject(i).getByte("week"),
                        weeks.getJSONObject(i).getInteger("price")
                ));
            }
            JSONArray special = resultObject.getJSONArray("special");
            for (int i = 0; i < special.size(); i++) {
                rentCalendar.addSpecificDayPrice(new SpecificDayPrice(
                        special.getJSONObject(i).getString("date"),
                        special.getJSONObject(i).getIntValue("price")));
            }
            JSONArray customs = resultObject.getJSONArray("custom");
            for (int i = 0; i < customs.size(); i++) {
                // Same starttime and endtime shape as "rented", but kept in a separate list.
                rentCalendar.addCustomCannotRentDate(new CustomCannotRentDate(
                        customs.getJSONObject(i).getString("starttime"),
                        customs.getJSONObject(i).getString("endtime")
                ));
            }
        }
        // Lists keep the server's array order. Nothing is sorted or deduplicated.
        return rentCalendar;
    }

    /**
     * 添加   已  经   出租  日期
     *
     * @param alreadyRentDate
     */
    public void addAlreadyRentDate(AlreadyRentDate alreadyRentDate) {
        // Appends without checking for duplicates or overlapping ranges.
        alreadyRentDateList.add(alreadyRentDate);
    }

    /**
     * 添加    自定义 不可  租借   日期
     *
     * @param customCannotRentDate
     */
    public void addCustomCannotRentDate(
            CustomCannotRentDate customCannotRentDate) {
        customCannotRentDateList.add(customCannotRentDate);
    }

    /**
     * 添加   特定 日期 下  价格 
     *
     * @param specificDayPrice
     */
    public void addSpecificDayPrice(SpecificDayPrice specificDayPrice) {
        specificDayPriceList.add(specificDayPrice);
    }

    /**
     * 添加   每周  特价   数据 
     *
     * @param weekSpecialPrice
     */
    public void addWeekdaysPirce(WeekSpecialPrice weekSpecialPrice) {
        weekdaysPirceList.add(weekSpecialPrice);
    }

    /**
     * 获取   已  经   出租  日期
     *
     * @return alreadyRentDateList
     */
    public ArrayList<AlreadyRentDate> getAlreadyRentDateList() {
        return alreadyRentDateList;
    }

    /**
     * 获取    自定义 不可  租借   日期 
     *
     * @return customCannotRentDateList
     */
    public ArrayList<CustomCannotRentDate> getCustomCannotRentDateList() {
        return customCannotRentDateList;
    }

    /**
     * 获取   普通  日期  价格
     *
     * @return dayPrice
     */
    public String getDayPrice() {
        // Returns the value parsed from the response this instance came from.
        return dayPrice;
    }

    /**
     * 设置   普通  日期  价格
     *
     * @param dayPrice
     */
    public void setDayPrice(String dayPrice) {
        // Sets the price of this instance only.
        this.dayPrice = dayPrice;
    }

    /**
     * 获取   特定 日期 下  价格 
     *
     * @return specificDayPriceList
     */
    public ArrayList<SpecificDayPrice> getSpecificDayPriceList() {
        return specificDayPriceList;
    }

    /**
     * 获取   每周  特价   数据 
     *
     * @return weekdaysPirceList
     */
    public ArrayList<WeekSpecialPrice> getWeekdaysPirceList() {
        return weekdaysPirceList;
    }

}
