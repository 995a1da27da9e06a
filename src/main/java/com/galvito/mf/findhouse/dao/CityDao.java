package com.galvito.mf.findhouse.dao;

/**
 * One district of a city (keys id, name).
 */
public class CityDao {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
