/*
 * Fetches the city-district data from ServerAddress.getCityDistrict() and relays each callback
 * step to the caller's RequestCallBackExtends. The wrapper handed to getHttpHandler forwards
 * start, failure and success unchanged. During background parsing it lets the caller parse the raw
 * reply first and only parses it itself as a fallback. The caller's callback must be non-null,
 * since every step calls into it.
 */
package com.galvito.mf.util;

import com.welvolor.config.ServerAddress;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.releasehouse.dao.ProCityDao;

public class CityDataUtils {

	/**
	 * 网络请求
	 * */
	public static void netRequest_pro_city(
			final RequestCallBackExtends<ProCityDao> requestCallBackExtends,
			BaseActivity baseActivity) {
		baseActivity.getHttpHandler(ServerAddress.getCityDistrict(),
				new RequestCallBackExtends<ProCityDao>(true, baseActivity) {

					@Override
					public void onFailure(String msg) {
						requestCallBackExtends.onFailure(msg);
					}

					@Override
					public ProCityDao onInBackground(String result) {
						ProCityDao dao = requestCallBackExtends
								.onInBackground(result);

						// A null from the caller's parser means the reply is parsed here as a
						// ProCityDao instead.
						if (dao == null) {
							dao = BeansParse.parse(ProCityDao.class, result);
						}

						return dao;
					}

					@Override
					public void onStart() {
						super.onStart();
						requestCallBackExtends.onStart();
					}

					@Override
					public void onSuccess(ProCityDao responseInfo) {
						requestCallBackExtends.onSuccess(responseInfo);
					}
				});
	}
}
