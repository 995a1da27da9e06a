/*
 * Shows one house's position on a Baidu map, with a marker, the house name as the title, and a
 * back button. initData reads the name, longitude and latitude from the intent extras. It finishes
 * after logging a report if any extra is missing or a coordinate falls outside the
 * CoordinateConstant bounds. Otherwise it places the marker, centres the map on it and zooms in.
 * The MapView's resume, pause and destroy calls are forwarded from the activity's own lifecycle
 * methods.
 */
package com.galvito.mf.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.galvito.mf.R;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.android_public_kernel_realize.system_module.BaseActivity;

import space.ralvovo.geography_information_library.CoordinateConstant;

/**
 * 房源地图
 */
public class HouseMapInfo extends BaseActivity implements View.OnClickListener{
    /**
     * The key strings differ in form, so callers must use these constants and not literal names.
     */
    public static final String KEY_LATITUDE = "key_latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_HOUSE_NAME = "houseName";
    private double longitude;
    private double latitude;
    private TextView title;
    private ImageView back;
    private MapView mapDetail;

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if(bundle==null){
            UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report("缺少扩展数据参数");
            finish();
            return;
        }
        if(!bundle.containsKey(KEY_LONGITUDE)){
            UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report("缺少经度参数");
            finish();
            return;
        }
        if(!bundle.containsKey(KEY_LATITUDE)){
            UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report("缺少纬度参数");
            finish();
            return;
        }
        if(!bundle.containsKey(KEY_HOUSE_NAME)){
            UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report("缺少房源名参数");
            finish();
            return;
        }

        // The title is set before the coordinate checks, so a rejected location still sets it just
        // before finishing.
        title.setText(bundle.getString(KEY_HOUSE_NAME));
        // Bundle.getDouble gives 0.0 when the key holds a non-double value, and that 0.0 then goes
        // through the bound checks below.
        longitude = bundle.getDouble(KEY_LONGITUDE);
        latitude = bundle.getDouble(KEY_LATITUDE);
        // The comparisons are strict, so a value exactly on a bound is rejected, and NaN fails
        // both comparisons and is rejected too.
        if(!(CoordinateConstant.getMaxWestLongitude()<longitude)||!(longitude<CoordinateConstant.getMaxEastLongitude())){
            UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report("经度："+longitude);
            finish();
            return;
        }
        if(!(CoordinateConstant.getMaxSouthLatitude()<latitude)||!(latitude<CoordinateConstant.getMaxNorthernLatitude())){
            UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report("纬度："+latitude);
            finish();
            return;
        }
        // LatLng takes latitude first, the reverse of the order in which the extras are read.
        OverlayOptions overlayOptions = new MarkerOptions().
                position(new LatLng(latitude,longitude)).
                icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka));
        BaiduMap bm = mapDetail.getMap();
        bm.addOverlay(overlayOptions);
        MapStatusUpdate mu = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(latitude,longitude)).build());
        bm.setMapStatus(mu);
        // zoomBy is relative to the current zoom, so it is applied after the map has been centred
        // on the marker.
        mapDetail.getMap().setMapStatus(MapStatusUpdateFactory.zoomBy(6f));
    }

    @Override
    public void initListnear() {
        super.initListnear();
        back.setOnClickListener(this);
    }

    @Override
    public void initPageLayout() {
        super.initPageLayout();
        setContentView(R.layout.house_map_info);
    }

    @Override
    public void initPageView() {
        super.initPageView();
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        mapDetail = (MapView) findViewById(R.id.mapDetail);
    }

    @Override
    public void removeListnear() {
        super.removeListnear();
        back.setOnClickListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapDetail.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapDetail.onPause();
    }

    @Override
    protected void onDestroy() {
        // The MapView is destroyed before the activity's own teardown runs.
        mapDetail.onDestroy();
        super.onDestroy();
    }

    /**
     * Only the back view gets this listener, so any click here closes the page.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
