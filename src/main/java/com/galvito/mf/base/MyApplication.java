/*
 * Process-wide Android application object that, in onCreate, reads manifest meta-data to set
 * server addresses and debug flags, starts the image loader, EaseMob chat, JPush and Baidu map
 * SDKs, restores a cached login into NetConfig's static fields, and starts a background city-list
 * download and a Baidu location request. The instance stores itself in a static field so other
 * code can reach its shared state through getMyApplication. Location fixes arrive in
 * onReceiveLocation, which checks and stores latitude, longitude, city and address, then posts a
 * GetLocationEvent on the default EventBus. City lists live in four Vectors that are created once
 * and refilled in place by their setters.
 */
package com.galvito.mf.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.welvolor.chat_library.listener.EaseMobEventListener;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.LoginDao;
import com.galvito.mf.android_public_kernel_interface.multimedia.I_Image;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.android_public_kernel_realize.exception.ParameterIsNullOrEmpty;
import com.galvito.mf.city_list.entity.City;
import com.galvito.mf.city_list.runnable.GetCityList;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home_page.event.GetLocationEvent;
import com.galvito.mf.util.ASimpleCache;
import com.galvito.mf.util.ResUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;

import space.ralvovo.geography_information_library.CoordinateValidityInspect;

/**
 * 我的应用
 * <ul>
 * <strong>初始化</strong>
 * <li>图片配置:{@link #initImageLoader(Context)	}</li>
 * </ul>
 * <p>
 * <ul>
 * <strong>地址信息</strong>
 * <li>百度坐标系纬度:{@link #currentLatitude}</li>
 * <li>百度坐标系经度:{@link #currentLongitude}</li>
 * <li>当前城市:{@link #currentCity}</li>
 * <li>当前地址:{@link #currentAddress}</li>
 * </ul>
 */
public class MyApplication extends Application implements BDLocationListener {
	/**
	 * Values for the fallback city built in onCreate and exposed through getDefaultCity; the id
	 * and coordinates are passed to the City constructor as strings.
	 */
	private static final String DEFAULT_CITY_NAME = "北京";
	private static final String DEFAULT_CITY_FIRST_LETTER = "B";
	private static final String DEFAULT_CITY_ID = "1";
	private static final String DEFAULT_CITY_LAT = "39.9388838";
	private static final String DEFAULT_CITY_LNG = "116.3974589";
	private String baiduAk;
	/**
	 * Both start at -1 and keep that value until a fix passes the validity check, so the value
	 * alone does not show whether a location was ever received.
	 */
	private double currentLatitude = -1;
	private double currentLongitude = -1;
	private String currentCity;
	public LocationClient locationClient;
	private String currentAddress;
	/**
	 * Fallbacks for a failed fix: 100 lies outside the -90..90 latitude range and 200 outside the
	 * -180..180 longitude range, so neither is a real coordinate.
	 */
	private static final double DEFAULT_LATITUDE = 100.0;
	private static final double DEFAULT_LONGITUDE = 200.0;
	/**
	 * Created in onCreate and never replaced; the setters copy into these instances, so a Vector
	 * obtained from a getter reflects later updates.
	 */
	private Vector<City> hotCityList;
	private Vector<City> othercityList;
	private Vector<City> foreignCityList;
	private Vector<City> longrentcityList;
	private ExecutorService executorService;
	private City DefaultCity;
	/**
	 * Set near the end of onCreate, so getMyApplication returns null before that point.
	 */
	private static MyApplication myApplication;
	private I_Image imageCache;
	private BitmapDescriptor bitmapDescriptor;
	private String mCode;

	/**
	 * 如果定位失败返回这个值
	 * 
	 * @return 默认纬度
	 */
	public static double getDefaultLatitude() {
		return DEFAULT_LATITUDE;
	}

	/**
	 * 如果定位失败返回这个值
	 * 
	 * @return 默认经度
	 */
	public static double getDefaultLongitude() {
		return DEFAULT_LONGITUDE;
	}

	/**
	 * 获取自身类对象
	 * 
	 * @return 自身
	 */
	public static final MyApplication getMyApplication() {
		return myApplication;
	}

