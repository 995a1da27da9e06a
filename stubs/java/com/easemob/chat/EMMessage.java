// Stand-in for the Easemob chat SDK's EMMessage: a text message with its sender, receiver, time and attributes.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    /**
     * Only TXT here; the SDK's Type also has image, voice, video, location, file and command
     * kinds.
     */
    public enum Type {
        TXT
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public Direct direct;
    private String msgId;
    private String from;
    private String to;
    private long msgTime;
    private MessageBody body;
    final Map<String, String> attributes = new LinkedHashMap<String, String>();
    boolean unread;

    private EMMessage(Direct direct) {
        this.direct = direct;
    }

    /** A message from the logged-in user, with a new id and the time now. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(Direct.SEND);
        message.msgId = UUID.randomUUID().toString();
        message.from = EMChatManager.getInstance().getCurrentUser();
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    static EMMessage createReceiveMessage(String msgId, String from, String to, long msgTime, String text) {
        EMMessage message = new EMMessage(Direct.RECEIVE);
        message.msgId = msgId;
        message.from = from;
        message.to = to;
        message.msgTime = msgTime;
        message.body = new TextMessageBody(text);
        message.unread = true;
        return message;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    String getTo() {
        return to;
    }

    /**
     * This stub keeps only string attributes, whereas the SDK's EMMessage also takes boolean, int
     * and JSON values.
     */
    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws EaseMobException {
        String value = attributes.get(key);
        if (value == null) {
            throw new EaseMobException("attribute " + key + " not found");
        }
        return value;
    }

    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value == null ? defaultValue : value;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
