/*
 * Shows the user's vouchers in a pull-to-refresh list, with an empty view when there are none.
 * initData shows a loading dialog and submits GetVoucher to a thread pool. The result comes back
 * as a GetVoucherEvent on EventBus and is handled on the main thread, which rewrites the list that
 * VoucherAdapter also holds. Events reach this activity only while it is registered, between
 * onStart and onStop.
 */
package com.galvito.mf.vouchers.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvolor.title_bar.Title1;
import com.galvito.mf.R;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.android_public_kernel_realize.system_module.BaseActivity;
import com.galvito.mf.h5_page.CommonH5;
import com.galvito.mf.util.ProgressBarDialogUtils;
import com.galvito.mf.view.ListViewLayout;
import com.galvito.mf.vouchers.adapter.VoucherAdapter;
import com.galvito.mf.vouchers.entity.Voucher;
import com.galvito.mf.vouchers.event.GetVoucherEvent;
import com.galvito.mf.vouchers.runnable.GetVoucher;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的代金券
 */
public class VouchersActivity extends BaseActivity implements View.OnClickListener {
	private Title1 title;
	private ListViewLayout listViewLayout;
	private VoucherAdapter adapter;
	/**
	 * The adapter holds this same instance, so it must be changed in place (clear/addAll);
	 * assigning a new list here would leave the adapter drawing the old one.
	 */
	private List<Voucher> vouchers = new ArrayList<Voucher>();
	private PullToRefreshListView pullToRefreshListView;
	private RelativeLayout none_rl;

	@Override
	public void initPageView() {
		super.initPageView();
		title = (Title1) findViewById(R.id.title);
		title.setTitleTextContent(getString(R.string.voucher));
		title.setRightImageView(R.drawable.instructions);

		listViewLayout = (ListViewLayout) findViewById(R.id.listlayout);
		// A pull runs the same full load as the first one, with a dialog and a new GetVoucher
		// task.
		listViewLayout.setRefreshUp(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				initData();
			}
		});

		// Kept so the event handler can end the refresh animation with onRefreshComplete.
		pullToRefreshListView = listViewLayout.getPullToListView();

		none_rl = (RelativeLayout) findViewById(R.id.none_rl);

		ListView listView = listViewLayout.getListView();
		adapter = new VoucherAdapter(this);
		adapter.setVouchers(vouchers);
		listView.setAdapter(adapter);
	}

	@Override
	public void initListnear() {
		super.initListnear();
		title.setRightImageViewOnClickListener(this);
		title.setBackOnClickListener(this);
	}

	@Override
	public void initPageLayout() {
		super.initPageLayout();
		setContentView(R.layout.activity_voucher);
	}

	@Override
	public void initData() {
		super.initData();
		ProgressBarDialogUtils.showLoadDialog("", this);
		// The fetch runs off the main thread and returns nothing here; its only way back is the
		// GetVoucherEvent handled below.
		UtilsIndex.getUtilsIndexExample().getI_ThreadPoolExample().newThreadPool().submit(new GetVoucher(this, 0));
		pullToRefreshListView.setRefreshingPullDown(true);
	}

	@Override
	public void onClick(View v) {
		// The back view closes the screen. The right image opens CommonH5 with the voucher page
		// URL and title passed as the "url" and "title" extras.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rightImageView:
			Intent intent = new Intent(this, CommonH5.class);
			intent.putExtra("url", getString(R.string.voucherUrl));
			intent.putExtra("title", getString(R.string.voucher));
			startActivity(intent);
			break;
		}
	}

	/**
	 * A non-null result replaces the rows. On null the earlier rows stay. On null or empty the
	 * empty view is shown. The refresh and the dialog end on both paths.
	 */
	public void onEventMainThread(GetVoucherEvent event) {
		List<Voucher> result = event.getVoucherList();
		if (result != null && result.size() > 0) {
			vouchers.clear();
			vouchers.addAll(result);
			adapter.notifyDataSetChanged();
			none_rl.setVisibility(View.GONE);
		} else {
			if (result != null) {
				vouchers.clear();
				adapter.notifyDataSetChanged();
			}
			none_rl.setVisibility(View.VISIBLE);
		}
		pullToRefreshListView.onRefreshComplete();
		ProgressBarDialogUtils.dismisProgressDialog(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered in onStart so a result from the load started in initData can arrive; a result
		// posted after onStop is not delivered here, and the dialog and refresh stay as they were.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}
}
