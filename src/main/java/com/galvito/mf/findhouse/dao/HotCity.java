/*
 * Holds one city of the city list. It is Serializable so it can be put into an Intent or a Bundle,
 * and the empty constructor lets it be created before its fields are set.
 */
package com.galvito.mf.findhouse.dao;

import java.io.Serializable;

/**
 * One city of the city list (keys Id, cityName, firstLetter).
 */
public class HotCity implements Serializable {

    /**
     * The id is kept as a string exactly as received; nothing here checks its form.
     */
    private String id;
    private String cityName;// 城市名
    private String firstLetter;// 首字母

    public HotCity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

}
