/*
 * Builds the landlord screen for publishing a new listing or editing an existing one. It collects
 * title, description, rent type, layout, facilities, address, stay limits, check-in and check-out
 * times, prices and photos, then posts them all as one multipart request. getInstance stores the
 * mode, listing id and list position as arguments; initData reads them, checks the user's identity
 * status and, in edit mode, fetches the listing and fills the form through initView(HouseDetail).
 * Picker screens report back through onActivityResult by request code, and onClick routes taps by
 * view id. release validates the fields in a fixed order, builds parallel name and value arrays
 * and hands them to UploadPhotoAsyncTask, which compresses the photos in the background and then
 * posts; the releasing flag and imageEditThread block a second upload until a callback clears
 * them.
 */
package com.galvito.mf.releasehouse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.IdCertificationActivity;
import com.galvito.mf.activity.personal.dao.IntegerDao;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.BaseFragment;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.fragment.callback.FragmentCallActivityCallback;
import com.galvito.mf.home.ConvenienceFacilityActivity;
import com.galvito.mf.images.ActivityGetLocalImages;
import com.galvito.mf.images.ActivityImagesDetail;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.popub.GenearlPopupDialog;
import com.galvito.mf.releasehouse.dao.HouseDetail;
import com.galvito.mf.releasehouse.dao.HouseDetailDao;
import com.galvito.mf.util.BitmapUtils;
import com.galvito.mf.util.DialogUtils;
import com.galvito.mf.util.InputMethodUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.view.HorizontalListViewPrefect;

import java.io.File;
import java.util.ArrayList;

/**
 * 功能: 房东发布房源<br>
 */
