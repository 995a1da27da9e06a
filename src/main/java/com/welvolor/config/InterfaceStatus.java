package com.welvolor.config;

/****************************************************************************
 * Description  :  请求接口后，服务器 状态码
 ****************************************************************************/
public interface InterfaceStatus {
    // 请求成功
    String REQUEST_SUCCEED = "200";
    // Cookie过期
    String LOGIN_TIME_OUT = "-2";
}
