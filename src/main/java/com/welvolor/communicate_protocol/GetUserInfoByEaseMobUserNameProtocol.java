package com.welvolor.communicate_protocol;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvolor.datatype.EaseMobUserInfo;

import java.util.ArrayList;
import java.util.List;

/****************************************************************************
 * Description  : 通过         环信账号     获取 用户信息 的协议
 * 需要         3个字段   环信账号  头像  名字
 ****************************************************************************/
public class GetUserInfoByEaseMobUserNameProtocol extends BaseProtocol {
    // 属性值
    // 环信 账号 类， 含有 串号    头像路径    和    名字 
    private List<EaseMobUserInfo> easeMobUserInfos;

    /**
     * 构造方法
     *
     * @param protocolString
     * @throws Exception
     */
    public GetUserInfoByEaseMobUserNameProtocol(Context context, String protocolString) throws Exception {
        super(context);
        // Null or empty input is rejected here, before fastjson parses it.
        if (TextUtils.isEmpty(protocolString)) {
            throw new Exception("协议字符串不能为空");
        }
        JSONObject protocolJSONObject = JSONObject.parseObject(protocolString);
        // 解析 状态值  和  消息
        parseStatusAndMessage(this, protocolJSONObject);
        // 初始化 集合
        easeMobUserInfos = new ArrayList<EaseMobUserInfo>();
        // Constructor argument order is photo, name, then ur_id, which differs from the key order
        // a reader might expect.
        if (STATUS_OK == getStatus()
                && protocolJSONObject.containsKey("result")) {
            // 结果 集合
            JSONArray requests = protocolJSONObject.getJSONArray("result");
            // 结果 集合 长度
            int requestCount = requests.size();
            // 遍历 结果 集合
            for (int i = 0; i < requestCount; i++) {
                //         结果集合 中的   第     i    个对象
                JSONObject request = requests.getJSONObject(i);
                // 添加    环信  用户账号    信息 到     集合 
                easeMobUserInfos.add(new EaseMobUserInfo(request
                        .getString("pf_photo"), request.getString("pf_fname"),
                        request.getString("ur_id")));
            }
        }
    }

    /**
     * 返回     环信  通过         环信帐号    找到的     sql中    用户账号信息 
     * @return  环信  通过         环信帐号    找到的     sql中    用户账号信息 
     */
    public List<EaseMobUserInfo> getEaseMobUserInfos() {
        // Returns the internal list itself, so changes made by the caller show up here.
        return easeMobUserInfos;
    }

}
