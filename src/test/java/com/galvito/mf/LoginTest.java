/*
 * Exercises phone-and-code login from the home menu against the server, which keeps each code it
 * sends in its "sms_codes" data. askForACode types a phone, taps the code button, waits for the
 * countdown and reads the stored code. The tests then type that code, a wrong one or nothing.
 * After a login they check the user id in NetConfig, the saved login info, the chat connection,
 * the push alias and the name in the home menu.
 */
package com.galvito.mf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.galvito.mf.activity.personal.UpdateLoginInfo;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.h5_page.CommonH5;
import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    /**
     * Kept so tests can read the side menu's user name after the login screen finishes.
     */
    private Home home;

    /** Home, then the side menu's login entry, as a logged-out user taps it. */
    private LoginInActivity loginFromTheMenu() throws Exception {
        home = launch(Home.class, new Intent(app(), Home.class)).get();
        // Waits for the menu's login-or-register part, then drains earlier started intents so the
        // one read after the tap is the login screen's.
        waitFor(() -> home.findViewById(R.id.loginOrRegister) != null);
        while (nextStarted() != null) ;
        home.findViewById(R.id.login).performClick();
        return launch(LoginInActivity.class, nextStarted()).get();
    }

    private static void type(LoginInActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private String sentCode(String phone) {
        com.alibaba.fastjson.JSONObject codes = server.data().getJSONObject("sms_codes");
        // Null when no code has been sent at all, or none to this phone.
        return codes == null ? null : codes.getString(phone);
    }

    private String askForACode(LoginInActivity login, String phone) throws Exception {
        type(login, R.id.user_phone, phone);
        TextView button = (TextView) login.findViewById(R.id.getCode);
        button.performClick();
        // A button text ending in " S" shows the countdown has started, so the code is read only
        // after the request was made.
        waitFor(() -> button.getText().toString().endsWith(" S"));
        return sentCode(phone);
    }

    /** The alias the push stand-in keeps. */
    private static String pushAlias() throws Exception {
        // Reads JPushInterface's static "alias" field by reflection; get(null) works only because
        // the field is static.
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        return (String) alias.get(null);
    }

    @Test
    public void aCodeLogsInStoresTheLoginAndTheMenuShowsTheUser() throws Exception {
        LoginInActivity login = loginFromTheMenu();
        String code = askForACode(login, "13800000003");
        type(login, R.id.code_et, code);
        login.findViewById(R.id.login).performClick();
        // The login screen finishing marks a successful login.
        waitFor(login::isFinishing);

        assertEquals("3", NetConfig.USER_ID);
        assertEquals("3", UpdateLoginInfo.getIntent(app()).getLoginInfo().getUser_id());
        assertEquals("13800000003", UpdateLoginInfo.getIntent(app()).getLoginInfo().getPhoneNumber());
        assertTrue(EMChatManager.getInstance().isConnected());
        // The push alias ends with the user id.
        assertEquals("welvolor_3", pushAlias());
        // The menu name updates asynchronously, so it is polled.
        waitFor(() -> "王五".equals(((TextView) home.findViewById(R.id.currentLoginUserName)).getText().toString()));
    }

    @Test
    public void theCodeButtonWaitsOutItsCountdown() throws Exception {
        LoginInActivity login = loginFromTheMenu();
        String first = askForACode(login, "13800000003");
        TextView button = (TextView) login.findViewById(R.id.getCode);
        // Ten seconds into the countdown the button still shows it, and a tap then must not change
        // the sent code.
        shadowOf(login.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(button.getText().toString().endsWith(" S"));
        button.performClick();
        shadowOf(login.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The real-time sleep gives any request from that tap time to reach the server before the
        // codes are compared.
        Thread.sleep(300);
        assertEquals(first, sentCode("13800000003"));

        // Once the countdown has run out, the button shows the retry text and a tap sends a
        // different code.
        shadowOf(login.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", button.getText().toString());
        button.performClick();
        waitFor(() -> !first.equals(sentCode("13800000003")));
    }

    @Test
    public void theLoginChecksThePhoneAndTheCode() throws Exception {
        LoginInActivity login = loginFromTheMenu();
        // Each case is phone, code and expected toast: an empty phone, ten digits, a number
        // starting with 2, and a valid phone with no code.
        String[][] cases = {{"", "1", "请输入手机号"}, {"1380000000", "1", "请输入正确的手机号"},
                {"23800000003", "1", "请输入正确的手机号"}, {"13800000003", "", "请输入验证码"}};
        for (String[] c : cases) {
            type(login, R.id.user_phone, c[0]);
            type(login, R.id.code_et, c[1]);
            login.findViewById(R.id.login).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // The code button checks only the phone, so the valid-phone case is not tried on it.
            if (c[1].isEmpty()) continue;
            login.findViewById(R.id.getCode).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        String code = askForACode(login, "13800000003");
        // Picks a code that is certain to differ from the one sent.
        type(login, R.id.code_et, code.equals("111111") ? "222222" : "111111");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A failed login leaves the user id empty.
        assertEquals("", NetConfig.USER_ID);
    }

    @Test
    public void theAgreementLinkOpensTheLegalPage() throws Exception {
        LoginInActivity login = loginFromTheMenu();
        login.findViewById(R.id.userLimit).performClick();
        Intent page = nextStarted();
        assertEquals(CommonH5.class.getName(), target(page));
        assertEquals(login.getString(R.string.legalAgreementUrl), page.getStringExtra("url"));
    }

    @Test
    public void aPhoneNotYetKnownIsRegisteredByItsFirstCodeLogin() throws Exception {
        LoginInActivity login = loginFromTheMenu();
        type(login, R.id.code_et, askForACode(login, "13900000009"));
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        // The first code login with an unknown phone creates a user on the server and logs in as
        // that user.
        assertEquals(server.find("users", "phone", "13900000009").getString("user_id"), NetConfig.USER_ID);
        // The menu shows the phone with its middle four digits masked.
        waitFor(() -> "139****0009".equals(((TextView) home.findViewById(R.id.currentLoginUserName)).getText().toString()));
    }
}
