/*
 * Shows the check-in guest list handed over by the caller in a ListView, with a back button that
 * closes the screen.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.OrderDetailDao;
import com.galvito.mf.adapter.CheckInPersonInfoAdapter;
import com.galvito.mf.base.BaseActivity;

import java.util.ArrayList;

/**
 * 房客信息
 * 
 * 
 */
public class CheckInPersonInfoActivity extends BaseActivity {

	@ViewInject(R.id.my_return)
	private ImageView my_return;
	@ViewInject(R.id.listview)
	private ListView listview;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			CheckInPersonInfoActivity.this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_check_in_person_info);
		ViewUtils.inject(this);
	}

	@Override
	public void initListener() {
		my_return.setOnClickListener(this);
	}


	@Override
	public void initData() {
        // Reads back the list that getIntent stored under "list"; the cast is unchecked, and if
        // the extra is missing, null is passed straight to the adapter.
        ArrayList<OrderDetailDao.CheckinInfo> list= (ArrayList<OrderDetailDao.CheckinInfo>) getIntent().getSerializableExtra("list");

		CheckInPersonInfoAdapter adapter = new CheckInPersonInfoAdapter(this, list);
		listview.setAdapter(adapter);
	}


	public static Intent getIntent(Context context , ArrayList<OrderDetailDao.CheckinInfo> arrayList) {
		Intent intent = new Intent(context, CheckInPersonInfoActivity.class);
        // Stored as a Serializable extra under the same key that initData reads.
        intent.putExtra("list",arrayList);
		return intent;
	}

}
