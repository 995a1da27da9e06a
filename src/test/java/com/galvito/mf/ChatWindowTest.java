/*
 * Tests the chat window from its three entry points: the house detail, an order and the chat list.
 * The builders mark them with From_Mark 0, 1 and 2, each with its own extras. The header shows
 * either the house title and nightly price or the order number and status, depending on the entry.
 * Sent messages are read back from the fake relay's inbox, where each carries six attributes
 * matching the header. Other tests reuse the intent builders and the messages helper.
 */
package com.galvito.mf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.galvito.mf.home.HouseThirdActivity;
import com.welvolor.chat_library.activity.ChatWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatWindowTest extends ChatTestSupport {

    /** The extras the house detail's contact button gives for its landlord. */
    static Intent fromHouse(String landlord) {
        // House entry: the landlord's chat name, house title, price, id and cover, with From_Mark
        // 0 and user 1's photo.
        return new Intent(app(), ChatWindow.class).putExtra(ChatWindow.CURREN_LOGIN_USER_PHOTO, "user_1")
                .putExtra(ChatWindow.RECEIVE_EM_NAME, chatName(landlord)).putExtra(ChatWindow.HOUSING_NAME, "朝阳公园旁温馨两居")
                .putExtra(ChatWindow.PRICE_PER_NIGHT, "300").putExtra(ChatWindow.HOUSE_ID, "1001")
                .putExtra(ChatWindow.COVER, "house_1001_a").putExtra(ChatWindow.From_Mark, (byte) 0);
    }

    /** The extras an order's chat button gives for its other party. */
    static Intent fromOrder(String peer, String status) {
        // Order entry: the peer's chat name, status code, order number and order id, with
        // From_Mark 1. The status is a parameter so one builder covers every code.
        return new Intent(app(), ChatWindow.class).putExtra(ChatWindow.CURREN_LOGIN_USER_PHOTO, "user_1")
                .putExtra(ChatWindow.RECEIVE_EM_NAME, chatName(peer)).putExtra(ChatWindow.ORDER_STATUS_ID, status)
                .putExtra(ChatWindow.ORDER_NUMBER_ID, "R20261217001").putExtra(ChatWindow.ORDER_ID, "501")
                .putExtra(ChatWindow.COVER, "house_1001_a").putExtra(ChatWindow.From_Mark, (byte) 1);
    }

    /** The extras a chat list row gives. */
    static Intent fromList(String peer) {
        // List entry carries only the peer and the user's photo, so the window must take its
        // header from the conversation's messages.
        return new Intent(app(), ChatWindow.class).putExtra(ChatWindow.CURREN_LOGIN_USER_PHOTO, "user_2")
                .putExtra(ChatWindow.RECEIVE_EM_NAME, chatName(peer)).putExtra(ChatWindow.From_Mark, (byte) 2);
    }

    static String text(ChatWindow window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    static ListView messages(ChatWindow window) {
        return (ListView) window.findViewById(R.id.messageList);
    }

    /** The attributes of the only message waiting in the user's relay inbox. */
    private JSONObject onlyMessageFor(String userId) throws Exception {
        // The inbox is fetched once, before polling, so the server data must already hold
        // chat_inbox. The wait needs exactly one message under the user's chat name, so a second
        // send before this call would make it time out.
        JSONObject inbox = server.data().getJSONObject("chat_inbox");
        waitFor(() -> inbox.getJSONArray(chatName(userId)) != null && inbox.getJSONArray(chatName(userId)).size() == 1);
        return inbox.getJSONArray(chatName(userId)).getJSONObject(0);
    }

    @Test
    public void aTenantContactsTheLandlordFromTheHouseDetail() throws Exception {
        chatLoginAs("1");
        HouseThirdActivity house = HouseDetailTest.openFromList();
        // The consult button starts the window rather than showing it, so the started intent is
        // taken and launched here.
        house.findViewById(R.id.consult_bt).performClick();
        Intent chat = nextStarted();
        assertEquals(ChatWindow.class.getName(), target(chat));

        ChatWindow window = launch(ChatWindow.class, chat).get();
        assertEquals("朝阳公园旁温馨两居", text(window, R.id.housingText));
        assertEquals("￥300/晚", text(window, R.id.price));
        // The title is the peer's name and arrives later, so it is polled; the house fields come
        // straight from the extras.
        waitFor(() -> "李四".equals(text(window, R.id.titleText)));
        ((EditText) window.findViewById(R.id.content)).setText("周末还能住吗？");
        window.findViewById(R.id.send).performClick();
        // The landlord, user 2, receives the message, which keeps the house title and id as
        // attributes.
        JSONObject sent = onlyMessageFor("2");
        assertEquals("周末还能住吗？", sent.getString("text"));
        assertEquals("朝阳公园旁温馨两居", sent.getJSONObject("attributes").getString("houseTitle"));
        assertEquals("1001", sent.getJSONObject("attributes").getString("houseID"));
    }

    @Test
    public void aTenantContactsTheLandlordFromTheOrderListAndFromTheOrderDetail() throws Exception {
        chatLoginAs("1");
        // Row 2 on the first page of the tenant's order list is the order this test expects,
        // numbered R202611155003.
        View page = OrderJobsTest.page(OrderJobsTest.orders(OrderJobsTest.TENANT, false), 0);
        OrderJobsTest.tap(OrderJobsTest.rowViews(page).get(2), "联系房东");
        ChatWindow window = launch(ChatWindow.class, nextStarted()).get();
        assertEquals("R202611155003", text(window, R.id.orderId));
        assertEquals("待入住", text(window, R.id.orderStatus));
        waitFor(() -> "李四".equals(text(window, R.id.titleText)));
        ((EditText) window.findViewById(R.id.content)).setText("几点可以入住？");
        window.findViewById(R.id.send).performClick();
        // In order mode the attributes carry the order id and number, and the status name travels
        // in the houseTitle slot.
        JSONObject attributes = onlyMessageFor("2").getJSONObject("attributes");
        assertEquals("5003", attributes.getString("orderID"));
        assertEquals("R202611155003", attributes.getString("orderNumberID"));
        assertEquals("待入住", attributes.getString("houseTitle"));

        // The same row's order detail opens a second window. It lists the one message sent above,
        // so the history belongs to the conversation, not to the window.
        OrderJobsTest.openRow(page, 2).findViewById(R.id.contact_iv).performClick();
        ChatWindow fromDetail = launch(ChatWindow.class, nextStarted()).get();
        assertEquals("R202611155003", text(fromDetail, R.id.orderId));
        assertEquals("待入住", text(fromDetail, R.id.orderStatus));
        assertEquals(1, messages(fromDetail).getAdapter().getCount());
    }

    @Test
    public void fromTheListTheWindowShowsTheHistoryReadSendsWithTheHeaderAndShowsTheReply() throws Exception {
        chatLoginAs("2");
        peerSends("1", "2", System.currentTimeMillis(), "周末还能住吗？", "朝阳公园旁温馨两居", "house_1001_a", "300", "1001", "", "");
        waitFor(() -> EMChatManager.getInstance().getAllConversations().size() == 1);
        // From the list, the title and price are expected to match the attributes of the message
        // the peer sent.
        ChatWindow window = launch(ChatWindow.class, fromList("1")).get();
        waitFor(() -> "张三".equals(text(window, R.id.titleText)));
        assertEquals("朝阳公园旁温馨两居", text(window, R.id.housingText));
        assertEquals("￥300/晚", text(window, R.id.price));
        assertEquals(1, messages(window).getAdapter().getCount());
        EMConversation conversation = EMChatManager.getInstance().getConversation(chatName("1"));
        // Opening the window clears the conversation's unread count.
        assertEquals(0, conversation.getUnreadMsgCount());

        // Send is disabled while the input is empty and enabled once it has text.
        assertFalse(window.findViewById(R.id.send).isEnabled());
        ((EditText) window.findViewById(R.id.content)).setText("还空着，欢迎入住");
        assertTrue(window.findViewById(R.id.send).isEnabled());
        window.findViewById(R.id.send).performClick();
        // A send clears the input and appends the message to the list at once.
        assertEquals("", text(window, R.id.content));
        assertEquals(2, messages(window).getAdapter().getCount());
        JSONObject sent = onlyMessageFor("1");
        assertEquals("还空着，欢迎入住", sent.getString("text"));
        // The reply goes out under user 2's chat name with all six attributes matching the
        // received message, the two order slots empty.
        assertEquals(chatName("2"), sent.getString("from"));
        JSONObject expected = new JSONObject();
        String[] values = {"朝阳公园旁温馨两居", "house_1001_a", "300", "1001", "", ""};
        for (int i = 0; i < values.length; i++) expected.put(ATTRIBUTES[i], values[i]);
        assertEquals(expected, sent.getJSONObject("attributes"));

        peerSends("1", "2", System.currentTimeMillis(), "好的，我订了");
        // A message arriving while the window is open is appended and counts as read at once.
        waitFor(() -> messages(window).getAdapter().getCount() == 3);
        assertEquals(0, conversation.getUnreadMsgCount());
    }

    @Test
    public void afterLeavingAndComingBackTypingStillEnablesSendAndLoggedOutASendOnlyToasts() throws Exception {
        loginAs("1", "seed-token-1", "张三");
        // A full pause, stop, restart and resume cycle checks that typing still enables send after
        // the window comes back.
        ActivityController<ChatWindow> controller = launch(ChatWindow.class, fromHouse("2"));
        controller.pause().stop().restart().resume();
        ChatWindow window = controller.get();
        ((EditText) window.findViewById(R.id.content)).setText("你好");
        assertTrue(window.findViewById(R.id.send).isEnabled());
        // With no chatLoginAs call there is no chat session, so the send toasts, keeps the typed
        // text and stores nothing in the conversation.
        window.findViewById(R.id.send).performClick();
        assertEquals("未连接到聊天服务器", ShadowToast.getTextOfLatestToast());
        assertEquals("你好", text(window, R.id.content));
        assertEquals(0, EMChatManager.getInstance().getConversation(chatName("2")).getAllMessages().size());
    }

    @Test
    public void theHeaderFollowsWhereTheWindowWasOpenedFrom() throws Exception {
        chatLoginAs("1");
        ChatWindow house = launch(ChatWindow.class, fromHouse("2")).get();
        assertEquals("朝阳公园旁温馨两居", text(house, R.id.housingText));
        assertEquals("￥300/晚", text(house, R.id.price));
        // The two header kinds exclude each other: a house window has no order number view at all,
        // and an order window has no house title view.
        assertEquals(null, house.findViewById(R.id.orderId));

        ChatWindow order = launch(ChatWindow.class, fromOrder("2", "80")).get();
        assertEquals("R20261217001", text(order, R.id.orderId));
        assertEquals("待入住", text(order, R.id.orderStatus));
        assertEquals(null, order.findViewById(R.id.housingText));
        ((EditText) order.findViewById(R.id.content)).setText("几点可以入住？");
        // This send leaves order attributes in the conversation for the list entry below to
        // rebuild from.
        order.findViewById(R.id.send).performClick();

        // Opened from the list, the window rebuilds the order header from the last message's attributes.
        ChatWindow list = launch(ChatWindow.class, fromList("2")).get();
        assertEquals("R20261217001", text(list, R.id.orderId));
        assertEquals("待入住", text(list, R.id.orderStatus));
        assertEquals(null, list.findViewById(R.id.housingText));
    }

    @Test
    public void eachOrderStatusCodeShowsItsName() throws Exception {
        // Codes 20 to 60 share one name, and 110 and 120 share another; 100 has no row here.
        String[][] names = {{"10", "待确认"}, {"20", "已关闭"}, {"30", "已关闭"}, {"40", "已关闭"}, {"50", "已关闭"},
                {"60", "已关闭"}, {"70", "待支付"}, {"80", "待入住"}, {"90", "退款中"}, {"110", "已完成"}, {"120", "已完成"}};
        for (String[] name : names) {
            // The code is the assertion message, so a failure names the status that mismatched.
            assertEquals(name[0], name[1], text(launch(ChatWindow.class, fromOrder("2", name[0])).get(), R.id.orderStatus));
        }
    }
}
