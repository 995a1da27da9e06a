/*
 * Shows the user's conversations in a list and opens a chat window for a tapped row. refreshData
 * reads every conversation from EMChatManager and submits a background lookup of user info for
 * their keys. The result returns as a GetUserInfoByEaseMobUserNameEvent on the main thread, which
 * fills the adapter and queues one photo-loading task per user. A later Integer event with the
 * image-loaded code redraws the rows.
 */
package com.welvolor.chat_library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.welvolor.chat_library.R;
import com.welvolor.chat_library.adapter.ChatListAdapter;
import com.welvolor.chat_library.event.EaseMobNewMessageEvent;
import com.welvolor.chat_library.event.GetUserInfoByEaseMobUserNameEvent;
import com.welvolor.chat_library.listener.ChatListActivityViewClickListener;
import com.welvolor.chat_library.listener.ChatListItemClickListener;
import com.welvolor.chat_library.runnable.GetUserInfoByEaseMobUserName;
import com.welvolor.chat_library.runnable.GetUserPhotoImageToLru;
import com.welvolor.config.BaseEvent;
import com.welvolor.datatype.EaseMobUserInfo;
import com.welvolor.title_bar.Title1;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.android_public_kernel_realize.system_module.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ChatListActivity extends BaseActivity implements
		I_ChatListActivity {

	public static String CURREN_LOGIN_USER_PHOTO = "clup";

	private Title1 title;

	ListView chatList;

	/**
	 * Its order matches the adapter rows, because goToChatWindow indexes it by clicked position;
	 * it starts empty until the first info event replaces it.
	 */
	List<EaseMobUserInfo> easemobuserinfolist;

	/**
	 * Stays null until refreshData runs, and is handed to the adapter together with the user info
	 * list.
	 */
	Hashtable<String, EMConversation> conversationHashtable;

	/**
	 * Left null when the launching intent lacks the key, and that null is then forwarded to
	 * ChatWindow.
	 */
	private String currenLoginUserPhoto;

	ChatListAdapter chatListAdapter;

	@Override
	public void initPageView() {
		title = (Title1) findViewById(R.id.title);
		chatList = (ListView) findViewById(R.id.chatList);
	}

	@Override
	public void initPageLayout() {
		setContentView(R.layout.chat_list);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle
				&& bundle
						.containsKey(ChatListActivity.CURREN_LOGIN_USER_PHOTO))
			currenLoginUserPhoto = bundle
					.getString(ChatListActivity.CURREN_LOGIN_USER_PHOTO);
		// Uses chatList and title, so initPageView must have found the views first or these calls
		// throw NullPointerException.
		chatListAdapter = new ChatListAdapter(this);
		chatList.setAdapter(chatListAdapter);
		title.setTitleTextContent(this.getString(R.string.IM));
		easemobuserinfolist = new ArrayList<EaseMobUserInfo>();
	}

	@Override
	public void initListnear() {
		title.setBackOnClickListener(new ChatListActivityViewClickListener(this));
	}

	@Override
	public void removeListnear() {
		title.setBackOnClickListener(null);
		chatList.setOnItemClickListener(null);
	}

	@Override
	public void goToChatWindow(int itmeIndex) {
		Intent intent = new Intent(this, ChatWindow.class);
		Bundle bundle = new Bundle();
		bundle.putString("receive_Ec_Name",
				easemobuserinfolist.get(itmeIndex).getEaseId());
		bundle.putString(ChatWindow.CURREN_LOGIN_USER_PHOTO,
				currenLoginUserPhoto);
		// marks the chat window as opened from the chat list
		bundle.putByte("formMark", (byte) 2);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}

	@Override
	public void closePage() {
		this.finish();
	}

	public void onEventMainThread(GetUserInfoByEaseMobUserNameEvent event) {
		// A message code of 8195 leaves the list and adapter unchanged.
		if (8195 == event.getMessageCode()) {
			return;
		}
		easemobuserinfolist = event.getEaseMobUserInfoList();
		chatListAdapter.refreshData(easemobuserinfolist, conversationHashtable);
		for (EaseMobUserInfo easeMobUserInfo : easemobuserinfolist) {
			// Each user gets its own submitted task, with the photo size taken from the
			// chatPhotoWideHigh dimension.
			UtilsIndex
					.getUtilsIndexExample()
					.getI_ThreadPoolExample()
					.newThreadPool()
					.submit(new GetUserPhotoImageToLru(this, easeMobUserInfo
							.getEaseId(), getResources().getDimension(
							R.dimen.chatPhotoWideHigh)));
		}
		chatListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Events posted while the activity is stopped are not delivered here, since it unregisters
		// in onStop.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(EaseMobNewMessageEvent event) {
		// reload the conversation list when a new-message event arrives
		if (8196 == event.getMessageCode()) {
			refreshData();
		}
	}

	@Override
	public void refreshData() {
		conversationHashtable = EMChatManager.getInstance()
				.getAllConversations();
		UtilsIndex
				.getUtilsIndexExample()
				.getI_ThreadPoolExample()
				.newThreadPool()
				.submit(
						new GetUserInfoByEaseMobUserName(conversationHashtable
								.keySet(), this));
		// Rows become clickable only after the first refresh; removeListnear clears this listener
		// again.
		chatList.setOnItemClickListener(new ChatListItemClickListener(this));
	}

	public void onEventMainThread(Integer event) {
		// Every Integer posted on the bus arrives here, including 8193 from SendMessageCallBack;
		// only the image-loaded code triggers a redraw.
		if (BaseEvent.GET_IMAGE_FROM_NETWORK_TO_LRU_OK == event) {
			chatListAdapter.notifyDataSetChanged();
		}
	}
}
