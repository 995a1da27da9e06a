package com.welvolor.chat_library.activity;

import com.galvito.mf.android_public_kernel_interface.system_module.I_BaseActivity;

/**
 * Actions its listeners call on the chat window. autoSendMessage's argument is compared against
 * the AUTO_SEND_TYPE values, and anything but the housing value sends the order text.
 */
public interface I_ChatWindow extends I_BaseActivity{
	/**
	 * 监听发送按钮是否可用,为发送内容不为空下开启可用
	 * @param enableStatus 发送按钮状态
	 */
	public void sendButtonEnableSwitch(boolean enableStatus);
	
	/**
	 * 表情选择切换
	 */
	public void switchBrowSelect();
	
	/**
	 * 发送消息
	 * @param Info
	 * 参数为空时发送输入框中用户填写的信息
	 */
	public void sendMessage(String Info);
	
	/*
	 *  刷新消息列表
	 */
	public void refreshMessageList();
	
	/**
	 * 关闭本页面
	 */
	public void closePage();
	
	/**
	 * 按自动发送方式发送一条默认信息
	 */
	public void autoSendMessage(byte fromMark);
	
}
