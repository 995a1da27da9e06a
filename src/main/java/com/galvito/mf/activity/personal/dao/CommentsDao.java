/*
 * Models a request result as a flat list of Comments records, each made only of String fields with
 * a plain getter and setter. Even the total count in all_count is a String, so any numeric use
 * needs parsing by the caller. The fields form a hostview_ group and a treview_ group with
 * matching suffixes, plus pr_ fields, pri_night, pp_src and two rv_ ids that sit on the same
 * record.
 */
package com.galvito.mf.activity.personal.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

/***
 * 个人用户评价模块
 *
 */
public class CommentsDao extends BaseNetRequestDao {
    /**
     * Stays null until setResult runs, so getResult returns null before that.
     */
    private ArrayList<Comments> result;

    public ArrayList<Comments> getResult() {
        return result;
    }

    public void setResult(ArrayList<Comments> result) {
        this.result = result;
    }

    /**
     * One record per list entry; its setters store values without any checks, so any field may be
     * null.
     */
    public static class Comments {
        /***
         * 评论总数
         */
        private String all_count;
        /**
         * hostview_ fields: an id, an rv_date, an rv_desc, a ur_id, a ur_photo and a username,
         * mirrored by the treview_ group below.
         */
        private String hostview_id;
        private String hostview_rv_date;
        private String hostview_rv_desc;
        private String hostview_ur_id;
        private String hostview_ur_photo;
        private String hostview_username;
        /**
         * pp_src and the pr_ and pri_night fields describe the same record as its two comment
         * groups.
         */
        private String pp_src;
        private String pr_id;
        private String pr_street_address;
        private String pr_title;
        private String pri_night;
        /**
         * Two rv_ ids kept as Strings alongside the two groups.
         */
        private String rv_hur_id;
        private String rv_id;
        /**
         * treview_ fields use the same six suffixes as the hostview_ group, so code reading one
         * group can be mirrored for the other.
         */
        private String treview_id;
        private String treview_rv_date;
        private String treview_rv_desc;
        private String treview_ur_id;
        private String treview_ur_photo;
        private String treview_username;

        /**
         * The count lives on each record, not on the list, so each entry carries its own copy of
         * it.
         */
        public String getAll_count() {
            return all_count;
        }

        public void setAll_count(String all_count) {
            this.all_count = all_count;
        }

        public String getHostview_id() {
            return hostview_id;
        }

        public void setHostview_id(String hostview_id) {
            this.hostview_id = hostview_id;
        }

        public String getHostview_rv_date() {
            return hostview_rv_date;
        }

        public void setHostview_rv_date(String hostview_rv_date) {
            this.hostview_rv_date = hostview_rv_date;
        }

        public String getHostview_rv_desc() {
            return hostview_rv_desc;
        }

        public void setHostview_rv_desc(String hostview_rv_desc) {
            this.hostview_rv_desc = hostview_rv_desc;
        }

        public String getHostview_ur_id() {
            return hostview_ur_id;
        }

        public void setHostview_ur_id(String hostview_ur_id) {
            this.hostview_ur_id = hostview_ur_id;
        }

        public String getHostview_ur_photo() {
            return hostview_ur_photo;
        }

        public void setHostview_ur_photo(String hostview_ur_photo) {
            this.hostview_ur_photo = hostview_ur_photo;
        }

        public String getHostview_username() {
            return hostview_username;
        }

        public void setHostview_username(String hostview_username) {
            this.hostview_username = hostview_username;
        }

        public String getPp_src() {
            return pp_src;
        }

        public void setPp_src(String pp_src) {
            this.pp_src = pp_src;
        }

        public String getPr_id() {
            return pr_id;
        }

        public void setPr_id(String pr_id) {
            this.pr_id = pr_id;
        }

        public String getPr_street_address() {
            return pr_street_address;
        }

        public void setPr_street_address(String pr_street_address) {
            this.pr_street_address = pr_street_address;
        }

        public String getPr_title() {
            return pr_title;
        }

        public void setPr_title(String pr_title) {
            this.pr_title = pr_title;
        }

        public String getPri_night() {
            return pri_night;
        }

        public void setPri_night(String pri_night) {
            this.pri_night = pri_night;
        }

        public String getRv_hur_id() {
            return rv_hur_id;
        }

        public void setRv_hur_id(String rv_hur_id) {
            this.rv_hur_id = rv_hur_id;
        }

        public String getRv_id() {
            return rv_id;
        }

        public void setRv_id(String rv_id) {
            this.rv_id = rv_id;
        }

        public String getTreview_id() {
            return treview_id;
        }

        public void setTreview_id(String treview_id) {
            this.treview_id = treview_id;
        }

        public String getTreview_rv_date() {
            return treview_rv_date;
        }

        public void setTreview_rv_date(String treview_rv_date) {
            this.treview_rv_date = treview_rv_date;
        }

        public String getTreview_rv_desc() {
            return treview_rv_desc;
        }

        public void setTreview_rv_desc(String treview_rv_desc) {
            this.treview_rv_desc = treview_rv_desc;
        }

        public String getTreview_ur_id() {
            return treview_ur_id;
        }

        public void setTreview_ur_id(String treview_ur_id) {
            this.treview_ur_id = treview_ur_id;
        }

        public String getTreview_ur_photo() {
            return treview_ur_photo;
        }

        public void setTreview_ur_photo(String treview_ur_photo) {
            this.treview_ur_photo = treview_ur_photo;
        }

        public String getTreview_username() {
            return treview_username;
        }

        public void setTreview_username(String treview_username) {
            this.treview_username = treview_username;
        }

    }
}
