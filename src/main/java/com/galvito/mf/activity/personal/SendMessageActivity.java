/*
 * Chat screen for messages between the current user (NetConfig.USER_ID) and one other user, whose
 * id, name, photo and list position come from the Intent. initData builds the list and adapter and
 * loads page 1; pulling the list loads older pages and puts them in front. Sending a message
 * appends it locally first, then posts it, replacing its created value with the server result on
 * success or removing it on failure. Leaving through the return button or the back key finishes
 * with RESULT_OK and an Intent carrying isOk and the original position.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.SendMessageDao;
import com.galvito.mf.activity.personal.dao.StringDao;
import com.galvito.mf.adapter.SendMessageAdapter;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.InputMethodUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.view.ListViewLayout;

import java.util.ArrayList;
import java.util.List;

	/**
	 * 发送消息页
	 */
public class SendMessageActivity extends BaseActivity {
	@ViewInject(R.id.my_return)
	private ImageView myReturn;
	@ViewInject(R.id.pr_title_tv)
	private TextView pr_title_tv;
	@ViewInject(R.id.listlayout)
	private ListViewLayout listlayout;
	@ViewInject(R.id.include_rl)
	private RelativeLayout include_rl;
	@ViewInject(R.id.message_et)
	private EditText message_et;
	@ViewInject(R.id.submit)
	private Button submit;
	private SendMessageAdapter mAdapter;
	private List<SendMessageDao.SendMessage> mList;
	private String user_id;
	private String user_name;
	private String user_photo;
	/**
	 * Last page requested; getData's failure path steps it back so a failed pull retries the same
	 * page.
	 */
	private int page = 1;
	/**
	 * The caller's list index, handed back unchanged in the result Intent.
	 */
	private int position = 0;
	private boolean isOk = true;

	@Override
	@OnClick(R.id.submit)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			Intent intent = new Intent();
			intent.putExtra("isOk", isOk);
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.submit:
			String message = message_et.getText().toString().trim();
			if (TextUtils.isEmpty(message)) {
				ToastUtils.showLongToast(this, "说点什么吧！！");
				return;
			}
			// The message is shown before the server answers; sendMessage relies on it being the
			// last list element.
			SendMessageDao.SendMessage sendMessage = new SendMessageDao.SendMessage();
			// This created value is overwritten in onSuccess with the server's result.
			sendMessage.setCreated("2015-1-30");
			sendMessage.setMsg_content(message);
			sendMessage.setMsg_from(NetConfig.USER_ID);
			sendMessage.setMsgto(user_id);
			mList.add(mList.size(), sendMessage);
			mAdapter.notifyDataSetChanged();
			sendMessage(message);

