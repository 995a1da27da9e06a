/*
 * Checks that a message to a chat-logged-in user posts one notification and starts one tone. The
 * notification carries a fixed title and the message text, and tapping it leads through
 * SkipActivity to the chat list with the user's photo extra.
 */
package com.galvito.mf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.welvolor.chat_library.activity.ChatListActivity;
import com.welvolor.chat_library.activity.SkipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest extends ChatTestSupport {

    @Test
    public void aMessageFromTheTenantRingsAndItsNotificationOpensTheChatList() throws Exception {
        List<ShadowMediaPlayer> tones = new ArrayList<ShadowMediaPlayer>();
        // Every MediaPlayer created from here on has its shadow recorded, so the count below is
        // the number of tones the message started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> tones.add(shadow));
        chatLoginAs("2");
        peerSends("1", "2", System.currentTimeMillis(), "周末还能住吗？", "朝阳公园旁温馨两居", "house_1001_a", "300", "1001", "", "");

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("您收到了一条在线聊天消息", shadowOf(notification).getContentTitle());
        assertEquals("周末还能住吗？", shadowOf(notification).getContentText());
        // The tone plays the default notification sound, whose media info ChatTestSupport
        // registers before each test.
        assertEquals(1, tones.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, tones.get(0).getState());

        // The content intent is a PendingIntent; its saved Intent is what a tap would send.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SkipActivity.class.getName(), target(tap));
        launch(SkipActivity.class, tap);
        Intent next = nextStarted();
        assertEquals(ChatListActivity.class.getName(), target(next));
        assertEquals("user_2", next.getStringExtra(ChatListActivity.CURREN_LOGIN_USER_PHOTO));
    }
}
