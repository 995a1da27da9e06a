/*
 * Holds the status code and message that every server-response parser shares, plus the Context
 * used only for logging missing keys. A subclass parses the JSON text, calls parseStatusAndMessage
 * first, then checks getStatus against STATUS_OK before reading any result payload.
 */
package com.welvolor.communicate_protocol;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;

/**
 * 所有与服务器交互协议的基类
 * 隐藏了与服务器协议交互的底层信息
 * 抽象类，不能实例化
 *
 */
public abstract class BaseProtocol {
    private String msg;
    /**
     * Starts at 0 until parsed, so a response without "status" is neither STATUS_OK nor
     * STATUS_FAULT and fails any success check.
     */
    private short status;

    /**
     * Context
     */
    private Context context;

    // 200 成功
    public static final short STATUS_OK = 200;
    // -1 失败
    public static final short STATUS_FAULT = -1;

    public BaseProtocol(Context context) {
        this.context = context;
    }


    /**
     * getMsg
     *
     * @return msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     * setMsg
     *
     * @param msg
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * getStatus
     *
     * @return status
     */
    public short getStatus() {
        return status;
    }

    /**
     * setStatus
     *
     * @param status
     */
    public void setStatus(short status) {
        this.status = status;
    }

    /**
     * Writes onto the given instance rather than this; a missing key is only reported through the
     * logger and leaves that field unchanged.
     */
    protected void parseStatusAndMessage(BaseProtocol baseProtocol,
                                         JSONObject jsonObject) {
        // 协议中的状态值，不能缺失
        if (jsonObject.containsKey("status")) {
            baseProtocol.setStatus(jsonObject.getShort("status"));
        } else {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report("Key:status未找到");
        }
        // 消息
        if (jsonObject.containsKey("msg")) {
            baseProtocol.setMsg(jsonObject.getString("msg"));
        } else {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report("Key:msg未找到");
        }
    }
}
