/*
 * Runs the home screen, which shows a city name, an ad pager and short-rent and long-rent search
 * buttons, plus a sidebar fragment. initData registers with EventBus, shows a city and submits
 * GetHomeAd to the shared thread pool. The ads and any later location update come back as EventBus
 * events on the main thread. currentCity is the state every search button reads, and both the city
 * dialog and showCurrentCity overwrite it.
 */
package com.galvito.mf.home_page.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.galvito.mf.R;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.city_list.entity.City;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home.HouseSecondaryListActivity;
import com.galvito.mf.home_page.adapter.AdListAdapter;
import com.galvito.mf.home_page.entity.I_Ad;
import com.galvito.mf.home_page.event.GetAdHomeEvent;
import com.galvito.mf.home_page.event.GetLocationEvent;
import com.galvito.mf.home_page.fragment.Sidebar;
import com.galvito.mf.home_page.popup.CitySelectDialog;
import com.galvito.mf.home_page.runnable.GetHomeAd;
import com.galvito.mf.longrent.LongRentListActivity;
import com.galvito.mf.util.SharePreferenceUtils;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 首页：广告轮播、当前城市、短租和长租入口，侧栏“我的”
 */
public class Home extends BaseActivity {

	private DrawerLayout drawerLayout;
	private ViewPager adPager;
	private TextView currentCityName;
	private City currentCity;

	public static Intent getIntent(Context context) {
		return new Intent(context, Home.class);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_home);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		adPager = (ViewPager) findViewById(R.id.adPager);
		currentCityName = (TextView) findViewById(R.id.currentCityName);
		// The sidebar fragment is placed on every creation; the "mine" button only opens the
		// drawer that holds it.
		getSupportFragmentManager().beginTransaction().replace(R.id.sidebar, new Sidebar()).commit();
	}

	@Override
	public void initData() {
		// Registration here is paired with the unregister in onDestroy. Without that pairing,
		// EventBus would keep delivering events to a destroyed activity.
		EventBus.getDefault().register(this);
		showCurrentCity();
		// The ad request runs on the shared pool; its result reaches
		// onEventMainThread(GetAdHomeEvent) below.
		UtilsIndex.getUtilsIndexExample().getI_ThreadPoolExample().newThreadPool().submit(new GetHomeAd(this, "1"));
		// The ad screen opens on top of home only while the stored flag showHomeAD is true; a
		// missing flag counts as false.
		if (new SharePreferenceUtils(this, NetConfig.CONFIGURATION_FILE_NAME).getBoolean("showHomeAD", false)) {
			startActivity(HomeActiveAD.getIntent(this));
		}
	}

	@Override
	public void initListener() {
		findViewById(R.id.mine).setOnClickListener(this);
		currentCityName.setOnClickListener(this);
		findViewById(R.id.shortRentSearch).setOnClickListener(this);
		findViewById(R.id.longRentSearch).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine:
			drawerLayout.openDrawer(GravityCompat.START);
			break;
		case R.id.currentCityName:
			// The dialog gets the shown name and the full city list from MyApplication. A pick
			// replaces both the label and currentCity.
			new CitySelectDialog(this, currentCityName.getText().toString(), MyApplication.getMyApplication().getCityList(), new CitySelectDialog.OnSelectListener() {

				@Override
				public boolean onSelect(City city) {
					currentCity = city;
					currentCityName.setText(city.getCityName());
					return true;
				}
			}).showAsDropDown(currentCityName);
			break;
		case R.id.shortRentSearch:
			startActivity(HouseSecondaryListActivity.getIntent(this, currentCity));
			break;
		case R.id.longRentSearch:
			// The long-rent list gets the city and two empty strings.
			startActivity(LongRentListActivity.getIntent(this, currentCity, "", ""));
			break;
		}
	}

	/** 定位到的城市在城市列表里时用它，否则用默认城市 */
	private void showCurrentCity() {
		MyApplication app = MyApplication.getMyApplication();
		currentCity = app.getDefaultCity();
		String located = app.getCurrentCity();
		if (located != null) {
			for (City city : app.getCityList()) {
				// A prefix match lets the located name carry a suffix. For example, a located
				// "杭州市" matches the list entry "杭州". The first matching entry in list order wins.
				if (located.startsWith(city.getCityName())) {
					currentCity = city;
					break;
				}
			}
		}
		// This relies on getDefaultCity returning a city when nothing matches.
		currentCityName.setText(currentCity.getCityName());
	}

	public void onEventMainThread(GetLocationEvent event) {
		// Each location event reruns the lookup, which replaces any city picked in the dialog with
		// the located or default one.
		showCurrentCity();
	}

	public void onEventMainThread(GetAdHomeEvent event) {
		// The event's list is copied into a new ArrayList<I_Ad> before the adapter gets it, and
		// each event replaces the whole adapter.
		adPager.setAdapter(new AdListAdapter(this, new ArrayList<I_Ad>(event.getResultList())));
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
