package com.welvolor.config;

/****************************************************************************
 * Description  :  所有事件通知的基类
 ****************************************************************************/
public class BaseEvent{
    // *****  表示 成功  还是 失败
    public static final byte SUCCEED = 0x01;
    /**
     * SUCCEED and FAILURE are byte flags kept apart from message codes. This class never stores
     * them itself.
     */
    public static final byte FAILURE = 0x00;

    // ***** 标识码
    //        获取 求租日历  成功
    public static final int GET_RENT_CALENDAR_OK = 12289;

    // 获取首页广告  成功
    public static final int GET_HOME_AD_OK = 4097;

    // 通知   环信    发送  消息 已完成
    public static final int EM_SEND_MESSAGE_COMPLETE = 8193;

    // 获取   用户信息  头像  和  名字   成功
    public static final int GET_USER_INFO_BY_EASE_MOB_USER_ID_Ok = 8194;

    // 获取   用户信息  头像  和  名字    失败
    public static final int GET_USER_INFO_BY_EASE_MOB_USER_ID_FAIL = 8195;

    // 接到  新消息
    public static final int RECEIVE_NEW_MESSAGE = 8196;

    // ****  表示    图片  已经 从 网络获取    并且放到LRU缓存里边了
    public static final Integer GET_IMAGE_FROM_NETWORK_TO_LRU_OK = 14680065;

    // ****  获取 地理位置  成功
    public static final int GET_LOCATION_OK = 14606337;

    /**
     * Final with no setter, so an event's code is fixed once constructed.
     */
    private final int messageCode;

    /**
     * 构造器
     *
     */
    public BaseEvent(int messageCode) {
        this.messageCode = messageCode;
    }

    /**
     * 获取标识码
     *
     * @return messageCode
     */
    public int getMessageCode() {
        return messageCode;
    }
}
