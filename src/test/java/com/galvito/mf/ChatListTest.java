/*
 * Checks the chat list end to end. A tenant's message to a logged-in landlord makes one row with
 * name, text, time, unread dot and cached photo. A second message refreshes that row, and tapping
 * the row starts the chat window with the list's extras. The list is reached by launching
 * SkipActivity and then launching whatever intent it started.
 */
package com.galvito.mf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.welvolor.chat_library.activity.ChatListActivity;
import com.welvolor.chat_library.activity.ChatWindow;
import com.welvolor.chat_library.activity.SkipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import space.ralvovo.time_library.TimeStringFormat;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChatListTest extends ChatTestSupport {

    /** The chat list, opened as the notification's SkipActivity opens it. */
    private ListView chatList() throws Exception {
        // The intent SkipActivity starts is taken from the queue and launched as ChatListActivity.
        launch(SkipActivity.class, new Intent(app(), SkipActivity.class));
        ChatListActivity activity = launch(ChatListActivity.class, nextStarted()).get();
        return (ListView) activity.findViewById(R.id.chatList);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsEachConversationRefreshesOnANewMessageAndARowOpensItsWindow() throws Exception {
        chatLoginAs("2");
        // A window towards user 3 is opened and stopped without sending, so that an empty
        // conversation exists for the list to leave out.
        launch(ChatWindow.class, ChatWindowTest.fromHouse("3")).pause().stop();
        long sent = System.currentTimeMillis();
        peerSends("1", "2", sent, "周末还能住吗？", "朝阳公园旁温馨两居", "house_1001_a", "300", "1001", "", "");
        waitFor(() -> EMChatManager.getInstance().getAllConversations().size() == 1);

        // The window opened with no message sent leaves no row.
        ListView list = chatList();
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张三", text(row, R.id.chatObjectName));
        assertEquals("周末还能住吗？", text(row, R.id.lastMessageContent));
        assertEquals(TimeStringFormat.HHmm(sent), text(row, R.id.lastMesageTime));
        assertEquals(View.VISIBLE, row.findViewById(R.id.newMessagePoint).getVisibility());
        // The photo cache key is the peer's chat name followed by the photo-size dimension as a
        // float, so changing that dimension changes the key polled here.
        String photoKey = chatName("1") + app().getResources().getDimension(R.dimen.chatPhotoWideHigh);
        waitFor(() -> UtilsIndex.getUtilsIndexExample().getI_ImageExample(app()).getBitmapForLruCache(photoKey) != null);

        peerSends("1", "2", System.currentTimeMillis(), "可以带宠物吗？");
        // Each poll builds a fresh row with no view to reuse, so the text read reflects the
        // adapter's current data.
        waitFor(() -> "可以带宠物吗？".equals(text(list.getAdapter().getView(0, null, list), R.id.lastMessageContent)));

        // The row built before the refresh is clicked; the click only starts the window, so the
        // intent is read from the started queue.
        list.performItemClick(row, 0, 0);
        Intent window = nextStarted();
        assertEquals(ChatWindow.class.getName(), target(window));
        assertEquals(chatName("1"), window.getStringExtra(ChatWindow.RECEIVE_EM_NAME));
        // From_Mark 2 matches ChatWindowTest.fromList; the default of -1 makes a missing extra
        // fail.
        assertEquals(2, window.getByteExtra(ChatWindow.From_Mark, (byte) -1));
        assertEquals("user_2", window.getStringExtra(ChatWindow.CURREN_LOGIN_USER_PHOTO));
    }
}
