/*
 * Builds absolute request URLs for the app's HTTP API by joining a base address with a fixed
 * relative path, with one static getter per endpoint. Each getter calls getServerAddress when it
 * runs. That method picks a domain set through setServerDomain if there is one, otherwise a debug
 * or release base chosen by the flag from setIfDebug. Nothing is cached, so changing either
 * setting affects every later call. The same debug flag also selects the user name prefix from
 * getHuanxinAndJpushUserPrefix, while getMapDetailImage builds a static map image URL on an
 * external host from its arguments alone.
 */
package com.welvolor.config;

/**
 * All state here is static and shared across the process, so a URL built before setIfDebug or
 * setServerDomain is called keeps the base that was in effect at that moment.
 */
public final class ServerAddress {


    /**
     * Release base, used when no override is set and debug is false. It ends with a slash and none
     * of the relative paths below starts with one, so joining them gives a single separator.
     */
    private static final String OnLinkServerDoMain="http://www.api-server.example/";
    private static final String DebugServerDoMain="http://api.debug-server.example/";
    /**
     * Starts as false, so without a call to setIfDebug the release base and the release prefix are
     * used.
     */
    private static boolean debug=false;
    /**
     * Null until setServerDomain is called. When it is non-empty it takes precedence over both
     * built-in bases, whatever the debug flag says.
     */
    private static String overrideDomain;

    /**
     * Prefixes returned by getHuanxinAndJpushUserPrefix. Unlike the URL bases, these follow only
     * the debug flag and ignore overrideDomain.
     */
    private static final String HUANXIN_AND_JPUSH_RELEASE = "welvolor_";
    private static final String HUANXIN_AND_JPUSH_DEV = "welvolor_ceshi_";

    private static final String GET_HOME_AD = "home/home_ad";

