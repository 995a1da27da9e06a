/*
 * Carries the hot and other city lists of the hot-city response. It is Serializable, so it can be
 * put into intents and bundles.
 */
package com.galvito.mf.findhouse.dao;

import java.io.Serializable;
import java.util.ArrayList;

public class HotCityResult implements Serializable {

    private ArrayList<HotCity> hotcity;// 热门城市
    private ArrayList<HotCity> othercity;// 其他城市

    public ArrayList<HotCity> getHotcity() {
        return hotcity;
    }

    public void setHotcity(ArrayList<HotCity> hotcity) {
        this.hotcity = hotcity;
    } 

    public ArrayList<HotCity> getOthercity() {
        return othercity;
    } 

    public void setOthercity(ArrayList<HotCity> othercity) {
        this.othercity = othercity;
    }
    /**
     * Builds a new list with hot cities first and other cities after. Adding to or removing from
     * the returned list leaves the stored lists unchanged.
     */
    public ArrayList<HotCity> getCity() {
        ArrayList<HotCity> cityArrayList=new ArrayList<HotCity>();
        cityArrayList.addAll(hotcity);
        cityArrayList.addAll(othercity);
        return cityArrayList;
    }

}
