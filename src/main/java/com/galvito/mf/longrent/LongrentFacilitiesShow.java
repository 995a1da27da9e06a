/*
 * Shows long-rent amenities passed in as a comma-separated string of numeric indices. initData
 * maps each index to a label and an icon from two parallel Configuration arrays and hands both
 * lists to SupportingFacilitiesShowAdapter. initData needs the layout set by initView, and it
 * assigns close, which initListener uses.
 */
package com.galvito.mf.longrent;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.home.adapter.SupportingFacilitiesShowAdapter;

import java.util.ArrayList;
import java.util.List;

public class LongrentFacilitiesShow extends BaseActivity {

	private List<Integer> facilitieIcos;
	private List<String> facilitiesName;
	private TextView close;
	@Override
	public void initData() {
		// Every token must parse as an int: "0,3" yields indices 0 and 3, while a missing extra
		// fails at split and an empty string fails in the parse below.
		String[] amenities = getIntent().getStringExtra("amenities").split(",");
		loadfacilitieIcosAndName(amenities);
		close = (TextView)this.findViewById(R.id.close);
		ListView facilitiesList = (ListView)this.findViewById(R.id.facilitiesList);
		facilitiesList.setAdapter(new SupportingFacilitiesShowAdapter
				(this, facilitieIcos, facilitiesName));
	}
  
	@Override
	public void initListener() {
		close.setOnClickListener(this);
	}
 
	@Override
	public void initView() {
		setContentView(R.layout.long_supporting_facilities_show);
	}

	@Override
	public void onClick(View v) {
		this.finish();
	}
	
	 /**加载设施*/
    private void loadfacilitieIcosAndName(String[] amenities) {
		facilitieIcos = new ArrayList<>();
		facilitiesName = new ArrayList<>();
        for(byte i=0; i<amenities.length; i++) {
        	// One index selects from both arrays, so the name and icon lists stay aligned position
        	// by position for the adapter.
        	facilitiesName.add(Configuration.LONGRENT_STRING[
        							Integer.parseInt(amenities[i])]);
        	facilitieIcos.add(Configuration.LONGRENT_DRAWABLE[
        							Integer.parseInt(amenities[i])]);
        }
	}
}
