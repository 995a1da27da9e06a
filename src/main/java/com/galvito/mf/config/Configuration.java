/*
 * Holds app-wide static settings: display size, the external storage path, data file names, and
 * drawable or label arrays for hobbies, facilities, long-rent amenities and occupations. It also
 * builds sized image URLs. Every generate* helper goes through generateUrl, which takes
 * maxImageWidthForMemoryCache, scales it by a fraction, and adds the server image prefix and a
 * type code. Several fields are mutable statics that other code fills in at runtime.
 * maxImageWidthForMemoryCache is 0 until it is assigned, so URLs built before that carry a width
 * of 0.
 */
package com.galvito.mf.config;

import android.os.Environment;

import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;

/**
 * 配置文件
 */
public class Configuration {
	/**
	 * Prefix for dialer URIs; a phone number is appended to it.
	 */
	public static final String CallPhoneUrl = "tel:";
	/**
	 * Scheme prefix that turns a local path into a file URI.
	 */
	public static final String FILE_SYSTEM_AGREEMENT_HEAD = "file://";
	
	/**
	 * 手机外部存储卡路径
	 */
	public static String SCARD_PATH = "";
	
	/**
	 * 显示屏的宽高
	 */
	public static int DISPLAYWIDTH = 0, DISPLAYHEIGHT = 0;
	/**网络图片缓存文件路径*/
	public static final String CACHE_IMAGE_PATH_OLD = Environment.getExternalStorageDirectory().getPath() + "/welvolor/";

	/** 省市区数据文件名 */
	public static String PRO_CITY = "pro_city";

	/** 热门城市数据文件名 */
	public static String HOT_CITY = "hot_city";

	/** 其他城市数据文件名 */
	public static String OTHER_CITY = "other_city";

	/** 爱好数据 */
	public static int[] USERINFO_LOVE_IM = { R.drawable.travel,
			R.drawable.music, R.drawable.book, R.drawable.move,
			R.drawable.basketball, R.drawable.football, R.drawable.run,
			R.drawable.swimming, R.drawable.billiards, R.drawable.badminton,
			R.drawable.ping_pong_balls, R.drawable.other_love };

	/** 爱好数据 */
	public static int[] USERINFO_LOVE_IM_1 = { R.drawable.travel_1,
			R.drawable.music_1, R.drawable.book_1, R.drawable.move_1,
			R.drawable.basketball_1, R.drawable.football_1, R.drawable.run_1,
			R.drawable.swimming_1, R.drawable.billiards_1,
			R.drawable.badminton_1, R.drawable.ping_pong_balls_1,
			R.drawable.other_1 };

	/** 共有设施数据 */
	public static int[] COMMON_FACILITIES_DRAWABLE = {
			R.drawable.facility_ico_necessities_of_life,
			R.drawable.facility_ico_cable_television,
			R.drawable.facility_ico_air_condition,
			R.drawable.facility_ico_heating_installation,
			R.drawable.facility_ico_liquid_shampoo,
			R.drawable.facility_ico_shower, R.drawable.facility_ico_slipper,
			R.drawable.facility_ico_wifi, R.drawable.facility_ico_bathtub,
			R.drawable.facility_ico_washing_machine,
			R.drawable.facility_ico_swimming_pool,
			R.drawable.facility_ico_parking_space, R.drawable.facility_ico_gym,
			R.drawable.facility_ico_lift,
			R.drawable.facility_ico_ensure_public_security,
			R.drawable.facility_ico_fridge,
			R.drawable.facility_ico_thermal_jug,
			R.drawable.facility_ico_door_control_system,
			R.drawable.facility_ico_door_wecome_baby,
			R.drawable.facility_ico_can_smoking,
			R.drawable.facility_ico_can_to_party,
			R.drawable.facility_ico_can_bring_pets,
			R.drawable.facility_ico_the_room_has_pet,
			R.drawable.facility_ico_accessibility_facilities,
			R.drawable.facility_ico_can_cook,
			R.drawable.facility_ico_coverlet_change,
			R.drawable.facility_ico_independent_toilet,
			R.drawable.facility_ico_foreign };
	/**
	 * Runs in step with LONGRENT_STRING, and both arrays have 19 entries. Index 0 holds 0 here and
	 * an empty label there, so indices 1 to 18 pair an icon with its label; e.g. index 18 pairs
	 * the door-control icon with 密码锁. The two arrays must be changed together, or the icons and
	 * labels stop lining up.
	 */
	public static int[] LONGRENT_DRAWABLE = { 0, R.drawable.ic_zb01,
			R.drawable.ic_zb02, R.drawable.ic_zb03, R.drawable.ic_zb04,
			R.drawable.ic_zb05, R.drawable.ic_zb06, R.drawable.ic_zb07,
			R.drawable.ic_zb08, R.drawable.ic_zb09, R.drawable.ic_zb10,
			R.drawable.ic_zb11, R.drawable.ic_zb12, R.drawable.ic_zb13,
			R.drawable.ic_zb14, R.drawable.ic_zb15, R.drawable.ic_zb16,
			R.drawable.ic_zb17,
			R.drawable.facility_ico_door_control_system, };

