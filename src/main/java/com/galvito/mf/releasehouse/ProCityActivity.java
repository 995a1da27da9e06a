/*
 * Lets the user pick a province and then a city or zone inside it, using two lists. initData
 * copies the caller's current choice from the extras and requests the province and city data
 * through CityDataUtils. onInBackground parses the response and looks up curProvinceIndex by name,
 * and onSuccess creates or refreshes the two adapters. Both adapters read the shared proCities
 * list and curProvinceIndex, so changing the index and notifying them switches the city list.
 * RESULT_OK is set when a city is tapped, or when a tapped province has an empty city list.
 */
package com.galvito.mf.releasehouse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.findhouse.dao.CityDao;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.releasehouse.dao.ProCityDao;
import com.galvito.mf.releasehouse.dao.ProCityDaoResult;
import com.galvito.mf.util.CityDataUtils;

import java.util.ArrayList;

public class ProCityActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	@ViewInject(R.id.my_return)
	private ImageView my_return;
	@ViewInject(R.id.comeplete_bt)
	private Button comeplete_bt;
	@ViewInject(R.id.pro_lv) 
	private ListView pro_lv;
	@ViewInject(R.id.city_lv) 
	private ListView city_lv;
	
	/**
	 * These fields hold the selection shared by the request callback, the adapters and the click
	 * handler. They start from the caller's extras.
	 */
	public String curProvince;
	public String curCityId;
	public String curCity;
	public String curPr_Zone;
	public String curPr_Zone_Id;
	/**
	 * -1 means no province is chosen yet, and CityAdapter then reports zero rows.
	 */
	public int curProvinceIndex=-1;
	protected ProvinceAdapter adapterPro;
	protected CityAdapter adapterCity;
	/**
	 * Starts empty and is replaced as a whole by the parsed result in onSuccess.
	 */
	protected ArrayList<ProCityDaoResult> proCities=new ArrayList<ProCityDaoResult>();
	/**
	 * The result intent uses the key "pr_zone" with a lower-case z, while this request uses
	 * "pr_Zone". Callers must read and write each key exactly as written.
	 */
	public static Intent getIntent(Context ct,String proIn ,String cityId,String cityIn,String prIn,String prIdIn) {
		Intent intent = new Intent(ct, ProCityActivity.class);
		intent.putExtra("pro", proIn);
		intent.putExtra("cityId", cityId);
		intent.putExtra("city", cityIn);
		intent.putExtra("pr_Zone", prIn);
		intent.putExtra("pr_zone_Id", prIdIn);
		return intent;
	}
	
	@Override
	public void initData() {
		this.curProvince = getIntent().getStringExtra("pro");
		this.curCityId = getIntent().getStringExtra("cityId");
		this.curCity = getIntent().getStringExtra("city");
		this.curPr_Zone = getIntent().getStringExtra("pr_Zone");
		this.curPr_Zone_Id = getIntent().getStringExtra("pr_zone_Id");
		CityDataUtils.netRequest_pro_city(new RequestCallBackExtends<ProCityDao>(true,ProCityActivity.this) {
			
			@Override
			public void onStart() {
				super.onStart();
				showLoadDialog("");
			}
			@Override
			public void onFailure(String msg) {
				dismisProgressDialog();
			}
			@Override
			public void onSuccess(ProCityDao responseInfo) {
				dismisProgressDialog();
				if(responseInfo!=null)
				{
					proCities=responseInfo.getResult();
					// A default is chosen only when onInBackground found no match. With no
					// province given and a non-empty list, entry 0 becomes the choice: its
					// getProvince, getId and getName fill curProvince, curCityId and curCity.
					if(curProvinceIndex==-1)
					{
						if(!TextUtils.isEmpty(curProvince))
							setCurCity(proCities);
						else
							if(proCities.size()>0){
								curProvinceIndex=0;
								curProvince=proCities.get(0).getProvince();
								curCityId=proCities.get(0).getId();
								curCity=proCities.get(0).getName();
							}
					}
				}
				// The adapters are created on the first successful load. Later loads only notify
				// them, because both read proCities, which was just replaced.
				if(adapterPro==null)
					pro_lv.setAdapter(adapterPro=new ProvinceAdapter());
				else
					adapterPro.notifyDataSetChanged();
				if(adapterCity==null){
					city_lv.setAdapter(adapterCity=new CityAdapter());
				}else
					adapterCity.notifyDataSetChanged();
			}
			
			@Override
			public ProCityDao onInBackground(String result) {
				// Parses the raw response into ProCityDao and resolves curProvinceIndex before
				// onSuccess receives the result.
				ProCityDao daos=BeansParse.parse(ProCityDao.class, result);
				ArrayList<ProCityDaoResult> datas=daos.getResult();
				setCurCity(datas);
				return daos;
			}
		},this);
	}

	/**
	 * Shows one row for each entry of proCities. getItem and getItemId both return the position,
	 * not the entry.
	 */
	class ProvinceAdapter extends BaseAdapter{
		private LayoutInflater layoutInflater = LayoutInflater.from(ProCityActivity.this);  
		@Override
		public int getCount() {
			return proCities.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = layoutInflater.inflate(R.layout.listview_item, null);
			}
			TextView textview = (TextView)convertView.findViewById(R.id.textview);
			ProCityDaoResult data=proCities.get(position);
			textview.setText(data.getName());
			((ViewGroup)convertView).getChildAt(0).setSelected(data.getName().equals(curProvince));
			return convertView;
		}
		
	}
	class CityAdapter extends BaseAdapter{
		private LayoutInflater layoutInflater = LayoutInflater.from(ProCityActivity.this);  
		@Override
		public int getCount() {
			// Reports zero rows when no province is chosen or the chosen province's list is null.
			return curProvinceIndex==-1||proCities.get(curProvinceIndex).getList()==null?0:proCities.get(curProvinceIndex).getList().size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = layoutInflater.inflate(R.layout.listview_item, null);
			}
			LinearLayout textview_wrap_ll = (LinearLayout)convertView.findViewById(R.id.textview_wrap_ll);
			TextView textview = (TextView)convertView.findViewById(R.id.textview);
			textview_wrap_ll.setBackgroundResource(R.drawable.bg_white_gray_selector);
			// Reads cities from the chosen province's list, so this runs only when getCount is
			// above zero, which requires a valid curProvinceIndex.
			ProCityDaoResult datas = proCities.get(curProvinceIndex);
			CityDao data = datas.getList().get(position);
			textview.setText(data.getName());
			((ViewGroup)convertView).getChildAt(0).setSelected(data.getName().equals(curCity));
			return convertView;
		}
		
	}
	@Override
	public void initListener() {
		my_return.setOnClickListener(this);
		comeplete_bt.setOnClickListener(this);
		pro_lv.setOnItemClickListener(this);
		city_lv.setOnItemClickListener(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_pro_city);
		ViewUtils.inject(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			finish();
			break;
		case R.id.comeplete_bt:
			// The choice is returned by a tap on a city; "done" leaves the caller's values as they were.
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch(parent.getId()){
			case R.id.pro_lv:
				// Tapping the province that is already selected does nothing.
				if(position!=curProvinceIndex)
				{
					curProvinceIndex=position;
					// Picking a province resets the city fields to that entry's own name and id. A
					// later city tap returns these together with the tapped zone.
					curProvince=proCities.get(position).getProvince();
					curCity = proCities.get(position).getName();
					curCityId = proCities.get(position).getId();
					// A non-null but empty list returns at once with empty zone values. A null
					// list instead shows zero city rows and waits for another tap.
					if((proCities.get(position).getList()!=null&&proCities.get(position).getList().size()==0)){
						Intent data= new Intent();
						data.putExtra("pro", curProvince);
						data.putExtra("cityId", curCityId);
						data.putExtra("city", curCity);
						data.putExtra("pr_zone", "");
						data.putExtra("pr_zone_Id", "");
						setResult(Activity.RESULT_OK, data);
						finish();
					}
					adapterCity.notifyDataSetChanged();
					adapterPro.notifyDataSetChanged();
				}
				break;
			case R.id.city_lv:
				// pro, cityId and city come from the chosen province entry, and pr_zone and
				// pr_zone_Id from the tapped CityDao. For example, with province index 2, tapping
				// row 0 returns zone 0 of entry 2.
				Intent data= new Intent();
				data.putExtra("pro", curProvince);
				data.putExtra("cityId", curCityId);
				data.putExtra("city", curCity);
				CityDao c = proCities.get(curProvinceIndex).getList().get(position);
				data.putExtra("pr_zone", c.getName());
				data.putExtra("pr_zone_Id", c.getId());
				setResult(Activity.RESULT_OK, data);
				finish();
				break;
			default:
				break;
		}
	}
	/**
	 * Searches linearly for the first entry whose name equals curProvince. If nothing matches, or
	 * datas is null, the index stays unchanged.
	 */
	private void setCurCity(ArrayList<ProCityDaoResult> datas) {
		for(int i=0;datas!=null&&i<datas.size();i++)
		{
			ProCityDaoResult dao = datas.get(i);
			if(dao.getName().equals(curProvince))
			{
				curProvinceIndex=i;
				break;
			}
		}
	}
}
