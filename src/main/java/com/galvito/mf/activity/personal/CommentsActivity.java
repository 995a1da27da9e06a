/*
 * Shows two paged comment lists on tabs: the user's own comments, and comments on the user, where
 * the user can reply to an entry. Each list has its own page counter and busy flag. A fetch is
 * skipped while that flag is set, and the counter moves to the requested page only after a
 * successful reply. A refresh clears the list before adding the page, while loading more appends
 * to it. A reply is sent with the entry's ids, and the returned reply fields are copied into that
 * entry; onActivityResult does the same with fields brought back from a detail screen.
 */
package com.galvito.mf.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.CommentsDao;
import com.galvito.mf.activity.personal.dao.MyCommentsDao;
import com.galvito.mf.activity.personal.dao.SendCommentsInfoDao;
import com.galvito.mf.adapter.CommentsAdapter;
import com.galvito.mf.adapter.MyCommentsAdapter;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.InputMethodUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.view.ListViewLayout;

import java.util.ArrayList;
import java.util.List;

public class CommentsActivity extends BaseActivity {
	/**
	 * Request code under which a returned reply, with its list position, is merged into mList.
	 */
	public static final int COMMENTSINFOACTIVITY = 0;// 评论详情
	private ImageView my_return;// 返回

	private ListViewLayout listlayout1;// 我的评论

	private ListViewLayout listlayout2;// 评论我的

	/**
	 * Reply box; the comments adapter gets it together with message_et and submit, and this
	 * activity hides it after a send or a tab switch.
	 */
	private RelativeLayout comment_edit_rl;

	/**
	 * Its tag holds the position in mList, as a string, of the entry being replied to.
	 */
	private Button submit;// 发送按钮

	private Button my_comments_bt1;// 我的评论

	private Button my_comments_bt2;// 评论我的

	private EditText message_et;

	/**
	 * Empty-state panels for the first and second list.
	 */
	private RelativeLayout none_rl_1;

	private RelativeLayout none_rl_2;

	/**
	 * Last page that loaded for each list; pages start at 1.
	 */
	private int hurPage = 1;

	private int myPage = 1;

	/**
	 * Each busy flag lets only one request per list run at a time and is cleared in both onFailure
	 * and onSuccess.
	 */
	private boolean hurRefresh;// 评论我的数据是否正在刷新

