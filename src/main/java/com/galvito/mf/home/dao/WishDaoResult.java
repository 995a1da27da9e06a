package com.galvito.mf.home.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

/**
 * Response of the wish list: result holds the user's collected houses.
 */
public class WishDaoResult extends BaseNetRequestDao {

    private ArrayList<Wish> result;

    public ArrayList<Wish> getResult() {
        return result;
    }

    public void setResult(ArrayList<Wish> result) {
        this.result = result;
    }

    /**
     * One collected house. An houseid below 10000000 is short rent (price per night), otherwise
     * long rent (price per month).
     */
    public static class Wish {
        private String houseid;
        private String picpath;
        private String housetitle;
        private String price;

        public String getHouseid() {
            return houseid;
        }

        public void setHouseid(String houseid) {
            this.houseid = houseid;
        }

        public String getPicpath() {
            return picpath;
        }

        public void setPicpath(String picpath) {
            this.picpath = picpath;
        }

        public String getHousetitle() {
            return housetitle;
        }

        public void setHousetitle(String housetitle) {
            this.housetitle = housetitle;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
