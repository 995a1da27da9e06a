/*
 * Holds the parsed hot-city response, whose result carries the hot and other city lists in
 * addition to the base request fields.
 */
package com.galvito.mf.findhouse.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

public class HotCityDao extends BaseNetRequestDao {

    private HotCityResult result;

    public HotCityResult getResult() {
        return result;
    }

    public void setResult(HotCityResult result) {
        this.result = result;
    }

}
