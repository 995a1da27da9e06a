/*
 * Keyboard listener that asks the chat window to refresh its message list whenever the keyboard
 * state changes.
 */
package com.welvolor.chat_library.listener;

import com.welvolor.chat_library.activity.I_ChatWindow;

/**
 * 聊天窗口OnKeyboardsChange监听
 */
public class ChatWindowOnKeyBoardsChangeListener implements
		OnKeyboardsChangeListener {
	/**聊天窗口接口类*/
	I_ChatWindow chatWindow;

	/**
	 * 构造器
	 * @param chatWindow
	 */
	public ChatWindowOnKeyBoardsChangeListener(I_ChatWindow chatWindow) {
		this.chatWindow = chatWindow;
	}
	@Override
	public void onKeyBoardStateChange(int state) {
		// The state value is ignored, so show, hide and init all cause the same refresh.
		this.chatWindow.refreshMessageList();
	}
}
