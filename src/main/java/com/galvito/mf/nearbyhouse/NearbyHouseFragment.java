/*
 * Shows houses near the device on an AMap map, with a detail panel for the selected house.
 * onCreateView builds the MapView, and init wires this fragment in as the map's listeners,
 * info-window adapter and location source. Enabling my-location makes the map call activate, which
 * starts AliLocation; each AMapLocation fix moves the map's location dot and puts the city in the
 * title. The first fix after the view is built requests nearby houses and adds their markers. Each
 * marker's snippet holds fields joined by LIMITS, and its third field indexes into result to fill
 * the detail panel.
 */
package com.galvito.mf.nearbyhouse;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.VisibleRegion;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galvito.mf.R;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.BaseFragment;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home.HouseThirdActivity;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.AliLocation;
import com.galvito.mf.util.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class NearbyHouseFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener,
		AMap.InfoWindowAdapter, LocationSource,
		AMapLocationListener {
	/**
	 * Separator inside marker snippets. String.split reads it as a regex, and these three
	 * characters match literally.
	 */
	private static final String LIMITS = "@#@";
	private AMap aMap;
	private MapView mapView;
	private MarkerOptions markerOption;
	private LocationSource.OnLocationChangedListener mListener;
	@ViewInject(R.id.my_return)
	private ImageView my_return;
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	@ViewInject(R.id.progressBar)
	private View progressBar;
	@ViewInject(R.id.house_detail_rl)
	private FrameLayout house_detail_rl;
	@ViewInject(R.id.house_imageview_iv)
	private ImageView house_imageview_iv;
	@ViewInject(R.id.pr_total_grade_tv)
	private TextView pr_total_grade_tv;
	@ViewInject(R.id.price)
	private TextView price;
	@ViewInject(R.id.house_name_tv)
	private TextView house_name_tv;
	/**
	 * Passed to initMapDatas when a successful response is parsed.
	 */
	protected LatLngBounds mLatLngBounds;
	protected ArrayList<MarkerOptions> markers;
	/**
	 * Houses from the last nearby request; onMarkerClick reads it by the index stored in each
	 * snippet.
	 */
	protected ArrayList<NearbyHouseDao> result;

	public static NearbyHouseFragment getInstance() {
		NearbyHouseFragment nearbyHouseFragment = new NearbyHouseFragment();
		return nearbyHouseFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = null;
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// A recreated view gets a new MapView, so the previous one is destroyed first to release
		// its map.
		if (mapView != null) {
			mapView.onDestroy();
		}
		mapView = (MapView) view.findViewById(R.id.map);
		// MapView needs onCreate with the saved state before getMap is called in init.
		mapView.onCreate(savedInstanceState);
		init();
		// Reset so that the first location fix after the view is built sends a new nearby request.
		requestNet = false;
		return view;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_nearby_house, null);
	}

	@Override
	public void initListener() {
		my_return.setOnClickListener(this);
		house_detail_rl.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void refreshData() {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private void init() {
		aMap = mapView.getMap();
		setUpMap();
	}

	private void setUpMap() {
		aMap.setOnMapLoadedListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		addMarkersToMap();
		// The stroke and fill are fully transparent and the stroke width is zero, so only the icon
		// marks the position and no accuracy circle shows.
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.ic_map_location));
		myLocationStyle.strokeColor(Color.parseColor("#00000000"));
		myLocationStyle.radiusFillColor(Color.parseColor("#00000000"));
		myLocationStyle.strokeWidth(0);
		// Style and source are set before my-location is enabled, because enabling it is what
		// makes the map call activate.
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);
		aMap.setOnMarkerClickListener(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Failures while saving the map state are reported and logged instead of ending the save.
		try {
			mapView.onSaveInstanceState(outState);
		} catch (Exception e) {
			UtilsIndex.getUtilsIndexExample().getI_LogExample(getActivity())
					.report(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			mapView.onDestroy();
		} catch (Exception e) {
			UtilsIndex.getUtilsIndexExample().getI_LogExample(getActivity())
					.report(e);
			e.printStackTrace();
		}
		// Stops AliLocation calling back into a destroyed fragment whose title view and map are
		// gone.
		AliLocation.getInstance(getActivity()).removeListener(this);
		aMap = null;
		mapView = null;
	}

	public void addMarkersToMap() {
	}

	/**
	 * 对marker标注点点击响应事件
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		// The marker title carries the URL that HouseThirdActivity is opened with.
		String url = marker.getTitle();
		startActivity(HouseThirdActivity.getIntent(getActivity(), url));
	}

	/**
	 * 监听amap地图加载成功事件回调
	 */
	@Override
	public void onMapLoaded() {
		// Runs once the map has loaded, setting zoom level 11 without animation.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(11f));
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returning null is allowed because getInfoWindow supplies the whole window.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A new layout is inflated on each call, so no view is shared between markers.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_nearby_item, null);
		render(marker, view);
		return view;
	}

	boolean requestNet = false;
	protected Marker marker = null;
	public void render(Marker marker, View view) {
		TextView sm_name_tv = (TextView) view.findViewById(R.id.sm_name_tv);
		TextView sm_price_tv = (TextView) view.findViewById(R.id.sm_price_tv);
		// The snippet must have at least two fields or indexing fails; for example
		// "Loft@#@200@#@3" gives name "Loft" and price "200".
		String[] datas = marker.getSnippet().split(LIMITS);
		sm_name_tv.setText(datas[0]);
		sm_price_tv.setText(datas[1]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			getFragmentManager().popBackStack();
			break;
		case R.id.house_detail_rl:
			// onMarkerClick tags the panel with the selected marker, so a panel click follows the
			// same path as an info-window click.
			Marker im = (Marker) v.getTag();
			onInfoWindowClick(im);
			break;
		default:
			break;
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// The map's listener is kept so that each fix can be forwarded to it; AliLocation calls
		// this fragment back.
		mListener = listener;
		AliLocation.getInstance(getActivity()).start(this, 30 * 1000, 10);
	}

	@Override
	public void deactivate() {
		// Clearing the listener stops fixes reaching the map, and removing this fragment stops
		// AliLocation's callbacks.
		mListener = null;
		AliLocation.getInstance(getActivity()).removeListener(this);
	}

	/**
	 * The android.location callbacks do nothing; only the AMapLocation overload below acts on a
	 * fix.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (mListener != null) {
			if (aLocation != null) {
				// Passing the fix on moves the map's own location marker.
				mListener.onLocationChanged(aLocation);
			}
		}
		if (aLocation != null) {
			String city = aLocation.getCity();
			if (!TextUtils.isEmpty(city)) {
				// Strips a trailing "市"; for example "上海市" becomes "上海".
				if (city.endsWith("市")) {
					city = (String) city.subSequence(0, city.length() - 1);
				}
				title_tv.setText(city);
				// Only the first fix with a city sends the request. onFailure clears the flag, so
				// a failed request is retried on the next fix.
				if (!requestNet) {
					netRequest(aLocation);
				}
				requestNet = true;
			}
		}
	}

	private void netRequest(AMapLocation aLocation) {
		aMap.getProjection().getVisibleRegion();
		getNearBy50house(aLocation);
	}

	private void getNearBy50house(AMapLocation aLocation) {
		// The query pairs the names lat and lng with the fix's latitude and longitude as strings.
		getHttpHandler(NetConfig.HOUSE_NEAR_LIST
				+ UrlUtils.getUrl(getParam(new String[] { "lat", "lng" }),
						getParam("" + aLocation.getLatitude(), ""
								+ aLocation.getLongitude())),
				new RequestCallBackExtends<NearbyHouseDaoResult>(true,
						getActivity()) {
					@Override
					public void onStart() {
						super.onStart();
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(NearbyHouseDaoResult beans) {
						// The list and markers are stored together, so the index in each snippet
						// points into this response's list.
						result = beans.getResult();
						NearbyHouseFragment.this.markers = beans.markers;
						progressBar.setVisibility(View.GONE);
						for (MarkerOptions markerOptions : beans.markers) {
							aMap.addMarker(markerOptions);
						}
					}

					@Override
					public void onFailure(String errmsg) {
						progressBar.setVisibility(View.GONE);
						requestNet = false;
					}

					@Override
					public NearbyHouseDaoResult onInBackground(String result_) {
						// The parsed result is returned whatever its status, but map data is built
						// only when the status equals the success value.
						NearbyHouseDaoResult beans = BeansParse.parse(
								NearbyHouseDaoResult.class, result_);
						if (NetConfig.requestRightSatus.equals(beans
								.getStatus())) {
							beans.initMapDatas(mLatLngBounds);
						}
						return beans;
					}
				});
	}

	/**
	 * Asks for houses in the given region, with the title's city URL-encoded in UTF-8. The
	 * near-left corner gives minX and minY (longitude, latitude), and the far-right corner gives
	 * maxX and maxY.
	 */
	private void getNearByhouse(VisibleRegion visibleRegion) {
		try {
			getHttpHandler(
					NetConfig.HOUSE_LIST_MAP
							+ UrlUtils
									.getUrl(getParam(new String[] { "city",
											"minX", "minY", "maxX", "maxY" }),
											getParam(
													URLEncoder.encode(title_tv
															.getText()
															.toString(),
															"utf-8"),
													""
															+ visibleRegion.nearLeft.longitude,
													""
															+ visibleRegion.nearLeft.latitude,
													""
															+ visibleRegion.farRight.longitude,
													""
															+ visibleRegion.farRight.latitude)),
					new RequestCallBackExtends<NearbyHouseDaoResult>(true,
							getActivity()) {
						@Override
						public void onStart() {
							super.onStart();
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onSuccess(NearbyHouseDaoResult beans) {
							// Adds this response's markers without replacing result or markers.
							progressBar.setVisibility(View.GONE);
							for (MarkerOptions markerOptions : beans.markers) {
								aMap.addMarker(markerOptions);
							}
						}

						@Override
						public void onFailure(String errmsg) {
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public NearbyHouseDaoResult onInBackground(
								String result) {
							NearbyHouseDaoResult beans = BeansParse.parse(
									NearbyHouseDaoResult.class, result);
							if (NetConfig.requestRightSatus.equals(beans
									.getStatus())) {
								beans.initMapDatas(mLatLngBounds);
							}
							return beans;
						}
					});
		} catch (UnsupportedEncodingException e) {
			UtilsIndex.getUtilsIndexExample().getI_LogExample(getActivity())
					.report(e);
			e.printStackTrace();
		}
	}

	@Override
	public boolean onMarkerClick(Marker clickedMarker) {
		// The third snippet field must be an integer index into result; for example
		// "Loft@#@200@#@3" selects result.get(3).
		int index = Integer.parseInt(clickedMarker.getSnippet().split(LIMITS)[2]);
		// Tapping the marker that is already selected changes nothing and only consumes the tap.
		if (this.marker != clickedMarker) {
			NearbyHouseDao nearbyHouseDao = result.get(index);
			price.setText("￥" + nearbyHouseDao.getPri_night());
			house_name_tv.setText(nearbyHouseDao.getDtl_pr_title());
			String url = nearbyHouseDao.getPp_src();
			if(!TextUtils.isEmpty(url)){
				ImageLoader.getInstance().displayImage(
						Configuration.generateHouseUrl_2_5(url),
						house_imageview_iv);
			}
			house_detail_rl.setVisibility(View.VISIBLE);
			house_detail_rl.setTag(clickedMarker);
			// The previous selection gets back the plain landmark icon before the new marker is
			// highlighted.
			if (this.marker != null) {
				this.marker.setIcon(BitmapDescriptorFactory
						.fromResource(R.drawable.ic_map_landmark));
			}
			// A grade of 95 shows as "(总评率:95%)", with the number and percent sign in red.
			pr_total_grade_tv.setText(Html.fromHtml("(总评率:<font color='#E05653'>"+nearbyHouseDao.getPr_total_grade()+"%</font>)"));
			clickedMarker.setIcon(BitmapDescriptorFactory
						.fromResource(R.drawable.ic_near));
			this.marker = clickedMarker;
			// Redraws the map so that both icon changes show.
			aMap.invalidate();
		}
		// Returning true consumes the click, so the map's default marker-click handling does not
		// run.
		return true;
	}
}
