/*
 * Shows the comments on one listing in a pull-to-refresh list and lets the user post a reply to a
 * chosen comment. initData reads the launch extras, adds a header for the total grade and comment
 * count, builds the adapter and loads page 1. initListener wires pull-down to reload page 1 and
 * pull-up to fetch the next page. Both loads go through get_pr_comment, which fills mList and the
 * header. sendMessage posts a reply and patches the matching comment in place. Leaving through the
 * return button or the back key hands the last reply and the entry position back to the caller.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.CommentsInfoDao;
import com.galvito.mf.activity.personal.dao.SendCommentsInfoDao;
import com.galvito.mf.adapter.CommentsInfoAdapter;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.InputMethodUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.view.ImageViewStar;
import com.galvito.mf.view.ListViewLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源评论详情
 */
public class CommentsInfoActivity extends BaseActivity {
	@ViewInject(R.id.my_return)
	private ImageView my_return;// 返回
	@ViewInject(R.id.listlayout)
	private ListViewLayout listlayout;
	private CommentsInfoAdapter mAdapter;// 适配器
	/**
	 * Backing list shared with the adapter by reference; callbacks clear or append to it and then
	 * notify the adapter, so it must not be replaced with a new list object.
	 */
	List<CommentsInfoDao.CommentsInfo> mList = new ArrayList<CommentsInfoDao.CommentsInfo>();
	@ViewInject(R.id.pr_title_tv)
	private TextView pr_title_tv;// 房源title
	/**
	 * Found in the inflated header layout, not injected, because the header is not part of the
	 * activity layout.
	 */
	private TextView pr_total_grade_tv, all_count_tv;// 头部控件
	private ImageViewStar stars_ivs;
	/**
	 * -1 means "not shown yet"; setHeaderViewText fills the header from the first successful
	 * response only.
	 */
	private int all_count = -1;
	/**
	 * Page sent to the server; pull-up advances it, and a failed load-more rolls it back.
	 */
	private int page = 1;
	private String pr_id = "";
	private int pr_total_grade = -1;
	@ViewInject(R.id.comment_edit_rl)
	private RelativeLayout comment_edit_rl;
	@ViewInject(R.id.message_et)
	private EditText message_et;
	@ViewInject(R.id.submit)
	private Button submit;
	/**
	 * Stays null until a reply succeeds, so the caller can receive a null extra.
	 */
	private SendCommentsInfoDao.SendCommentsInfo sendCommentsInfo;
	/**
	 * Position passed in by the opening screen; it is returned unchanged in the result intent.
	 */
	private int position;// 进入页面时的position
	@Override
	public void initView() {
		setContentView(R.layout.activity_comments_info);
		ViewUtils.inject(this);
	}

	/**
	 * intent传递
	 * 
	 * @param ct
	 * @param hu_id
	 *            房源ID
	 * @param pr_title
	 *            房源标题
	 * @return
	 */
	public static Intent getIntent(Context ct, String hu_id, String pr_title,
			int position, Boolean isSendMessage) {
		// Extra keys here must match those read back in initData.
		Intent intent = new Intent(ct, CommentsInfoActivity.class);
		intent.putExtra("pr_id", hu_id);
		intent.putExtra("pr_title", pr_title);
		intent.putExtra("position", position);
		intent.putExtra("isSendMessage", isSendMessage);
		return intent;
	}

	@Override
	public void initData() {
		pr_id = getIntent().getStringExtra("pr_id");
		String pr_title = getIntent().getStringExtra("pr_title");
		position = getIntent().getIntExtra("position", 0);
		boolean isSendMessage = getIntent()
				.getBooleanExtra("isSendMessage", false);
		pr_title_tv.setText(pr_title);
		ListView listView = listlayout.getListView();
		View view = View.inflate(this,
				R.layout.activity_comments_info_listview_title, null);
		pr_total_grade_tv = (TextView) view.findViewById(R.id.pr_total_grade_tv);
		all_count_tv = (TextView) view.findViewById(R.id.all_count_tv);
		stars_ivs = (ImageViewStar) view.findViewById(R.id.stars_ivs);
		// The header is added before setAdapter; older Android versions reject addHeaderView after
		// an adapter is set.
		listView.addHeaderView(view);
		mAdapter = new CommentsInfoAdapter(this, mList, comment_edit_rl,
				message_et, submit, isSendMessage);
		listView.setAdapter(mAdapter);
		// The first load passes no refreshView, so its callbacks hide this progress bar instead of
		// ending a pull gesture.
		listlayout.showProgressbar();
		page = 1;
		get_pr_comment(page, true, null);
	}

