/*
 * Tests the screens opened from Home's side menu (settings, feedback and about us) plus the
 * check-in notice screen. fromTheMenu launches Home, waits for its menu, drains pending start
 * intents and clicks a row, returning the intent that row started; each test then launches that
 * intent. The first test resets the chat options on the EMChatManager singleton, so the switches
 * start from defaults. Logged-in tests call loginAs first, and the logged-out test shows hidden
 * rows and feedback going to login.
 */
package com.galvito.mf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.galvito.mf.activity.CheckInNoticeActivity;
import com.galvito.mf.activity.RoomerNoticeActivity;
import com.galvito.mf.activity.personal.AboutUsActivity;
import com.galvito.mf.activity.personal.FeedbackActivity;
import com.galvito.mf.activity.personal.QRCodesActivity;
import com.galvito.mf.activity.personal.SettingActivity;
import com.galvito.mf.activity.personal.UpdateLoginInfo;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.h5_page.CommonH5;
import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, feedback and about us, each reached from Home's side menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    /**
     * Kept as a field so the logout test can check Home's menu after the settings screen has
     * finished.
     */
    private Home home;

    /** Home, then a side menu row; the screen it starts. */
    private Intent fromTheMenu(int row) throws Exception {
        home = launch(Home.class, new Intent(app(), Home.class)).get();
        waitFor(() -> home.findViewById(R.id.loginOrRegister) != null);
        while (nextStarted() != null) ;
        home.findViewById(row).performClick();
        return nextStarted();
    }

    /**
     * Returns the class name of the screen the click started.
     */
    private static String opened(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
        return target(nextStarted());
    }

    @Test
    public void settingsKeepTheChatSwitchesCheckTheVersionAndLogOut() throws Exception {
        // Fresh EMChatOptions on the shared chat manager make the switch states independent of
        // earlier tests.
        EMChatManager.getInstance().setChatOptions(new EMChatOptions());
        loginAs("1", "seed-token-1", "张三");
        SettingActivity settings = launch(SettingActivity.class, fromTheMenu(R.id.setting)).get();
        settings.findViewById(R.id.voice_iv).performClick();
        assertFalse(EMChatManager.getInstance().getChatOptions().getNoticedBySound());
        // Turning off new-message notifications also hides the shake row.
        settings.findViewById(R.id.new_message_iv).performClick();
        assertFalse(EMChatManager.getInstance().getChatOptions().getNotificationEnable());
        assertEquals(View.GONE, settings.findViewById(R.id.shake_ll).getVisibility());
        // A second SettingActivity reads the saved options: notifications are off, so the voice
        // row is hidden.
        SettingActivity again = launch(SettingActivity.class, new Intent(app(), SettingActivity.class)).get();
        assertFalse(again.findViewById(R.id.new_message_iv).isSelected());
        assertEquals(View.GONE, again.findViewById(R.id.voice_ll).getVisibility());
        // Turning notifications back on keeps voice off as saved, and shake is selected.
        again.findViewById(R.id.new_message_iv).performClick();
        assertFalse(again.findViewById(R.id.voice_iv).isSelected());
        assertTrue(again.findViewById(R.id.shake_iv).isSelected());

        again.findViewById(R.id.version_ll).performClick();
        waitFor(() -> "当前版本： 已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(FeedbackActivity.class.getName(), opened(again, R.id.feedback_ll));
        assertEquals(QRCodesActivity.class.getName(), opened(again, R.id.richScan_ll));

        // A chat login connects the client, so the test can see the logout disconnect it.
        EMChatManager.getInstance().login("welvolor_1", "guid-0001", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        waitFor(() -> EMChatManager.getInstance().isConnected());
        again.findViewById(R.id.exit_bt).performClick();
        // The exit button opens a confirm dialog, and the logout runs only on confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_bt).performClick();
        assertTrue(again.isFinishing());
        assertEquals("退出成功!", ShadowToast.getTextOfLatestToast());
        // The logout clears USER_ID to empty and the cached login info to null.
        assertEquals("", NetConfig.USER_ID);
        assertNull(UpdateLoginInfo.getIntent(app()).getLoginInfo());
        assertFalse(EMChatManager.getInstance().isConnected());
        // Home is still running and shows the login/register row again.
        waitFor(() -> home.findViewById(R.id.loginOrRegister).getVisibility() == View.VISIBLE);
    }

    @Test
    public void loggedOutSettingsHideTheSwitchesAndGateTheFeedback() throws Exception {
        SettingActivity settings = launch(SettingActivity.class, fromTheMenu(R.id.setting)).get();
        assertEquals(View.GONE, settings.findViewById(R.id.exit_bt).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.new_message_ll).getVisibility());
        // Logged out, the feedback row opens the login screen instead of feedback.
        assertEquals(LoginInActivity.class.getName(), opened(settings, R.id.feedback_ll));
    }

    @Test
    public void feedbackIsCappedAt200AndKeptByTheServer() throws Exception {
        loginAs("1", "seed-token-1", "张三");
        FeedbackActivity feedback = launch(FeedbackActivity.class, fromTheMenu(R.id.feedbackLayout)).get();
        EditText text = (EditText) feedback.findViewById(R.id.fb_content_et);
        // Whitespace-only text counts as empty.
        text.setText("   ");
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("反馈内容不能为空 !", ShadowToast.getTextOfLatestToast());
        StringBuilder long_ = new StringBuilder();
        // 23 repeats of an 11-character sentence give 253 characters, over the 200 limit.
        for (int i = 0; i < 23; i++) long_.append("房间很干净，推荐入住。");
        text.setText(long_);
        // Setting the text triggers the limit toast, and the counter reads 200/200.
        assertEquals("已超过字数上限，请控制在200字以内", ShadowToast.getTextOfLatestToast());
        assertEquals("200/200", ((TextView) feedback.findViewById(R.id.textNum)).getText().toString());
        feedback.findViewById(R.id.submit).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("反馈意见提交成功!", ShadowToast.getTextOfLatestToast());
        JSONObject kept = server.list("feedback").getJSONObject(0);
        assertEquals("1", kept.getString("fb_ur_id"));
        // The server keeps only the first 200 characters, stored under user 1.
        assertEquals(long_.substring(0, 200), kept.getString("fb_content"));
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensItsPages() throws Exception {
        AboutUsActivity about = launch(AboutUsActivity.class, fromTheMenu(R.id.aboutLayout)).get();
        assertEquals("当前版本：3.3.0", ((TextView) about.findViewById(R.id.version_tv)).getText().toString());
        about.findViewById(R.id.aboutCompanyLayout).performClick();
        Intent company = nextStarted();
        assertEquals(CommonH5.class.getName(), target(company));
        // The company page opens CommonH5 with the URL from the aboutWelvoLorUrl string resource.
        assertEquals(about.getString(R.string.aboutWelvoLorUrl), company.getStringExtra("url"));
        about.findViewById(R.id.aboutLawLayout).performClick();
        assertEquals(about.getString(R.string.legalAgreementUrl), nextStarted().getStringExtra("url"));
        assertEquals(QRCodesActivity.class.getName(), opened(about, R.id.aboutCodeLayout));

        about.findViewById(R.id.aboutContactUsLayout).performClick();
        // Contact us starts nothing until its alert's positive button is pressed.
        assertNull(nextStarted());
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the call intent posted after the click be started.
        shadowOf(about.getMainLooper()).idle();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(about.getString(R.string.callPhoneUrl), call.getDataString());

        about.findViewById(R.id.playTurnWelvoLorLayout).performClick();
        RoomerNoticeActivity notice = launch(RoomerNoticeActivity.class, nextStarted()).get();
        // The second tab shows the host web view, hides the other one and loads roomerHostUrl.
        notice.findViewById(R.id.my_comments_bt2).performClick();
        assertEquals(View.VISIBLE, notice.findViewById(R.id.roomerHost).getVisibility());
        assertEquals(View.GONE, notice.findViewById(R.id.roomerWeb).getVisibility());
        assertEquals(about.getString(R.string.roomerHostUrl),
                shadowOf((android.webkit.WebView) notice.findViewById(R.id.roomerHost)).getLastLoadedUrl());
    }

    @Test
    public void theNoticesOpenOnTheAskedTabAndItemAndLeadToTheGuides() throws Exception {
        // The asserts below show the arguments 1, 1 select the second tab and expand item 1.
        CheckInNoticeActivity notice = launch(CheckInNoticeActivity.class, CheckInNoticeActivity.getIntent(app(), 1, 1)).get();
        ListView list = (ListView) notice.findViewById(R.id.listlayout1);
        assertTrue(notice.findViewById(R.id.my_comments_bt2).isSelected());
        assertEquals(notice.getResources().getStringArray(R.array.landloard_notice_title).length, list.getAdapter().getCount());
        View item = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, item.findViewById(R.id.activity_expandablelistitem_card_content).getVisibility());
        // Tapping item 0's title opens RoomerNoticeActivity with selectIndex 1.
        list.getAdapter().getView(0, null, list).findViewById(R.id.title_wrap_rl).performClick();
        Intent guide = nextStarted();
        assertEquals(RoomerNoticeActivity.class.getName(), target(guide));
        assertEquals(1, guide.getIntExtra("selectIndex", 0));

        // The first tab switches the list to the roomer titles.
        notice.findViewById(R.id.my_comments_bt1).performClick();
        assertTrue(notice.findViewById(R.id.my_comments_bt1).isSelected());
        assertEquals(notice.getResources().getStringArray(R.array.roomer_notice_title).length, list.getAdapter().getCount());
    }
}