	/** 共有设施数据 */
	public static String[] LONGRENT_STRING = { "", "电视", "双人床", "单人床", "书桌",
			"椅子", "宽带", "阳台", "冰箱", "洗衣机", "空调", "热水器", "微波炉", "暖气", "衣柜",
			"沙发", "厨房", "卫生间", "密码锁" };

	/** 职业数据 */
	public static int[] USERINFO_WORK_IM = { R.drawable.it, R.drawable.financial,
			R.drawable.business, R.drawable.culture, R.drawable.art,
			R.drawable.law, R.drawable.education, R.drawable.medical,
			R.drawable.administrative, R.drawable.other };
	
	/**
	 * Base width that generateUrl scales; the helpers read it again on each call, so a new value
	 * takes effect for the next URL built.
	 */
	public static int maxImageWidthForMemoryCache;
	public static int maxImageHeightForMemoryCache;
	/**
	 * The helpers without a suffix request the full base width and differ only in type code: house
	 * "1", city image "2", head "3", life "4", apply auth "5", house auth "6", long-rent house
	 * "7".
	 */
	public static String generateHeadUrl(String pp_src){
		return generateUrl(1, 1, pp_src, "3");
	}
	public static String generateHouseUrl(String pp_src){
		return generateUrl(1, 1, pp_src, "1");
	}
	public static String generateLongHouseUrl(String pp_src){
		return generateUrl(1, 1, pp_src, "7");
	}
	public static String generateCityImageUrl(String pp_src){
		return generateUrl(1, 1, pp_src, "2");
	}
	public static String generateLifeUrl(String pp_src){
		return generateUrl(1, 1, pp_src, "4");
	}
	public static String generateApplyAuthUrl(String pp_src){
		return generateUrl(1, 1, pp_src, "5");
	}
	public static String generateHouseAuthUrl(String pp_src){
		return generateUrl(1, 1, pp_src, "6");
	}
	/**
	 * The _a_b suffix is the fraction of the base width that is requested; e.g. _1_3 asks for one
	 * third and _2_5 for two fifths.
	 */
	public static String generateHeadUrl_1_3(String pp_src){
		return generateUrl(1, 3, pp_src, "3");
	}
	public static String generateLifeUrl_1_4(String pp_src){
		return generateUrl(1, 4, pp_src, "4");
	}
	public static String generateHeadUrl_1_6(String pp_src){
		return generateUrl(1, 6, pp_src, "3");
	}
	public static String generateApplyAuthUrl_2_5(String pp_src){
		return generateUrl(2, 5, pp_src, "5");
	}
	public static String generateHouseUrl_2_5(String pp_src){
		return generateUrl(2, 5, pp_src, "1");
	}
	public static String generateHouseAuthUrl_2_5(String pp_src){
		return generateUrl(2, 5, pp_src, "6");
	}
	public static String generateLongHouseUrl_2_5(String pp_src){
		return generateUrl(2, 5, pp_src, "7");
	}
	public static String generateHeadUrl_2_5(String pp_src){
		return generateUrl(2, 5, pp_src, "3");
	}
	/** 图片地址：服务器图片前缀 + 图片名 + "_" + 按比例缩放的宽度 + "_" + 类型 */
	private static String generateUrl(int numerator,int denominator,String pp_src,String type){		
		// The width is multiplied by the numerator as an int, then divided as a float and cut back
		// to an int; e.g. 720 with 2/5 gives 1440/5.0 = 288, and 700 with 1/3 gives 233.33, which
		// becomes 233.
		int maxImageWidthForMemoryCacheTmp=(int)(maxImageWidthForMemoryCache*numerator/(float)(denominator));
		// E.g. pp_src "abc", width 288 and type "1" give the image prefix followed by "abc_288_1".
		return new StringBuilder().append(ServerAddress.getImage()).append(pp_src).append("_").append(maxImageWidthForMemoryCacheTmp).append("_").append(type).toString();
	}
}
