/*
 * Turns the nearby houses from a network request into map markers and a bounding box that covers
 * them. initMapDatas adds one marker per house to markers and stores the resulting bounds in
 * mLatLngBounds.
 */
package com.galvito.mf.nearbyhouse;

import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.galvito.mf.R;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.base.dao.BaseNetRequestDao;

import java.util.ArrayList;

public class NearbyHouseDaoResult extends BaseNetRequestDao {

    /**
     * 获得地图显示的数据
     */
    private ArrayList<NearbyHouseDao> result;

    public ArrayList<NearbyHouseDao> getResult() {
        return result;
    }


    public ArrayList<MarkerOptions> markers = new ArrayList<>();

    public void setResult(ArrayList<NearbyHouseDao> result) {
        this.result = result;
    }

    /**
     * When bounds are passed in, each house point widens them; when null is passed, a new builder
     * collects the points from scratch instead.
     */
    public void initMapDatas(LatLngBounds mLatLngBounds) {
        LatLngBounds.Builder mBuilder = new LatLngBounds.Builder();
        for (int i = 0; result != null && i < result.size(); i++) {
            NearbyHouseDao bean = result.get(i);
            if (mLatLngBounds != null) {
                mLatLngBounds = mLatLngBounds.including(new LatLng(bean.getPr_lat(), bean.getPr_long()));
            } else {
                mBuilder.include(new LatLng(bean.getPr_lat(), bean.getPr_long()));
            }
            // The marker title carries the house id, and the snippet joins the listing title, a
            // character code with the nightly price, and the list index, separated by "@#@"; for
            // example, the house at index 2 ends in "@#@2".
            markers.add(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_landmark)).anchor(0.5f, 0.5f).
                    position(new LatLng(bean.getPr_lat(), bean.getPr_long())).
                    title(bean.getPr_id()).snippet(bean.getDtl_pr_title() + "@#@" + (char) 65509 + bean.getPri_night() + "@#@" + i));
        }
        // Any exception from building the bounds is reported, and mLatLngBounds then keeps its
        // previous value.
        try {
            if (mLatLngBounds != null) {
                this.mLatLngBounds = mLatLngBounds;
            } else {
                this.mLatLngBounds = mBuilder.build();
            }
        } catch (Exception e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
        }
    }

    public LatLngBounds mLatLngBounds;
}
