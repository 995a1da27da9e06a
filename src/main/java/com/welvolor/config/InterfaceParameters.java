/*
 * Request field names and version values; each constant's value is the literal key or value sent.
 * VERSION holds only the prefix, so "v=" + V2_0 gives "v=2.0".
 */
package com.welvolor.config;

/****************************************************************************
 * Description  :  请求接口 使用的 各个字段
 ****************************************************************************/
public interface InterfaceParameters {
    // 版本号
    String VERSION = "v=";
    // 1.1
    String V1_1 = "1.1";
    // 2.0
    String V2_0 = "2.0";
    // 3.0
    String V3_0 = "3.0";

    // 用户串号   
    String UR_ID = "ur_id";

    // 客服串号
    String SM_ID = "sm_id";
    // 客服电话
    String SM_PHONE = "sm_phone";
    /**
     * These keys share the sm_ prefix with SM_ID and SM_PHONE above.
     */
    String SM_NUM = "sm_num";
    String SM_NAME = "sm_name";
    String SM_SEX = "sm_sex";
    String SM_TYPE = "sm_type";
    String SM_ZTYPE = "sm_ztype";

    // key:ap_rv_id
    // 订单编号
    String SUB_APPEAL_POST_KEY_AP_RV_ID = "ap_rv_id";

    // key:ap_ad_id
    // 车辆编号
    String SUB_APPEAL_POST_KEY_AP_AD_ID = "ap_ad_id";
    // 申述理由
    String SUB_APPEAL_POST_KEY_AP_APPEAL_REASON = "ap_appeal_reason";
}
