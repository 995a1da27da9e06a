/*
 * Holds a chat user's photo, name and id, and builds the chat account id by putting a prefix
 * before the id.
 */
package com.welvolor.datatype;

import com.welvolor.config.ServerAddress;

/**
 * 环信用户信息：头像、昵称、用户ID
 */
public class EaseMobUserInfo {
    private String photo;
    private String name;
    private String userId;

    public EaseMobUserInfo(String pf_photo, String pf_fname, String ur_id) {
        this.photo = pf_photo;
        this.name = pf_fname;
        this.userId = ur_id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    /** 环信帐号：前缀 + 用户ID，与会话的键一致 */
    public String getEaseId() {
        // A null userId gives the prefix followed by the text "null".
        return ServerAddress.getHuanxinAndJpushUserPrefix() + userId;
    }
}
