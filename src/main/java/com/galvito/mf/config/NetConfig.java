package com.galvito.mf.config;

/**
 * 网络环境相关配置
 */
public class NetConfig {
	/** 用户名 **/
	public static String USER_ID = "";

	/** 手机号 **/
	public static String USER_PHONE = "";

	/** 密码 **/
	public static String PASSWORD = "";

	/** 用户名 **/
	public static String USER_NAME = "";

	/** 用户头像 **/
	public static String USER_PHOTO = "";

	/**
	 * 手机号Key
	 */
	public static String PHONENUMBER = "";
	/**
	 * 用户登录的MobileToken
	 */
	public static String TOKEN = "";

	/** 人原始的 Guid **/
	public static String UR_GUID = "";

	/** 通知消息的提醒数量 **/
	public static int SYS_MSG_COUNT = 0;
	/**密码表名*/
	public static String CONFIGURATION_FILE_NAME = "app";

	/** 资讯消息的提醒数量 **/
	public static int ZX_MSG_COUNT = 0;

	/**
	 * 个人中心订单的数量显示
	 */
	public static String[] ORDERTYPENAME = { "不限", "待确认", "已关闭", "待入住", "入住中",
			"退款中", "已完成" };

	/**
	 * 可用优惠券数量
	 */
	public static int USABLE_COUPON=0;
	/**操作系统平台代码*/
	public static final byte OPERATING_SYSTEM_PLATFORM_CODE=2;
	
}