			InputMethodUtils.closeInputMethod(this, message_et);
			message_et.setText("");
			break;
		}
	}

	private void sendMessage(String message) {
		// Holding the object, rather than an index, lets onFailure remove this exact message even
		// if older pages are prepended meanwhile.
		final SendMessageDao.SendMessage pending = mList.get(mList.size() - 1);
		getHttpHandler(HttpRequest.HttpMethod.POST, NetConfig.PUT_COUNSEL, new String[] { "msg_from", "msgto", "msg_content" }, new String[] { NetConfig.USER_ID, user_id, message },
				new RequestCallBackExtends<StringDao>(true, this) {
					@Override
					public void onStart() {
						showLoadDialog("");
						super.onStart();
					}

					@Override
					public void onSuccess(StringDao responseInfo) {
						dismisProgressDialog();
						// The reply's result string becomes the created value of the last message
						// in the list.
						mList.get(mList.size() - 1).setCreated(responseInfo.getResult());
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String msg) {
						dismisProgressDialog();
						mList.remove(pending);
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public StringDao onInBackground(String result) {
						return BeansParse.parse(StringDao.class, result);
					}

				});
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_send_message);
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		include_rl.setVisibility(View.VISIBLE);
		listlayout.getListView().setSelector(new BitmapDrawable()); // 防止条目点击时改变背景
		user_id = getIntent().getStringExtra("user_id");
		user_name = getIntent().getStringExtra("user_name");
		user_photo = getIntent().getStringExtra("user_photo");
		position = getIntent().getIntExtra("position", 0);
		pr_title_tv.setText(user_name);
		mList = new ArrayList<>();
		mAdapter = new SendMessageAdapter(this, mList, user_photo);
		listlayout.getListView().setAdapter(mAdapter);
		page = 1;
		listlayout.showProgressbar();
		// Passing a null refreshView makes getData close the full-screen progress bar instead of a
		// pull-to-refresh header.
		getData(page, true, null);
	}

	@Override
	public void initListener() {
		myReturn.setOnClickListener(this);
		// ALWAYS_SCROLL keeps the newest message in view as items are added.
		listlayout.getListView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		listlayout.setRefreshUp(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// An empty list is reloaded from page 1; otherwise the next older page is fetched.
				if (mList.size() <= 0) {
					page = 1;
					getData(page, true, refreshView);
				} else {
					// NORMAL mode stops the list from jumping to the bottom while older messages
					// are put at the top; onSuccess switches it back.
					listlayout.getListView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
					page++;
					getData(page, false, refreshView);
				}
			}
		});

		listlayout.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				InputMethodUtils.closeInputMethod(SendMessageActivity.this, message_et);
			}
		});

		message_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * isRefresh clears the list before the page is added; refreshView, when not null, is the pull
	 * header to close, otherwise the progress bar is closed.
	 */
	private void getData(int page, final boolean isRefresh, final PullToRefreshBase<ListView> refreshView) {
		getHttpHandler(HttpRequest.HttpMethod.POST, NetConfig.GET_COUNSEL_DETAIL, new String[] { "opposite_id", "ur_id", "current_page" }, new String[] { user_id, NetConfig.USER_ID, page + "" },
				new RequestCallBackExtends<SendMessageDao>(true, this) {
					@Override
					public void onSuccess(SendMessageDao responseInfo) {
						if (refreshView == null) {
							listlayout.disProgressbar();
						} else {
							refreshView.onRefreshComplete();
						}
						if (isRefresh) {
							mList.clear();
						}
						ArrayList<SendMessageDao.SendMessage> list = responseInfo.getResult();

						int size = list.size();

						// Older pages go in front of the list. Example: with 10 messages shown and
						// 20 fetched, the list holds 30, and selection 20 lands on the message
						// that was previously first.
						mList.addAll(0, list);
						if (size > 0) {
							mAdapter.notifyDataSetChanged();
							listlayout.getListView().setSelection(size);
						}
						listlayout.getListView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					}

					@Override
					public void onFailure(String msg) {
						// Only paging pulls advanced page, so only they undo it.
						if (!isRefresh) {
							SendMessageActivity.this.page--;
						}
						if (refreshView == null) {
							listlayout.disProgressbar();
						} else {
							refreshView.onRefreshComplete();
						}
					}

					@Override
					public SendMessageDao onInBackground(String result) {
						return BeansParse.parse(SendMessageDao.class, result);
					}
				});
	}

	/**
	 * Builds the Intent whose extras initData reads back under the same keys.
	 */
	public static Intent getIntent(Context ct, String user_id, String user_name, String user_photo, int position) {
		Intent intent = new Intent(ct, SendMessageActivity.class);
		intent.putExtra("user_id", user_id);
		intent.putExtra("user_name", user_name);
		intent.putExtra("user_photo", user_photo);
		intent.putExtra("position", position);
		return intent;
	}

	/**
	 * Back returns the same result as the return button and reports the key as handled; other keys
	 * go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOk1 = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("isOk", isOk);
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
			finish();
			isOk1 = true;
		} else {
			isOk1 = super.onKeyDown(keyCode, event);
		}

		return isOk1;
	}
}
