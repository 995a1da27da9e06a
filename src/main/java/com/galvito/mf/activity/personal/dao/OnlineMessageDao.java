/*
 * Holds a list of conversation summaries, one per chat partner, each with the last message time,
 * the unread count and the partner's id, avatar and nickname. OnlineMessageDao extends
 * BaseNetRequestDao with only that list. OnlineMessage exposes its fields through plain getters
 * and setters.
 */
package com.galvito.mf.activity.personal.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

public class OnlineMessageDao extends BaseNetRequestDao{

    /**
     * Stored by reference and null until setResult is called.
     */
    private ArrayList<OnlineMessage> result;

    public ArrayList<OnlineMessage> getResult() {
        return result;
    }

    public void setResult(ArrayList<OnlineMessage> result) {
        this.result = result;
    }

    public static class OnlineMessage {
        /**
         * 最新一条对话时间
         */
        private String last_time;
        /**
         * 未阅读消息数量
         */
        private int not_read_count;
        /**
         * 对象ID
         */
        private String opposite_id;
        /**
         * 对象头像
         */
        private String opposite_ur_photo;
        /**
         * 对象昵称
         */
        private String opposite_username;

        public String getLast_time() {
            return last_time;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        /**
         * not_read_count is a primitive int, so a summary whose count was never set reads 0, the
         * same as one with nothing unread. Nothing here rejects negative values.
         */
        public int getNot_read_count() {
            return not_read_count;
        }

        public void setNot_read_count(int not_read_count) {
            this.not_read_count = not_read_count;
        }

        public String getOpposite_id() {
            return opposite_id;
        }

        public void setOpposite_id(String opposite_id) {
            this.opposite_id = opposite_id;
        }

        public String getOpposite_ur_photo() {
            return opposite_ur_photo;
        }

        public void setOpposite_ur_photo(String opposite_ur_photo) {
            this.opposite_ur_photo = opposite_ur_photo;
        }

        public String getOpposite_username() {
            return opposite_username;
        }

        public void setOpposite_username(String opposite_username) {
            this.opposite_username = opposite_username;
        }
    }

}
