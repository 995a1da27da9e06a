package com.galvito.mf;

import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.galvito.mf.activity.personal.UpdateLoginInfo;
import com.galvito.mf.activity.personal.dao.LoginDao;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.welvolor.config.ServerAddress;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Two chat users on this machine: the app's user, and the other user's app talking to the relay. */
public abstract class ChatTestSupport extends AppTestSupport {

    /** The six attributes every message carries, in the order peerSends takes their values. */
    protected static final String[] ATTRIBUTES = {"houseTitle", "pictureID", "piceID", "houseID", "orderID", "orderNumberID"};

    /** The device's notification sound, which the new-message tone plays. */
    @Before
    public void giveTheDeviceANotificationSound() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    protected static String chatName(String userId) {
        return ServerAddress.getHuanxinAndJpushUserPrefix() + userId;
    }

    private JSONObject user(String userId) {
        return server.find("users", "user_id", userId);
    }

    /** Logs a seed user in to the app and, as the login screen does next, to the chat. */
    protected void chatLoginAs(String userId) throws Exception {
        JSONObject user = user(userId);
        LoginDao.LoinInfo info = new LoginDao.LoinInfo();
        info.setUser_id(userId);
        info.setToken(user.getString("token"));
        info.setPf_fname(user.getString("pf_fname"));
        info.setPf_photo(user.getString("pf_photo"));
        UpdateLoginInfo.getIntent(app()).setLoginInfo(info);
        final boolean[] done = {false};
        EMChatManager.getInstance().login(chatName(userId), user.getString("ur_guid"), new EMCallBack() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        waitFor(() -> done[0]);
    }

    /** The other user's app logs in to the relay and sends a text at the time, with the attributes' values ("" for the rest). */
    protected void peerSends(String from, String to, long time, String text, String... values) throws Exception {
        Map<String, String> login = new HashMap<String, String>();
        login.put("user", chatName(from));
        login.put("password", user(from).getString("ur_guid"));
        Map<String, String> send = new HashMap<String, String>(login);
        send.put("token", JSON.parseObject(post("easemob/login", login)).getString("result"));
        JSONObject message = new JSONObject();
        message.put("msgId", UUID.randomUUID().toString());
        message.put("to", chatName(to));
        message.put("time", time);
        message.put("text", text);
        JSONObject attributes = new JSONObject();
        for (int i = 0; i < ATTRIBUTES.length; i++) attributes.put(ATTRIBUTES[i], i < values.length ? values[i] : "");
        message.put("attributes", attributes);
        send.put("message", message.toJSONString());
        post("easemob/send", send);
    }

    private String post(String path, Map<String, String> form) throws Exception {
        return UtilsIndex.getUtilsIndexExample().getI_HttpExample().postRequest(server.domain() + path, form);
    }
}
