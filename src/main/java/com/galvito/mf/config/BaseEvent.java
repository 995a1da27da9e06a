/*
 * Deprecated event holding a fixed integer message code, plus two predefined code constants.
 */
package com.galvito.mf.config;

/**
 * @ClassName:      BaseEvent
 * @Description:    事件基类
 */
@Deprecated
public class BaseEvent {
	
	/**消息码*/
	private final int messageCode;
	
	public BaseEvent(int messageCode) {
		this.messageCode = messageCode;
	}

	/**
	 * 从服务器里面获取首页轮播广告图
	 */
	public static final int GET_HOME_AD_OK = 0X1001;

	public static final int GET_IMAGE_FROM_NETWORK_TO_LRU_OK = 0X00E00001;

	public int getMessageCode() {
		return messageCode;
	}
}
