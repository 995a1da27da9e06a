/*
 * Settings screen offering a version check, feedback, chat notification switches and logout, with
 * rows shown or hidden by login state. initView sets the layout and injects views, initData sets
 * row visibility and reads the chat options from the chat manager, and initListener sends clicks
 * to onClick. Each notification switch flips the view's selected state and the matching chat
 * option together and writes the options back, and turning new-message alerts off also hides the
 * sound and vibrate rows. Logging out asks for confirmation, clears the stored login, logs out of
 * chat and closes the screen.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.UpdateVersionDao;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.DialogUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.util.UpdateVersionUtils;

/**
 * 设置页面
 *
 */
public class SettingActivity extends BaseActivity {
    @ViewInject(R.id.my_return)
    private ImageView my_return;
    @ViewInject(R.id.version_ll)
    private TextView version_ll;
    @ViewInject(R.id.feedback_ll)
    private RelativeLayout feedback_ll;
    @ViewInject(R.id.clear_ll)
    private RelativeLayout clear_ll;
    @ViewInject(R.id.voice_iv)
    private ImageView voice_iv;
    @ViewInject(R.id.shake_iv)
    private ImageView shake_iv;
    @ViewInject(R.id.new_message_iv)
    private ImageView new_message_iv;
    @ViewInject(R.id.new_message_ll)
    private RelativeLayout new_message_ll;
    @ViewInject(R.id.voice_ll)
    private RelativeLayout voice_ll;
    @ViewInject(R.id.shake_ll)
    private RelativeLayout shake_ll;
    /**
     * Assigned in initData only when logged in; the switch cases in onClick read it.
     */
    private EMChatOptions chatOptions;
    @ViewInject(R.id.no_ll)
    private LinearLayout no_ll;
    /**
     * Looked up by hand in initView rather than injected like the other views.
     */
    private Button exit_bt;

    public static Intent getIntent(Context cx) {
        return new Intent(cx, SettingActivity.class);
    }

    @Override
    public void initData() {
        // Logged-out users see none of the notification rows or the logout button, and chatOptions
        // is not read.
        if(!isLogin()){
            new_message_ll.setVisibility(View.GONE);
            shake_ll.setVisibility(View.GONE);
            voice_ll.setVisibility(View.GONE);
            exit_bt.setVisibility(View.GONE);
            no_ll.setVisibility(View.GONE);
        }else {
            new_message_ll.setVisibility(View.VISIBLE);
            shake_ll.setVisibility(View.VISIBLE);
            voice_ll.setVisibility(View.VISIBLE);
            no_ll.setVisibility(View.VISIBLE);
            chatOptions = EMChatManager.getInstance().getChatOptions();
            new_message_iv.setSelected(chatOptions.getNotificationEnable());
            // With new-message alerts off, the sound and vibrate rows stay hidden even when logged
            // in, matching what the switch does in onClick.
            if(!chatOptions.getNotificationEnable()){
                shake_ll.setVisibility(View.GONE);
                voice_ll.setVisibility(View.GONE);
                no_ll.setVisibility(View.GONE);
            }
            voice_iv.setSelected(chatOptions.getNoticedBySound());
            shake_iv.setSelected(chatOptions.getNoticedByVibrate());
        }
    }

