/*
 * Walks one user through chat from the home screen's side menu. An SMS-code login also connects
 * the chat, and settings toggles turn off sound, vibration and notifications. A confirmed exit
 * then disconnects the chat and clears the user id. The open helper is the route into each screen:
 * it clicks the entry, checks the started intent's target and launches it.
 */
package com.galvito.mf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.galvito.mf.activity.personal.SettingActivity;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatLoginTest extends ChatTestSupport {

    /** The screen that a tap on the side menu's entry opens. */
    private static <T extends android.app.Activity> T open(Home home, int entry, Class<T> type) {
        // open asserts on the very next started intent, so any earlier intent left in the queue
        // would make the target check fail.
        home.findViewById(entry).performClick();
        Intent next = nextStarted();
        assertEquals(type.getName(), target(next));
        return launch(type, next).get();
    }

    @Test
    public void theLoginScreenLogsTheChatInAndSettingsSetItsOptionsAndLogItOut() throws Exception {
        Home home = launch(Home.class, new Intent(app(), Home.class)).get();
        // The menu appears asynchronously, so the test waits for it and then drains the started
        // intents so that open sees only its own.
        waitFor(() -> home.findViewById(R.id.loginOrRegister) != null);
        while (nextStarted() != null) ;
        LoginInActivity login = open(home, R.id.login, LoginInActivity.class);
        ((EditText) login.findViewById(R.id.user_phone)).setText("13800000002");
        // Requesting a code makes the fake server store it under the phone number, and the test
        // copies it from there into the code field.
        login.findViewById(R.id.getCode).performClick();
        waitFor(() -> server.data().getJSONObject("sms_codes") != null);
        ((EditText) login.findViewById(R.id.code_et)).setText(server.data().getJSONObject("sms_codes").getString("13800000002"));
        login.findViewById(R.id.login).performClick();
        // The login screen finishing marks the end of login. The test expects this phone number to
        // belong to user 2, whose chat name must appear in the server's sessions.
        waitFor(login::isFinishing);
        assertTrue(EMChatManager.getInstance().isConnected());
        assertTrue(server.data().getJSONObject("chat_sessions").containsValue(chatName("2")));

        SettingActivity settings = open(home, R.id.setting, SettingActivity.class);
        // The options object is fetched before the taps and still reflects them, so the toggles
        // change that same object.
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        settings.findViewById(R.id.voice_iv).performClick();
        settings.findViewById(R.id.shake_iv).performClick();
        assertFalse(options.getNoticedBySound());
        assertFalse(options.getNoticedByVibrate());
        settings.findViewById(R.id.new_message_iv).performClick();
        // Turning notifications off also hides the sound row.
        assertFalse(EMChatManager.getInstance().getChatOptions().getNotificationEnable());
        assertEquals(View.GONE, settings.findViewById(R.id.voice_ll).getVisibility());

        settings.findViewById(R.id.exit_bt).performClick();
        // Exit asks for confirmation in a dialog, and only its confirm button logs out.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_bt).performClick();
        assertFalse(EMChatManager.getInstance().isConnected());
        assertEquals("", NetConfig.USER_ID);
        assertTrue(settings.isFinishing());
    }
}