    /**
     * Relative endpoint paths, each read by its own getter and appended to the base at call time.
     * Case is sent exactly as written here.
     */
    private static String AUTH_CODE="home/reg_randCode",
            ISPHONE_CODE="home/isphone_code",
            CITY_HOT="house/city",
            HOME_LIST="house/house_list",
            HOUSE_DETAIL="house/house_detail",
            ORDER_ADD="order/add",
    HOMEAD="sets/activitys",
    USER_IDENTITY="home/user_identity",
    BINDING_USER="home/binding_user",
    PAY="order/order_pay",
    RENT_DATE="calendar/rent_calendar/",
    BANK="house/bank",
    UPLOAD_IDENTITY="personal_center/upload_identity",
    AUTH_TOTAL="personal_center/auth_total",
            GET_PERSONAL_DATA="personal_center/get_personal_data",
            UPDATE_PERSONAL_DATA="personal_center/update_personal_data",
            UPDATE_PWD="personal_center/update_pwd",
            ORDER_LIST="personal_center/order_list",
            ORDER_DETAIL="personal_center/order_detail",
            SYS_MSG_LIST="personal_center/sys_msg_list",
            SYS_MSG_DEL="personal_center/SYS_MSG_DEL",
            ACCOUNT_INFO="personal_center/user_account_info",
            ADD_ACCOUNT_INFO="personal_center/add_account_info",
            DEL_ACCOUNT="personal_center/del_account",
            SET_DEFAULT_ACCOUNT="personal_center/set_default_account",
            GETAPPLY_REASON="personal_center/getapply_reason",
            GET_MYCOMMENT_LIST="personal_center/get_mycomment_list",
            UPDATE_ORDER_STATUS="personal_center/update_order_status",
            APPLY_DRAWBACK="personal_center/apply_drawback",
            CANCEL_REFUND="personal_center/cancel_refund",
            FIND_PWD="home/find_pwd",
            GET_REFUNDMONEY="personal_center/get_refundmoney",
            MSG_DETAIL="personal_center/msgDetail",
            ON_DEMAND="home/demandCustomize",
            LONG_RENT_DETAIL="longrent_house/house_detail",
            LONG_RENT_LIST="longrent_house/house_list",
            ORDER_COMMENT="personal_center/input_comment",
            WISH_ADD="house/wish_add",
            WISH_REMOVE="house/wish_remove",
            WISHLIST="house/wishlist",
            BINDING_PHONE="sets/binding_phone",
            ADD_CHECK_IN_PERSON = "order/stayman_add",
            DEL_CHECK_IN_PERSON = "order/stayman_del",
            CHECK_IN_PERSON = "order/stayman",
            GET_MYCONPON="personal_center/get_myconpon",
            GET_ORDERPAYWEIXIN="order/order_pay_weixin",
    LOOK_SCHEDULE="longrent_house/look_schedule",
    GET_KEYWORDS = "house/locals",
    SUBSCRIBE="longrent_house/subscribe",
    MY_PR_LIST = "personal_center/my_pr_list",
    GET_PR_COMMENT = "personal_center/get_pr_comment",
            ADD_FEEDBACK = "sets/add_feedback",
            SUBMIT_COMPLAIN = "personal_center/sub_complaint",
            GET_NEWS_VERSION = "sets/get_news_version",
            ADD_LINKMAN = "personal_center/add_linkman",
            GET_CANCEL_REASON = "personal_center/get_cancel_reason",
            CANCEL_ORDER="personal_center/undo_order",
            GET_COUNSEL_LIST="personal_center/get_counsel_list",
            GET_COUNSEL_DETAIL="personal_center/get_counsel_detail",
            SEND_COUNSEL="personal_center/put_counsel",
            NOT_BY_REASON="house/get_notByReason";
    @Deprecated
    private static String NOTRENT_DATE="house/notrent_date";
    /**
     * Ends with a slash, as do GET_HUANXIN_USER_INFO and GET_IMAGE below, so a path segment the
     * caller appends to the returned URL joins without an extra separator.
     */
    private static final String GET_USER_INFO_BY_EASE_MOB_USER_NAME="personal_center/get_user_huanxin/v/1.1/userids/";
    private static final String GET_HUANXIN_USER_INFO = "personal_center/get_user_huanxin/userids/";
    private static final String GET_IMAGE = "photos/GetPhoto/";
    /**
     * These paths are public and non-final, so code outside the class can reassign them. Their
     * getters read the current value on each call.
     */
    public static String SUBMIT_COMPLAINT = "personal_center/sub_appeal";
    public static String REGISTER = "home/phoneReg";
    public static String LOGINPHONE = "home/login20";
    public static String DELETE_HOUSE = "house/delete_house";
    public static String HOUSING_PUTAWAY_OR_SOLD_OUT = "personal_center/pr_smt";
    public static String RELEASE_OR_MODIFY_HOUSING = "house/house_public";
    public static String CITY_DISTRICT = "house/districts";
    public static String DELETE_ORDER = "order/delete_order";
    private static String GET_HUR_COMMENTLIST="personal_center/get_hur_commentlist";
    private static String REPLY_RV_COMMENT="personal_center/reply_rv_comment";
    private static String RELATIONBUSER="longrent_house/relationbuser";
    private static final String ADD_CALENDAR_DATA = "calendar/add_calendar";
    private static String NEAR_LONGRENT="longrent_house/nearbyRooms";
    private static final String HOME_REC = "home/home_rec";
    private static final String CENTER_POPULATION = "personal_center/center_population";
    private static final String DECLINE_REFUND = "personal_center/decline_refund";
    private static final String GET_DECLINE_REASON = "personal_center/get_decline_reason";
    private static final String DEL_LIVEPHOTO = "personal_center/del_live_photo";
    private static final String MY_PHOTO_ALBUM = "personal_center/my_live_photos";
    private static final String UPLOAD_LIFE_PHOTOS = "personal_center/upload_live_photos";
    private static final String ADD_EMAIL = "personal_center/add_email";
    private static final String HOUSE_LIST_MAP = "house/house_list_map";
    private static final String HOUSE_NEAR_LIST = "house/house_near_list";

    /**
     * Private and empty so this all-static class cannot be instantiated.
     */
    private ServerAddress() {
    }

    /**
     * Affects the next URL or prefix request only; strings callers built earlier keep the old
     * base.
     */
    public static void setIfDebug(boolean ifDebug) {
        debug = ifDebug;

    }

    /** Points every address at the given domain, e.g. "http://localhost:8080/"; null or "" restores the default. */
    public static void setServerDomain(String domain) {
        overrideDomain = domain;
    }

    /**
     * Every getter of this shape returns the base from getServerAddress plus one path. For
     * example, with no override and debug false, this one returns the release base followed by
     * calendar/add_calendar.
     */
    public static final String getADD_CALENDAR_DATA() { return getServerAddress() + ADD_CALENDAR_DATA; }

