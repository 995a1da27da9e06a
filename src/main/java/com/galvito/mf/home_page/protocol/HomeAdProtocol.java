/*
 * Turns the JSON text of an ad response into a HomeAdProtocol carrying status, message and a list
 * of Ad objects. The static parse reads status and message first and builds the list only when the
 * status is 200. Each array element is parsed together with the response's top-level lasttime
 * value.
 */
package com.galvito.mf.home_page.protocol;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvolor.communicate_protocol.BaseProtocol;
import com.galvito.mf.home_page.entity.Ad;

import java.util.List;
import java.util.Vector;

/**
 * 广告协议数据封装
 */
public class HomeAdProtocol extends BaseProtocol {

    private List<Ad> result;

    public HomeAdProtocol(Context context) {
        super(context);
    }

    public static HomeAdProtocol parse(Context context, String jsonString) {
        HomeAdProtocol homeAdProtocol = new HomeAdProtocol(context);
        //协议数据
        JSONObject json = JSONObject.parseObject(jsonString);

        homeAdProtocol.parseStatusAndMessage(homeAdProtocol, json);
        if (200 == homeAdProtocol.getStatus()) {
            //广告集合
            List<Ad> adList = null;
            String lastTime = json.getString("lasttime");
            // If result is missing or is not an array, the result stays null rather than empty, so
            // callers must check for null.
            if (json.get("result") instanceof JSONArray) {
                JSONArray adArray = json.getJSONArray("result");
                adList = new Vector<Ad>(adArray.size());
                for (int i = 0; i < adArray.size(); i++) {
                    adList.add(Ad.parse(adArray.getJSONObject(i), lastTime));
                }
            }
            homeAdProtocol.setResult(adList);
        }
        return homeAdProtocol;
    }

    public List<Ad> getResult() {
        return result;
    }

    public void setResult(List<Ad> result) {
        this.result = result;
    }

}
