/*
 * Tells the chat window on each text change whether the input holds any non-whitespace text, which
 * sets whether the send button is on.
 */
package com.welvolor.chat_library.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.welvolor.chat_library.activity.I_ChatWindow;

/**
 * 新消息输入框内容监听，内容不为空时发送按钮可用
 */
public class NewMessageContentChangeListener implements TextWatcher {
	/**聊天窗口接口对象*/
	I_ChatWindow chatWindow;

	/**
	 * 构造器
	 *
	 * @param chatWindow
	 */
	public NewMessageContentChangeListener(I_ChatWindow chatWindow) {
		this.chatWindow = chatWindow;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Trimming first keeps the button off for input of only spaces or line breaks; "  " gives
		// false, " hi " gives true.
		this.chatWindow.sendButtonEnableSwitch(!TextUtils.isEmpty(s.toString().trim()));
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
