package com.galvito.mf.base;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

/**
 * BaseActivity with a Baidu map. The subclass finds mapView in initView and then calls init();
 * the map view follows the activity's resume, pause and destroy.
 */
public abstract class BaseMapActivity extends BaseActivity {

	protected MapView mapView;

	protected BaiduMap baiduMap;

	/**
	 * Takes the map from mapView, which must be set, and asks for onMapLoadedInitDatas once the map
	 * has loaded.
	 */
	protected void init() {
		baiduMap = mapView.getMap();
		baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				onMapLoadedInitDatas();
			}
		});
	}

	/**
	 * 地图加载完成
	 */
	public abstract void onMapLoadedInitDatas();

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null)
			mapView.onResume();
	}

	@Override
	public void onPause() {
		if (mapView != null)
			mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mapView != null)
			mapView.onDestroy();
		super.onDestroy();
	}
}
