// Stand-in for the backend's account paths and SMS gateway: codes are "sent" by printing them on stdout.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class AccountApi {

    private AccountApi() {
    }

    static void register(final BackendServer s) {
        // StringDao: sends a code to the phone; only msg is shown.
        s.route("home/reg_randCode", r -> {
            String phone = r.param("ur_phone");
            if (!validPhone(phone)) {
                return BackendServer.fail("请输入正确的手机号");
            }
            String code = s.newCode();
            codes(s).put(phone, code);
            System.out.println("[sms] to " + phone + ": 验证码 " + code);
            return BackendServer.reply("200", "验证码已发送", "");
        });

        // Envelope only: does the code match the last one sent to tel?
        s.route("home/isphone_code", r -> {
            String code = codes(s).getString(r.param("tel"));
            if (code == null || !code.equals(r.param("code"))) {
                return BackendServer.fail("验证码错误");
            }
            return BackendServer.reply("200", "验证成功", "");
        });

        // LoginDao: by phone + SMS code (a phone's first code login registers it), by phone + password (flag 5), or by a third-party openid (flag 1 QQ, 3 WeChat).
        s.route("home/login20", r -> {
            String flag = r.param("flag");
            JSONObject user;
            if ("1".equals(flag) || "3".equals(flag)) {
                user = null;
                for (Object o : s.list("users")) {
                    JSONObject u = (JSONObject) o;
                    JSONObject openids = u.getJSONObject("openids");
                    if (openids != null && r.param("openid").length() > 0 && r.param("openid").equals(openids.getString(flag))) {
                        user = u;
                    }
                }
                if (user == null) {
                    JSONObject unbound = loginResult(null, "");
                    unbound.put("status", 0);
                    return BackendServer.ok(unbound);
                }
            } else {
                String phone = r.param("ur_phone");
                if (!validPhone(phone)) {
                    return BackendServer.fail("请输入正确的手机号");
                }
                user = s.find("users", "phone", phone);
                if ("5".equals(flag)) {
                    if (user == null || !r.param("ur_password").equals(user.getString("password"))) {
                        return BackendServer.fail("手机号或密码错误");
                    }
                } else {
                    String code = codes(s).getString(phone);
                    if (code == null || !code.equals(r.param("code"))) {
                        return BackendServer.fail("验证码错误");
                    }
                    if (user == null) {
                        user = register(s, phone);
                    }
                    codes(s).remove(phone);
                }
            }
            String token = s.newToken();
            s.sessions.put(token, user.getString("user_id"));
            return BackendServer.ok(loginResult(user, token));
        });

        // IntegerDao: the caller's real-name verification state, 0 none, 1 under review, 2 passed, 3 rejected.
        s.route("home/user_identity", r -> {
            JSONObject user = s.find("users", "user_id", s.loggedInUser(r));
            return user == null ? BackendServer.loginExpired() : BackendServer.ok(user.getIntValue("is_identity"));
        });

        // AuthenticationDao: the caller's verification flags; the phone is always bound (logins go by phone).
        s.route("personal_center/auth_total", r -> {
            JSONObject user = s.find("users", "user_id", s.loggedInUser(r));
            if (user == null) {
                return BackendServer.loginExpired();
            }
            JSONObject result = new JSONObject(true);
            result.put("is_identity", user.getIntValue("is_identity"));
            result.put("is_email", user.getIntValue("is_email"));
            result.put("is_phone", 1);
            result.put("is_property", user.getIntValue("is_property"));
            return BackendServer.ok(result);
        });

        // Envelope only: both ID card sides under identity[] and the hand-held photo under hand[]; the check then waits for review.
        s.route("personal_center/upload_identity", r -> {
            JSONObject user = s.find("users", "user_id", s.loggedInUser(r));
            if (user == null) {
                return BackendServer.loginExpired();
            }
            JSONArray identity = new JSONArray();
            JSONArray hand = new JSONArray();
            for (BackendServer.Upload file : r.files) {
                if (file.bytes.length > 0) {
                    ("hand[]".equals(file.name) ? hand : identity).add(photoKey(s, "identity", user));
                }
            }
            if (identity.size() < 2 || hand.size() < 1) {
                return BackendServer.fail("请上传身份证正反面及手持证件照片");
            }
            identity.addAll(hand);
            user.put("identity_photos", identity);
            user.put("is_identity", 1);
            return BackendServer.reply("200", "提交成功", "");
        });

        // UserInfoDao: a user's profile; public, but a request carrying a dead token is told to log in again.
        s.route("personal_center/get_personal_data", r -> {
            String me = s.loggedInUser(r);
            if (me == null && r.param("token").length() > 0) {
                return BackendServer.loginExpired();
            }
            JSONObject user = s.find("users", "user_id", r.param("ur_id").isEmpty() ? me : r.param("ur_id"));
            return user == null ? BackendServer.fail("用户不存在") : BackendServer.ok(profile(s, user));
        });

        // UserInfoDao: saves the caller's profile, and the avatar when one is sent under pf_photo[].
        s.route("personal_center/update_personal_data", r -> {
            JSONObject user = s.find("users", "user_id", s.loggedInUser(r));
            if (user == null) {
                return BackendServer.loginExpired();
            }
            if (r.param("ur_username").trim().isEmpty()) {
                return BackendServer.fail("昵称不能为空");
            }
            user.put("pf_fname", r.param("ur_username").trim());
            user.put("pf_gender", Integer.parseInt("0" + r.param("pf_gender")));
            for (String key : new String[]{"pf_hobby", "pf_work", "pf_email", "pf_desc"}) {
                user.put(key, r.param(key));
            }
            for (BackendServer.Upload file : r.files) {
                if ("pf_photo[]".equals(file.name) && file.bytes.length > 0) {
                    user.put("pf_photo", photoKey(s, "avatar", user));
                }
            }
            return BackendServer.reply("200", "保存成功", profile(s, user));
        });

        // Envelope only: a new password for the caller; every session of the user ends.
        s.route("personal_center/update_pwd", r -> {
            JSONObject user = s.find("users", "user_id", s.loggedInUser(r));
            if (user == null) {
                return BackendServer.loginExpired();
            }
            if (!r.param("old_pwd").equals(user.getString("password"))) {
                return BackendServer.fail("旧密码输入错误");
            }
            if (r.param("new_pwd").length() < 6) {
                return BackendServer.fail("新密码格式错误");
            }
            user.put("password", r.param("new_pwd"));
            s.sessions.values().removeIf(user.getString("user_id")::equals);
            return BackendServer.reply("200", "修改成功", "");
        });

        // Envelope only: the caller's emergency contact.
        s.route("personal_center/add_linkman", r -> {
            JSONObject user = s.find("users", "user_id", s.loggedInUser(r));
            if (user == null) {
                return BackendServer.loginExpired();
            }
            if (r.param("pf_em_name").isEmpty() || !validPhone(r.param("pf_em_phone"))) {
                return BackendServer.fail("请输入正确的联系人姓名和电话");
            }
            user.put("pf_em_name", r.param("pf_em_name"));
            user.put("pf_em_phone", r.param("pf_em_phone"));
            return BackendServer.reply("200", "保存成功", "");
        });

        // Envelope only: keeps the caller's feedback.
        s.route("sets/add_feedback", r -> {
            String me = s.loggedInUser(r);
            if (me == null) {
                return BackendServer.loginExpired();
            }
            String content = r.param("fb_content").trim();
            if (content.isEmpty() || content.length() > 200) {
                return BackendServer.fail("反馈内容为1到200字");
            }
            JSONObject feedback = new JSONObject(true);
            feedback.put("fb_id", s.nextId("feedback", "fb_id"));
            feedback.put("fb_ur_id", me);
            feedback.put("fb_content", content);
            feedback.put("fb_created", now());
            s.list("feedback").add(feedback);
            return BackendServer.reply("200", "提交成功", "");
        });
    }

    /** The profile fields of UserInfoDao; the reviews are those of the user's houses, newest first. */
    static JSONObject profile(BackendServer s, JSONObject user) {
        String id = user.getString("user_id");
        JSONObject result = new JSONObject(true);
        result.put("ur_username", user.getString("pf_fname"));
        for (String key : new String[]{"pf_desc", "pf_hobby", "pf_work", "pf_em_name", "pf_em_phone", "pf_email", "pf_photo", "ur_created"}) {
            result.put(key, user.getString(key) == null ? "" : user.getString(key));
        }
        result.put("pf_gender", user.getIntValue("pf_gender"));
        result.put("is_check_identity", user.getIntValue("is_identity") == 2 ? 1 : 0);
        result.put("is_check_phone", 1);
        int houses = 0;
        java.util.Set<String> houseIds = new java.util.HashSet<String>();
        for (Object o : s.list("houses")) {
            if (id.equals(((JSONObject) o).getString("pr_ur_id"))) {
                houses++;
                houseIds.add(((JSONObject) o).getString("pr_id"));
            }
        }
        result.put("property_total", String.valueOf(houses));
        JSONObject newest = null;
        int reviews = 0;
        for (Object o : s.list("comments")) {
            JSONObject c = (JSONObject) o;
            if (houseIds.contains(c.getString("rv_pr_id"))) {
                reviews++;
                if (newest == null || String.valueOf(c.getString("treview_date")).compareTo(String.valueOf(newest.getString("treview_date"))) > 0) {
                    newest = c;
                }
            }
        }
        JSONObject review = new JSONObject(true);
        review.put("content", newest == null ? "" : newest.getString("treview_desc"));
        review.put("gur_name", newest == null ? "" : newest.getString("treview_name"));
        review.put("gur_photo", newest == null ? "" : newest.getString("treview_photo"));
        review.put("times", newest == null ? "" : newest.getString("treview_date"));
        result.put("treview_total", reviews);
        result.put("treview_data", review);
        return result;
    }

    /** A new photo key for an upload of the user, kept in the "user_photos" list. */
    static String photoKey(BackendServer s, String kind, JSONObject user) {
        String key = kind + "_" + user.getString("user_id") + "_" + s.nextId("user_photos", "id");
        JSONObject photo = new JSONObject(true);
        photo.put("id", s.nextId("user_photos", "id"));
        photo.put("key", key);
        photo.put("ur_id", user.getString("user_id"));
        s.list("user_photos").add(photo);
        return key;
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** A new user for the phone, named by its masked number, not yet verified. */
    static JSONObject register(BackendServer s, String phone) {
        JSONObject user = new JSONObject(true);
        user.put("user_id", s.nextId("users", "user_id"));
        user.put("phone", phone);
        user.put("password", "");
        user.put("ur_guid", s.newToken());
        user.put("pf_fname", phone.substring(0, 3) + "****" + phone.substring(7));
        user.put("pf_photo", "");
        user.put("is_identity", 0);
        user.put("ur_created", now().substring(0, 10));
        s.list("users").add(user);
        return user;
    }

    static JSONObject loginResult(JSONObject user, String token) {
        JSONObject result = new JSONObject(true);
        result.put("user_id", user == null ? "" : user.getString("user_id"));
        result.put("token", token);
        result.put("user_phone", user == null ? "" : user.getString("phone"));
        result.put("pf_fname", user == null ? "" : user.getString("pf_fname"));
        result.put("pf_photo", user == null ? "" : user.getString("pf_photo"));
        result.put("ur_guid", user == null ? "" : user.getString("ur_guid"));
        result.put("status", 1);
        return result;
    }

    /** phone → last code sent to it. */
    static JSONObject codes(BackendServer s) {
        JSONObject codes = s.data().getJSONObject("sms_codes");
        if (codes == null) {
            codes = new JSONObject();
            s.data().put("sms_codes", codes);
        }
        return codes;
    }

    static boolean validPhone(String phone) {
        return phone.length() == 11 && phone.startsWith("1") && phone.chars().allMatch(Character::isDigit);
    }
}
