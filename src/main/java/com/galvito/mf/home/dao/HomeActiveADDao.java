package com.galvito.mf.home.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

/**
 * Response of the home-page ad list: result holds the active ads.
 */
public class HomeActiveADDao extends BaseNetRequestDao {

    private ArrayList<HomeActiveAD> result;

    public ArrayList<HomeActiveAD> getResult() {
        return result;
    }

    public void setResult(ArrayList<HomeActiveAD> result) {
        this.result = result;
    }

    /**
     * One ad: its id and the url it opens.
     */
    public static class HomeActiveAD {
        private int id;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
