/*
 * Plans a route between two coordinates passed in the launching Intent and draws it on a Baidu
 * map, letting the user switch between transit, driving and walking modes. initView reads the
 * coordinates and city into PlanNodes and registers this activity as the listener of a fresh
 * RoutePlanSearch; initData, which relies on those fields, selects transit and starts the first
 * search. searchRouteResult dispatches on routeType, and the answer arrives in one of three
 * callbacks: transit results fill a list the user picks a line from, while driving and walking
 * draw their first line directly. routeType, holding the view id of the selected mode, is the
 * state that onClick and the search share.
 */
package com.galvito.mf.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.galvito.mf.R;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.BaseMapActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 到公交轻站的路线
 *
 */

public class HouseRoutSearchActivity extends BaseMapActivity implements OnGetRoutePlanResultListener {
	private ImageView busRoute, carRoute, walkRoute, myReturn;
	private ListView busRouteSearchResult;
	private PlanNode startPlanNode, endPlanNode;
	private LinearLayout busRouteSearchResultLayout;
	private RoutePlanSearch routePlanSearch;
	private List<TransitRouteLine> transitRouteLines;
	private TransitRouteLineAdapter transitRouteLineAdapter;
	private int routeType;
	private String city;

	public HouseRoutSearchActivity() {
		// The instance created here never gets this listener; initView destroys it and builds the
		// one that is actually used.
		routePlanSearch = RoutePlanSearch.newInstance();
	}

