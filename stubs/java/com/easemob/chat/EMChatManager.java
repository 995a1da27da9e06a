// Stand-in for the Easemob chat SDK's EMChatManager: login, conversations, sending and receiving text messages,
// relayed through the backend stand-in (paths easemob/login, easemob/send, easemob/poll) named by the system
// property mf.server.domain; with the property unset it works locally and relays nothing.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();
    private static final long POLL_INTERVAL_MS = 500;

    /** Each user's conversations, kept from one of their logins to the next while the app runs. */
    private final Map<String, Hashtable<String, EMConversation>> conversationsByUser = new HashMap<String, Hashtable<String, EMConversation>>();
    private volatile Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final List<EMEventListener> listeners = new CopyOnWriteArrayList<EMEventListener>();
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "easemob-sender");
        t.setDaemon(true);
        return t;
    });
    private EMChatOptions chatOptions = new EMChatOptions();
    private volatile String currentUser;
    /** The relay's session token; null when working locally. */
    private volatile String relayToken;
    private volatile String relayDomain;
    private volatile boolean connected;
    /** Raised by each login and logout, so a poller of an older session stops. */
    private volatile int session;

    public static EMChatManager getInstance() {
        return instance;
    }

    String getCurrentUser() {
        return currentUser;
    }

    /** Logs in off the calling thread; the callback runs on the main thread. */
    public void login(final String userName, final String password, final EMCallBack callBack) {
        new Thread(() -> {
            String domain = System.getProperty("mf.server.domain", "");
            String token = null;
            if (!domain.isEmpty()) {
                domain = domain.endsWith("/") ? domain : domain + "/";
                try {
                    JSONObject reply = JSON.parseObject(post(domain + "easemob/login", "user", userName, "password", password));
                    if (!"200".equals(reply.getString("status"))) {
                        fail(callBack, reply.getString("msg"));
                        return;
                    }
                    token = reply.getString("result");
                } catch (Exception e) {
                    fail(callBack, String.valueOf(e));
                    return;
                }
            }
            int mySession;
            synchronized (EMChatManager.this) {
                conversations = conversationsByUser.computeIfAbsent(userName, k -> new Hashtable<String, EMConversation>());
                currentUser = userName;
                relayDomain = domain;
                relayToken = token;
                connected = true;
                mySession = ++session;
            }
            if (token != null) {
                startPolling(domain, userName, token, mySession);
            }
            onMain(callBack::onSuccess);
        }, "easemob-login").start();
    }

    /** The app's process starts: logged out, default options, no listeners. */
    synchronized void start() {
        logout();
        // Every conversation is dropped here and none is written to disk, whereas the SDK keeps
        // chat history in a local database across app restarts.
        conversationsByUser.clear();
        listeners.clear();
        chatOptions = new EMChatOptions();
    }

    public synchronized void logout() {
        session++;
        connected = false;
        currentUser = null;
        relayToken = null;
        conversations = new Hashtable<String, EMConversation>();
    }

    public boolean isConnected() {
        // True from a successful login until logout, even while the relay is unreachable; the
        // SDK's value follows its live server connection.
        return connected;
    }

    /** Conversations live in memory, each user's kept while the app runs, so there is nothing more to load. */
    public void loadAllConversations() {
    }

    /** The conversations of the logged-in user that hold a message, keyed by the peer's user name (a snapshot). */
    public Hashtable<String, EMConversation> getAllConversations() {
        Hashtable<String, EMConversation> all = new Hashtable<String, EMConversation>(conversations);
        all.values().removeIf(conversation -> conversation.getLastMessage() == null);
        return all;
    }

    /** The conversation with the peer, created when missing. */
    public synchronized EMConversation getConversation(String userName) {
        EMConversation conversation = conversations.get(userName);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(userName, conversation);
        }
        return conversation;
    }

    /** Keeps the message in its conversation and hands it to the relay off the calling thread. */
    public void sendMessage(EMMessage message) throws EaseMobException {
        if (!connected) {
            throw new EaseMobException("not logged in to the chat server");
        }
        getConversation(message.getTo()).add(message);
        final String token = relayToken;
        final String domain = relayDomain;
        final String user = currentUser;
        if (token == null) {
            return;
        }
        JSONObject json = new JSONObject(true);
        json.put("msgId", message.getMsgId());
        json.put("to", message.getTo());
        json.put("time", message.getMsgTime());
        json.put("text", message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "");
        json.put("attributes", new JSONObject(new LinkedHashMap<String, Object>(message.attributes)));
        final String body = json.toJSONString();
        // The call returns before the relay is reached, and a failed post is only printed, whereas
        // the SDK's sendMessage without a callback blocks until the message is sent and throws on
        // failure.
        sender.submit(() -> {
            try {
                post(domain + "easemob/send", "user", user, "token", token, "message", body);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void registerEventListener(EMEventListener listener) {
        listeners.add(listener);
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public void setChatOptions(EMChatOptions chatOptions) {
        this.chatOptions = chatOptions;
    }

    /**
     * Incoming messages arrive by asking the relay every half second, so each can lag by up to
     * that plus the request time; the SDK's server pushes them over its connection.
     */
    private void startPolling(final String domain, final String user, final String token, final int mySession) {
        Thread poller = new Thread(() -> {
            while (mySession == session) {
                try {
                    JSONObject reply = JSON.parseObject(post(domain + "easemob/poll", "user", user, "token", token));
                    JSONArray result = "200".equals(reply.getString("status")) ? reply.getJSONArray("result") : null;
                    for (int i = 0; result != null && i < result.size() && mySession == session; i++) {
                        receive(result.getJSONObject(i));
                    }
                } catch (Exception e) {
                    // the relay is unreachable for now: try again on the next round
                }
                try {
                    Thread.sleep(POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "easemob-poller");
        poller.setDaemon(true);
        poller.start();
    }

    private void receive(JSONObject json) {
        EMMessage message = EMMessage.createReceiveMessage(json.getString("msgId"), json.getString("from"),
                json.getString("to"), json.getLongValue("time"), json.getString("text"));
        JSONObject attributes = json.getJSONObject("attributes");
        if (attributes != null) {
            for (Map.Entry<String, Object> e : attributes.entrySet()) {
                message.setAttribute(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        if (getConversation(message.getFrom()).add(message)) {
            for (EMEventListener listener : listeners) {
                listener.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
            }
        }
    }

    private static void fail(final EMCallBack callBack, final String message) {
        onMain(() -> callBack.onError(-1, message));
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** POSTs the key/value pairs as a url-encoded form and answers the body. */
    private static String post(String url, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(keysAndValues[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        in.close();
        connection.disconnect();
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }
}