    public static final String getAccountInfo(){
        return getServerAddress()+ ACCOUNT_INFO;
    }
    public static final String getAddAccountInfo(){
        return getServerAddress()+ ADD_ACCOUNT_INFO;
    }

    public static final String getAddCheckInPerson() {
        return getServerAddress() + ADD_CHECK_IN_PERSON;
    }

    public static final String getAddFeedback() {
        return getServerAddress() + ADD_FEEDBACK;
    }

    public static final String getAddLinkman() {
        return getServerAddress() + ADD_LINKMAN;
    }

    public static final String getApplyDrawback(){
        return getServerAddress()+APPLY_DRAWBACK;
    }

    public static final String getAuthCode(){
        return getServerAddress()+AUTH_CODE;
    }

    public static final String getAuthTotal(){
        return getServerAddress()+AUTH_TOTAL;
    }

    public static final String getBank() {
        return getServerAddress() + BANK;
    }

    public static final String getBindingPhone(){
        return getServerAddress()+BINDING_PHONE;
    }

    public static final String getBindingUser() {
        return getServerAddress() + BINDING_USER;
    }

    public static final String getCancelOrder(){
        return getServerAddress()+CANCEL_ORDER;
    }

    public static final String getCancelRefund(){
        return getServerAddress()+CANCEL_REFUND;
    }

    public static final String getCheckInPerson() {
        return getServerAddress() + CHECK_IN_PERSON;
    }

    public static final String getCityDistrict() {
        return getServerAddress() + CITY_DISTRICT;
    }

    /**
     * Builds from CITY_HOT, so the result is the base plus house/city.
     */
    public static final String getCityInfo() {
        return getServerAddress() + CITY_HOT;
    }

    public static final String getDelAccount(){
        return getServerAddress()+DEL_ACCOUNT;
    }

    public static final String getDelCheckInPerson() {
        return getServerAddress() + DEL_CHECK_IN_PERSON;
    }

    public static final String getDeleteHouse() {
        return getServerAddress() + DELETE_HOUSE;
    }

    public static final String getDeleteOrder() {
        return getServerAddress() + DELETE_ORDER;
    }

    public static final String getFindPwd(){
        return getServerAddress()+FIND_PWD;
    }

    /**
     * The result ends in a slash and differs from getHuanxinUserInfo only by the extra v/1.1
     * segment in its path.
     */
    public static final String getGET_USER_INFO_BY_EASE_MOB_USER_NAME(){
        return getServerAddress()+GET_USER_INFO_BY_EASE_MOB_USER_NAME;
    }

    public static final String getGetCancelReason() {
        return getServerAddress() + GET_CANCEL_REASON;
    }

    public static final String getGetCounselDetail() {
        return getServerAddress() + GET_COUNSEL_DETAIL;
    }

    public static final String getGetCounselList() {
        return getServerAddress() + GET_COUNSEL_LIST;
    }

    public static final String getGetMyConpon(){
        return getServerAddress()+GET_MYCONPON;
    }

    public static final String getGetNewsVersion() {
        return getServerAddress() + GET_NEWS_VERSION;
    }

    public static final String getGetOrderPayWeiXin(){
        return getServerAddress()+GET_ORDERPAYWEIXIN;
    }

    public static final String getGetPersonalData(){
        return getServerAddress()+GET_PERSONAL_DATA;
    }

    public static final String getGetPrComment() {
        return getServerAddress() + GET_PR_COMMENT;
    }

    public static final String getGetRefundmoney() {
        return getServerAddress() + GET_REFUNDMONEY;
    }

    public static final String getGetapplyReason(){
        return getServerAddress()+GETAPPLY_REASON;
    }

    /**
     * Separate endpoint from getHomeAd below: this one uses sets/activitys, that one uses
     * home/home_ad.
     */
    public static final String getHomeActiveAD() {
        return getServerAddress() + HOMEAD;
    }
    public static final String getHomeAd() {
        return getServerAddress() + GET_HOME_AD;
    }

    public static final String getHomeList() {
        return getServerAddress() + HOME_LIST;
    }

    public static final String getHouseDetail(){
        return getServerAddress()+HOUSE_DETAIL;
    }

    public static final String getHousingPutawayOrSoldOut() {
        return getServerAddress() + HOUSING_PUTAWAY_OR_SOLD_OUT;
    }

    /**
     * Reads only the debug flag, so an override domain set with debug false still yields the
     * release prefix.
     */
    public static final String getHuanxinAndJpushUserPrefix() {
        if (debug) {
            return HUANXIN_AND_JPUSH_DEV;
        } else {
            return HUANXIN_AND_JPUSH_RELEASE;
        }
    }

