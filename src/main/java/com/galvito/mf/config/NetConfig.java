/*
 * Static holder for the logged-in user's session values, message and coupon counters, order-type
 * labels, and the server endpoint addresses. The endpoint fields are plain strings that buildUrls
 * copies from ServerAddress: once in the static initializer when the class is first used, and
 * again whenever buildUrls is called. Because they are copies, a change to the server domain shows
 * up in these fields only after buildUrls runs again. Until then, every caller keeps sending
 * requests to the old addresses.
 */
package com.galvito.mf.config;

import com.welvolor.config.ServerAddress;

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

	/** 登录信息配置文件名 **/
	public static String login_user = "login_user";

	/** 请求成功的状态码 **/
	public static String requestRightSatus = "200";

	/** 接口地址，由 buildUrls() 按 ServerAddress 当前的域名生成 **/
	public static String CITY_HOT,
			WISH_ADD,
			WISH_REMOVE,
			REG_RANDCODE,
			ISPHONE_CODE,
			LOGINPHONE,
			PHONEREG,
			FIND_PWD,
			UPDATE_PWD,
			BINDING_PHONE,
			BINDING_USER,
			ORDER_ADD,
			ORDER_LIST,
			ORDER_DETAIL,
			UPDATE_ORDER_STATUS,
			UNDO_ORDER,
			GET_CANCEL_REASON,
			GET_COUNSEL_LIST,
			GET_COUNSEL_DETAIL,
			PUT_COUNSEL,
			GET_MYCONPON,
			GET_PR_COMMENT,
			SUB_APPEAL,
			NOTRENT_DATE,
			HOME_REC,
			CENTER_POPULATION,
			DECLINE_REFUND,
			GET_DECLINE_REASON,
			DEL_LIVEPHOTO,
			MY_PHOTO_ALBUM,
			UPLOAD_LIFE_PHOTOS,
			ADD_EMAIL,
			HOUSE_LIST_MAP,
			HOUSE_NEAR_LIST;

	static {
		// Runs once, when the class is first loaded, so the endpoint fields are filled before any
		// code reads them.
		buildUrls();
	}

	/**
	 * 按 ServerAddress 当前的域名重新生成接口地址；改了域名（setServerDomain/setIfDebug）后调用
	 */
	@SuppressWarnings("deprecation")
	public static void buildUrls() {
		// Each assignment stores the string that ServerAddress returns at this moment; later
		// domain changes don't reach it without another call.
		CITY_HOT = ServerAddress.getCityInfo();
		WISH_ADD = ServerAddress.getWishAdd();
		WISH_REMOVE = ServerAddress.getWishRemove();
		// Field names don't always match the getter names: REG_RANDCODE takes getAuthCode, and
		// below, UNDO_ORDER takes getCancelOrder, PUT_COUNSEL takes getSendCounsel and SUB_APPEAL
		// takes getSubmitComplaint. Keep this in mind when searching for an endpoint.
		REG_RANDCODE = ServerAddress.getAuthCode();
		ISPHONE_CODE = ServerAddress.getIsPhoneCode();
		LOGINPHONE = ServerAddress.getLogInPhone();
		PHONEREG = ServerAddress.getRegister();
		FIND_PWD = ServerAddress.getFindPwd();
		UPDATE_PWD = ServerAddress.getUpdatePwd();
		BINDING_PHONE = ServerAddress.getBindingPhone();
		BINDING_USER = ServerAddress.getBindingUser();
		ORDER_ADD = ServerAddress.getOrderAdd();
		ORDER_LIST = ServerAddress.getOrderList();
		ORDER_DETAIL = ServerAddress.getOrderDetail();
		UPDATE_ORDER_STATUS = ServerAddress.getUpdateOrderStatus();
		UNDO_ORDER = ServerAddress.getCancelOrder();
		GET_CANCEL_REASON = ServerAddress.getGetCancelReason();
		GET_COUNSEL_LIST = ServerAddress.getGetCounselList();
		GET_COUNSEL_DETAIL = ServerAddress.getGetCounselDetail();
		PUT_COUNSEL = ServerAddress.getSendCounsel();
		GET_MYCONPON = ServerAddress.getGetMyConpon();
		GET_PR_COMMENT = ServerAddress.getGetPrComment();
		SUB_APPEAL = ServerAddress.getSubmitComplaint();
		NOTRENT_DATE = ServerAddress.getNotRentDate();
		HOME_REC = ServerAddress.getHomeRec();
		CENTER_POPULATION = ServerAddress.getCenterPopulation();
		DECLINE_REFUND = ServerAddress.getDeclineRefund();
		GET_DECLINE_REASON = ServerAddress.getGetDeclineReason();
		DEL_LIVEPHOTO = ServerAddress.getDelLivePhoto();
		MY_PHOTO_ALBUM = ServerAddress.getMyPhotoAlbum();
		UPLOAD_LIFE_PHOTOS = ServerAddress.getUploadLifePhotos();
		ADD_EMAIL = ServerAddress.getAddEmail();
		HOUSE_LIST_MAP = ServerAddress.getHouseListMap();
		HOUSE_NEAR_LIST = ServerAddress.getHouseNearList();
	}
}
