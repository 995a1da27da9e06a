/*
 * Routes clicks from the chat window's back, switchBrowOrText and send views to closePage,
 * switchBrowSelect and sendMessage, choosing by view id.
 */
package com.welvolor.chat_library.listener;

import android.view.View;

import com.welvolor.chat_library.R;
import com.welvolor.chat_library.activity.I_ChatWindow;

/**
 * 聊天窗口view点击事件监听
 */
public class ChatWindowViewClickLintener implements View.OnClickListener {

	/**聊天窗口对外暴露的接口类*/
	private I_ChatWindow chatWindow;

	/**构造器
	 * @param chatWindow
	 */
	public ChatWindowViewClickLintener(I_ChatWindow chatWindow) {
		this.chatWindow = chatWindow;
	}

	@Override
	public void onClick(View v) {
		// A click on a view with any other id matches no branch and does nothing.
		int id = v.getId();
		if(id == R.id.back){
			this.chatWindow.closePage();
		} else if(id == R.id.switchBrowOrText){
			this.chatWindow.switchBrowSelect();
		} else if(id == R.id.send){
			this.chatWindow.sendMessage(null);
		}
	}

}