    public static final String getHuanxinUserInfo(){
        return getServerAddress()+GET_HUANXIN_USER_INFO;
    }

    public static final String getHurCommentList() {
        return getServerAddress() + GET_HUR_COMMENTLIST;
    }

    /**
     * Ends with a slash, so the caller can append a photo path segment directly.
     */
    public static final String getImage(){
        return getServerAddress()+GET_IMAGE ;
    }

    public static final String getIsPhoneCode(){
        return getServerAddress()+ISPHONE_CODE;
    }

    public static final String getKeywords() {
        return getServerAddress() + GET_KEYWORDS;
    }

    public static final String getLogInPhone() {
        return getServerAddress() + LOGINPHONE;
    }

    public static final String getLongRentDetail(){
        return getServerAddress()+LONG_RENT_DETAIL;
    }

    public static final String getLongRentList(){
        return getServerAddress()+LONG_RENT_LIST;
    }

    public static final String getLookSchedule(){
        return getServerAddress()+LOOK_SCHEDULE;
    }

    /**
     *
     * @param ak 你在百度开发平台上申请的ak
     * @param longitude 底图坐标系的经度
     * @param latitude 底图坐标系的纬度
     * @param mcode 你在创建密钥时，输入的package
     * @param zoomLevel 缩放级别
     * @param wide 生成图片的宽
     * @param high 生成图片的高
     */
    public static final String getMapDetailImage(String ak, double longitude, double latitude, String mcode, int zoomLevel, int wide, int high){
        // Uses fixed text and the arguments only and never calls getServerAddress, so neither the
        // debug flag nor an override changes this URL.
        StringBuilder URL = new StringBuilder();
        URL.append("http://api.map.baidu.com/staticimage/v2?");
        URL.append("ak=");
        // ak and mcode are appended unchanged, so they must already be valid query-string text.
        URL.append(ak);
        URL.append("&center=");
        // Longitude comes before latitude in both center and markers. Doubles print through
        // Double.toString, so longitude 116.4 and latitude 39.9 give center=116.4,39.9.
        URL.append(longitude);
        URL.append(",");
        URL.append(latitude);
        // The marker is placed on the same point as the map center.
        URL.append("&markers=");
        URL.append(longitude);
        URL.append(",");
        URL.append(latitude);
        URL.append("&zoom=");
        URL.append(zoomLevel);
        URL.append("&mcode=");
        URL.append(mcode);
        URL.append("&markerStyles=l,A");
        URL.append("&width=");
        URL.append(wide);
        URL.append("&height=");
        URL.append(high);
        // For ak "k", 116.4, 39.9, mcode "m", zoom 15, wide 400 and high 300, the result ends
        // "?ak=k&center=116.4,39.9&markers=116.4,39.9&zoom=15&mcode=m&markerStyles=l,A&width=400&height=300".
        return URL.toString();
    }

    public static final String getMsgDetail(){
        return getServerAddress()+MSG_DETAIL;
    }
    public static final String getMyCommentList(){
        return getServerAddress()+GET_MYCOMMENT_LIST;
    }
    public static final String getMyPrList(){
        return getServerAddress()+MY_PR_LIST;
    }

    public static final String getNearLongRent(){
        return getServerAddress()+NEAR_LONGRENT;
    }

    public static final String getNotByReason() {
        return getServerAddress() + NOT_BY_REASON;
    }

    @Deprecated
    public static final String getNotRentDate() {
        // Still builds a URL from NOTRENT_DATE like any other getter; the marking changes nothing
        // at run time.
        return getServerAddress() + NOTRENT_DATE;
    }

    public static final String getOndemand(){
        return getServerAddress()+ON_DEMAND;
    }

    public static final String getOrderAdd() {
        return getServerAddress() + ORDER_ADD;
    }

    public static final String getOrderComment() {
        return getServerAddress() + ORDER_COMMENT;
    }

    public static final String getOrderDetail(){
        return getServerAddress()+ORDER_DETAIL;
    }

    public static final String getOrderList(){
        return getServerAddress()+ORDER_LIST;
    }

    public static final String getPay() {
        return getServerAddress() + PAY;
    }

    public static final String getRegister() {
        return getServerAddress() + REGISTER;
    }

