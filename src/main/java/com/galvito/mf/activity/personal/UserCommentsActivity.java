/*
 * Shows a paged list of comments for an id passed in the intent, with pull-down to reload from
 * page 1 and pull-up to load the next page. initData reads the extras, binds the adapter to mList
 * and loads page 1. get_pr_comment posts the id, page and flag, then parses the reply into
 * CommentsInfoDao. The callback replaces mList on a refresh and appends to it otherwise. The
 * shared page field tracks the last requested page and is rolled back when a load-more request
 * fails.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.CommentsInfoDao;
import com.galvito.mf.adapter.UserCommentsAdapter;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.view.ListViewLayout;

import java.util.ArrayList;
import java.util.List;

public class UserCommentsActivity extends BaseActivity {
	private UserCommentsAdapter mAdapter;
	@ViewInject(R.id.listlayout)
	private ListViewLayout listlayout;
	/**
	 * Backing list shared with the adapter; it is changed in place and each change is followed by
	 * notifyDataSetChanged.
	 */
	List<CommentsInfoDao.CommentsInfo> mList;
	private String userName;
	@ViewInject(R.id.pr_title_tv)
	private TextView pr_title_tv;
	@ViewInject(R.id.my_return)
	private ImageView my_return;
	@ViewInject(R.id.none_rl)
	private RelativeLayout none_rl;

	/**
	 * Stores the extras "pr_id" and "userName", which initData reads back.
	 */
	public static Intent getIntent(Context context, String pr_id,
			String userName) {
		Intent intent = new Intent(context, UserCommentsActivity.class);
		intent.putExtra("pr_id", pr_id);
		intent.putExtra("userName", userName);
		return intent;
	}

	@OnClick({ R.id.my_return })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return: {
			this.finish();
		}
			break;
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_comments_info);
		ViewUtils.inject(this);
	}

	@Override
	public void initListener() {
		my_return.setOnClickListener(this);
		listlayout
				.setRefreshUpAndDown(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page = 1;
						get_pr_comment(page, true, refreshView);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// If nothing has loaded yet, pull-up behaves like a refresh from page 1
						// instead of asking for page 2.
						if (mList.size() <= 0) {
							page = 1;
							get_pr_comment(page, true, refreshView);
						} else {
							page++;
							get_pr_comment(page, false, refreshView);
						}
					}
				});
	}

	private int page = 1;
	private String pr_id = "";
	/**
	 * Sent as the "flag" parameter on every request; nothing here changes it from 2.
	 */
	private int flag = 2;

	@Override
	public void initData() {
		pr_id = getIntent().getStringExtra("pr_id");
		userName = getIntent().getStringExtra("userName");
		ListView listView = listlayout.getListView();
		mList = new ArrayList<CommentsInfoDao.CommentsInfo>();
		mAdapter = new UserCommentsAdapter(this, mList);
		listView.setAdapter(mAdapter);
		// The first load passes a null refreshView, which tells the callback to hide this progress
		// bar instead of completing a pull-to-refresh.
		listlayout.showProgressbar();
		page = 1;
		get_pr_comment(page, true, null);
	}

	/**
	 * A value of -1 means no total has arrived yet, so the title is set from the first successful
	 * response only and later pages leave it alone.
	 */
	private int all_count = -1;

	private void get_pr_comment(final int currentPage, final boolean isRefresh,
			final PullToRefreshBase<ListView> refreshView) {
		// The request sends the page field rather than currentPage; every call site here passes
		// page, so the two match.
		getHttpHandler(HttpRequest.HttpMethod.POST, NetConfig.GET_PR_COMMENT, new String[] {
				"id", "current_page", "flag" }, new String[] { pr_id,
				"" + page, "" + flag },
				new RequestCallBackExtends<CommentsInfoDao>(true, this) {

					@Override
					public void onSuccess(CommentsInfoDao responseInfo) {
						if (refreshView == null) {
							listlayout.disProgressbar();
						} else {
							refreshView.onRefreshComplete();
						}
						// Only a refresh clears the list and toggles the empty view. A load-more
						// only appends, so an empty later page leaves the current items and view
						// unchanged.
						if (isRefresh) {
							if (responseInfo.getResult().getList().size() <= 0) {
								none_rl.setVisibility(View.VISIBLE);
							} else {
								none_rl.setVisibility(View.GONE);
							}
							mList.clear();
						}
						if (all_count == -1) {
							all_count = responseInfo.getResult().getAll_count();
							pr_title_tv.setText(userName + "共" + all_count
									+ "条评论");
						}
						mList.addAll(responseInfo.getResult().getList());
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String msg) {
						// Undoes the increment of a failed load-more, for example page 3 back to
						// 2, so the next pull-up asks for page 3 again. The page == currentPage
						// check skips this if page has moved since the call, such as a pull-down
						// resetting it to 1.
						if (!isRefresh && page == currentPage) {
							page--;
						}
						if (refreshView == null) {
							listlayout.disProgressbar();
						} else {
							refreshView.onRefreshComplete();
						}
					}

					@Override
					public CommentsInfoDao onInBackground(String data) {
						// Converts the raw response string into CommentsInfoDao with BeansParse,
						// and onSuccess receives that object.
						return BeansParse.parse(CommentsInfoDao.class, data);
					}
				});

	}
}