	@Override
	public void initListener() {
		my_return.setOnClickListener(this);
		// 列表监听
		listlayout.setRefreshUpAndDown(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			/**
			 * 下拉刷新
			 */
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 1;
				get_pr_comment(page, true, refreshView);
			}

			/**
			 * 上滑加载更多
			 */
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// With nothing loaded, pull-up acts as a full reload from page 1 rather than
				// asking for page 2.
				if (mList.size() <= 0) {
					page = 1;
					get_pr_comment(page, true, refreshView);
				} else {
					// Example: after pages 1 and 2 have loaded, page becomes 3; if that request
					// fails, onFailure sets it back to 2.
					page = page + 1;
					get_pr_comment(page, false, refreshView);
				}
			}
		});

	}

	@Override
	@OnClick({ R.id.my_return, R.id.submit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:// 返回
			// Return button and back key build the same result, so the caller gets the reply
			// either way.
			Intent i = new Intent(this,CommentsActivity.class);
			// 把返回数据存入Intent
			i.putExtra("sendCommentsInfo", sendCommentsInfo);
			i.putExtra("position", position);
			// 设置返回数据
			setResult(RESULT_OK, i);
			// 关闭Activity
			finish();
			break;
		case R.id.submit:
			// This local shadows the position field: it is the submit button's tag, read as a
			// String index into mList.
			String position = (String) submit.getTag();
			String message = message_et.getText().toString().trim();
			// Text is trimmed first, so input that is only whitespace is rejected.
			if (TextUtils.isEmpty(message)) {
				ToastUtils.showLongToast(this, "说点什么吧！！");
			} else {
				sendMessage(position, message);
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value;
		// Back is consumed here (returns true) so the result is set before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(this,CommentsActivity.class);
			// 把返回数据存入Intent
			i.putExtra("sendCommentsInfo", sendCommentsInfo);
			i.putExtra("position", position);
			// 设置返回数据
			setResult(RESULT_OK, i);
			// 关闭Activity
			finish();
			value = true;
		} else {
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}

	/**
	 * 获取评论详情数据
	 * @param currentPage
	 * @param isRefresh
	 * @param refreshView
	 */
	private void get_pr_comment(int currentPage, final boolean isRefresh,
			final PullToRefreshBase<ListView> refreshView) {
		// Names and values are paired by index; flag is always sent as 1.
		String[] params = { "id", "current_page","flag" };
		int flag = 1;
		String[] values = { pr_id, page + "",flag+"" };
		getHttpHandler(
				HttpRequest.HttpMethod.POST,
				ServerAddress.getGetPrComment(),
				params,
				values,
				new RequestCallBackExtends<CommentsInfoDao>(true,
						CommentsInfoActivity.this) {

					@Override
					public void onFailure(String msg) {
						// Only load-more advanced page, so only it rolls back; a refresh is
						// already on page 1.
						if (!isRefresh) {
							page = page - 1;
						}
						// A null refreshView marks the initial load.
						if (refreshView == null) {
							listlayout.disProgressbar();
						} else {
							refreshView.onRefreshComplete();
						}
					}

					@Override
					public CommentsInfoDao onInBackground(String result) {
						return BeansParse.parse(CommentsInfoDao.class, result);
					}

					@Override
					public void onSuccess(CommentsInfoDao responseInfo) {
						if (refreshView == null) {
							listlayout.disProgressbar();
						} else {
							refreshView.onRefreshComplete();
						}
						// A refresh replaces the list; a load-more appends to it.
						if (isRefresh) {// 刷新时清空
							mList.clear();
						}
						//设置 评分组件的显示
						setHeaderViewText(responseInfo.getResult());
						mList.addAll(responseInfo.getResult().getList());
						mAdapter.notifyDataSetChanged();

					}
				});
	}

	/**
	 * 发送评论
	 * 
	 * @param position
	 * 
	 * @param message
	 */
	private void sendMessage(String position, String message) {
		// The tag must parse as an int that indexes mList; the comment captured here is the object
		// updated on success.
		final CommentsInfoDao.CommentsInfo comments = mList.get(Integer.parseInt(position));
		getHttpHandler(
				HttpRequest.HttpMethod.POST, 
				ServerAddress.getReplyRvComment(), 
				new String[] { "rv_ur_id", "hostview_desc", "rv_pr_id", "rv_id", "treview_id" }, 
				new String[] { NetConfig.USER_ID, message, comments.getRv_pr_id(), comments.getRv_id(), comments.getTreview_id() }, 
				new RequestCallBackExtends<SendCommentsInfoDao>(true,
						CommentsInfoActivity.this) {
					@Override
					public SendCommentsInfoDao onInBackground(String result) {
						return BeansParse.parse(SendCommentsInfoDao.class,
								result);
					}

					@Override
					public void onStart() {
						listlayout.showProgressbar();
						super.onStart();
					}

					@Override
					public void onFailure(String msg) {
						listlayout.disProgressbar();
					}

					@Override
					public void onSuccess(SendCommentsInfoDao responseInfo) {
						listlayout.disProgressbar();
						// Copies the host reply fields onto the existing comment, so the adapter
						// shows the reply without reloading the list.
						sendCommentsInfo = responseInfo.getResult();
						comments.setHostview_id(sendCommentsInfo.getHostview_id());
						comments.setHostview_desc(sendCommentsInfo.getHostview_desc());
						comments.setHostview_uid(sendCommentsInfo.getHostview_uid());
						comments.setHostview_date(sendCommentsInfo.getHostview_date());
						comments.setHostview_name(sendCommentsInfo.getHostview_name());
						comments.setHostview_photo(sendCommentsInfo.getHostview_photo());
						mAdapter.notifyDataSetChanged();
						message_et.setText("");
						InputMethodUtils.closeInputMethod(
								CommentsInfoActivity.this, message_et);
						comment_edit_rl.setVisibility(View.GONE);
						ToastUtils.showShortToast(CommentsInfoActivity.this,
								"发布成功!");
					}

				});
	}
	/**
	 * 设置总的列表的头部数据
	 * @param result
	 */
	private void setHeaderViewText(CommentsInfoDao.CommentsInfoList result){
		// Example: a first response with all_count 12 shows "(12条)"; later pages leave it
		// unchanged.
		if (all_count == -1) {// 默认值
			all_count = result.getAll_count();
			all_count_tv.setText("(" + all_count + "条)");
		}

		// Example: a grade of 85 shows "总评价85%" and sets the stars to 85 percent.
		if (pr_total_grade == -1) {// 默认值
			pr_total_grade = result.getPr_total_grade();
			pr_total_grade_tv.setText("总评价" + pr_total_grade + "%");
			stars_ivs.setGradePercent(pr_total_grade);
		}
	}
}