public class ReleaseHouseFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @ViewInject(R.id.house_name_et)
    private EditText house_name_et;
    // 已删除的照片ID
    private final ArrayList<String> selectedListDel = new ArrayList<String>();
    /**
     * Server ids of photos already stored for the listing, filled from pic_list_id in edit mode.
     * Entry k belongs to selectedList entry k, so release treats the first selectedListId.size()
     * photos as stored and the rest as new files.
     */
    private final ArrayList<String> selectedListId = new ArrayList<String>();
    @ViewInject(R.id.photos_add_ll)
    private LinearLayout photos_add_ll;

    /**
     * The listing being edited, or an empty HouseDetail in create mode. The layout picker reads
     * and writes its room, hall, toilet and kitchen counts, and release sends those counts and, in
     * edit mode, its pr_id.
     */
    private HouseDetail result;

    @ViewInject(R.id.landlord_say_et)
    private EditText landlord_say_et;

    @ViewInject(R.id.house_rent_out_type_et)
    private EditText house_rent_out_type_et;

    @ViewInject(R.id.bed_num_et)
    private EditText bed_num_et;

    @ViewInject(R.id.houseDoorModel)
    private TextView houseDoorModel;

    @ViewInject(R.id.amenitiesConentNotSelect)
    private TextView amenitiesConentNotSelect;

    @ViewInject(R.id.live_people_et)
    private EditText live_people_et;

    @ViewInject(R.id.contactNumberLayout)
    private LinearLayout contactNumberLayout;

    @ViewInject(R.id.store_tv)
    private TextView store_tv;

    @ViewInject(R.id.long_rent_iv)
    private ImageView long_rent_iv;

    @ViewInject(R.id.long_rent_ll)
    private LinearLayout long_rent_ll;

    // 默认
    private static final byte SHORTEST_CHECK_IN_DEFAULT = 1;
    private static final byte LONGEST_CHECK_IN_DEFAULT = 30;
    // 最短入住天数可选范围
    private static final byte CHECK_IN_LOWER_LIMIT = 1;
    /**
     * Upper bound for the shortest-stay stepper: the add button stops at 30, so the shortest stay
     * runs from 1 to 30 days.
     */
    private static final byte CHECK_IN_CEILING = 30;
    // 最长入住天数可选范围
    private static final byte LONGEST_CHECK_IN_MAX = 90;
    @ViewInject(R.id.TheShortestCheckInContent)
    private TextView TheShortestCheckInContent;
    @ViewInject(R.id.longestCheckInContent)
    private TextView longestCheckInContent;
    @ViewInject(R.id.checkInTimeContent)
    private TextView checkInTimeContent;
    @ViewInject(R.id.checkOutTimeContent)
    private TextView checkOutTimeContent;
    /**
     * Stay limits in days shown by the steppers. They start at the defaults in initData, are
     * replaced from the server in edit mode, and are sent as pri_terms_minday and
     * pri_terms_maxday.
     */
    private byte currentShortestCheckIn;
    private byte currentLongestCheckIn;

    // 入住，离开时间索引
    private byte checkInTimesCurrentIndex = CHECK_IN_TIMES_DEFAULT_INDEX;
    private byte checkOutTimesCurrentIndex = CHECK_OUT_TIMES_DEFAULT_INDEX;

    /**
     * Default positions in the CheckInAndOutTime array. They are the preselected rows in the time
     * pickers until a pick or a matching server value replaces them.
     */
    private static final byte CHECK_IN_TIMES_DEFAULT_INDEX = 13;
    private static final byte CHECK_OUT_TIMES_DEFAULT_INDEX = 11;

    private View root;

    /**
     * Sent as pr_country. It keeps this value in create mode and is overwritten from the listing
     * in edit mode.
     */
    private String country_id = "14";
    /**
     * Address parts, filled either by the address picker result (request 1005) or from the listing
     * in edit mode. release requires city and cityId, sends cityId and pr_zone_Id as ids, and
     * joins province, city and street into pr_full_address.
     */
    private String province;
    private String city;
    private String cityId;
    private String pr_zone;
    private String pr_zone_Id;

    @ViewInject(R.id.release_house_bt)
    private Button release_house_bt;

    @ViewInject(R.id.checkInTimeLayout)
    private RelativeLayout checkInTimeLayout;
    @ViewInject(R.id.checkOutTimeLayout)
    private RelativeLayout checkOutTimeLayout;
    @ViewInject(R.id.TheShortestCheckInReduction)
    private ImageView TheShortestCheckInReduction;
    @ViewInject(R.id.TheShortestCheckInAdd)
    private ImageView TheShortestCheckInAdd;
    @ViewInject(R.id.longestCheckInReduction)
    private ImageView longestCheckInReduction;
    @ViewInject(R.id.longestCheckInAdd)
    private ImageView longestCheckInAdd;
    @ViewInject(R.id.province_et)
    private EditText province_et;
    @ViewInject(R.id.specific_address_et)
    private EditText specific_address_et;
    private EditText centiare_num_editText;
    @ViewInject(R.id.horizontal_listview)
    private HorizontalListViewPrefect horizontal_listview;

    @ViewInject(R.id.night_price_et)
    private EditText night_price_et;

    @ViewInject(R.id.week_price_evenings_et)
    private EditText week_price_evenings_et;
    @ViewInject(R.id.month_price_evenings_et)
    private EditText month_price_evenings_et;
    @ViewInject(R.id.cleaning_fee_tv)
    private TextView cleaning_fee_tv;
    @ViewInject(R.id.security_fee_et)
    private EditText security_fee_et;
    @ViewInject(R.id.price_prompt_tv)
    private TextView price_prompt_tv;

    @ViewInject(R.id.my_return)
    private ImageView my_return;
    private MyAdapter adapter;

    /**
     * Set after a successful upload; onDetach then reports callback(0) to a host activity that
     * implements FragmentCallActivityCallback.
     */
    private boolean isStored;

    /**
     * 功能: 1,创建新的房源
     * <p>
     * 2,修改旧房源<br>
     *
     * @param isEditMode
     *            true;修改
     * @param house_id
     *            此处为房源ID
     * @param position
     *            此处为在列表中的位置
     */
    public static ReleaseHouseFragment getInstance(final boolean isEditMode, final String house_id, final int position) {
        // The arguments are read back in initData. position goes back to the host through the
        // callback after a successful edit.
        ReleaseHouseFragment releaseHouseFragment = new ReleaseHouseFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEditMode", isEditMode);
        bundle.putString("house_id", house_id);
        bundle.putInt("position", position);
        releaseHouseFragment.setArguments(bundle);
        return releaseHouseFragment;
    }

    /**
     * Omits position, so initData reads the Bundle default of 0 for it.
     */
    public static ReleaseHouseFragment getInstance(final boolean isEditMode, final String house_id) {
        ReleaseHouseFragment releaseHouseFragment = new ReleaseHouseFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEditMode", isEditMode);
        bundle.putString("house_id", house_id);
        releaseHouseFragment.setArguments(bundle);
        return releaseHouseFragment;
    }

    /**
     * Copied from the arguments in initData. isEditMode picks the request fields and the success
     * toast, and house_id builds the detail URL.
     */
    private boolean isEditMode;

    private String house_id;
    private int position;

    @Override
    public void initData() {
        LayoutInflater.from(getActivity());

        Bundle bundle = getArguments();

        isEditMode = bundle.getBoolean("isEditMode");

        house_id = bundle.getString("house_id");

        position = bundle.getInt("position");

        // Fetched before the adapter is attached, because getView uses it for every photo tile.
        imageLoader = ImageLoader.getInstance();

        adapter = new MyAdapter();
        horizontal_listview.setAdapter(adapter);

        // Both modes start with the long-rent discount switched on and its price block shown. Edit
        // mode shows the save text instead of the publish button and loads the listing. Create
        // mode gets an empty HouseDetail so that the layout picker and release have an object to
        // read.
        if (isEditMode) {
            longRentIf = true;
            long_rent_iv.setSelected(true);
            long_rent_ll.setVisibility(View.VISIBLE);

            store_tv.setVisibility(View.VISIBLE);
            release_house_bt.setVisibility(View.GONE);

            showLoadDialog();
            netRequest();
        } else {
            longRentIf = true;
            long_rent_iv.setSelected(true);
            long_rent_ll.setVisibility(View.VISIBLE);
            result = new HouseDetail();
        }
        // These defaults are set right after netRequest starts. The response arrives later on the
        // main thread, and initView(HouseDetail) then replaces them with the listing's values.
        currentShortestCheckIn = SHORTEST_CHECK_IN_DEFAULT;
        TheShortestCheckInContent.setText(String.format(getString(R.string.rentingTimeUnit), String.valueOf(currentShortestCheckIn)));
        currentLongestCheckIn = LONGEST_CHECK_IN_DEFAULT;
        longestCheckInContent.setText(String.format(getString(R.string.rentingTimeUnit), String.valueOf(currentLongestCheckIn)));

        // Runs in both modes; depending on the returned status, the fragment may close itself or
        // open identity certification.
        getUser_identity(); // 身份认证
    }

    @Override
    public void initListener() {
        // Every view registered here reports to this fragment, so all of these taps end up in
        // onClick, which switches on the view id.
        photos_add_ll.setOnClickListener(this);

        my_return.setOnClickListener(this);

        release_house_bt.setOnClickListener(this);
        province_et.setOnClickListener(this);// 地址
        house_rent_out_type_et.setOnClickListener(this);
        // 房东说
        landlord_say_et.setOnClickListener(this);
        // 选择配套设施
        amenitiesConentNotSelect.setOnClickListener(this);
        contactNumberLayout.setOnClickListener(this);

        store_tv.setOnClickListener(this);
        long_rent_iv.setOnClickListener(this);

        checkOutTimeLayout.setOnClickListener(this);
        longestCheckInReduction.setOnClickListener(this);
        houseDoorModel.setOnClickListener(this);
        longestCheckInAdd.setOnClickListener(this);
        checkInTimeLayout.setOnClickListener(this);
        TheShortestCheckInReduction.setOnClickListener(this);
        TheShortestCheckInAdd.setOnClickListener(this);

        // 晚上价格5位
        night_price_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The discount check runs here only while the long-rent switch is on.
                // price_prompt_tv is shown whenever ifWeekMonthFee fails and hidden when it
                // passes. Example: night 300 with week 350 fails, because the week price must be
                // below the night price.
                if (longRentIf) {
                    try {
                        if (ifWeekMonthFee()) {
                            price_prompt_tv.setVisibility(View.GONE);
                        } else {
                            price_prompt_tv.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        UtilsIndex.getUtilsIndexExample().getI_LogExample(getActivity()).report(e);
                        e.printStackTrace();
                    }
                }
                // setText re-enters this watcher with 5 characters, so it stops there; the cursor
                // is then moved to the end.
                if (s.length() > 5) {
                    ToastUtils.showShortToast(getActivity(), getString(R.string.priceLimit));
                    night_price_et.setText(s.subSequence(0, 5));
                    night_price_et.setSelection(night_price_et.getText().toString().length());
                }
            }
        });

        // 每周晚上价格限制5位数
        week_price_evenings_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the night field, the week and month watchers run the discount check
                // whatever the long-rent switch says, so the prompt can change while the price
                // block is hidden.
                try {
                    if (ifWeekMonthFee()) {
                        price_prompt_tv.setVisibility(View.GONE);
                    } else {
                        price_prompt_tv.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    UtilsIndex.getUtilsIndexExample().getI_LogExample(getActivity()).report(e);
                    e.printStackTrace();
                }
                // Same five-character cut as the night price. Typing a sixth digit after 12345
                // shows the limit toast and puts back 12345 with the cursor at the end.
                if (s.length() > 5) {
                    ToastUtils.showShortToast(getActivity(), getString(R.string.priceLimit));
                    week_price_evenings_et.setText(s.subSequence(0, 5));
                    week_price_evenings_et.setSelection(week_price_evenings_et.getText().toString().length());
                }
            }
        });

        // 每月晚上价格限制5位数
        month_price_evenings_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (ifWeekMonthFee()) {
                        price_prompt_tv.setVisibility(View.GONE);
                    } else {
                        price_prompt_tv.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    UtilsIndex.getUtilsIndexExample().getI_LogExample(getActivity()).report(e);
                    e.printStackTrace();
                }

                if (s.length() > 5) {
                    ToastUtils.showShortToast(getActivity(), getString(R.string.priceLimit));
                    month_price_evenings_et.setText(s.subSequence(0, 5));
                    month_price_evenings_et.setSelection(month_price_evenings_et.getText().toString().length());
                }
            }
        });

        // 房源名称20个字
        house_name_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The setText here fires this watcher again, which then sees 20 characters and
                // leaves the text alone.
                if (20 < s.length()) {
                    Toast.makeText(getActivity(), "房源名称不能超过20个字", Toast.LENGTH_SHORT).show();
                    house_name_et.setText(house_name_et.getText().toString().substring(0, 20));
                    house_name_et.setSelection(house_name_et.getText().toString().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated without a parent. The root is kept because every popup in this fragment is
        // shown at its bottom edge.
        root = inflater.inflate(R.layout.activity_release_house, null, false);
        centiare_num_editText = (EditText) root.findViewById(R.id.centiare_num_editText);
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1006 returns from identity certification and closes this fragment whatever the
        // result code. The other requests below are handled only on RESULT_OK with a non-null
        // Intent.
        super.onActivityResult(requestCode, resultCode, data);
        // 身份认证返回
        if (requestCode == 1006)
            getFragmentManager().popBackStack();
        // 大多数返回码是RESULT_OK
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                // 返回房源介绍
                case 1001:
                    if (data != null)
                        landlord_say_et.setText(data.getStringExtra("data"));
                    break;
                // 地址
                case 1005:
                    // Stores the picked address parts; initView(HouseDetail) uses the same display
                    // rule.
                    if (data != null) {
                        province = data.getStringExtra("pro");
                        city = data.getStringExtra("city");
                        cityId = data.getStringExtra("cityId");
                        pr_zone = data.getStringExtra("pr_zone");
                        pr_zone_Id = data.getStringExtra("pr_zone_Id");
                        String provice_string;
                        // The provinceAndCity format is filled with city and zone. When the zone
                        // is empty, every full-width comma is stripped from the result so that no
                        // dangling separator is left.
                        if ("".equals(pr_zone))
                            provice_string = getResources().getString(R.string.provinceAndCity, city, pr_zone).replace("，", "");
                        else
                            provice_string = getResources().getString(R.string.provinceAndCity, city, pr_zone);
                        province_et.setText(provice_string);
                    }
                    break;
                case 1000:// 查询图片
                    if (data != null) {
                        // The returned list replaces selectedList entirely, and selectedListId is
                        // left as it is. release assumes the first selectedListId.size() entries
                        // are still the stored photos in the same order, with new files after
                        // them.
                        selectedList = data.getStringArrayListExtra("datas");
                        if (selectedList != null && selectedList.size() > 0) {
                            photos_add_ll.setVisibility(View.GONE);
                            horizontal_listview.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            photos_add_ll.setVisibility(View.VISIBLE);
                            horizontal_listview.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 1003:// 设施配套
                    if (data != null) {
                        // Replaces the facility ids; the label shows only their count, so 4 ids
                        // fill supportingFacilityDisplay with 4. An empty list later blocks
                        // release.
                        facilitiesId = data.getStringArrayListExtra("data");
                        if (facilitiesId != null)
                            amenitiesConentNotSelect.setText(String.format(getResources().getString(R.string.supportingFacilityDisplay), facilitiesId.size()));
                    }
                    break;
                case 1004:// 更换首页
                    if (data != null) {
                        // The detail screen returns the chosen cover as a photo index in the home
                        // extra; if the extra is missing, the current pic_feature is kept. The
                        // adapter is redrawn so the cover label moves.
                        pic_feature = data.getIntExtra("home", pic_feature);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
    }

    // 长租优惠
    private boolean longRentIf;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return:// 点击返回
                getFragmentManager().popBackStack();
                break;
            case R.id.photos_add_ll:// 选择图片
                // Opens the local picker with the current list, the MAX_PHOTO_SUM cap and
                // MIN_WIDTH; the result returns as request 1000.
                startActivityForResult(ActivityGetLocalImages.getIntentActivity(getActivity(), this.selectedList, true, false, MAX_PHOTO_SUM, MIN_WIDTH), 1000);
                break;
            case R.id.landlord_say_et:// 房东说点击监听
                landlord_say_et_onclick();
                break;
            case R.id.store_tv:// 保存房源
                // Save and publish share this path. A logged-out user is sent to login. The
                // releasing flag ignores further taps until a validation failure or an upload
                // callback resets it.
                if (!isLogin()) {
                    startActivity(LoginInActivity.getIntent(getActivity()));
                    return;
                }
                if (!releasing) {
                    releasing = true;
                    release();
                }
                break;
            case R.id.house_rent_out_type_et:// 房屋类型
                house_rent_out_type_et_onclick();
                break;
            case R.id.houseDoorModel:// 点击房屋户型
                houseDoorModelOnclick();
                break;
            case R.id.amenitiesConentNotSelect:
                startActivityForResult(ConvenienceFacilityActivity.getIntent(getActivity(), this.facilitiesId), 1003);
                break;
            case R.id.province_et:// 点击具体地址
                // Passes the current address parts so the picker can start from them; its result
                // returns as request 1005.
                startActivityForResult(ProCityActivity.getIntent(getActivity(), province, cityId, city, pr_zone, pr_zone_Id), 1005);
                break;
            case R.id.long_rent_iv:
                // Toggles the long-rent discount: the price block is shown or hidden and the
                // switch image follows. While it is off, release sends 0 for the week and month
                // prices.
                longRentIf = !longRentIf;
                if (longRentIf) {
                    long_rent_ll.setVisibility(View.VISIBLE);
                } else {
                    long_rent_ll.setVisibility(View.GONE);
                }
                long_rent_iv.setSelected(longRentIf);
                break;
            case R.id.checkInTimeLayout:
                checkInTimeLayoutOnclick();
                break;
            case R.id.checkOutTimeLayout:
                checkOutTimeLayoutOnclick();
                break;
            case R.id.TheShortestCheckInReduction:
                // The shortest stay steps between 1 and 30 days. The pre-increment or
                // pre-decrement inside String.valueOf updates the field and the text in one step.
                // Example: at 30 the add button does nothing, and at 2 the minus button gives 1.
                if (SHORTEST_CHECK_IN_DEFAULT < currentShortestCheckIn)
                    TheShortestCheckInContent.setText(String.format(getString(R.string.rentingTimeUnit), String.valueOf(--currentShortestCheckIn)));
                break;
            case R.id.TheShortestCheckInAdd:
                if (CHECK_IN_CEILING > currentShortestCheckIn)
                    TheShortestCheckInContent.setText(String.format(getString(R.string.rentingTimeUnit), String.valueOf(++currentShortestCheckIn)));
                break;
            case R.id.longestCheckInReduction:
                // The longest stay steps between 1, using SHORTEST_CHECK_IN_DEFAULT as its lower
                // bound, and LONGEST_CHECK_IN_MAX, 90, which still fits in a byte.
                if (SHORTEST_CHECK_IN_DEFAULT < currentLongestCheckIn)
                    longestCheckInContent.setText(String.format(getString(R.string.rentingTimeUnit), String.valueOf(--currentLongestCheckIn)));
                break;
            case R.id.longestCheckInAdd:
                if (LONGEST_CHECK_IN_MAX > currentLongestCheckIn)
                    longestCheckInContent.setText(String.format(getString(R.string.rentingTimeUnit), String.valueOf(++currentLongestCheckIn)));
                break;
            case R.id.contactNumberLayout:// 拨打客服电话
                startActivity(new Intent(getActivity(), CallPhoneDialog.class));
                break;
            case R.id.release_house_bt:// 发布按钮
                if (!isLogin()) {
                    startActivity(LoginInActivity.getIntent(getActivity()));
                    return;
                }
                if (!releasing) {
                    releasing = true;
                    release();
                }
                break;
            case R.id.dialog_confirm_bt:// 确定删除照片
                // The tag is the adapter position as an Integer. The delete icon's tag is passed
                // to DialogUtils.showDialog with this fragment as listener. Position 0 never
                // reaches here as a photo, because the add tile hides its delete icon.
                int position = (Integer) v.getTag();
                // 适配器位置0为添加按钮，照片下标为 position - 1
                if (position - 1 < selectedListId.size()) {
                    // A deleted photo that came from the server has its id queued in
                    // selectedListDel, which is sent later as pic_opt. The id is also removed from
                    // selectedListId so the two lists stay aligned. Example: ids [a, b, c] and
                    // delete position 2 queue b and leave [a, c].
                    selectedListDel.add(selectedListId.get(position - 1));
                    selectedListId.remove(position - 1);
                }
                selectedList.remove(position - 1);
                // pic_feature is a photo index, so deleting a photo before the cover shifts it
                // down by one. Example: cover at index 2, delete adapter position 2 (index 1),
                // cover becomes 1. Deleting the cover itself leaves the index, so the
                // following photo takes the cover mark, or the new last photo where none follows.
                if ((position <= pic_feature || pic_feature == selectedList.size()) && pic_feature != 0)
                    pic_feature--;

                adapter.notifyDataSetChanged();
                break;
            case R.id.imageview_cancle_iv:
                DialogUtils.showDialog(getActivity(), "确定删除图片？", this, null, v.getTag());
                break;
            case R.id.imageview:
                int i = (Integer) v.getTag();
                // Position 0 is the add tile and reopens the picker. Any other tile opens the
                // detail view at photo index i - 1 with the current cover; the cover choice
                // returns as request 1004.
                if (i != 0)
                    startActivityForResult(ActivityImagesDetail.getIntentActivity(getActivity(), selectedList, i - 1, MAX_PHOTO_SUM, -1, selectedList, 1, pic_feature), 1004);
                else
                    startActivityForResult(ActivityGetLocalImages.getIntentActivity(getActivity(), this.selectedList, true, false, MAX_PHOTO_SUM, MIN_WIDTH), 1000);
                break;
            default:
                break;
        }
    }

    private void landlord_say_et_onclick() {
    }

    /**
     * 功能: 点击出租类型<br>
     */
    private void house_rent_out_type_et_onclick() {
        // Closes the keyboard first so it does not cover the bottom popup. The popup preselects
        // house_rent_out_pos, which is -1 until a row is picked. The chosen row indexes the
        // parallel house_rent_out_type_id array to get the id that release sends.
        InputMethodUtils.closeInputMethod(getActivity(), house_rent_out_type_et);
        GenearlPopupDialog mGenearlPopupDialog = new GenearlPopupDialog(getActivity(), house_rent_out_pos, getResources().getStringArray(R.array.house_rent_out_type), new GenearlPopupDialog.OnSelectListener() {
            @Override
            public void onSelect(final int position, final String text) {
                house_rent_out_type_et.setText(text);
                // 出租类型位置及ID
                house_rent_out_pos = position;
                house_rent_out_id = getResources().getStringArray(R.array.house_rent_out_type_id)[position];
            }
        });
        mGenearlPopupDialog.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 功能: 房间布局<br>
     */
    private final void houseDoorModelOnclick() {
        // The picker starts from the current counts in result and writes the chosen counts back
        // into it. The display format takes them as bedrooms, halls, kitchens, toilets, while the
        // listener receives toilets before kitchens. Any exception is reported through the log
        // helper, and the popup is then not shown.
        try {
            InputMethodUtils.closeInputMethod(getActivity(), houseDoorModel);
            new HouseDoorModelSelect(getActivity(), result.getPr_rooms(), result.getPr_hall(), result.getPr_toilet(), result.getPr_kitchen(), new HouseDoorModelSelect.OnSelectListener() {
                @Override
                public void onSelect(final byte bedroomNumber, final byte restaurantNumber, final byte toiletNumber, final byte kitchenNumber) {
                    result.setPr_rooms(bedroomNumber);
                    result.setPr_hall(restaurantNumber);
                    result.setPr_toilet(toiletNumber);
                    result.setPr_kitchen(kitchenNumber);
                    houseDoorModel.setText(String.format(getResources().getString(R.string.doorModel), bedroomNumber, restaurantNumber, kitchenNumber, toiletNumber));
                }
            }).showAtLocation(root, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(getActivity()).report(e);
            e.printStackTrace();
        }
    }

    /**
     * 功能: 入住时间点击事件<br>
     */
    private final void checkInTimeLayoutOnclick() {
        InputMethodUtils.closeInputMethod(getActivity(), checkInTimeLayout);
        // Preselects the stored index. On a pick, it keeps the text for the request and the index
        // for the next opening. The check-out picker below uses the same array with its own index.
        GenearlPopupDialog mGenearlPopupDialog = new GenearlPopupDialog(getActivity(), checkInTimesCurrentIndex,
                getResources().getStringArray(R.array.CheckInAndOutTime), new GenearlPopupDialog.OnSelectListener() {
                    @Override
                    public void onSelect(final int position, final String text) {
                        checkInTimeContent.setText(text);
                        checkInTimesCurrentIndex = (byte) position;
                    }
                });
        mGenearlPopupDialog.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 功能: 离开时间点击事件<br>
     */
    private final void checkOutTimeLayoutOnclick() {
        InputMethodUtils.closeInputMethod(getActivity(), checkOutTimeLayout);
        GenearlPopupDialog mGenearlPopupDialog = new GenearlPopupDialog(getActivity(), checkOutTimesCurrentIndex,
                getResources().getStringArray(R.array.CheckInAndOutTime), new GenearlPopupDialog.OnSelectListener() {
                    @Override
                    public void onSelect(final int position, final String text) {
                        checkOutTimeContent.setText(text);
                        checkOutTimesCurrentIndex = (byte) position;
                    }
                });
        mGenearlPopupDialog.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onDetach() {
        // After a successful upload, reports 0 to a host that implements the callback. An upload
        // still running is cancelled, so AsyncTask skips onPostExecute for it after the fragment
        // leaves.
        if (isStored && getActivity() instanceof FragmentCallActivityCallback)
            ((FragmentCallActivityCallback) getActivity()).callback(0);

        if (releasing) {
            // 已发布,异步不在处理
            if (!imageEditThread.isCancelled())
                imageEditThread.cancel(true);
        }

        super.onDetach();
    }

    /**
     * Handed to the local image picker together with the photo cap.
     */
    private static final int MIN_WIDTH = 1400;

    // 最大上传图片数量
    private static final int MAX_PHOTO_SUM = 9;

    private ImageLoader imageLoader;


    private void dismisProgressDialogInternal() {
        dismisProgressDialog();
    }

    /**
     * Server id of the listing's cover photo from the loaded detail. release compares it with the
     * id at pic_feature to tell whether the cover changed.
     */
    private String pic_feature_id;

    /**
     * Feeds the horizontal photo strip. Position 0 is the add tile, and position p shows
     * selectedList entry p - 1.
     */
    class MyAdapter extends BaseAdapter {

        public class ViewHolder {
            ImageView image = null;
            ImageView imageview_cancle_iv = null;
            TextView imageview_front_tv = null;
        }

        @Override
        public int getCount() {
            // getCount also switches between the empty add block and the strip. Examples: no
            // photos gives 0 and shows the add block; 3 photos gives 4 rows; 9 or more gives 10,
            // so photos past the ninth are not shown.
            int size = 0;
            photos_add_ll.setVisibility(View.GONE);
            horizontal_listview.setVisibility(View.VISIBLE);
            if (selectedList == null || selectedList.size() == 0) {
                photos_add_ll.setVisibility(View.VISIBLE);
                horizontal_listview.setVisibility(View.GONE);
            } else
                size = selectedList.size() < MAX_PHOTO_SUM ? selectedList.size() + 1 : MAX_PHOTO_SUM + 1;
            return size;
        }

        @Override
        public Object getItem(final int position) {
            // Items are addressed only by position; the tag on each view carries that position to
            // onClick.
            return position;
        }

        @Override
        public long getItemId(final int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows reuse their ViewHolder. The listeners are attached only once here,
            // because they route to this fragment and read the position from the tags set below.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(ct, R.layout.imageview_item, null);

                viewHolder.image = (ImageView) convertView.findViewById(R.id.imageview);
                viewHolder.imageview_cancle_iv = (ImageView) convertView.findViewById(R.id.imageview_cancle_iv);
                viewHolder.imageview_front_tv = (TextView) convertView.findViewById(R.id.imageview_front_tv);
                viewHolder.image.setOnClickListener(ReleaseHouseFragment.this);
                viewHolder.imageview_cancle_iv.setOnClickListener(ReleaseHouseFragment.this);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();

            // The tags are reset on every bind, since a recycled row may have shown another
            // position.
            viewHolder.image.setTag(position);
            viewHolder.imageview_cancle_iv.setTag(position);
            // The cover label appears on the tile at position pic_feature + 1, the tile whose
            // photo index equals pic_feature.
            if ((pic_feature == (position - 1)))
                viewHolder.imageview_front_tv.setVisibility(View.VISIBLE);
            else
                viewHolder.imageview_front_tv.setVisibility(View.GONE);

            if (position == 0) {
                viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                viewHolder.image.setImageResource(R.drawable.ic_photo_add);
                viewHolder.imageview_cancle_iv.setVisibility(View.GONE);
            } else {
                viewHolder.imageview_cancle_iv.setVisibility(View.VISIBLE);
                viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (!TextUtils.isEmpty(selectedList.get(position - 1)) && selectedList.get(position - 1).startsWith("file://"))
                    imageLoader.displayImage(selectedList.get(position - 1), viewHolder.image);
                else
                    imageLoader.displayImage(Configuration.generateHouseUrl_2_5(selectedList.get(position - 1)), viewHolder.image);

            }
            return convertView;
        }

    }

    /**
     * 0-based index of the cover photo in selectedList, read by the adapter, the delete step and
     * release.
     */
    private int pic_feature = 0;

    private ArrayList<String> selectedList = new ArrayList<String>();

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {

    }

    @Override
    public void refreshData() {

    }


    /**
     * 功能: 判断身份状态<br>
     */
    private void getUser_identity() {
        // Sends the user id and acts on the reply. 1 closes the fragment; 2 lets the user go on;
        // any other value opens identity certification under request 1006, whose return also
        // closes the fragment. A failure does nothing, so the form stays open.
        getHttpHandler(ServerAddress.getUserIdentity(), getParam("user_id"),
                getParam(NetConfig.USER_ID), new RequestCallBackExtends<IntegerDao>(true, ct) {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public IntegerDao onInBackground(String result) {
                return BeansParse.parse(IntegerDao.class, result);
            }

            @Override
            public void onSuccess(IntegerDao responseInfo) {
                int type = responseInfo.getResult();
                switch (type) {
                    case 1:// 审核中
                        ToastUtils.showLongToast(ct,"身份认证正在审核中，请耐心等待!");
                        getFragmentManager().popBackStack();
                        break;
                    case 2:// 审核通过
                        break;
                    default:// 审核未通过
                        startActivityForResult(IdCertificationActivity.getIntent(ct),1006);
                        break;
                }
            }
        });
    }

    /**
     * 功能: 查询该房源的详细信息<br>
     */
    private void netRequest() {

        // Requests the detail path plus / and house_id. Parsing and the HouseDetail initData step
        // run in onInBackground, and that step runs only for status 200. onSuccess hides the
        // dialog and fills the form.
        getHttpHandler(ServerAddress.getHouseDetail() + "/" + house_id, new RequestCallBackExtends<HouseDetailDao>(true, getActivity()) {

            @Override
            public void onFailure(String msg) {
                dismisProgressDialogInternal();
            }

            @Override
            public HouseDetailDao onInBackground(String result) {
                HouseDetailDao bean = BeansParse.parse(HouseDetailDao.class, result);
                if ("200".equals(bean.getStatus()))
                    bean.getResult().initData(getActivity());
                return bean;
            }

            @Override
            public void onSuccess(HouseDetailDao responseInfo) {
                dismisProgressDialogInternal();
                // Calls the HouseDetail overload of initView, not the LayoutInflater one that
                // builds the layout.
                initView(responseInfo.getResult());
            }
        });
    }

    private String house_rent_out_id = "";

    private int house_rent_out_pos = -1;
    // 配套设施ID
    private ArrayList<String> facilitiesId = new ArrayList<String>();

    /**
     * Copies a loaded listing into the fragment state and the form. The loaded object replaces
     * result, so the room counts now come from the server.
     */
    private void initView(final HouseDetail result) {
        this.result = result;
        // 照片初始化
        pic_feature = result.pic_feature;
        pic_feature_id = result.pic_feature_id;

        // Ids and sources are appended in matching order, which keeps selectedListId aligned with
        // the front of selectedList.
        selectedListId.addAll(result.pic_list_id);
        selectedList.addAll(result.pic_list_src);
        adapter.notifyDataSetChanged();
        if (selectedList == null || selectedList.size() == 0) {
            photos_add_ll.setVisibility(View.VISIBLE);
            horizontal_listview.setVisibility(View.GONE);
        } else {
            photos_add_ll.setVisibility(View.GONE);
            horizontal_listview.setVisibility(View.VISIBLE);
        }

        house_name_et.setText(result.getDtl_pr_title());
        landlord_say_et.setText(result.getDtl_pr_directions());
        house_rent_out_type_et.setText(result.house_rent_out_name);
        house_rent_out_pos = result.house_rent_out_pos;
        house_rent_out_id = result.getPr_room_type();
        houseDoorModel.setText(String.format(getResources().getString(R.string.doorModel), result.getPr_rooms(), result.getPr_hall(), result.getPr_kitchen(), result.getPr_toilet()));
        amenitiesConentNotSelect.setText(getString(R.string.supportingFacilityDisplay, result.getFacilitiesSum()));
        live_people_et.setText(result.getPr_capacity());

        country_id = result.getPr_country();
        province = result.getPr_state();
        city = result.getPr_city_name();
        cityId = result.getPr_city();
        pr_zone_Id = result.getPr_zone();
        pr_zone = result.getZone_name();
        // Same comma rule as the address picker result in onActivityResult.
        String provice_str;
        if ("".equals(pr_zone))
            provice_str = getResources().getString(R.string.provinceAndCity, city, pr_zone).replace("，", "");
        else
            provice_str = getResources().getString(R.string.provinceAndCity, city, pr_zone);

        province_et.setText(provice_str);
        specific_address_et.setText(result.getPr_street_address());
        bed_num_et.setText(result.getPr_beds());
        facilitiesId.addAll(result.facilitiesId);

        centiare_num_editText.setText(result.getDtl_area());

        TheShortestCheckInContent.setText(getString(R.string.rentingTimeUnit, result.getPri_terms_minday()));

        longestCheckInContent.setText(getString(R.string.rentingTimeUnit, result.getPri_terms_maxday()));

        // Byte.decode parses the stored strings, so later stepper taps move from the listing's
        // limits rather than from the defaults.
        currentLongestCheckIn = Byte.decode(result.getPri_terms_maxday());
        currentShortestCheckIn = Byte.decode(result.getPri_terms_minday());

        checkInTimeContent.setText(result.getPri_terms_in());
        checkOutTimeContent.setText(result.getPri_terms_out());

        // 入住退房时间
        String CheckInAndOutTime[] = (MyApplication.getMyApplication().getResources()
                .getStringArray(R.array.CheckInAndOutTime));

        // Finds the picker index whose text equals the stored time. If nothing matches, the
        // default index stays; if several texts match, the last one wins.
        for (byte i = 0; i < CheckInAndOutTime.length; i++) {
            if (checkInTimeContent.getText().toString().equals(CheckInAndOutTime[i])) {
                checkInTimesCurrentIndex = i;
            }
        }

        for (byte i = 0; i < CheckInAndOutTime.length; i++) {
            if (checkOutTimeContent.getText().toString().equals(CheckInAndOutTime[i])) {
                checkOutTimesCurrentIndex = i;
            }
        }
        // A stored price of 0 is shown as empty, so the discount check treats that price as not
        // set.
        night_price_et.setText("0".equals(result.getPri_night()) ? "" : result.getPri_night());
        week_price_evenings_et.setText("0".equals(result.getPri_week()) ? "" : result.getPri_week());
        month_price_evenings_et.setText("0".equals(result.getPri_month()) ? "" : result.getPri_month());
        cleaning_fee_tv.setText(result.getPri_cleaning());
        security_fee_et.setText(result.getPri_security());
    }

    // 晚上价格
    private int night_fee;
    // 周价格
    private int week_fee;
    // 月价格
    private int month_fee;
    // 是否正在发布
    private boolean releasing;

    /**
     * 功能: 发布<br>
     */
    private void release() {
        // The dialog is shown first. The checks run in order and stop at the first failure; each
        // failure shows a toast, clears releasing and hides the dialog, so the next tap can try
        // again.
        showLoadDialog();
        // 房源名称空判定
        if (TextUtils.isEmpty(house_name_et.getText().toString())) {
            ToastUtils.showShortToast(getActivity(), "房源名称不能为空");
            releasing = false;
            dismisProgressDialog();
        }
        // 房东说空判定
        else if (TextUtils.isEmpty(landlord_say_et.getText().toString())) {
            ToastUtils.showShortToast(getActivity(), "房东说不能为空");
            releasing = false;
            dismisProgressDialog();
        }
        // 出租类型空
        else if (TextUtils.isEmpty(house_rent_out_id)) {
            ToastUtils.showShortToast(getActivity(), "出租类型不能为空");
            releasing = false;
            dismisProgressDialog();
        }
        // 床铺数量空
        else if (TextUtils.isEmpty(bed_num_et.getText().toString())) {
            ToastUtils.showShortToast(getActivity(), "床铺数量不能为空");
            releasing = false;
            dismisProgressDialog();
        }
        // 户型
        else if (result == null || result.getPr_rooms() <= 0) {
            // result is null in edit mode until the listing has loaded. A room count of 0 means no
            // layout was picked.
            ToastUtils.showShortToast(getActivity(), "必须选择房屋户型");
            releasing = false;
            dismisProgressDialog();
        }
        // 面积空判定
        else if (TextUtils.isEmpty(centiare_num_editText.getText().toString())) {
            ToastUtils.showShortToast(getActivity(), "使用面积不能为空");
            releasing = false;
            dismisProgressDialog();
        } else if (1 > Integer.valueOf(centiare_num_editText.getText().toString()) || 500 < Integer.valueOf(centiare_num_editText.getText().toString())) {
            ToastUtils.showShortToast(getActivity(), "使用面积1~500㎡");
            releasing = false;
            dismisProgressDialog();
        } else if (TextUtils.isEmpty(live_people_et.getText().toString())) {
            ToastUtils.showShortToast(getActivity(), "可住人数不能为空");
            releasing = false;
            dismisProgressDialog();
        } else
            // 设施配套
            if (facilitiesId == null || facilitiesId.size() == 0) {
                ToastUtils.showShortToast(getActivity(), "配套设施不能为空");
                releasing = false;
                dismisProgressDialog();
            } else if (TextUtils.isEmpty(city) || TextUtils.isEmpty(cityId)) {
                ToastUtils.showShortToast(getActivity(), "市不能为空！");
                dismisProgressDialog();
                releasing = false;
            } else if (TextUtils.isEmpty(specific_address_et.getText().toString())) {
                ToastUtils.showShortToast(getActivity(), "具体地址不能为空！");
                dismisProgressDialog();
                releasing = false;
            } else {// 配套
                // Joins the facility ids with commas, so [3, 7, 12] gives 3,7,12.
                StringBuilder facilities = new StringBuilder();
                int i;
                for (i = 0; i < facilitiesId.size(); i++) {
                    facilities.append(facilitiesId.get(i));
                    if (i != (facilitiesId.size() - 1))
                        facilities.append(",");
                }

                // 每晚价格判定
                if (TextUtils.isEmpty(night_price_et.getText().toString())) {
                    ToastUtils.showShortToast(getActivity(), "每晚价格不能为空");
                    releasing = false;
                    dismisProgressDialog();
                } else if (1 > Integer.valueOf(night_price_et.getText().toString()) || 99999 < Integer.valueOf(night_price_et.getText().toString())) {
                    ToastUtils.showShortToast(getActivity(), getString(R.string.priceLimit));
                    releasing = false;
                    dismisProgressDialog();
                } else {
                    // With the discount on, ifWeekMonthFee both checks the prices and fills
                    // night_fee, week_fee and month_fee. If it throws, the error is logged and
                    // release continues with whatever fees were already set. With the discount
                    // off, only the night fee is parsed, and the other two are sent as 0.
                    if (longRentIf) {
                        try {
                            if (!ifWeekMonthFee()) {
                                ToastUtils.showLongToast(getActivity(), "请按要求填写长租优惠价格！");
                                releasing = false;
                                dismisProgressDialog();
                                return;
                            }
                        } catch (Exception e) {
                            UtilsIndex.getUtilsIndexExample().getI_LogExample(getActivity()).report(e);
                        }
                    } else {
                        generatePrice();
                        month_fee = 0;
                        week_fee = 0;
                    }

                    // Empty cleaning and security fees are written back as 0 into the fields
                    // themselves, and are then read from there into the request.
                    if (TextUtils.isEmpty(cleaning_fee_tv.getText().toString()))
                        cleaning_fee_tv.setText("0");

                    if (TextUtils.isEmpty(security_fee_et.getText().toString()))
                        security_fee_et.setText("0");

                    String[] params;
                    String values[];
                    String[] paramFiles;
                    File[] valueFiles;
                    String is_old;
                    // In both branches the values must line up one for one with the names.
                    // pr_full_address is province, city and street run together with no separator.
                    // Create mode sends pic_feature 1-based through pic_feature + 1.
                    if (isEditMode) {
                        // 修改
                        StringBuilder pic_opt = new StringBuilder();
                        // Queued ids of deleted stored photos are joined with |, so a and b give
                        // a|b. The string is empty when nothing was deleted.
                        for (i = 0; i < selectedListDel.size(); i++) {
                            pic_opt.append(selectedListDel.get(i));
                            if (i != (selectedListDel.size() - 1))
                                pic_opt.append("|");
                        }

                        // In edit mode feature leaves this block as the value the server
                        // reads; pic_feature stays a list index. If the cover sits past the server photos,
                        // it is a new upload: is_old is "2" and the position becomes 1-based. If
                        // the cover is still the photo whose id equals pic_feature_id: "0" and
                        // 1-based. Otherwise another server photo became cover: "1", and
                        // feature becomes that photo's id, which must parse as a decimal int.
                        // Example: 3 server photos, cover at index 3 gives "2" and 4; cover at
                        // index 1 matching pic_feature_id gives "0" and 2.
                        int feature = pic_feature;
                        if (selectedListId.size() <= pic_feature) {
                            is_old = "2";
                            feature++;
                        } else if (selectedListId.get(pic_feature).equals(pic_feature_id)) {
                            is_old = "0";
                            feature++;
                        } else {
                            is_old = "1";
                            feature = Integer.parseInt(selectedListId.get(pic_feature));
                        }
                        // 添加的参数
                        params = getParam("token", "dtl_pr_title", "pr_id", "pr_ur_id", "dtl_pr_directions", "pr_propertytype"
                                , "pr_room_type", "pr_capacity", "pr_ameniti", "pr_country", "pr_state", "pr_city"
                                , "pr_zone", "pr_street_address", "pr_full_address", "pr_beds", "pr_rooms", "pr_hall"
                                , "pr_toilet", "pr_kitchen", "pri_terms_minday", "pri_terms_maxday", "pri_night"
                                , "pri_month", "pri_week", "pri_cleaning", "pri_security", "pri_terms_in", "pri_terms_out", "pr_source"
                                , "pic_feature", "is_old", "pic_opt", "dtl_area");
                        // The edit request has the same fields as the create request plus pr_id,
                        // is_old and pic_opt. pr_propertytype is sent as 1 and pr_source as 2.
                        values = getParam(NetConfig.TOKEN, house_name_et.getEditableText().toString(), result.getPr_id(),
                                NetConfig.USER_ID, landlord_say_et.getEditableText().toString(), "1", house_rent_out_id,
                                live_people_et.getEditableText().toString(), facilities.toString(), country_id, province,
                                cityId, pr_zone_Id, specific_address_et.getText().toString(), province
                                        + city + specific_address_et.getText().toString(),
                                bed_num_et.getEditableText().toString(), String.valueOf(result.getPr_rooms()),
                                String.valueOf(result.getPr_hall()), String.valueOf(result.getPr_toilet()), String.valueOf(result.getPr_kitchen()),
                                String.valueOf(currentShortestCheckIn), String.valueOf(currentLongestCheckIn), String.valueOf(night_fee),
                                String.valueOf(month_fee), String.valueOf(week_fee), cleaning_fee_tv.getText().toString(),
                                security_fee_et.getText().toString(), checkInTimeContent.getText().toString(),
                                checkOutTimeContent.getText().toString(), String.valueOf(2), String.valueOf(feature),
                                is_old, pic_opt.toString(), centiare_num_editText.getText().toString());
                        // File图片参数
                        paramFiles = new String[(selectedList.size() - selectedListId.size())];
                        valueFiles = new File[paramFiles.length];

                        for (i = 0; i < (selectedList.size() - selectedListId.size()); i++) {
                            paramFiles[i] = "pic_list[]";
                            valueFiles[i] = new File(selectedList.get(selectedListId.size() + i).replace("file:///", "/"));
                        }
                    } else {
                        // 添加的参数
                        params = getParam("token", "dtl_pr_title", "pr_ur_id", "dtl_pr_directions", "pr_propertytype"
                                , "pr_room_type", "pr_capacity", "pr_ameniti", "pr_country", "pr_state", "pr_city"
                                , "pr_zone", "pr_street_address", "pr_full_address", "pr_beds", "pr_rooms", "pr_hall"
                                , "pr_toilet", "pr_kitchen", "pri_terms_minday", "pri_terms_maxday", "pri_night"
                                , "pri_month", "pri_week", "pri_cleaning", "pri_security", "pri_terms_in", "pri_terms_out", "pr_source"
                                , "pic_feature", "dtl_area");
                        // 添加的参数值
                        values = getParam(NetConfig.TOKEN, house_name_et.getEditableText().toString(), NetConfig.USER_ID, landlord_say_et.getEditableText().toString(), "1", house_rent_out_id,
                                live_people_et.getEditableText().toString(), facilities.toString(),
                                country_id, province, cityId, pr_zone_Id, specific_address_et.getText()
                                        .toString(), province + city + specific_address_et.getText().toString()
                                , bed_num_et.getEditableText().toString(), String.valueOf(result.getPr_rooms()), String.valueOf(result.getPr_hall()), String.valueOf(result.getPr_toilet()), String.valueOf(result.getPr_kitchen())
                                , String.valueOf(currentShortestCheckIn), String.valueOf(currentLongestCheckIn), String.valueOf(night_fee), String.valueOf(month_fee)
                                , String.valueOf(week_fee), cleaning_fee_tv.getText().toString(), security_fee_et.getText().toString(),
                                checkInTimeContent.getText().toString(), checkOutTimeContent.getText().toString(),
                                String.valueOf(2), String.valueOf(pic_feature + 1), centiare_num_editText.getText().toString());

                        // File图片参数
                        paramFiles = new String[(selectedList.size())];
                        // Create mode uploads every photo in display order, each under the name
                        // pic_list[].
                        valueFiles = new File[paramFiles.length];
                        for (i = 0; i < selectedList.size(); i++) {
                            paramFiles[i] = "pic_list[]";
                            valueFiles[i] = new File(selectedList.get(i).replace("file:///", "/"));
                        }
                    }
                    // A task starts only when none is pending, and the upload callbacks set
                    // imageEditThread back to null. The argument order is files, names, values,
                    // file names, which is the order doInBackground unpacks.
                    if (imageEditThread == null) {
                        imageEditThread = new UploadPhotoAsyncTask();
                        imageEditThread.execute(new Object[][]{valueFiles, params, values, paramFiles});
                    }
                }
            }
    }

    private AsyncTask<Object[], Void, File[]> imageEditThread = null;

    /**
     * Uploads in two steps: the files are compressed in the background, then onPostExecute posts
     * the multipart request on the main thread. The arrays are kept in fields because the request
     * is built after the background step.
     */
    class UploadPhotoAsyncTask extends AsyncTask<Object[], Void, File[]> {
        private String[] paramsTmp;
        private String[] valuesTmp;
        private String[] paramFilesTmp;

        @Override
        protected File[] doInBackground(final Object[]... params) {
            paramsTmp = (String[]) params[1];
            valuesTmp = (String[]) params[2];
            paramFilesTmp = (String[]) params[3];
            File[] value = (File[]) params[0];
            // The files are passed to BitmapUtils.compressBitmap, and the same array is returned
            // to be posted.
            BitmapUtils.compressBitmap(value);
            return value;
        }

        @Override
        protected void onPostExecute(File[] result) {
            // Posts the names, values, file names and files to the release-or-modify address.
            getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getReleaseOrModifyHousing(), paramsTmp, valuesTmp,
                    paramFilesTmp, result, new SimpleRequestCallBack(true, getActivity()) {
                        @Override
                        public void onFailure(String msg) {
                            if (UploadPhotoAsyncTask.this.isCancelled())
                                imageEditThread.cancel(true);

                            // Either outcome clears imageEditThread and releasing so the form can
                            // be sent again. After a failure the form stays open.
                            imageEditThread = null;
                            dismisProgressDialog();
                            releasing = false;
                        }

                        @Override
                        public void onSuccess(BaseNetRequestDao responseInfo) {
                            if (UploadPhotoAsyncTask.this.isCancelled())
                                imageEditThread.cancel(true);

                            imageEditThread = null;
                            releasing = false;

                            // In edit mode the list position is reported to the host activity
                            // through an unchecked cast to FragmentCallActivityCallback. The
                            // fragment then pops, and isStored makes onDetach report 0 as well.
                            if (!isEditMode) {
                                ToastUtils.showLongToast(getActivity(), "已上传成功，等待审核!");
                            } else {
                                ToastUtils.showLongToast(getActivity(), "已保存成功，等待审核!");
                                ((FragmentCallActivityCallback) getActivity()).callback(ReleaseHouseFragment.this.position);
                            }
                            getFragmentManager().popBackStack();
                            dismisProgressDialog();
                            isStored = true;
                        }
                    });
        }

    }


    /**
     * 功能: 生成价格<br>
     */
    private void generatePrice() {
        // Empty text gives 0; otherwise Integer.parseInt reads the digits. The watchers keep the
        // text to five characters, so a digits-only value stays at or below 99999.
        if (!TextUtils.isEmpty(night_price_et.getText().toString()))
            night_fee = Integer.parseInt(night_price_et.getText()
                    .toString());
        else
            night_fee = 0;
    }

    /**
     * 功能: 生成周价格<br>
     */
    private void generateWeekPrice() {
        // Same rule as generatePrice, applied to the week price.
        if (!TextUtils.isEmpty(week_price_evenings_et.getText().toString()))
            week_fee = Integer.parseInt(week_price_evenings_et.getText()
                    .toString());
        else
            week_fee = 0;
    }

    /**
     * 功能: 生成月价格<br>
     */
    private void generateMonthPrice() {
        // Same rule as generatePrice, applied to the month price.
        if (!TextUtils.isEmpty(month_price_evenings_et.getText().toString()))
            month_fee = Integer.parseInt(month_price_evenings_et.getText()
                    .toString());
        else
            month_fee = 0;
    }

    /**
     * 功能: 长租优惠周价格收都限制<br>
     */
    private boolean ifWeekMonthFee() {
        // Parses all three prices, which overwrites night_fee, week_fee and month_fee for release.
        // It then applies three rules in turn, stopping at the first one that fails and painting
        // that field with #EA5358, while passing fields get #333333. It returns true only when all
        // three rules pass.
        boolean flag = false;
        generatePrice();
        generateWeekPrice();
        generateMonthPrice();
        // 第一 月不能大于 晚 //
        if ((month_fee < night_fee && 1 <= month_fee && 99999 >= month_fee)
                || TextUtils.isEmpty(month_price_evenings_et.getText().toString())) {
            // Rule one passed: the month price is empty, or it is from 1 to 99999 and below the
            // night price. Example: with night 300, a month price of 200 passes and 300 fails.
            month_price_evenings_et.setTextColor(Color.parseColor("#333333"));
            // 第2 周不能大于 晚 //
            if ((week_fee < night_fee && 1 <= week_fee && 99999 >= week_fee)
                    || TextUtils.isEmpty(week_price_evenings_et.getText().toString())) {
                // Rule two passed: the week price is empty, or it is from 1 to 99999 and below the
                // night price.
                week_price_evenings_et.setTextColor(Color.parseColor("#333333"));
                // 第3 月不能大于 周 //
                if (!(month_fee >= week_fee && !TextUtils.isEmpty(week_price_evenings_et.getText().toString()) && !TextUtils
                        .isEmpty(month_price_evenings_et.getText().toString()))) {

                    // Rule three fails only when both week and month are filled and the month
                    // price is not below the week price. Example: night 300, week 250 and month
                    // 200 return true, while month 260 fails.
                    month_price_evenings_et.setTextColor(Color.parseColor("#333333"));
                    flag = true;
                } else {
                    month_price_evenings_et.setTextColor(Color.parseColor("#EA5358"));
                }
            } else {
                week_price_evenings_et.setTextColor(Color.parseColor("#EA5358"));

            }
        } else {
            month_price_evenings_et.setTextColor(Color.parseColor("#EA5358"));

        }

        // Empty week and month fields both pass, so the check is true whenever no discount price
        // is filled in.
        return flag;
    }
}
