/*
 * Tests the time labels and unread state chats show. Two peers message user 2, then the list and
 * the window are read. A row's time and each message's stamp depend on the message's day and on
 * the gap to the previous message. The unread dot follows the conversation's unread count, which
 * opening that conversation's window clears.
 */
package com.galvito.mf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.welvolor.chat_library.activity.ChatListActivity;
import com.welvolor.chat_library.activity.ChatWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import space.ralvovo.time_library.TimeStringFormat;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest extends ChatTestSupport {

    /**
     * Midnight at the start of today in the default time zone, found by zeroing every field below
     * the day.
     */
    private static long todayAtZero() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    /**
     * Builds a fresh row view on each call, since no view is passed for reuse.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static TextView label(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    /**
     * Launches the list directly, without the SkipActivity step the notification path takes.
     */
    private ListView chatList() {
        ChatListActivity activity = launch(ChatListActivity.class, new Intent(app(), ChatListActivity.class)).get();
        return (ListView) activity.findViewById(R.id.chatList);
    }

    /** The row of the list that shows the user's name. */
    private static View rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(label(row(list, i), R.id.chatObjectName).getText().toString())) return row(list, i);
        }
        throw new AssertionError("no row for " + name);
    }

    @Test
    public void aMessageShowsItsTimeAfterAGapOfMoreThanThreeMinutesWithTheDateWhenBeforeToday() throws Exception {
        // Fourteen hours before today's midnight is ten o'clock yesterday, which is before today
        // whatever time the test runs.
        long yesterday = todayAtZero() - 14 * 3600 * 1000L;
        long now = System.currentTimeMillis();
        chatLoginAs("2");
        peerSends("1", "2", yesterday, "在吗？");
        // Two minutes after the first message, under the three-minute gap, so this message is
        // expected to show no time.
        peerSends("1", "2", yesterday + 2 * 60 * 1000L, "想订周末");
        // now is at least fourteen hours after the previous message, over the gap, and falls
        // today.
        peerSends("1", "2", now, "还有房吗？");
        peerSends("3", "2", yesterday, "你好");
        waitFor(() -> EMChatManager.getInstance().getConversation(chatName("1")).getAllMessages().size() == 3
                && EMChatManager.getInstance().getConversation(chatName("3")).getAllMessages().size() == 1);

        ListView list = chatList();
        waitFor(() -> list.getAdapter().getCount() == 2);
        // User 1's latest message is today, so the row shows HHmm of it. User 3's only message is
        // yesterday, so that row shows the date in MM:dd.
        assertEquals(TimeStringFormat.HHmm(now), label(rowOf(list, "张三"), R.id.lastMesageTime).getText().toString());
        assertEquals(new SimpleDateFormat("MM:dd").format(yesterday), label(rowOf(list, "王五"), R.id.lastMesageTime).getText().toString());

        ListView messages = ChatWindowTest.messages(launch(ChatWindow.class, ChatWindowTest.fromList("1")).get());
        // The first message has no predecessor and is before today, so it gets the full date and
        // time. The third is today and gets the time only.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(yesterday), label(row(messages, 0), R.id.time).getText().toString());
        assertEquals(View.GONE, label(row(messages, 1), R.id.time).getVisibility());
        assertEquals(new SimpleDateFormat("HH:mm:ss").format(now), label(row(messages, 2), R.id.time).getText().toString());
    }

    @Test
    public void receivedMessagesStayUnreadUntilTheirWindowOpensAndTheListDotFollows() throws Exception {
        chatLoginAs("2");
        peerSends("1", "2", System.currentTimeMillis(), "在吗？");
        peerSends("1", "2", System.currentTimeMillis(), "想订周末");
        peerSends("3", "2", System.currentTimeMillis(), "你好");
        waitFor(() -> EMChatManager.getInstance().getConversation(chatName("1")).getUnreadMsgCount() == 2
                && EMChatManager.getInstance().getConversation(chatName("3")).getUnreadMsgCount() == 1);

        // Opening the window from the list marks all of user 1's messages read.
        ChatWindow window = launch(ChatWindow.class, ChatWindowTest.fromList("1")).get();
        assertEquals(0, EMChatManager.getInstance().getConversation(chatName("1")).getUnreadMsgCount());
        ((TextView) window.findViewById(R.id.content)).setText("在的");
        window.findViewById(R.id.send).performClick();
        // Sending one's own message adds no unread count and leaves the other conversation
        // untouched.
        assertEquals(0, EMChatManager.getInstance().getConversation(chatName("1")).getUnreadMsgCount());
        assertEquals(1, EMChatManager.getInstance().getConversation(chatName("3")).getUnreadMsgCount());

        ListView list = chatList();
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The dot is hidden for a fully read conversation and shown for one with unread messages.
        assertEquals(View.GONE, rowOf(list, "张三").findViewById(R.id.newMessagePoint).getVisibility());
        assertEquals(View.VISIBLE, rowOf(list, "王五").findViewById(R.id.newMessagePoint).getVisibility());
    }
}
