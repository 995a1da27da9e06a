/*
 * Lets subclasses request the hot-city list and receive every callback event through the callback
 * they pass in. The callback it registers here forwards start, success, failure and
 * background-parse events to that callback. The object handed to onSuccess is always the
 * HotCityDao parsed in this wrapper.
 */
package com.galvito.mf.base;

import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.findhouse.dao.HotCityDao;
import com.galvito.mf.net.callback.RequestCallBackExtends;

import java.util.Calendar;

/**
 * 带热门城市请求的Activity
 */
public abstract class BaseHotCityActivity extends BaseActivity {
    /**
     * 热门城市网络请求
     */
    public void netRequest_hotcity(final RequestCallBackExtends<HotCityDao> requestCallBackExtends) {
        // 网络请求
        getHttpHandler(NetConfig.CITY_HOT, new RequestCallBackExtends<HotCityDao>(true, this) {

            @Override
            public void onStart() {
                super.onStart();
                // The base start handling runs before the caller's start hook, so the caller sees
                // the request as already begun.
                requestCallBackExtends.onStart();
            }

            @Override
            public void onSuccess(HotCityDao responseInfo) {
                // 计算下一个整点时间
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.HOUR, 1);
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), 0, 0);
                requestCallBackExtends.onSuccess(responseInfo);
            }

            @Override
            public void onFailure(String msg) {
                requestCallBackExtends.onFailure(msg);
            }

            @Override
            public HotCityDao onInBackground(String result) {
                // The caller's own background result is discarded. The parse on the next line is
                // what reaches onSuccess, so overriding onInBackground in a caller cannot change
                // the delivered object.
                requestCallBackExtends.onInBackground(result);
                return BeansParse.parse(HotCityDao.class, result);
            }
        });
    }
}