	/**
	 * 初始化图片库
	 * 
	 * @param context
	 *            上下文
	 */
	public static void initImageLoader(Context context) {
		// 根据手机屏幕记录各参数
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		// 将手机分辩率记录到配置文件
		Configuration.DISPLAYWIDTH = displayMetrics.widthPixels;
		Configuration.DISPLAYHEIGHT = displayMetrics.heightPixels;
		// 内存缓存的最大宽度取屏幕密度的2倍，最大高度取屏幕高度
		Configuration.maxImageWidthForMemoryCache = displayMetrics.densityDpi *2;
		Configuration.maxImageHeightForMemoryCache = displayMetrics.heightPixels;

		// Every display falls back to the same placeholder drawable while loading, for empty URIs
		// and on failure; RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving
		// the memory of each decoded bitmap.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.nearby_view_tag)
				.showImageForEmptyUri(R.drawable.nearby_view_tag)
				.showImageOnFail(R.drawable.nearby_view_tag).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2), the most recently requested
		// image loads first (LIFO), disk files are named by the MD5 of the URI, the memory cache
		// takes 20 percent of the app's available memory, and the disk cache is capped at
		// 524288000 bytes, which is 500 MiB.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheExtraOptions(
						ResUtil.getDisplayScreenResolution(context)[0],
						ResUtil.getDisplayScreenResolution(context)[1], null)
				.memoryCacheExtraOptions(
						Configuration.maxImageWidthForMemoryCache,
						Configuration.maxImageHeightForMemoryCache)
				.memoryCacheSizePercentage(20)
				.discCacheSize(524288000)
				.defaultDisplayImageOptions(options).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
		// Must run after init, because the disk cache exists only once the loader is configured;
		// the cache directory path is then published in Configuration.
		Configuration.SCARD_PATH = ImageLoader.getInstance().getDiskCache()
				.getDirectory().getAbsolutePath();
	}

	public String getBaiduAk() {
		return baiduAk;
	}

	public BitmapDescriptor getBitmapDescriptor() {
		return bitmapDescriptor;
	}

	/**
	 * 获取城市列表
	 * 
	 * @return 列表
	 */
	public List<City> getCityList() {
		// Hot cities come first, then the others; the foreign and long-rent lists are left out.
		// Requires onCreate to have created the Vectors.
		List<City> cityList = new ArrayList<City>();
		// 添加热门城市
		cityList.addAll(getHotCityList());
		cityList.addAll(getOthercityList());
		return cityList;
	}

	/**
	 * 获得当前的位置
	 * 
	 * @return the currentAddress
	 */
	public String getCurrentAddress() {
		return currentAddress;
	}

	/**
	 * 设置当前位置
	 * 
	 * @param currentAddress
	 *            the currentAddress to set
	 */
	public void setCurrentAddress(String currentAddress) {
		this.currentAddress = currentAddress;
	}

	public String getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}

	/**
	 * 返回当前纬度，并不能确定是否获取到
	 * 
	 * @return the currentLatitude
	 */
	public double getCurrentLatitude() {
		return currentLatitude;
	}

	/**
	 * 更新当前纬度
	 * 
	 * @param currentLatitude
	 *            the currentLatitude to set
	 * @throws NumberFormatException
	 *             纬度值不合法时抛出
	 */
	public void setCurrentLatitude(double currentLatitude)
			throws NumberFormatException {
		// An accepted value is stored; a rejected one throws and leaves the previous value,
		// initially -1, in place, which onReceiveLocation relies on by catching the exception.
		if (CoordinateValidityInspect.latitudeInspect(currentLatitude)) {
			this.currentLatitude = currentLatitude;
		} else {
			throw new NumberFormatException("纬度值非法");
		}
	}

	/**
	 * 返回当前经度，并不能确定是否获取到
	 * 
	 * @return the currentLongitude
	 */
	public double getCurrentLongitude() {
		return currentLongitude;
	}

	/**
	 * 设置当前经度
	 * 
	 * @param currentLongitude
	 *            the currentLongitude to set
	 * @throws NumberFormatException
	 *             经度值不合法时抛出
	 */
	public void setCurrentLongitude(double currentLongitude)
			throws NumberFormatException {
		if (CoordinateValidityInspect.longitudeInspect(currentLongitude)) {
			this.currentLongitude = currentLongitude;
		} else {
			throw new NumberFormatException("经度值非法");
		}
	}

	public City getDefaultCity() {
		return this.DefaultCity;
	}

	/**
	 * 获取线程池
	 * 
	 * @return 线程池
	 */
	public ExecutorService getExecutorService() {
		// Lazily creates the pool when the field is null, for example if this is called before
		// onCreate has run createExecutorService.
		if (executorService == null) {
			createExecutorService();
		}
		return executorService;
	}

	public Vector<City> getForeignCityList() {
		return foreignCityList;
	}

	public void setForeignCityList(Vector<City> foreignCityList) {
		// Contents are copied into the existing Vector rather than replacing the field, so callers
		// holding the old reference see the new cities; the argument must be non-null or size()
		// throws. The other city-list setters follow the same rule.
		if (this.foreignCityList.size() != 0)
			this.foreignCityList.clear();
		if (foreignCityList.size() != 0)
			this.foreignCityList.addAll(foreignCityList);
	}

	public Vector<City> getHotCityList() {
		return hotCityList;
	}

	public void setHotCityList(Vector<City> hotCityList) {
		if (this.hotCityList.size() != 0)
			this.hotCityList.clear();
		if (hotCityList.size() != 0)
			this.hotCityList.addAll(hotCityList);
	}

	/**
	 * 获取图片缓存
	 * 
	 * @return 图片缓存
	 */
	public I_Image getImageCache() {
		return imageCache;
	}

	/**
	 * 获取当前位置
	 */
	public void getLocation() {
		// Each call creates a new LocationClient and registers this application as its listener,
		// so results come back through onReceiveLocation; setIsNeedAddress makes the fix carry the
		// city and address string read there.
		locationClient = new LocationClient(this); // 声明LocationClient类
		locationClient.registerLocationListener(this); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.setLocOption(option);
		locationClient.start();// 调用此方法开始定位
	}

	public Vector<City> getLongrentcityList() {
		return longrentcityList;
	}

	public void setLongrentcityList(Vector<City> longrentcityList) {
		if (this.longrentcityList.size() != 0)
			this.longrentcityList.clear();
		if (longrentcityList.size() != 0)
			this.longrentcityList.addAll(longrentcityList);
	}

	public Vector<City> getOthercityList() {
		return othercityList;
	}

	public void setOthercityList(Vector<City> othercityList) {
		if (this.othercityList.size() != 0)
			this.othercityList.clear();
		if (othercityList.size() != 0)
			this.othercityList.addAll(othercityList);
	}

	public String getmCode() {
		return mCode;
	}

	/**
	 * 判断是否已经登录
	 * 
	 * @return true 登录
	 */
	public boolean isLogin() {
		// Logged in only when both the user id and the token are non-empty; onCreate fills them
		// from the cached login.
		if (TextUtils.isEmpty(NetConfig.USER_ID)
				|| TextUtils.isEmpty(NetConfig.TOKEN)) {
			return false;
		} else {
			return true;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		ApplicationInfo appInfo = null;
		try {
			// Manifest meta-data drives the debug flag, server domain and Baidu keys; if the
			// package lookup fails, these steps are skipped and the error is only reported.
			appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
		}
		if (null != appInfo) {
			ServerAddress.setIfDebug(appInfo.metaData.getBoolean("IF_DEBUG"));
			// The server domain comes from the system property mf.server.domain; both
			// ServerAddress settings are in place before NetConfig.buildUrls runs.
			ServerAddress.setServerDomain(System.getProperty("mf.server.domain"));
			NetConfig.buildUrls();
			UtilsIndex
					.getUtilsIndexExample()
					.getI_LogExample()
					.setDebugFlag(appInfo.metaData.getBoolean("IF_DEBUG"));
			// Umeng catches uncaught exceptions only when IF_DEBUG is false.
			MobclickAgent
					.setCatchUncaughtExceptions(!appInfo.metaData
							.getBoolean("IF_DEBUG"));
			baiduAk = appInfo.metaData.getString("com.baidu.lbsapi.API_KEY");
			mCode = appInfo.metaData.getString("baidu_mCode");
		}

		// 初始化图片系统
		initImageLoader(getApplicationContext());
		initImageCache();
		// 初始化环信
		initHx();
		
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);     		// 初始化 JPush
		
		// A login saved in the cache directory is restored into NetConfig's static fields, which
		// makes isLogin true when both the id and token are present; if nothing was cached, these
		// fields keep their prior values.
		LoginDao.LoinInfo info = (LoginDao.LoinInfo) ASimpleCache.getCachesDir(this)
				.getAsObject();
		if (null != info) {
			NetConfig.TOKEN = info.getToken();
			NetConfig.USER_ID = info.getUser_id();
			NetConfig.USER_PHONE = info.getUser_phone();
			NetConfig.USER_NAME = info.getPf_fname();
			NetConfig.USER_PHOTO = info.getPf_photo();
			NetConfig.PHONENUMBER = info.getPhoneNumber();
			NetConfig.PASSWORD = info.getPassWord();
			NetConfig.UR_GUID = info.getUr_guid();
		}
		try {
			// If the City constructor rejects the arguments, the error is only reported and
			// DefaultCity stays null.
			DefaultCity = new City(DEFAULT_CITY_NAME, DEFAULT_CITY_FIRST_LETTER,
					DEFAULT_CITY_ID, DEFAULT_CITY_LAT, DEFAULT_CITY_LNG);
		} catch (ParameterIsNullOrEmpty e) {
			UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
		}
		createExecutorService();
		myApplication = this;

		imageCache = UtilsIndex.getUtilsIndexExample().getI_ImageExample(
				getApplicationContext());
		
		// Created just before the city-list task is submitted; a setter called before this point
		// would throw, because the fields are still null.
		hotCityList = new Vector<City>();
		othercityList = new Vector<City>();
		foreignCityList = new Vector<City>();
		longrentcityList = new Vector<City>();
		// 初始化城市列表
		executorService.submit(new GetCityList(this, ServerAddress
				.getCityInfo(), new String[] { "v=" },
				new String[] { "2.0" }));
		// 初始化百度图库
		SDKInitializer.initialize(this);
		// Baidu's SDKInitializer runs before BitmapDescriptorFactory is used; the landmark icon is
		// built once and shared through getBitmapDescriptor.
		bitmapDescriptor = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_map_landmark);
		// Location starts last, after the SDK is initialised; its result arrives later, in
		// onReceiveLocation.
		getLocation();
		UtilsIndex.getUtilsIndexExample().getI_LogExample().setContext(this);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Location types other than the three listed codes are only reported to the log; the
		// method still goes on to store whatever coordinates the result carries.
		if (61 != location.getLocType() && 65 != location.getLocType()
				&& 161 != location.getLocType()) {
			UtilsIndex
					.getUtilsIndexExample()
					.getI_LogExample(this)
					.report("BaiDuLocalType"
							+ String.valueOf(location.getLocType()));
		}
		// Each coordinate is set in its own try block, so an invalid latitude does not stop a
		// valid longitude from being stored, and the reverse.
		try {
			setCurrentLatitude(location.getLatitude());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			setCurrentLongitude(location.getLongitude());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		setCurrentCity(location.getCity());
		// The first two characters of the address are dropped, and the length check keeps at least
		// one character: "ABcdef" becomes "cdef", while a string of two or fewer characters leaves
		// the previous address unchanged.
		if (null != location.getAddrStr()
				&& location.getAddrStr().length() > 2) {
			setCurrentAddress(location.getAddrStr().substring(2));
		}
		// Posted on every callback, even when one or both coordinates were rejected, so
		// subscribers read the getters rather than assume a valid fix.
		EventBus.getDefault().post(new GetLocationEvent());
	}

	/**
	 * 创建线程池
	 */
	private void createExecutorService() {
		executorService = UtilsIndex.getUtilsIndexExample()
				.getI_ThreadPoolExample().newThreadPool();
	}

	/**
	 * 获取进程名称
	 * 
	 * @param pID
	 *            进程ID
	 * @return 进程名称，未找到时为null
	 */
	private String getProcessName(int pID) {
		// Scans the running app processes for the given pid and returns the matching name at once,
		// or null when no entry matches.
		String processName = null;
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = i.next();
			if (info.pid == pID) {
				processName = info.processName;
				return processName;
			}
		}
		return processName;
	}

	/**
	 * 初始化环信
	 */
	private void initHx() {
		// EaseMob is initialised only in the process whose name equals the package name, so any
		// other process of the app, or a process whose name is not found, skips chat setup.
		String pName = getProcessName(android.os.Process.myPid());
		if (TextUtils.isEmpty(pName) || !pName.equals(getPackageName())) {
			return;
		}

		EMChat.getInstance().init(this);
		EMChat.getInstance().setDebugMode(true);// 在做打包混淆时，要关闭debug模式，避免消耗不必要的资源
		
		
		// Registers the EaseMobEventListener instance obtained for this application with the chat
		// manager, after EMChat has been initialised.
		EMChatManager chatManager = EMChatManager.getInstance();
		chatManager.registerEventListener(EaseMobEventListener
				.getInstance(MyApplication.this));

	}

	private void initImageCache() {
	}
}
