/*
 * Landlord menu screen that builds a title bar, five menu rows and an ad image, and routes their
 * taps through one onClick switch. Entries for releasing, managing houses, orders and receipts
 * first check login, judged from NetConfig's user id and token; when that check fails they open
 * the login screen instead. The recruiting entry and the ad image first check the network and show
 * a short toast when it is down. An ad is fetched on a pool thread, and its result returns as a
 * GetAdLandlordEvent. That event is received only while the activity is registered on EventBus,
 * between onStart and onStop.
 */
package com.galvito.mf.landlordmanage;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvolor.title_bar.Title2;
import com.galvito.mf.R;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.h5_page.CommonH5;
import com.galvito.mf.home.AdHouseListActivity;
import com.galvito.mf.home.AdLongRentListActivity;
import com.galvito.mf.home_page.entity.Ad;
import com.galvito.mf.home_page.event.GetAdLandlordEvent;
import com.galvito.mf.home_page.runnable.GetHomeAd;
import com.galvito.mf.landlordmanage.houseSourceManage.activity.HouseSourceManagerActivity;
import com.galvito.mf.landlordmanage.houseSourceManage.activity.ReleaseHouseActivity;
import com.galvito.mf.landlordmanage.managementReceipt.activity.ReceiptActivity;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.orderManage.activity.OrderActivity;
import com.galvito.mf.util.NetworkConnectionUtils;
import com.galvito.mf.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class LandLordManageActivity extends FragmentActivity implements View.OnClickListener{
	private Title2 title;
	
	private LinearLayout releaseLayout;
	private LinearLayout managementLayout;
	private LinearLayout orderLayout;
	private LinearLayout recruitingLayout;
	private LinearLayout managementReceiptLayout;
	
	private ImageView managementAd;
	
	
	@Override
	public void onClick(View v) {
		// Shared by the branches that open a screen; the back branch leaves it null.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.releaseLayout:
			if(isLogin()){
				intent = ReleaseHouseActivity.getIntent(this, false, "");
				// Started for a result with request code 1000, unlike the other entries, which use
				// plain startActivity.
				startActivityForResult(intent, 1000);
			}else{
				startActivity(LoginInActivity.getIntent(this));
			}
			break;
		case R.id.managementLayout:
			if(isLogin()){
				intent = new Intent(this, HouseSourceManagerActivity.class);
				startActivity(intent);
			}else{
				startActivity(LoginInActivity.getIntent(this));
			}
			break;
		case R.id.orderLayout:
			if(isLogin()){
				
				// Broadcasts to the sidebar action with isOrder false before opening the order
				// screen.
				sendBroadcast(new Intent("com.galvito.mf.home_page.fragment.Sidebar.order").putExtra("isOrder", false));
				intent = OrderActivity.getIntent(this, 2);
				startActivity(intent);
			}else{
				startActivity(LoginInActivity.getIntent(this));
			}
			break;
		case R.id.recruitingLayout:
			// Only this entry and the ad image check the network; the rightText page below opens
			// without a check.
			if(NetworkConnectionUtils.isNetworkAvailable(this)){
				intent = new Intent(this, CommonH5.class);
				intent.putExtra("url", getString(R.string.landlordRecruitUrl));
				intent.putExtra("title", getString(R.string.landlordRecruit));
				startActivity(intent);
			}else{
				ToastUtils.showShortToast(this, getString(R.string.netError));
			}
			break;
		case R.id.managementReceiptLayout:
			if(isLogin()){
				startActivity(ReceiptActivity.getIntent(this));
			}else{
				startActivity(LoginInActivity.getIntent(this));
			}
			break;
		// Tap on the title bar's right text, wired in initPageView through
		// setRightTextOnClickListener.
		case R.id.rightText:
			intent = new Intent(this,CommonH5.class);
			intent.putExtra("url", getString(R.string.roomerHostUrl));
			intent.putExtra("title", getString(R.string.roomerHostStr));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void onEventMainThread(GetAdLandlordEvent event){
		if(event.getResultList() != null && event.getResultList().size() > 0){
			Ad ad = event.getResultList().get(0);
			setADHome(managementAd,ad);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landlordmanage);
		initPageView();
		initData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Registering in onStart and unregistering in onStop keeps each register paired with one
		// unregister across restarts.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}
	
	private void initData(){
		// Submits GetHomeAd with the argument "3" to the pool returned by newThreadPool; its
		// result comes back through onEventMainThread.
		UtilsIndex.getUtilsIndexExample().getI_ThreadPoolExample().newThreadPool().submit(new GetHomeAd(this,"3"));
	}
	
	private void initPageView(){
		title = (Title2) findViewById(R.id.title);
		title.setTitleTextContent(getString(R.string.iamlandlord));
		title.setBackOnClickListener(this);
		title.setRightTextContent(getString(R.string.roomerHostStr));
		title.setRightTextOnClickListener(this);

		releaseLayout = (LinearLayout)findViewById(R.id.releaseLayout);
		releaseLayout.setOnClickListener(this);
		
		managementLayout = (LinearLayout)findViewById(R.id.managementLayout);
		managementLayout.setOnClickListener(this);
		
		orderLayout = (LinearLayout)findViewById(R.id.orderLayout);
		orderLayout.setOnClickListener(this);
		
		recruitingLayout = (LinearLayout)findViewById(R.id.recruitingLayout);
		recruitingLayout.setOnClickListener(this);
		
		managementReceiptLayout = (LinearLayout)findViewById(R.id.managementReceiptLayout);
		managementReceiptLayout.setOnClickListener(this);
		
		managementAd = (ImageView)findViewById(R.id.management_ad);
		// Default tap handler for the ad image. setADHome replaces it for ad types "1", "2" and
		// "3", and any other type keeps it.
		managementAd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(NetworkConnectionUtils.isNetworkAvailable(LandLordManageActivity.this)){
					Intent intent = new Intent(LandLordManageActivity.this, CommonH5.class);
					intent.putExtra("url", getString(R.string.managementAdUrl));
					intent.putExtra("title", getString(R.string.managementAdname));
					startActivity(intent);
				}else{
					ToastUtils.showShortToast(LandLordManageActivity.this, getString(R.string.netError));
				}
			}
		});
	}
	
	private boolean isLogin(){
		// Both values must be non-empty; TextUtils.isEmpty treats null as empty, so a missing
		// token alone means logged out.
		if(!TextUtils.isEmpty(NetConfig.USER_ID) &&!TextUtils.isEmpty(NetConfig.TOKEN)){
			return true;
		}else{
			return false;
		}
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void setADHome(ImageView imageView,final Ad ad){
		String type = ad.getType();
		try{
			if(UtilsIndex.getUtilsIndexExample().getI_ImageExample(this).getBitmapForLruCache(ad.getImgName()) != null){
				imageView.setImageBitmap(UtilsIndex.getUtilsIndexExample().getI_ImageExample(this).getBitmapForLruCache(ad.getImgName()));
			}
		}catch (Exception e) {
			UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
		}
		
		// Constant-first equals keeps a null type from throwing; null, like any other unmatched
		// type, sets no new listener.
		if("1".equals(type)){
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Types "1" and "2" open different list screens with the ad's url and title;
					// type "3" opens it as a web page.
					Intent intent = new Intent(LandLordManageActivity.this,AdHouseListActivity.class);
					intent.putExtra("url", ad.getUrl());
					intent.putExtra("title", ad.getTitile());
					startActivity(intent);
				}
			});
		}else if("2".equals(type)){
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(LandLordManageActivity.this, AdLongRentListActivity.class);
					intent.putExtra("url", ad.getUrl());
					intent.putExtra("title", ad.getTitile());
					startActivity(intent);
				}
			});
		}else if("3".equals(type)){
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(LandLordManageActivity.this,CommonH5.class);
					intent.putExtra("url", ad.getUrl());
					intent.putExtra("title", ad.getTitile());
					startActivity(intent);
				}
			});
		}
	}
	
}
