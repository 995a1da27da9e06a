// Stand-in for the WeChat SDK's BaseResp: the answer's error code (0 = success).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
