package com.welvolor.chat_library.listener;

/**
 * 键盘显示监听改变
 */
public interface OnKeyboardsChangeListener {
	/**键盘初始化状态*/
	public static final byte KEYBOARD_STATE_INIT = -1;
	/**键盘隐藏状态*/
	public static final byte KEYBOARD_STATE_HIDE = -2;
	/**键盘显示状态*/
	public static final byte KEYBOARD_STATE_SHOW = -3;
	/**
	 * 键盘显示改变
	 * @param state
	 */
	public void onKeyBoardStateChange(int state);
}
