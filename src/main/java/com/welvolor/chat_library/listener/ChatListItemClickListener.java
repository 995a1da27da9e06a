/*
 * Item click listener for the chat list that passes the clicked row's position unchanged to
 * goToChatWindow on the supplied page interface.
 */
package com.welvolor.chat_library.listener;

import android.view.View;
import android.widget.AdapterView;

import com.welvolor.chat_library.activity.I_ChatListActivity;

/**
 * 聊天列表点击事件
 */
public class ChatListItemClickListener implements AdapterView.OnItemClickListener {
	/**聊天列表接口对象*/
	I_ChatListActivity chatListActivity;

	/**
	 * 构造器
	 *
	 * @param ChatListActivity
	 */
	public ChatListItemClickListener(I_ChatListActivity ChatListActivity) {
		this.chatListActivity = ChatListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> clickView, View view, int position, long id) {
		// The position is used and the id is ignored, so the page must map positions in the same
		// order as the adapter's rows.
		this.chatListActivity.goToChatWindow(position);
	}

}
