/*
 * Holds the details of one rental listing in fields that callers fill through setters. It then
 * turns the raw codes into display data and passes the whole object between Android components as
 * a Parcel. After the raw fields are set, initData derives facility icons and titles, property and
 * rent-out type names and positions, picture lists and blocked date ranges, mostly by matching
 * codes against string-array resources. The derived fields are plain state on the object, and
 * several are filled by appending, so each init step expects a freshly populated instance.
 * Serialization is positional: writeToParcel and the Parcel constructor must handle the same
 * fields in the same order with matching types.
 */
package com.galvito.mf.releasehouse.dao;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.galvito.mf.R;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.home.dao.HouseSentCalenderDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class HouseDetail implements Parcelable{    //parcel是container，而parcelable是你要打包的东西。 parcel是分装，parcelable是被分装
    public static final byte IS_OPTIMIZATION = 1;//是，已被配置到首页展示
    public static final byte NOT_IS_OPTIMIZATION = 0;//不是，未被优配
    private String dtl_area;
    private String dtl_pr_directions;
    private String dtl_pr_title;
    private String dtl_space;
    private String pr_capacity;
    private int dtl_doublebed20;
    private int dtl_doublebed18;
    private int dtl_doublebed15;
    private int dtl_singlebed;
    private int dtl_bunkbed;
    private int dtl_singlesofabed;
    private int dtl_doublesofabed;
    private int dtl_childrenbed;
    private int dtl_babybed;
    private int dtl_roundbed;
    private int dtl_tatami;
    private int dtl_airbed;
    private int dtl_kangbed;

    /**
     * Icon resource ids, one per facility code that matched the resource list, kept at the same
     * index as facilitiesTitle; it can be shorter than facilitiesSum when some codes have no
     * match.
     */
    private List<Integer> facilitiesDrawablesId;
    /**
     * Counts the codes stored by setFacilitiesId, not the matched icons, and bounds the loop in
     * initFacilitiesDrawablesIdAndTitle.
     */
    private byte facilitiesSum = 0;//设施数目
    /**
     * Holds a copy of the split facility codes; setFacilitiesId refills this list in place instead
     * of replacing the reference.
     */
    public ArrayList<String> facilitiesId = new ArrayList<String>();

	/**
	 * Each inner list holds exactly two entries, a start and an end, built by initUnselectableDate
	 * from one notrent_date element.
	 */
	public ArrayList<ArrayList<Date>> dates = new ArrayList<ArrayList<Date>>();// 不可预订的日期

	private List<String> facilitiesTitle;
 	private String IsForeign;

    /**
     * Leaves every field at its Java default apart from the initialised lists and the -1
     * positions, so setters and then initData must run before the derived getters are used.
     */
    public HouseDetail() {}

    public int getDtl_airbed() {
        return dtl_airbed;
    }

    public void setDtl_airbed(int dtl_airbed) {
        this.dtl_airbed = dtl_airbed;
    }

    public String getDtl_area() {
        return dtl_area;
    }

    public void setDtl_area(String dtl_area) {
        this.dtl_area = dtl_area;
    }

    public int getDtl_babybed() {
        return dtl_babybed;
    }

    public void setDtl_babybed(int dtl_babybed) {
        this.dtl_babybed = dtl_babybed;
    }

    public int getDtl_bunkbed() {
        return dtl_bunkbed;
    }

    public void setDtl_bunkbed(int dtl_bunkbed) {
        this.dtl_bunkbed = dtl_bunkbed;
    }

    public int getDtl_childrenbed() {
        return dtl_childrenbed;
    }

    public void setDtl_childrenbed(int dtl_childrenbed) {
        this.dtl_childrenbed = dtl_childrenbed;
    }

    public int getDtl_doublebed15() {
        return dtl_doublebed15;
    }

    public void setDtl_doublebed15(int dtl_doublebed15) {
        this.dtl_doublebed15 = dtl_doublebed15;
    }

    public int getDtl_doublebed18() {
        return dtl_doublebed18;
    }

    public void setDtl_doublebed18(int dtl_doublebed18) {
        this.dtl_doublebed18 = dtl_doublebed18;
    }

    public int getDtl_doublebed20() {
        return dtl_doublebed20;
    }

    public void setDtl_doublebed20(int dtl_doublebed20) {
        this.dtl_doublebed20 = dtl_doublebed20;
    }

    public int getDtl_doublesofabed() {
        return dtl_doublesofabed;
    }

    public void setDtl_doublesofabed(int dtl_doublesofabed) {
        this.dtl_doublesofabed = dtl_doublesofabed;
    }

    public int getDtl_kangbed() {
        return dtl_kangbed;
    }

    public void setDtl_kangbed(int dtl_kangbed) {
        this.dtl_kangbed = dtl_kangbed;
    }

    public String getDtl_pr_directions() {
        return dtl_pr_directions;
    }

    public void setDtl_pr_directions(String dtl_pr_directions) {
        this.dtl_pr_directions = dtl_pr_directions;
    }

    public String getDtl_pr_title() {
        return dtl_pr_title;
    }

    public void setDtl_pr_title(String dtl_pr_title) {
        this.dtl_pr_title = dtl_pr_title;
    }

    public int getDtl_roundbed() {
        return dtl_roundbed;
    }

    public void setDtl_roundbed(int dtl_roundbed) {
        this.dtl_roundbed = dtl_roundbed;
    }

    public int getDtl_singlebed() {
        return dtl_singlebed;
    }

    public void setDtl_singlebed(int dtl_singlebed) {
        this.dtl_singlebed = dtl_singlebed;
    }

    public int getDtl_singlesofabed() {
        return dtl_singlesofabed;
    }

    public void setDtl_singlesofabed(int dtl_singlesofabed) {
        this.dtl_singlesofabed = dtl_singlesofabed;
    }

    public String getDtl_space() {
        return dtl_space;
    }

    public void setDtl_space(String dtl_space) {
        this.dtl_space = dtl_space;
    }

    public int getDtl_tatami() {
        return dtl_tatami;
    }

    public void setDtl_tatami(int dtl_tatami) {
        this.dtl_tatami = dtl_tatami;
    }

    /**
     * Returns 0 instead of throwing when the index passes the matched icons; for example three
     * codes with one unknown give facilitiesSum 3 but only two icons, so index 2 yields 0. The
     * list is null until initFacilitiesDrawablesIdAndTitle has run.
     */
    public Integer getFacilitiesDrawablesId(byte facilitiesIndex) {
        return facilitiesIndex < facilitiesDrawablesId.size() ? facilitiesDrawablesId.get(facilitiesIndex) : 0;
    }

    public byte getFacilitiesSum() {
        return facilitiesSum;
    }

    /**
     * Has no bounds check, so the index must stay below the number of matched titles, which can be
     * less than getFacilitiesSum.
     */
    public String getFacilitiesTitle(byte facilitiesIndex) {
        return facilitiesTitle.get(facilitiesIndex);
    }

    public String getIsForeign() {
        return IsForeign;
    }

    public void setIsForeign(String isForeign) {
        IsForeign = isForeign;
    }

    public int getIs_mywish() {
        return is_mywish;
    }

    public void setIs_mywish(int is_mywish) {
        this.is_mywish = is_mywish;
    }

    public ArrayList<HouseSentCalenderDao> getNotrent_date() {
        return notrent_date;
    }

    public void setNotrent_date(ArrayList<HouseSentCalenderDao> notrent_date) {
        this.notrent_date = notrent_date;
    }

    public String getPf_fname() {
        return pf_fname;
    }

    public void setPf_fname(String pf_fname) {
        this.pf_fname = pf_fname;
    }

    public String getPf_photo() {
        return pf_photo;
    }

    public void setPf_photo(String pf_photo) {
        this.pf_photo = pf_photo;
    }

    public ArrayList<PictureDetail> getPic_list() {
        return pic_list;
    }

    public void setPic_list(ArrayList<PictureDetail> pic_list) {
        this.pic_list = pic_list;
    }

    public String getPr_ameniti() {
        return pr_ameniti;
    }

    public void setPr_ameniti(String pr_ameniti) {
        this.pr_ameniti = pr_ameniti;
    }

    public String getPr_baidu_address() {
        return pr_baidu_address;
    }

    public void setPr_baidu_address(String pr_baidu_address) {
        this.pr_baidu_address = pr_baidu_address;
    }

    public String getPr_beds() {
        return pr_beds;
    }

    public void setPr_beds(String pr_beds) {
        this.pr_beds = pr_beds;
    }

    public String getPr_capacity() {
        return pr_capacity;
    }

    public void setPr_capacity(String pr_capacity) {
        this.pr_capacity = pr_capacity;
    }

    public String getPr_city() {
        return pr_city;
    }

    public void setPr_city(String pr_city) {
        this.pr_city = pr_city;
    }

    public String getPr_city_name() {
        return pr_city_name;
    }

    public void setPr_city_name(String pr_city_name) {
        this.pr_city_name = pr_city_name;
    }

    public String getPr_comment_total() {
        return pr_comment_total;
    }

    public void setPr_comment_total(String pr_comment_total) {
        this.pr_comment_total = pr_comment_total;
    }

    /**
     * A null country is replaced with the fixed code "14" and stored; writeToParcel reads the
     * field directly, so the parcel only carries this value if the getter was called first.
     */
    public String getPr_country() {
    	if (pr_country==null) {
    		pr_country="14";
		}
        return pr_country;
    }

    public void setPr_country(String pr_country) {

        this.pr_country = pr_country;
    }

    public String getPr_default_chargedays() {
        return pr_default_chargedays;
    }

    public void setPr_default_chargedays(String pr_default_chargedays) {
        this.pr_default_chargedays = pr_default_chargedays;
    }

    public byte getPr_hall() {
        return pr_hall;
    }

    public void setPr_hall(byte pr_hall) {
        this.pr_hall = pr_hall;
    }

    public String getPr_id() {
        return pr_id;
    }

    public void setPr_id(String pr_id) {
        this.pr_id = pr_id;
    }

    public byte getPr_is_optimization() {
        return pr_is_optimization;
    }

    public void setPr_is_optimization(byte pr_is_optimization) {
        this.pr_is_optimization = pr_is_optimization;
    }

    public byte getPr_kitchen() {
        return pr_kitchen;
    }

    public void setPr_kitchen(byte pr_kitchen) {
        this.pr_kitchen = pr_kitchen;
    }

    public double getPr_lat() {
        return pr_lat;
    }

    public void setPr_lat(double pr_lat) {
        this.pr_lat = pr_lat;
    }

    public double getPr_long() {
        return pr_long;
    }

    public void setPr_long(double pr_long) {
        this.pr_long = pr_long;
    }

    public String getPr_other_charges() {
        return pr_other_charges;
    }

    public void setPr_other_charges(String pr_other_charges) {
        this.pr_other_charges = pr_other_charges;
    }

    public String getPr_propertytype() {
        return pr_propertytype;
    }

    public void setPr_propertytype(String pr_propertytype) {
        this.pr_propertytype = pr_propertytype;
    }

    public String getPr_room_type() {
        return pr_room_type;
    }

    public void setPr_room_type(String pr_room_type) {
        this.pr_room_type = pr_room_type;
    }

    public byte getPr_rooms() {
        return pr_rooms;
    }

    public void setPr_rooms(byte pr_rooms) {
        this.pr_rooms = pr_rooms;
    }

    public String getPr_source() {
        return pr_source;
    }

    public void setPr_source(String pr_source) {
        this.pr_source = pr_source;
    }

    public String getPr_state() {
        return pr_state;
    }

    public void setPr_state(String pr_state) {
        this.pr_state = pr_state;
    }

    public String getPr_street_address() {
        return pr_street_address;
    }

    public void setPr_street_address(String pr_street_address) {
        this.pr_street_address = pr_street_address;
    }

    public String getPr_sum_refunddays() {
        return pr_sum_refunddays;
    }

    public void setPr_sum_refunddays(String pr_sum_refunddays) {
        this.pr_sum_refunddays = pr_sum_refunddays;
    }

    public byte getPr_toilet() {
        return pr_toilet;
    }

    public void setPr_toilet(byte pr_toilet) {
        this.pr_toilet = pr_toilet;
    }

    public int getPr_total_grade() {
        return pr_total_grade;
    }

    public void setPr_total_grade(int pr_total_grade) {
        this.pr_total_grade = pr_total_grade;
    }

    public String getPr_ur_id() {
        return pr_ur_id;
    }

    public void setPr_ur_id(String pr_ur_id) {
        this.pr_ur_id = pr_ur_id;
    }

    public String getPr_zone() {
        return pr_zone;
    }

    public void setPr_zone(String pr_zone) {
        this.pr_zone = pr_zone;
    }

    public String getPri_cleaning() {
        return pri_cleaning;
    }

    public void setPri_cleaning(String pri_cleaning) {
        this.pri_cleaning = pri_cleaning;
    }

    public String getPri_month() {
        return pri_month;
    }

    public void setPri_month(String pri_month) {
        this.pri_month = pri_month;
    }

    public String getPri_night() {
        return pri_night;
    }

    public void setPri_night(String pri_night) {
        this.pri_night = pri_night;
    }

    public String getPri_security() {
        return pri_security;
    }

    public void setPri_security(String pri_security) {
        this.pri_security = pri_security;
    }

    public String getPri_terms_in() {
        return pri_terms_in;
    }

    public void setPri_terms_in(String pri_terms_in) {
        this.pri_terms_in = pri_terms_in;
    }

    public String getPri_terms_maxday() {
        return pri_terms_maxday;
    }

    public void setPri_terms_maxday(String pri_terms_maxday) {
        this.pri_terms_maxday = pri_terms_maxday;
    }

    public String getPri_terms_minday() {
        return pri_terms_minday;
    }

    public void setPri_terms_minday(String pri_terms_minday) {
        this.pri_terms_minday = pri_terms_minday;
    }

    public String getPri_terms_out() {
        return pri_terms_out;
    }

    public void setPri_terms_out(String pri_terms_out) {
        this.pri_terms_out = pri_terms_out;
    }

    public String getPri_week() {
        return pri_week;
    }

    public void setPri_week(String pri_week) {
        this.pri_week = pri_week;
    }

    public String getTreview_date() {
        return treview_date;
    }

    public void setTreview_date(String treview_date) {
        this.treview_date = treview_date;
    }

    public String getTreview_desc() {
        return treview_desc;
    }

    public void setTreview_desc(String treview_desc) {
        this.treview_desc = treview_desc;
    }

    public String getTreview_name() {
        return treview_name;
    }

    public void setTreview_name(String treview_name) {
        this.treview_name = treview_name;
    }

    public String getTreview_uid() {
        return treview_uid;
    }

    public void setTreview_uid(String treview_uid) {
        this.treview_uid = treview_uid;
    }

    public String getZone_name() {
        return zone_name;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    //户型
    public String house_type_name;
    /**
     * -1 means initHouseType found no id equal to pr_propertytype, and house_type_name then stays
     * null.
     */
    public int house_type_pos = -1;
    //房屋出租方式
    public String house_rent_out_name ;
    /**
     * -1 means initRentOutType found no id equal to pr_room_type, and house_rent_out_name then
     * stays null.
     */
    public int house_rent_out_pos = -1;
    //退订政策
    public String unsubscribe_policy_name;
    /**
     * initData does not set this pair, so it keeps -1 and null unless a caller assigns it; it is
     * still carried through the parcel.
     */
    public int unsubscribe_policy_pos=-1;
    //国家
    public int country_pos = -1;
    //图片
    public ArrayList<String> pic_list_src = new ArrayList<String>();
    /**
     * The three picture lists are parallel by index: entry i of each comes from pic_list element
     * i, appended by initPic.
     */
    public ArrayList<String> pic_list_id =new ArrayList<String>();
    public ArrayList<Integer> pic_list_pos = new ArrayList<Integer>();
    /**
     * Id and index of the last picture whose feature flag is 1; with no such picture the id stays
     * null and the index stays 0, the same index as the first picture.
     */
    public String pic_feature_id;
    public int pic_feature;


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Runs the derivation steps over fields that must already be set: pr_ameniti and pic_list must
     * be non-null or the facility and picture steps throw. The steps do not depend on each other's
     * results, but initPic and initUnselectableDate append, so a second call duplicates the
     * picture lists and the blocked ranges.
     */
    public void initData(Context context) {
        //设施
        initFacilitiesDrawablesIdAndTitle(context);
        //户型
        initHouseType(context);
        //房屋出租方式
        initRentOutType(context);
        //图片
        initPic(context);
        //设置不可预订的日期
        initUnselectableDate();
    }



    public void initFacilitiesDrawablesIdAndTitle(Context context) {//初始化设施图片资源id列表
        // Splits the comma-separated codes, so "3,7,12" gives three codes and facilitiesSum 3. The
        // local list shadows the field and is a fixed-size view over the split array;
        // setFacilitiesId copies it into the field.
        List<String> facilitiesId = Arrays.asList(pr_ameniti.split(","));    //	现货房间的所有设施id
		if (facilitiesId != null) {
			// Must run before the loop, because getFacilitiesSum returns the count this call sets.
			setFacilitiesId(facilitiesId);
			facilitiesDrawablesId = new ArrayList<Integer>(facilitiesId.size());
			facilitiesTitle = new ArrayList<String>(facilitiesId.size());
			// The id array, the title array and Configuration.COMMON_FACILITIES_DRAWABLE must stay
			// aligned, since the same index j picks from all three.
			String[] facilitiesIds = context.getResources().getStringArray(R.array.common_facilities_id);   //设备id数组
			String[] facilitiesTitles = context.getResources().getStringArray(R.array.common_facilities);     //设备名称数组
			// For each room code, scans the full id list and keeps the first match; unknown codes
			// add nothing, so both result lists keep the room's order but skip them, and a
			// duplicated room code is added once per occurrence.
			for (int i = 0; i < getFacilitiesSum(); i++) {            //遍历房间设施数组
				for (int j = 0; j < facilitiesIds.length; j++) {      //遍历所有设施数组
					if (facilitiesIds[j].equals(facilitiesId.get(i))) {//判断每个设施Id是否在房间的设施id数组中
						facilitiesDrawablesId.add(Configuration.COMMON_FACILITIES_DRAWABLE[j]);//添加资源标识符到设施列表中
						facilitiesTitle.add(facilitiesTitles[j]);    //添加设施名称到对应设施列表中
						break;
					}
				}
			}
		}
    }


    /**
     * Finds pr_propertytype in the house_type_id resource and takes the name at the same index in
     * house_type, so the two arrays must stay aligned; with no match or a null pr_propertytype,
     * name and position keep their previous values.
     */
    public void initHouseType(Context context) {//初始化房屋类型id
        String[] house_types = context.getResources().getStringArray(
                R.array.house_type);
        String[] house_type_id = context.getResources().getStringArray(
                R.array.house_type_id);

        for (int i = 0; i < house_type_id.length; i++) {
            if (house_type_id[i].equals(pr_propertytype)) {
                house_type_name = house_types[i];
                house_type_pos = i;
                break;
            }
        }
    }

    /**
     * Copies the source, id and default position of every picture into the parallel public lists
     * without clearing them first; pic_list must be non-null.
     */
    public void initPic(Context context) {//初始化图片对象列表
        int picListSize = pic_list.size();
        for (int i = 0; i < picListSize; i++) {
            PictureDetail data = pic_list.get(i);
            pic_list_src.add(data.getSrc());
            pic_list_id.add(data.getPid());
            pic_list_pos.add(data.getPp_default());
            if (data.getPp_feature() == 1) {
                pic_feature = i;
                pic_feature_id = data.getPid();
            }
        }
    }


    /**
     * Uses the same lookup as initHouseType, but matches pr_room_type against
     * house_rent_out_type_id and takes the name from house_rent_out_type at the matching index.
     */
    public void initRentOutType(Context context) {//初始化房屋出租方式
        String[] countrys = context.getResources().getStringArray(
                R.array.house_rent_out_type);
        String[] country_id = context.getResources().getStringArray(
                R.array.house_rent_out_type_id);

        for (int i = 0; i < country_id.length; i++) {
            if (country_id[i].equals(pr_room_type)) {
                house_rent_out_name = countrys[i];
                house_rent_out_pos = i;
                break;
            }
        }
    }

    /**
    * 设置不可预定日期
     */
    public HouseDetail initUnselectableDate() {//初始后不可预定日期
    	// Parses each blocked range with a year-month-day hour:minute:second pattern; a new
    	// formatter is created on each call, so calls share no formatter state.
    	SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	// A null notrent_date ends the loop at once and leaves dates unchanged.
    	for(int i=0; notrent_date!=null && i<notrent_date.size(); i++){
    		try {
				// The local list shadows the field, hence this.dates when storing. Both parses run
				// before the add, so a range with either bound unparseable is dropped whole while
				// the loop moves on to the next one.
				ArrayList<Date> dates = new ArrayList<Date>();
    			HouseSentCalenderDao data = notrent_date.get(i);
    			dates.add(f.parse(data.getCal_startdate()));
    			dates.add(f.parse(data.getCal_enddate()));
    			this.dates.add(dates);
			} catch (ParseException e) {
				// The parse failure is handed to the reporter obtained through UtilsIndex with the
				// application instance and then printed; no placeholder range is added.
				UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(e);
				e.printStackTrace();
			}
    	}
		// Returns the same instance so the call can be chained.
		return this;
    }

    public void setFacilitiesId(List<String> facilitiesId) {
        // Clearing first means a repeat call replaces the codes instead of extending them.
        this.facilitiesId.clear();
        this.facilitiesId.addAll(facilitiesId);
        // The cast to byte keeps counts up to 127, while 130 wraps to -126; a negative sum makes
        // the facility loop run zero times.
        this.facilitiesSum = (byte) this.facilitiesId.size();
    }

    /**
     * Required by Parcelable: the framework uses it to rebuild instances through the protected
     * Parcel constructor and to allocate arrays of this type.
     */
    public static final Creator<HouseDetail> CREATOR = new Creator<HouseDetail>() {
        @Override
        public HouseDetail createFromParcel(Parcel source) {
            return new HouseDetail(source);
        }

        @Override
        public HouseDetail[] newArray(int size) {
            return new HouseDetail[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them, each with the matching read
     * call; adding, removing or reordering a field on one side only shifts every later read and
     * corrupts the object.
     */
    protected HouseDetail(Parcel in) {

        country_pos = in.readInt();

        // readList fills an existing list, so each field read this way is created empty just
        // before its read.
        this.dates = new ArrayList<ArrayList<Date>>();
        in.readList(dates, List.class.getClassLoader());

        // createStringArrayList replaces the list built at field initialisation and pairs with
        // writeStringList.
        this.facilitiesId = in.createStringArrayList();

        this.house_rent_out_name = in.readString();

        this.house_rent_out_pos = in.readInt();

        this.house_type_name = in.readString();

        this.house_type_pos = in.readInt();

        this.pic_feature = in.readInt();

        this.pic_feature_id = in.readString();

        this.pic_list_id = in.createStringArrayList();

        this.pic_list_pos = new ArrayList<Integer>();
        in.readList(pic_list_pos, List.class.getClassLoader());

        this.pic_list_src = in.createStringArrayList();

        this.unsubscribe_policy_name = in.readString();

        this.unsubscribe_policy_pos = in.readInt();

        this.IsForeign = in.readString();

        this.dtl_area = in.readString();

        this.dtl_pr_directions = in.readString();

        this.dtl_pr_title = in.readString();

        this.dtl_space = in.readString();

        this.facilitiesDrawablesId = new ArrayList<Integer>();
        in.readList(facilitiesDrawablesId, List.class.getClassLoader());

        // The stored count is read back as written, not recomputed from facilitiesId.
        this.facilitiesSum = in.readByte();

        this.facilitiesTitle = in.createStringArrayList();

        this.is_mywish = in.readInt();

        this.notrent_date = new ArrayList<HouseSentCalenderDao>();
        // Passes the class loader of HouseSentCalenderDao so that its elements can be recreated
        // from the parcel.
        in.readList(notrent_date, HouseSentCalenderDao.class.getClassLoader());

        this.pf_fname = in.readString();

        this.pf_photo = in.readString();

        // Pairs with writeTypedList and rebuilds each picture through PictureDetail.CREATOR.
        this.pic_list = in.createTypedArrayList(PictureDetail.CREATOR);

        this.pr_ameniti = in.readString();

        this.pr_baidu_address = in.readString();

        this.pr_beds = in.readString();

        this.pr_capacity = in.readString();

        this.pr_city = in.readString();

        this.pr_city_name = in.readString();

        this.pr_comment_total = in.readString();

        this.pr_country = in.readString();

        this.pr_hall = in.readByte();

        this.pr_id = in.readString();

        this.pr_kitchen = in.readByte();

        this.pr_lat = in.readDouble();

        this.pr_long = in.readDouble();

        this.pr_propertytype = in.readString();

        this.pr_room_type = in.readString();

        this.pr_rooms = in.readByte();

        this.pr_source = in.readString();

        this.pr_state = in.readString();

        this.pr_street_address = in.readString();

        this.pr_toilet = in.readByte();

        this.pr_total_grade = in.readInt();

        this.pr_ur_id = in.readString();

        this.pr_zone = in.readString();

        this.pri_cleaning = in.readString();

        this.pri_month = in.readString();

        this.pri_night = in.readString();

        this.pri_security = in.readString();

        this.pri_terms_in = in.readString();

        this.pri_terms_maxday = in.readString();

        this.pri_terms_minday = in.readString();

        this.pri_terms_out = in.readString();

        this.pri_week = in.readString();

        this.treview_date = in.readString();

        this.treview_desc = in.readString();

        this.treview_name = in.readString();

        this.treview_uid = in.readString();

        this.zone_name = in.readString();

        this.pr_is_optimization = in.readByte();

        this.pr_sum_refunddays = in.readString();

        this.pr_default_chargedays = in.readString();

        this.dtl_doublebed20 = in.readInt();

        this.dtl_doublebed18 = in.readInt();

        this.dtl_doublebed15 = in.readInt();

        this.dtl_singlebed = in.readInt();

        this.dtl_bunkbed = in.readInt();

        this.dtl_singlesofabed = in.readInt();

        this.dtl_doublesofabed = in.readInt();

        this.dtl_childrenbed = in.readInt();

        this.dtl_babybed = in.readInt();

        this.dtl_roundbed = in.readInt();

        this.dtl_tatami = in.readInt();

        this.dtl_airbed = in.readInt();

        this.dtl_kangbed = in.readInt();

        this.pr_other_charges = in.readString();
    }
    
    
    
    
	 private byte pr_is_optimization;//1是已被配置到首页展示，0不是。

	/**
	 * Derived state such as facility titles, type positions and parsed dates is written along with
	 * the raw fields, so a receiver has it without calling initData again.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	 
		dest.writeInt(country_pos);
		// The Date pairs go through the parcel's generic list writing and are read back with
		// readList into a fresh list.
		dest.writeList(dates);
		dest.writeStringList(facilitiesId);
		dest.writeString(house_rent_out_name);
		dest.writeInt(house_rent_out_pos);
		dest.writeString(house_type_name);
		dest.writeInt(house_type_pos);
		dest.writeInt(pic_feature);
		dest.writeString(pic_feature_id);
		dest.writeStringList(pic_list_id);
		dest.writeList(pic_list_pos);
		dest.writeStringList(pic_list_src);
		dest.writeString(unsubscribe_policy_name);
		dest.writeInt(unsubscribe_policy_pos);
		dest.writeString(IsForeign);
		dest.writeString(dtl_area);
		dest.writeString(dtl_pr_directions);
		dest.writeString(dtl_pr_title);
		dest.writeString(dtl_space);
		dest.writeList(facilitiesDrawablesId);
		dest.writeByte(facilitiesSum);
		dest.writeStringList(facilitiesTitle);
		dest.writeInt(is_mywish);
		dest.writeList(notrent_date);
		dest.writeString(pf_fname);
		dest.writeString(pf_photo);
		// Each PictureDetail is written through its own Parcelable code, matching
		// createTypedArrayList in the constructor.
		dest.writeTypedList(pic_list);
		dest.writeString(pr_ameniti);
		dest.writeString(pr_baidu_address);
		dest.writeString(pr_beds);
		dest.writeString(pr_capacity);
		dest.writeString(pr_city);
		dest.writeString(pr_city_name);
		dest.writeString(pr_comment_total);
		dest.writeString(pr_country);
		dest.writeByte(pr_hall);
		dest.writeString(pr_id);
		dest.writeByte(pr_kitchen);
		dest.writeDouble(pr_lat);
		dest.writeDouble(pr_long);
		dest.writeString(pr_propertytype);
		dest.writeString(pr_room_type);
		dest.writeByte(pr_rooms);
		dest.writeString(pr_source);
		dest.writeString(pr_state);
		dest.writeString(pr_street_address);
		dest.writeByte(pr_toilet);
		dest.writeInt(pr_total_grade);
		dest.writeString(pr_ur_id);
		dest.writeString(pr_zone);		
		dest.writeString(pri_cleaning);
		dest.writeString(pri_month);
		dest.writeString(pri_night);
		dest.writeString(pri_security);		
		dest.writeString(pri_terms_in);
		dest.writeString(pri_terms_maxday);
		dest.writeString(pri_terms_minday);
		dest.writeString(pri_terms_out);
		dest.writeString(pri_week);
		dest.writeString(treview_date);
		dest.writeString(treview_desc);
		dest.writeString(treview_name);
		dest.writeString(treview_uid);
		dest.writeString(zone_name);		
		dest.writeByte(pr_is_optimization);
		dest.writeString(pr_sum_refunddays);
		dest.writeString(pr_default_chargedays);
		dest.writeInt(dtl_doublebed20);
		dest.writeInt(dtl_doublebed18);
		dest.writeInt(dtl_doublebed15);
		dest.writeInt(dtl_singlebed);
		dest.writeInt(dtl_bunkbed);
		dest.writeInt(dtl_singlesofabed);
		dest.writeInt(dtl_doublesofabed);
		dest.writeInt(dtl_childrenbed);
		dest.writeInt(dtl_babybed);
		dest.writeInt(dtl_roundbed);
		dest.writeInt(dtl_tatami);
		dest.writeInt(dtl_airbed);
		dest.writeInt(dtl_kangbed);
		dest.writeString(pr_other_charges);
	}

    private String pf_fname;
    private String pf_photo;
    private ArrayList<PictureDetail> pic_list;
    private String pr_ameniti;
    private String pr_baidu_address;
    private String pr_beds;//床数
    private String pr_city;
    private String pr_city_name;
    private String pr_comment_total;
    private String pr_country;
    private byte pr_hall;//客厅数
    private String pr_id;//房屋ID
    private byte pr_kitchen;//厨房数
    private double pr_lat;//纬度
    private double pr_long;//经度
    private byte pr_rooms;//间数
    private String pr_source;//房屋来源
    private String pr_state;//房屋州名称
    private String pr_street_address;//房屋地址
    private byte pr_toilet;//洗手间数
    private int pr_total_grade;//点评总分
    private String pr_ur_id;//所属者ID
    private String pr_zone;//房屋所在区域
    private String pri_cleaning;//清洁费
    private String pri_month;//月租
    private String pri_night;//每晚价格
    private String pri_security;//安全费
    private String pri_terms_in;//入住时间
    private String pri_terms_maxday;//最大入住时长
    private String pri_terms_minday;//最小入住时长
    private String pri_terms_out;//退房时间
    private String pri_week;//周租
    private String treview_date;//点评日期
    private String treview_desc;//点评描述
    private String treview_name;//点评名字
    private String treview_uid;//点评用户ID
    private String zone_name;//所在区域名字
    private String pr_sum_refunddays;////累计的拖订天数
    private String pr_default_chargedays;//默认收款天数
    private int is_mywish;//是否在我的愿望单里面  1在    0不在
    /**
     * Starts null; initUnselectableDate checks for null before iterating, and setNotrent_date must
     * supply the ranges before initData runs.
     */
    private ArrayList<HouseSentCalenderDao> notrent_date = null;//现货房间不可预订的日期范围列表

    private String pr_propertytype;//房屋户型
    private String pr_room_type;//房屋出租方式
    private String pr_other_charges;
}