	private boolean myRefresh;// 我的评论数据是否正在刷新

	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, CommentsActivity.class);
		return intent;
	}

	/**
	 * Lists handed to the adapters; they are changed in place, and notifyDataSetChanged is called
	 * afterwards.
	 */
	private List<MyCommentsDao.MyComments> mMyList;

	private List<CommentsDao.Comments> mList;

	private MyCommentsAdapter mMyAdapter;

	private CommentsAdapter mAdapter;

	@Override
	public void initData() {
		// The lists must exist before the adapters wrap them, and the adapters use views found in
		// initView, so this method has to run after initView.
		mMyList = new ArrayList<MyCommentsDao.MyComments>();
		mList = new ArrayList<CommentsDao.Comments>();
		mMyAdapter = new MyCommentsAdapter(this, mMyList);
		mAdapter = new CommentsAdapter(this, mList, comment_edit_rl,
				message_et, submit);

		listlayout1.getListView().setAdapter(mMyAdapter);
		listlayout2.getListView().setAdapter(mAdapter);
		// Only the first tab is fetched at start; the second tab loads when it is first shown.
		listlayout1.showProgressbar();
		myPage = 1;
		get_mycomment_list(myPage, true, null);
	}

	@Override
	public void initListener() {
		submit.setOnClickListener(this);
		my_return.setOnClickListener(this);
		listlayout1
				.setRefreshUpAndDown(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down always reloads page 1 as a refresh that clears the list.
						myPage = 1;
						get_mycomment_list(myPage, true, refreshView);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With an empty list there is nothing to add to, so pull-up acts as a full
						// reload of page 1.
						if (mMyList.size() <= 0) {
							myPage = 1;
							get_mycomment_list(myPage, true, refreshView);
						} else {
							// The counter moves forward only once the next page has loaded.
							get_mycomment_list(myPage + 1, false, refreshView);
						}

					}
				});
		listlayout2
				.setRefreshUpAndDown(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						hurPage = 1;
						get_hur_commentlist(hurPage, true, refreshView);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (mList.size() <= 0) {
							hurPage = 1;
							get_hur_commentlist(hurPage, true, refreshView);
						} else {
							// Example: with hurPage at 2, pull-up asks for page 3. hurPage becomes
							// 3 only in onSuccess, so after a failure the next pull asks for page
							// 3 again.
							get_hur_commentlist(hurPage + 1, false, refreshView);
						}
					}
				});

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_comments);
		my_return = (ImageView) findViewById(R.id.my_return);
		listlayout1 = (ListViewLayout) findViewById(R.id.listlayout1);
		listlayout2 = (ListViewLayout) findViewById(R.id.listlayout2);

		comment_edit_rl = (RelativeLayout) findViewById(R.id.comment_edit_rl);
		submit = (Button) findViewById(R.id.submit);
		my_comments_bt1 = (Button) findViewById(R.id.my_comments_bt1);
		my_comments_bt2 = (Button) findViewById(R.id.my_comments_bt2);

		message_et = (EditText) findViewById(R.id.message_et);
		none_rl_1 = (RelativeLayout) findViewById(R.id.none_rl_1);
		none_rl_2 = (RelativeLayout) findViewById(R.id.none_rl_2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case COMMENTSINFOACTIVITY:
				if (data != null) {
					// Position defaults to 0 when the extra is missing, so the reply then goes to
					// the first entry.
					int position = data.getIntExtra("position", 0);
					SendCommentsInfoDao.SendCommentsInfo sendCommentsInfo = (SendCommentsInfoDao.SendCommentsInfo) data
							.getSerializableExtra("sendCommentsInfo");
					if (sendCommentsInfo != null) {
						// Copies the reply fields onto the existing entry instead of reloading the
						// list.
						CommentsDao.Comments comments = mList.get(position);
						comments.setHostview_id(sendCommentsInfo
								.getHostview_id());
						comments.setHostview_rv_desc(sendCommentsInfo
								.getHostview_desc());
						comments.setHostview_rv_date(sendCommentsInfo
								.getHostview_date());
						comments.setHostview_ur_id(sendCommentsInfo
								.getHostview_uid());
						comments.setHostview_ur_photo(sendCommentsInfo
								.getHostview_photo());
						comments.setHostview_username(sendCommentsInfo
								.getHostview_name());
						mAdapter.notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
			}
		}

	}

	@Override
	@OnClick(R.id.my_return)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:// 返回
			finish();
			break;
		case R.id.my_comments_bt1:// 我的评论
			// Tab styling: the selected button gets a white background and red text, the other
			// gets a blank drawable and white text.
			my_comments_bt1.setBackgroundResource(R.color.white);
			my_comments_bt1
					.setTextColor(getResources().getColor(R.color.red_text));
			my_comments_bt2.setBackgroundDrawable(new BitmapDrawable());
			my_comments_bt2.setTextColor(getResources()
					.getColor(R.color.white));
			listlayout1.setVisibility(View.VISIBLE);
			listlayout2.setVisibility(View.GONE);
			// The tab's list is fetched only when it is empty. The empty panel shows while
			// loading, and the success handler hides it if rows arrive.
			if (mMyList.size() <= 0) {
				listlayout1.showProgressbar();
				myPage = 1;
				get_mycomment_list(myPage, true, null);
				none_rl_1.setVisibility(View.VISIBLE);
			} else {
				none_rl_1.setVisibility(View.GONE);
			}
			none_rl_2.setVisibility(View.GONE);
			// Switching tabs closes the keyboard and the reply box, so a half-typed reply is not
			// left open.
			InputMethodUtils.closeInputMethod(CommentsActivity.this,
					message_et);
			comment_edit_rl.setVisibility(View.GONE);
			break;
		case R.id.my_comments_bt2:// 评论我的
			my_comments_bt1.setBackgroundDrawable(new BitmapDrawable());
			my_comments_bt1.setTextColor(getResources()
					.getColor(R.color.white));
			my_comments_bt2.setBackgroundResource(R.color.white);
			my_comments_bt2
					.setTextColor(getResources().getColor(R.color.red_text));
			listlayout2.setVisibility(View.VISIBLE);
			listlayout1.setVisibility(View.GONE);
			if (mList.size() <= 0) {
				listlayout2.showProgressbar();
				hurPage = 1;
				get_hur_commentlist(hurPage, true, null);

				none_rl_2.setVisibility(View.VISIBLE);
			} else {
				none_rl_2.setVisibility(View.GONE);
			}
			none_rl_1.setVisibility(View.GONE);

			InputMethodUtils.closeInputMethod(CommentsActivity.this,
					message_et);
			comment_edit_rl.setVisibility(View.GONE);
			break;

		case R.id.submit:

			// Tag is the position, as a string, of the entry being replied to.
			String position = (String) submit.getTag();
			String message = message_et.getText().toString().trim();

			// The text is trimmed, so input of only spaces also shows the prompt and sends
			// nothing.
			if (TextUtils.isEmpty(message)) {
				ToastUtils.showLongToast(this, "说点什么吧！！");
				return;
			}

			sendMessage(position, message);
			break;
		}
	}

	// 获取评论我的数据列表
	private void get_hur_commentlist(final int page, final boolean isRefresh,
			final PullToRefreshBase<ListView> refreshView) {

		// A call made while this list's request is still running is ignored.
		if (!hurRefresh) {
			hurRefresh = true;
			// Posts the user id as ur_id and the page number as text; for example, page 2 is sent
			// as "2".
			this.getHttpHandler(
					HttpRequest.HttpMethod.POST,
					ServerAddress.getHurCommentList(),
					new String[] { "ur_id", "current_page" },
					new String[] { NetConfig.USER_ID, page + "" },
					new RequestCallBackExtends<CommentsDao>(true, this) {
						@Override
						public CommentsDao onInBackground(String resultString) {
							return BeansParse.parse(CommentsDao.class,
									resultString);
						}

						@Override
						public void onFailure(String msg) {
							hurRefresh = false;
							// A null refreshView means the call came from start-up or a tab
							// switch, which used the layout's own progress bar.
							if (refreshView == null) {
								listlayout2.disProgressbar();
							} else {
								refreshView.onRefreshComplete();
							}
						}

						@Override
						public void onSuccess(CommentsDao responseInfo) {
							hurRefresh = false;
							// The page is recorded only here, so hurPage always names the last
							// page that loaded.
							hurPage = page;
							if (refreshView == null) {
								listlayout2.disProgressbar();
							} else {
								refreshView.onRefreshComplete();
							}
							// The empty panel is decided only on a refresh; an empty load-more
							// page leaves it as it was.
							if (isRefresh) {
								if (responseInfo.getResult().size() <= 0) {
									none_rl_2.setVisibility(View.VISIBLE);
								} else {
									none_rl_2.setVisibility(View.GONE);
								}
								// The list is cleared after the reply arrives rather than before
								// the request, so a failed refresh keeps the old rows.
								mList.clear();
							}

							mList.addAll(responseInfo.getResult());

							mAdapter.notifyDataSetChanged();
						}

					});
		}

	}

	// 获取我的评论数据列表
	private void get_mycomment_list(final int page, final boolean isRefresh,
			final PullToRefreshBase<ListView> refreshView) {

		if (!myRefresh) {
			myRefresh = true;
			// Same paging as the other list, but the user id is sent as rv_ur_id.
			this.getHttpHandler(
					HttpRequest.HttpMethod.POST,
					ServerAddress.getMyCommentList(),
					new String[] { "rv_ur_id", "current_page" },
					new String[] { NetConfig.USER_ID, page + "" },
					new RequestCallBackExtends<MyCommentsDao>(true, this) {
						@Override
						public MyCommentsDao onInBackground(String resultString) {
							return BeansParse.parse(MyCommentsDao.class,
									resultString);
						}

						@Override
						public void onFailure(String msg) {
							myRefresh = false;
							if (refreshView == null) {
								listlayout1.disProgressbar();
							} else {
								refreshView.onRefreshComplete();
							}
						}

						@Override
						public void onSuccess(MyCommentsDao responseInfo) {
							myRefresh = false;
							// myPage follows only successful loads, as hurPage does.
							myPage = page;
							if (refreshView == null) {
								listlayout1.disProgressbar();
							} else {
								refreshView.onRefreshComplete();
							}
							if (isRefresh) {
								if (responseInfo.getResult().size() <= 0) {
									none_rl_1.setVisibility(View.VISIBLE);
								} else {
									none_rl_1.setVisibility(View.GONE);
								}
								mMyList.clear();
							}

							mMyList.addAll(responseInfo.getResult());

							// Points the adapter at mMyList before asking it to redraw.
							mMyAdapter.lists = mMyList;
							mMyAdapter.notifyDataSetChanged();
						}

					});
		}

	}

	// 发送评论
	private void sendMessage(final String position, String message) {
		// The tag must parse as an int inside mList's range. The entry is captured as final, so
		// onSuccess writes into this same object.
		final CommentsDao.Comments comments = mList.get(Integer
				.parseInt(position));

		// Sends the reply text and names the review by the entry's pr_id, rv_id and treview_id.
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getReplyRvComment(),
				new String[] { "rv_ur_id", "hostview_desc", "rv_pr_id",
						"rv_id", "treview_id" },
				new String[] { NetConfig.USER_ID, message,
						comments.getPr_id(), comments.getRv_id(),
						comments.getTreview_id() },
				new RequestCallBackExtends<SendCommentsInfoDao>(true, this) {
					@Override
					public SendCommentsInfoDao onInBackground(String resultString) {
						return BeansParse.parse(SendCommentsInfoDao.class,
								resultString);
					}

					@Override
					public void onFailure(String msg) {
						// A failure only hides the progress bar; the typed text stays in
						// message_et for another try.
						listlayout2.disProgressbar();
					}

					@Override
					public void onStart() {
						// Progress shows on the second list, where the entry being replied to is.
						listlayout2.showProgressbar();
						super.onStart();
					}

					@Override
					public void onSuccess(SendCommentsInfoDao responseInfo) {
						listlayout2.disProgressbar();
						SendCommentsInfoDao.SendCommentsInfo sendCommentsInfo = responseInfo
								.getResult();
						// Same field copy as in onActivityResult, so the reply shows under the
						// entry without fetching the list again.
						comments.setHostview_id(sendCommentsInfo
								.getHostview_id());
						comments.setHostview_rv_desc(sendCommentsInfo
								.getHostview_desc());
						comments.setHostview_ur_id(sendCommentsInfo
								.getHostview_uid());
						comments.setHostview_rv_date(sendCommentsInfo
								.getHostview_date());
						comments.setHostview_username(sendCommentsInfo
								.getHostview_name());
						comments.setHostview_ur_photo(sendCommentsInfo
								.getHostview_photo());
						mAdapter.notifyDataSetChanged();
						// The reply box is cleared and hidden only after a successful send.
						message_et.setText("");
						InputMethodUtils.closeInputMethod(
								CommentsActivity.this, message_et);
						comment_edit_rl.setVisibility(View.GONE);
						ToastUtils.showShortToast(CommentsActivity.this, "发布成功!");
					}
				});
	}
}
