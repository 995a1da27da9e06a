// Stand-in for the Easemob chat server: relays text messages between chat users, plus the app's chat user-info paths.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ChatRelay {

    private ChatRelay() {
    }

    static void register(final BackendServer s) {
        // Chat login: the name is prefix + user_id and the password that user's ur_guid; answers a chat token.
        s.route("easemob/login", r -> {
            JSONObject user = userOf(s, r.param("user"));
            if (user == null || !r.param("password").equals(user.getString("ur_guid"))) {
                return BackendServer.fail("用户名或密码错误");
            }
            String token = s.newToken();
            state(s, "chat_sessions").put(token, r.param("user"));
            return BackendServer.ok(token);
        });

        // Stores one message {msgId, from, to, time, text, attributes} in the receiver's inbox.
        s.route("easemob/send", r -> {
            String from = chatUser(s, r);
            if (from == null) {
                return BackendServer.loginExpired();
            }
            JSONObject message = JSON.parseObject(r.param("message"));
            message.put("from", from);
            inbox(s, message.getString("to")).add(message);
            return BackendServer.ok(message.getString("msgId"));
        });

        // Hands over and empties the caller's inbox.
        s.route("easemob/poll", r -> {
            String user = chatUser(s, r);
            if (user == null) {
                return BackendServer.loginExpired();
            }
            JSONArray messages = inbox(s, user);
            JSONArray result = new JSONArray();
            result.addAll(messages);
            messages.clear();
            return BackendServer.ok(result);
        });

        // EaseMobUserInfo rows for chat names joined with ","; ur_id is the user id, which the app prefixes again.
        BackendServer.Handler userInfo = r -> {
            JSONArray result = new JSONArray();
            String names = r.tail.isEmpty() ? r.param("userids") : String.join("/", r.tail);
            for (String name : names.split(",")) {
                JSONObject user = userOf(s, name);
                if (user != null) {
                    JSONObject item = new JSONObject(true);
                    item.put("ur_id", user.getString("user_id"));
                    item.put("pf_fname", user.getString("pf_fname"));
                    item.put("pf_photo", user.getString("pf_photo"));
                    result.add(item);
                }
            }
            return BackendServer.ok(result);
        };
        s.route("personal_center/get_user_huanxin/v/1.1/userids", userInfo);
        s.route("personal_center/get_user_huanxin/userids", userInfo);
    }

    /** The stored user of a chat name (prefix + user_id, the prefix ending with "_"). */
    static JSONObject userOf(BackendServer s, String name) {
        String userId = name.substring(name.lastIndexOf('_') + 1);
        return userId.isEmpty() ? null : s.find("users", "user_id", userId);
    }

    private static String chatUser(BackendServer s, BackendServer.Request r) {
        String owner = state(s, "chat_sessions").getString(r.param("token"));
        return owner != null && owner.equals(r.param("user")) ? owner : null;
    }

    private static JSONArray inbox(BackendServer s, String user) {
        JSONObject inboxes = state(s, "chat_inbox");
        JSONArray inbox = inboxes.getJSONArray(user);
        if (inbox == null) {
            inbox = new JSONArray();
            inboxes.put(user, inbox);
        }
        return inbox;
    }

    private static JSONObject state(BackendServer s, String key) {
        JSONObject state = s.data().getJSONObject(key);
        if (state == null) {
            state = new JSONObject();
            s.data().put(key, state);
        }
        return state;
    }
}
