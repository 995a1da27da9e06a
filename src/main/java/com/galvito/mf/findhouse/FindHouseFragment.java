/*
 * Drives a search form where the user picks a city, a check-in and check-out date range and a
 * house type. The search button then opens a result list with the city label text and the chosen
 * dates. City and dates come back through onActivityResult under request codes 1002 and 1001. The
 * house type comes from a popup list that writes the label, the chosen index and a matching id.
 * The chosen dates are kept in selectedDates and sent back to the calendar, so it opens on the
 * previous range. The page-change callbacks, initData and refreshData do nothing.
 */
package com.galvito.mf.findhouse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.activity.CalenderActivity_;
import com.galvito.mf.base.BaseFragment;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.findhouse.dao.HotCity;
import com.galvito.mf.home.HouseSecondaryListActivity;
import com.galvito.mf.home.HouseSourceActivity;
import com.galvito.mf.popub.GenearlPopupDialog;
import com.galvito.mf.util.TimesUtils;

import java.util.ArrayList;
import java.util.Date;

public class FindHouseFragment extends BaseFragment implements ViewPager.OnPageChangeListener{
	
	@ViewInject(R.id.my_collect_bt)
	private Button my_collect_bt;
	@ViewInject(R.id.search_bt)
	private Button search_bt;
	@ViewInject(R.id.check_in_data_tv)
	private TextView check_in_data_tv;
	@ViewInject(R.id.check_out_data_tv)
	private TextView check_out_data_tv;
	@ViewInject(R.id.city_select_ll)
	private LinearLayout city_select_ll;
	@ViewInject(R.id.city_name_tv)
	private TextView city_name_tv;
	@ViewInject(R.id.calender_rl)
	private RelativeLayout calender_rl;
	@ViewInject(R.id.house_type_rl)
	private RelativeLayout house_type_rl;
	@ViewInject(R.id.house_type_tv)
	private TextView house_type_tv;
	
	/**
	 * The inflated layout is kept as the anchor for the house type popup.
	 */
	private View root;
	/**
	 * The index last chosen in the house type popup, passed back as its starting position; it
	 * starts at 3.
	 */
	private int house_type_pos=3;
	/**
	 * Stays null until the calendar returns at least two dates. The first entry is check-in and
	 * the last is check-out.
	 */
	private ArrayList<Date> selectedDates;
	/**
	 * Holds the entry of the house_type_id array at the same index as the chosen label; it starts
	 * as "0".
	 */
	protected String house_type_id="0";

	public static FindHouseFragment getInstance() {
		FindHouseFragment findHouseFragment = new FindHouseFragment();
		return findHouseFragment;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_select_ll:
		{
			startActivityForResult(CitySelectActivity.getIntent(getActivity()),1002);
		}
		break;
		case R.id.calender_rl:
		{
			// Only the first and last dates are sent to the calendar, so a five-date selection
			// sends two dates. With no range yet, null is passed.
			ArrayList<Date> datas=null;
			if (selectedDates!=null &&selectedDates.size()>1) {
				datas=new ArrayList<Date>();
				datas.add(selectedDates.get(0));
				datas.add(selectedDates.get(selectedDates.size()-1));
			}
			startActivityForResult(CalenderActivity_.getIntent(getActivity(),datas,null),1001);
		}
		break;
		case R.id.my_collect_bt:
		{
			startActivity(HouseSourceActivity.getIntent(getActivity(),NetConfig.USER_ID, 1));
		}
		break;
		case R.id.search_bt:
		{
			Date enterDate = null;
			Date outDate = null;
			// Search sends null dates unless a range of at least two dates exists. The city is
			// looked up by the label text.
			if (selectedDates!=null &&selectedDates.size()>1) {
				enterDate=selectedDates.get(0);
				outDate=selectedDates.get(selectedDates.size()-1);
			}
			startActivity(HouseSecondaryListActivity.getIntent(getActivity(),city_name_tv.getText().toString(),"",enterDate,outDate));
		}
		break;
		case R.id.house_type_rl:
			house_type_et_onclick();
			break;
		default:
			break;
		}
	}

	@Override
	public View initView(LayoutInflater inflater) {
		root = inflater.inflate(R.layout.activity_search_, null);
		return root;
	}

	@Override
	public void initListener() {
		search_bt.setOnClickListener(this);
		my_collect_bt.setOnClickListener(this);
		calender_rl.setOnClickListener(this);
		house_type_rl.setOnClickListener(this);
		city_select_ll.setOnClickListener(this);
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
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored.
		if (resultCode != Activity.RESULT_OK)
			return;

		switch (requestCode) {
		case 1002:
		{
			// A missing result intent leaves the city label unchanged.
			if (data!=null) {
				HotCity city=(HotCity) data.getSerializableExtra("data");
				city_name_tv.setText(city.getCityName());
			}
		}
			break;
		case 1001:
		{
			if (data != null) {
				@SuppressWarnings("unchecked")
				ArrayList<Date> selectedDatesTmp = (ArrayList<Date>) data.getSerializableExtra("datas");
				// Fewer than two dates are ignored, so the earlier range and labels stay as they
				// were.
				if (selectedDatesTmp != null && selectedDatesTmp.size() >= 2) {
					selectedDates=selectedDatesTmp;
					check_in_data_tv.setText(""+TimesUtils.MMDDHH("MM月dd日", selectedDates.get(0).getTime()));
					check_out_data_tv.setText(""+TimesUtils.MMDDHH("MM月dd日", selectedDates.get(selectedDates.size()-1).getTime()));
				}
			}
		}
			break;
		default:
			break;
		}
	}
	
	private void house_type_et_onclick() {
		GenearlPopupDialog mGenearlPopupDialog = new GenearlPopupDialog(getActivity(), house_type_pos, getResources()
				.getStringArray(R.array.house_type),
				new GenearlPopupDialog.OnSelectListener() {
					public void onSelect(int position, String text) {
						house_type_tv.setText(text);
						// Position and id are stored together so both stay in step with the label
						// just set.
						house_type_pos=position;
						house_type_id=getResources().getStringArray(R.array.house_type_id)[position];
					}
				});
		// Anchored on the fragment's root view, so initView must have run first.
		mGenearlPopupDialog.showAtLocation(root,Gravity.NO_GRAVITY, 0, 0);
	}
}
