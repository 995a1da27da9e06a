/*
 * Shows the comments posted about one user, taken from the "user_id" extra, in a list with a
 * progress bar. initListener sets up the list view and its adapter and shows the progress bar.
 * initData then posts a request for page 1. On success the response's comments go into mList, and
 * the adapter is told to refresh; on failure only the progress bar is hidden. The callback uses
 * listlayout and adapter, so initListener must have run before a response arrives.
 */
package com.galvito.mf.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.CommentsInfoDao;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.home.adapter.PersonCommentsAdapter;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.view.ListViewLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @explain 个人评论
 */
public class PersonCommentsActivity extends BaseActivity {
	/**
	 * Handed to the adapter with setmList. The success callback changes this list in place and
	 * then calls notifyDataSetChanged.
	 */
	private List<CommentsInfoDao.CommentsInfo> mList = new ArrayList<CommentsInfoDao.CommentsInfo>();

	private ListViewLayout listlayout;
	private PersonCommentsAdapter adapter;

	private String user_id;
	private int pageIndex;
	private int pageSize;

	@Override
	public void initData() {
		// Key must match the one written by getIntent below; a missing extra gives null, which is
		// then sent as the id.
		user_id = getIntent().getStringExtra("user_id");
		pageIndex = 1;
		get_pr_comment(pageIndex, true);
	}

	@Override
	public void initListener() {
		listlayout = (ListViewLayout) findViewById(R.id.listlayout);
		ListView listView = listlayout.getListView();
		adapter = new PersonCommentsAdapter(this);
		adapter.setmList(mList);
		listView.setAdapter(adapter);
		listlayout.showProgressbar();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_person_comments);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.my_return:
				this.finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the launch intent, storing the user id under "user_id", the key initData reads.
	 */
	public static Intent getIntent(Context context, String user_id) {
		Intent intent = new Intent(context, PersonCommentsActivity.class);
		intent.putExtra("user_id", user_id);
		return intent;
	}

	/**
	 * 获取个人评论
	 */
	private void get_pr_comment(final int page, final boolean isRefresh) {
		int flag = 2;
		// Posts three fields, all sent as strings: id=user_id, current_page=page (page 1 becomes
		// "1"), and flag=2.
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getGetPrComment(), new String[]{"id", "current_page", "flag"},
				new String[]{user_id, page + "", flag + ""},
				new RequestCallBackExtends<CommentsInfoDao>(true, PersonCommentsActivity.this) {

					@Override
					public void onFailure(String msg) {
						// A failed request leaves mList and the list view as they were.
						listlayout.disProgressbar();
					}

					@Override
					public CommentsInfoDao onInBackground(String result) {
						CommentsInfoDao commentsInfoDao = BeansParse.parse(CommentsInfoDao.class, result);
						return commentsInfoDao;
					}

					@Override
					public void onSuccess(CommentsInfoDao responseInfo) {
						listlayout.disProgressbar();
						// A refresh empties the list first, so the page replaces what was shown;
						// otherwise the page is appended after the earlier rows.
						if (isRefresh)
							mList.clear();
						mList.addAll(responseInfo.getResult().getList());
						adapter.notifyDataSetChanged();
					}
				});
	}

}
