// Stand-in for the backend's account paths and SMS gateway: codes are "sent" by printing them on stdout.
package backend;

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

        // LoginDao: by phone + SMS code, by phone + password (flag 5), or by a third-party openid (flag 1 QQ, 3 WeChat).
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
                        return BackendServer.fail("该手机号尚未注册");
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
