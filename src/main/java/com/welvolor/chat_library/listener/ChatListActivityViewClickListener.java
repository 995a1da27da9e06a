/*
 * Forwards every click on the view it is registered on to closePage of the chat list page, so any
 * such view closes the page whichever view was clicked.
 */
package com.welvolor.chat_library.listener;

import android.view.View;

import com.welvolor.chat_library.activity.I_ChatListActivity;

/**
 * 聊天列表页面view点击事件监听
 */
public class ChatListActivityViewClickListener implements View.OnClickListener {

    I_ChatListActivity chatListActivity;

    /**
     * 构造器
     *
     * @param chatListActivity
     */
    public ChatListActivityViewClickListener(I_ChatListActivity chatListActivity) {
        this.chatListActivity = chatListActivity;
    }

    @Override
    public void onClick(View v) {
        this.chatListActivity.closePage();
    }

}