	/**
	 * Arguments go in the order start latitude, start longitude, end latitude, end longitude,
	 * city, and the extra keys must match the ones initView reads back.
	 */
	public static Intent getIntent(Context context, double startPointLat, double startPointLon, double endPointLonLat, double endPointLon, String city) {
		Intent intent = new Intent(context, HouseRoutSearchActivity.class);
		intent.putExtra("startPointLat", startPointLat);
		intent.putExtra("startPointLon", startPointLon);
		intent.putExtra("endPointLat", endPointLonLat);
		intent.putExtra("endPointLon", endPointLon);
		intent.putExtra("city", city);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_rout_search);
	}

	@Override
	public void initData() {
		busRoute.setSelected(true);
		// routeType holds the view id of the selected mode button, so onClick can compare it
		// directly with the clicked view's id.
		routeType = R.id.bus_route_iv;
		busRouteSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A picked transit line replaces the list with the map: position indexes
				// transitRouteLines, the same list the adapter shows, so the row and the drawn
				// line match.
				busRouteSearchResultLayout.setVisibility(View.GONE);
				TransitRouteOverlay overlay = new TransitRouteOverlay(baiduMap);
				// Clearing first removes whatever route or overlay was drawn before, so only the
				// chosen line remains.
				baiduMap.clear();
				baiduMap.setOnMarkerClickListener(overlay);
				overlay.setData(transitRouteLines.get(position));
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		});
		busRouteSearchResult.setAdapter(transitRouteLineAdapter);
		searchRouteResult();
	}

	@Override
	public void initListener() {
		busRoute.setOnClickListener(this);
		carRoute.setOnClickListener(this);
		walkRoute.setOnClickListener(this);
		myReturn.setOnClickListener(this);
	}

	@Override
	public void initView() {
		busRoute = (ImageView) findViewById(R.id.bus_route_iv);
		carRoute = (ImageView) findViewById(R.id.car_route_iv);
		walkRoute = (ImageView) findViewById(R.id.walk_route_iv);
		myReturn = (ImageView) findViewById(R.id.my_return);
		busRouteSearchResult = (ListView) findViewById(R.id.bus_route_search_result_lv);
		busRouteSearchResultLayout = (LinearLayout) findViewById(R.id.bus_route_search_result_ll);
		mapView = (MapView) findViewById(R.id.map);
		init();
		transitRouteLines = new ArrayList<TransitRouteLine>();
		Intent intent = getIntent();
		// Missing extras default to 0, which turns into the coordinate (0, 0) rather than an
		// error.
		startPlanNode = PlanNode.withLocation(new LatLng(intent.getDoubleExtra("startPointLat", 0), intent.getDoubleExtra("startPointLon", 0)));
		endPlanNode = PlanNode.withLocation(new LatLng(intent.getDoubleExtra("endPointLat", 0), intent.getDoubleExtra("endPointLon", 0)));
		city = intent.getStringExtra("city");
		// Only one search object is kept alive, the one with this listener, and onDestroy releases
		// it.
		if (routePlanSearch != null) {
			routePlanSearch.destroy();
		}
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		transitRouteLineAdapter = new TransitRouteLineAdapter(this, transitRouteLines);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.my_return:
				// When the list is hidden (a transit line was picked, or driving or walking is
				// shown), return brings the list back and switches to transit instead of leaving.
				// Example: in walking mode the first press shows the list and runs a transit
				// search; a second press, with the list now visible, finishes the activity.
				if (busRouteSearchResultLayout.getVisibility() == View.GONE) {
					busRouteSearchResultLayout.setVisibility(View.VISIBLE);
					busRoute.setSelected(true);
					if (routeType != R.id.bus_route_iv) {
						walkRoute.setSelected(false);
						carRoute.setSelected(false);
						routeType = R.id.bus_route_iv;
						searchRouteResult();
					}
				} else {
					finish();
				}
				break;
			case R.id.car_route_iv:
				if (routeType != R.id.car_route_iv) {
					carRoute.setSelected(true);
					busRoute.setSelected(false);
					walkRoute.setSelected(false);
					routeType = R.id.car_route_iv;
					busRouteSearchResultLayout.setVisibility(View.GONE);
					searchRouteResult();
				}
				break;
			case R.id.bus_route_iv:
				// No visibility change here because onGetTransitRouteResult shows the list once
				// the answer arrives; the guard skips a repeat search for the mode already
				// selected.
				if (routeType != R.id.bus_route_iv) {
					busRoute.setSelected(true);
					walkRoute.setSelected(false);
					carRoute.setSelected(false);
					routeType = R.id.bus_route_iv;
					searchRouteResult();
				}
				break;
			case R.id.walk_route_iv:
				// Driving and walking hide the transit list because their results are drawn
				// straight onto the map.
				if (routeType != R.id.walk_route_iv) {
					walkRoute.setSelected(true);
					busRoute.setSelected(false);
					carRoute.setSelected(false);
					routeType = R.id.walk_route_iv;
					busRouteSearchResultLayout.setVisibility(View.GONE);
					searchRouteResult();
				}
				break;

			default:
				break;
		}
	}
	private void searchRouteResult(){
		// Each of the three result callbacks dismisses this dialog, whether or not a route was
		// found.
		showLoadDialog("");
		switch(routeType){
		case R.id.car_route_iv:
			DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption()
			.from(startPlanNode)
			.to(endPlanNode);
			routePlanSearch.drivingSearch(drivingRoutePlanOption);
			break;
		case R.id.bus_route_iv:
			// Only the transit search takes the city; driving and walking use the two nodes alone.
			TransitRoutePlanOption transitRoutePlanOption = new TransitRoutePlanOption()
			.from(startPlanNode)
			.to(endPlanNode)
			.city(city);
			routePlanSearch.transitSearch(transitRoutePlanOption);
			break;
		case R.id.walk_route_iv:
			WalkingRoutePlanOption walkingRoutePlanOption = new WalkingRoutePlanOption()
			.from(startPlanNode)
			.to(endPlanNode);
			routePlanSearch.walkingSearch(walkingRoutePlanOption);
			break;
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
		// Only the first returned walking line is drawn. When the result is null or has no lines,
		// setData is skipped, the overlay is still added and zoomed, and the dialog is dismissed.
		baiduMap.clear();
		WalkingRouteOverlay walkingRouteOverlay = new WalkingRouteOverlay(baiduMap);
        if(walkingRouteResult != null  && walkingRouteResult.getRouteLines() != null &&walkingRouteResult.getRouteLines().size() > 0){
            walkingRouteOverlay.setData(walkingRouteResult.getRouteLines().get(0));
            
        }
        walkingRouteOverlay.addToMap();
        walkingRouteOverlay.zoomToSpan();
        dismisProgressDialog();
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
		// 显示公交可用的路线
		busRouteSearchResultLayout.setVisibility(View.VISIBLE);
		// The list is made visible before the branches, so it shows on failure too. A null result
		// is only logged; an error code is logged and toasted; any other result replaces the list
		// contents.
		if (transitRouteResult == null) {
			UtilsIndex.getUtilsIndexExample().getI_LogExample(HouseRoutSearchActivity.this).report("公交查询结果为空");
			dismisProgressDialog();
		} else if (SearchResult.ERRORNO.NO_ERROR != transitRouteResult.error) {
			UtilsIndex.getUtilsIndexExample().getI_LogExample(HouseRoutSearchActivity.this).report(String.valueOf(transitRouteResult.error));
			Toast.makeText(this, "没有合适的公交线路", Toast.LENGTH_SHORT).show();
			dismisProgressDialog();
		} else {
			// Clearing and refilling keeps the same list object the adapter holds, so
			// notifyDataSetChanged is enough to refresh the rows.
			transitRouteLines.clear();
			transitRouteLines.addAll(transitRouteResult.getRouteLines());
			dismisProgressDialog();
			transitRouteLineAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
		// Same handling as walking: only the first driving line is drawn, and the dialog is
		// dismissed even when there is none.
		baiduMap.clear();
		DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(baiduMap);
        if (drivingRouteResult != null && drivingRouteResult.getRouteLines() != null &&drivingRouteResult.getRouteLines().size() > 0) {
            drivingRouteOverlay.setData(drivingRouteResult.getRouteLines().get(0));
        }
        drivingRouteOverlay.addToMap();
        drivingRouteOverlay.zoomToSpan();
        dismisProgressDialog();
	}

	@Override
	public void onMapLoadedInitDatas() {
	}

	@Override
	protected void onDestroy() {
		// The search object is released before the base class tears down the activity.
		if (routePlanSearch != null) {
			routePlanSearch.destroy();
		}
		super.onDestroy();
	}
}