    @Override
    public void initListener() {
        my_return.setOnClickListener(this);
        version_ll.setOnClickListener(this);
        feedback_ll.setOnClickListener(this);
        clear_ll.setOnClickListener(this);
        new_message_iv.setOnClickListener(this);
        shake_iv.setOnClickListener(this);
        voice_iv.setOnClickListener(this);
        new_message_ll.setOnClickListener(this);
        shake_ll.setOnClickListener(this);
        voice_ll.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_setting);
        // Found before injection and shown only for a logged-in user; initData applies the login
        // test again later.
        exit_bt = (Button) findViewById(R.id.exit_bt);
        ViewUtils.inject(this);
        if(!MyApplication.getMyApplication().isLogin()){
            exit_bt.setVisibility(View.GONE);
        }else {
            exit_bt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return:
                finish();
                break;
            case R.id.version_ll:
                // 检查版本更新
                update_version();
                break;
            case R.id.new_message_iv:
                // 接收新消息通知开关
                if (chatOptions.getNotificationEnable()) {
                    new_message_iv.setSelected(false);
                    chatOptions.setNotificationEnable(false);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    shake_ll.setVisibility(View.GONE);
                    voice_ll.setVisibility(View.GONE);
                    no_ll.setVisibility(View.GONE);
                } else {
                    new_message_iv.setSelected(true);
                    chatOptions.setNotificationEnable(true);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                    shake_ll.setVisibility(View.VISIBLE);
                    voice_ll.setVisibility(View.VISIBLE);
                    no_ll.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.voice_iv:
                // 声音提醒开关
                if (chatOptions.getNoticedBySound()) {
                    voice_iv.setSelected(false);
                    chatOptions.setNoticeBySound(false);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                } else {
                    voice_iv.setSelected(true);
                    chatOptions.setNoticeBySound(true);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                }
                break;
            case R.id.shake_iv:
                // 震动提醒开关
                if (chatOptions.getNoticedByVibrate()) {
                    shake_iv.setSelected(false);
                    chatOptions.setNoticedByVibrate(false);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                } else {
                    shake_iv.setSelected(true);
                    chatOptions.setNoticedByVibrate(true);
                    EMChatManager.getInstance().setChatOptions(chatOptions);
                }
                break;
            case R.id.feedback_ll:
                // 意见反馈
                if(!MyApplication.getMyApplication().isLogin()){
                    startActivity(LoginInActivity.getIntent(SettingActivity.this));
                }else {
                    startActivity(FeedbackActivity.getIntent(this));
                }
                break;
            case R.id.richScan_ll:
                startActivity(QRCodesActivity.getIntent(this));
                break;
            case R.id.exit_bt:
                // 退出当前用户
                if(!MyApplication.getMyApplication().isLogin()){
                    finish();
                }else {
                    DialogUtils.showDialog(this, "您确认退出当前用户吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming clears the session and push alias through
                            // UpdateLoginInfo, shows a toast, logs out of chat and finishes the
                            // screen.
                            restore();
                            UpdateLoginInfo.getIntent(SettingActivity.this).clearLoginInfo();
                            ToastUtils.showShortToast(SettingActivity.this, "退出成功!");
                            EMChatManager.getInstance().logout();
                            finish();
                        }

                    }, new View.OnClickListener() {
                        // The cancel listener adds no action of its own.
                        @Override
                        public void onClick(View v) {
                        }
                    }, true);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-running initData brings row visibility and switch states in line with the current
        // login state when the activity receives a new intent.
        setIntent(intent);
        initData();
    }

    private void restore() {
    }

    /**
     * Fetches the newest version info: onStart shows a load dialog before the request, both
     * outcomes close it, and on success UpdateVersionUtils decides from the result whether to
     * offer an update.
     */
    private void update_version() {
        getHttpHandler(ServerAddress.getGetNewsVersion(),
                new RequestCallBackExtends<UpdateVersionDao>(true, this) {
                    @Override
                    public void onFailure(String msg) {
                        SettingActivity.this.dismisProgressDialog();
                    }

                    @Override
                    public UpdateVersionDao onInBackground(String t) {
                        // Parsing happens in the callback's background step, so onSuccess gets a
                        // ready UpdateVersionDao.
                        return BeansParse.parse(UpdateVersionDao.class, t);
                    }

                    @Override
                    public void onStart() {
                        SettingActivity.this.showLoadDialog("");
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(UpdateVersionDao responseInfo) {
                        SettingActivity.this.dismisProgressDialog();
                        UpdateVersionUtils
                                .checkUpdate(responseInfo.getResult(),
                                        SettingActivity.this);
                    }
                });
    }
}
