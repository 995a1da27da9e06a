package com.welvolor.chat_library.activity;

/**
 * Actions the chat list page offers; goToChatWindow takes the chosen entry's position.
 */
public interface I_ChatListActivity {
	/**
	 * 跳入聊天窗口响应
	 * @param position
	 */
	public void goToChatWindow(int position);
	
	/**
	 * 关闭本页面
	 */
	public void closePage();
	
}