    public static final String getRelationbuser(){
        return getServerAddress()+RELATIONBUSER;
    }

    public static final String getReleaseOrModifyHousing() {
        return getServerAddress() + RELEASE_OR_MODIFY_HOUSING;
    }

    /**
     * RENT_DATE ends with a slash, so this URL takes a segment appended by the caller.
     */
    public static final String getRentDate() {
        return getServerAddress() + RENT_DATE;
    }

    public static final String getReplyRvComment() {
        return getServerAddress() + REPLY_RV_COMMENT;
    }

    public static final String getSendCounsel() {
        return getServerAddress() + SEND_COUNSEL;
    }

    /**
     * Resolves the base on every call in a fixed order of precedence: a non-empty override first,
     * then the debug base, then the release base.
     */
    public static final String getServerAddress() {
        // The length check makes an empty string behave like null, so setServerDomain("") falls
        // back to the built-in bases.
        if (overrideDomain != null && overrideDomain.length() > 0) {
            return overrideDomain.endsWith("/") ? overrideDomain : overrideDomain + "/";
        }
        // Reached only when no override is in effect, so the debug flag alone chooses between the
        // two built-in domains.
        if (debug) {
            return DebugServerDoMain;
        } else {
            return OnLinkServerDoMain;
        }
    }

    public static final String getSetDefaultAccount() {
        return getServerAddress() + SET_DEFAULT_ACCOUNT;
    }

    /**
     * A different endpoint from getSubmitComplaint: this one uses personal_center/sub_complaint,
     * while that one reads the public SUBMIT_COMPLAINT field, personal_center/sub_appeal unless
     * reassigned.
     */
    public static final String getSubmitComplain() {
        return getServerAddress() + SUBMIT_COMPLAIN;
    }

    /**
     * Reads SUBMIT_COMPLAINT on each call, so a reassignment of that public field shows up here at
     * once.
     */
    public static final String getSubmitComplaint() {
        return getServerAddress() + SUBMIT_COMPLAINT;
    }

    public static final String getSubscribe(){
        return getServerAddress()+SUBSCRIBE;
    }

    public static final String getSysMsgDel(){
        return getServerAddress()+SYS_MSG_DEL;
    }

    public static final String getSysMsgList(){
        return getServerAddress()+SYS_MSG_LIST;
    }

    public static final String getUpdateOrderStatus() {
        return getServerAddress() + UPDATE_ORDER_STATUS;
    }

    public static final String getUpdatePersonalData(){
        return getServerAddress()+UPDATE_PERSONAL_DATA;
    }

    public static final String getUpdatePwd(){
        return getServerAddress()+UPDATE_PWD;
    }

    public static final String getUploadIdentity() {
        return getServerAddress() + UPLOAD_IDENTITY;
    }
    public static final String getUserIdentity() {
        return getServerAddress() + USER_IDENTITY;
    }

    public static final String getWishAdd(){
        return getServerAddress()+WISH_ADD;
    }

    public static final String getWishRemove(){
        return getServerAddress()+WISH_REMOVE;
    }

    public static final String getWishlist(){
        return getServerAddress()+WISHLIST;
    }

    /**
     * The getters from here to the end follow the same base-plus-path pattern and use whichever
     * base is in effect when each is called.
     */
    public static final String getAddEmail() {
        return getServerAddress() + ADD_EMAIL;
    }

    public static final String getCenterPopulation() {
        return getServerAddress() + CENTER_POPULATION;
    }

    public static final String getDeclineRefund() {
        return getServerAddress() + DECLINE_REFUND;
    }

    public static final String getDelLivePhoto() {
        return getServerAddress() + DEL_LIVEPHOTO;
    }

    public static final String getGetDeclineReason() {
        return getServerAddress() + GET_DECLINE_REASON;
    }

    public static final String getHomeRec() {
        return getServerAddress() + HOME_REC;
    }

    public static final String getHouseListMap() {
        return getServerAddress() + HOUSE_LIST_MAP;
    }

    public static final String getHouseNearList() {
        return getServerAddress() + HOUSE_NEAR_LIST;
    }

    public static final String getMyPhotoAlbum() {
        return getServerAddress() + MY_PHOTO_ALBUM;
    }

    /**
     * Returns a new string on each call, so a caller that stores the result keeps the base it was
     * built with even after the settings change.
     */
    public static final String getUploadLifePhotos() {
        return getServerAddress() + UPLOAD_LIFE_PHOTOS;
    }



}
