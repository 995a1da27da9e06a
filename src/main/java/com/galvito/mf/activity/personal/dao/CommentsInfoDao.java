/*
 * Models a request result as one CommentsInfoList wrapper rather than a bare list. The wrapper
 * holds all_count and pr_total_grade as Integer together with the list of CommentsInfo records.
 * Each record is made only of String fields, in a hostview_ group and a treview_ group, plus
 * pr_title and two rv_ ids. Everything has a plain getter and setter with no checks, so any part
 * may be null.
 */
package com.galvito.mf.activity.personal.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

/***
 * 个人用户评论模块
 *
 */
public class CommentsInfoDao extends BaseNetRequestDao {
    /**
     * Stays null until setResult runs, so callers reading getResult().getList() need a result
     * first.
     */
    private CommentsInfoList result;

    public static class CommentsInfoList {
        /**
         * 所有评论
         */
        private Integer all_count;
        /**
         * May be null when never set; the counts beside it are not tied to its size by any code
         * here.
         */
        private ArrayList<CommentsInfo> list;
        /**
         * 总评价
         */
        private Integer pr_total_grade;

        public Integer getAll_count() {
            return all_count;
        }

        public void setAll_count(Integer all_count) {
            this.all_count = all_count;
        }

        public ArrayList<CommentsInfo> getList() {
            return list;
        }

        public void setList(ArrayList<CommentsInfo> list) {
            this.list = list;
        }

        public Integer getPr_total_grade() {
            return pr_total_grade;
        }

        public void setPr_total_grade(Integer pr_total_grade) {
            this.pr_total_grade = pr_total_grade;
        }

    }

    public CommentsInfoList getResult() {
        return result;
    }

    public void setResult(CommentsInfoList result) {
        this.result = result;
    }

    /**
     * One entry of the wrapper's list; all fields are Strings, including the grade.
     */
    public static class CommentsInfo {
        /**
         * 房主评论日期
         */
        private String hostview_date;
        /**
         * 房主评论内容
         */
        private String hostview_desc;
        /**
         * 房主评论ID
         */
        private String hostview_id;
        /**
         * hostview_name has no comment of its own; it pairs with treview_name in the other group.
         */
        private String hostview_name;
        /**
         * 图片地址
         */
        private String hostview_photo;
        /**
         * 房主评论人ID
         */
        private String hostview_uid;
        /**
         * pr_title, rv_id and rv_pr_id belong to the entry as a whole, not to either group.
         */
        private String pr_title;
        private String rv_id;
        private String rv_pr_id;
        /**
         * treview_ fields mirror the hostview_ group (date, desc, id, name, photo, uid) and add
         * treview_grade, which has no hostview_ counterpart.
         */
        private String treview_date;
        private String treview_desc;
        private String treview_grade;
        private String treview_id;
        private String treview_name;
        private String treview_photo;
        private String treview_uid;

        public String getHostview_date() {
            return hostview_date;
        }

        public void setHostview_date(String hostview_date) {
            this.hostview_date = hostview_date;
        }

        public String getHostview_desc() {
            return hostview_desc;
        }

        public void setHostview_desc(String hostview_desc) {
            this.hostview_desc = hostview_desc;
        }

        public String getHostview_id() {
            return hostview_id;
        }

        public void setHostview_id(String hostview_id) {
            this.hostview_id = hostview_id;
        }

        public String getHostview_name() {
            return hostview_name;
        }

        public void setHostview_name(String hostview_name) {
            this.hostview_name = hostview_name;
        }

        public String getHostview_photo() {
            return hostview_photo;
        }

        public void setHostview_photo(String hostview_photo) {
            this.hostview_photo = hostview_photo;
        }

        public String getHostview_uid() {
            return hostview_uid;
        }

        public void setHostview_uid(String hostview_uid) {
            this.hostview_uid = hostview_uid;
        }

        public String getPr_title() {
            return pr_title;
        }

        public void setPr_title(String pr_title) {
            this.pr_title = pr_title;
        }

        public String getRv_id() {
            return rv_id;
        }

        public void setRv_id(String rv_id) {
            this.rv_id = rv_id;
        }

        public String getRv_pr_id() {
            return rv_pr_id;
        }

        public void setRv_pr_id(String rv_pr_id) {
            this.rv_pr_id = rv_pr_id;
        }

        public String getTreview_date() {
            return treview_date;
        }

        public void setTreview_date(String treview_date) {
            this.treview_date = treview_date;
        }

        public String getTreview_desc() {
            return treview_desc;
        }

        public void setTreview_desc(String treview_desc) {
            this.treview_desc = treview_desc;
        }

        /**
         * Returned as a String, so numeric use such as a rating display needs parsing by the
         * caller.
         */
        public String getTreview_grade() {
            return treview_grade;
        }

        public void setTreview_grade(String treview_grade) {
            this.treview_grade = treview_grade;
        }

        public String getTreview_id() {
            return treview_id;
        }

        public void setTreview_id(String treview_id) {
            this.treview_id = treview_id;
        }

        public String getTreview_name() {
            return treview_name;
        }

        public void setTreview_name(String treview_name) {
            this.treview_name = treview_name;
        }

        public String getTreview_photo() {
            return treview_photo;
        }

        public void setTreview_photo(String treview_photo) {
            this.treview_photo = treview_photo;
        }

        public String getTreview_uid() {
            return treview_uid;
        }

        public void setTreview_uid(String treview_uid) {
            this.treview_uid = treview_uid;
        }

    }
}
