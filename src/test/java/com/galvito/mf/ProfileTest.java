/*
 * Tests the logged-in user's profile screen and the pickers and forms it opens: hobbies, work,
 * description, sex wheel, avatar, emergency contact and password. `profile()` reaches the screen
 * from the home side menu and waits until the profile has loaded. `pick()` runs one for-result
 * picker through a lambda and returns its result to the profile. Later checks read both the
 * server's user record and a profile reopened from a new home screen, which shows that edits were
 * saved. Other tests cover a failed profile load, local and server password checks, and a session
 * removed on the server.
 */
package com.galvito.mf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galvito.mf.activity.personal.AuthenticationActivity;
import com.galvito.mf.activity.personal.EmergencyContactActivity;
import com.galvito.mf.activity.personal.MyDescActivity;
import com.galvito.mf.activity.personal.UpdateLoginInfo;
import com.galvito.mf.activity.personal.UserInfoActivity;
import com.galvito.mf.activity.personal.UserInfoLoveActivity;
import com.galvito.mf.activity.personal.UserInfoWorkActivity;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.images.ActivityGetLocalImages;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.login_register_find_password.activity.UpdatePasswardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile, reached from the side menu's user row, with its pickers. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestSupport {

    private UserInfoActivity profile() throws Exception {
        Home home = launch(Home.class, new Intent(app(), Home.class)).get();
        // Waits for the side-menu user row to exist and be visible before tapping it.
        waitFor(() -> home.findViewById(R.id.loginUserInfo) != null
                && home.findViewById(R.id.loginUserInfo).getVisibility() == View.VISIBLE);
        while (nextStarted() != null) ;
        home.findViewById(R.id.loginUserInfo).performClick();
        UserInfoActivity profile = launch(UserInfoActivity.class, nextStarted()).get();
        // A filled sex label is the sign that the profile data has loaded.
        waitFor(() -> text(profile, R.id.sex_tv).length() > 0);
        return profile;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the row, runs the screen it opens through the tap, and hands its result back. */
    private static <T extends Activity> void pick(UserInfoActivity profile, int row, Class<T> type, PickerTap<T> tap) {
        profile.findViewById(row).performClick();
        // The rows are opened for a result, so the request is read from the for-result queue.
        Intent asked = shadowOf(profile).getNextStartedActivityForResult().intent;
        T picker = launch(type, asked).get();
        tap.on(picker);
        assertTrue(picker.isFinishing());
        // Returns the picker's result code and intent under the profile's original request, as the
        // system would.
        shadowOf(profile).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * `on` declares no checked exception, so a lambda that waits has to wrap the exception, as the
     * contact test does.
     */
    interface PickerTap<T> {
        void on(T picker);
    }

    private static void tapItem(android.widget.AdapterView<?> list, int position) {
        list.measure(0, 0);
        // Lays out 2000 pixels tall so that items up to index 7 exist; the clicked view is built
        // from the adapter at that position.
        list.layout(0, 0, 480, 2000);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A JPEG in the app's files, as the picker hands back a chosen photo. */
    static String photoFile(String name) throws Exception {
        File file = new File(app().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 64×64 bitmap is written as JPEG at quality 90. A file URI is returned, in the form
            // the image picker's "datas" list uses.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return "file://" + file.getAbsolutePath();
    }

    @Test
    public void editsOfEveryFieldAndTheAvatarAreSavedAndComeBack() throws Exception {
        loginAs("1", "seed-token-1", "张三");
        UserInfoActivity profile = profile();
        assertEquals("张三", text(profile, R.id.ur_username_tv));
        assertEquals("男", text(profile, R.id.sex_tv));
        assertEquals("旅行", text(profile, R.id.pf_hobby_1_tv));
        assertEquals("IT/互联网", text(profile, R.id.pf_work_tv));
        assertEquals("张父  13900000001", text(profile, R.id.pf_em_name_phone));

        // Grid items 0 and 2 are 音乐 and 读书; they show as the two hobby rows and are saved as
        // "音乐,读书".
        pick(profile, R.id.love_ll, UserInfoLoveActivity.class, love -> {
            GridView grid = (GridView) love.findViewById(R.id.gv);
            tapItem(grid, 0);
            tapItem(grid, 2);
            love.findViewById(R.id.submit).performClick();
        });
        assertEquals("音乐", text(profile, R.id.pf_hobby_1_tv));
        assertEquals("读书", text(profile, R.id.pf_hobby_2_tv));
        pick(profile, R.id.work_rl, UserInfoWorkActivity.class, work -> {
            // Work list item 6 is 教育.
            tapItem((ListView) work.findViewById(R.id.listview), 6);
            work.findViewById(R.id.submit).performClick();
        });
        assertEquals("教育", text(profile, R.id.pf_work_tv));
        pick(profile, R.id.my_des_ll, MyDescActivity.class, desc -> {
            assertEquals("喜欢到处走走。", ((EditText) desc.findViewById(R.id.edittext)).getText().toString());
            ((EditText) desc.findViewById(R.id.edittext)).setText(" 爱看书 ");
            desc.findViewById(R.id.submit_bt).performClick();
        });
        assertEquals("爱看书", text(profile, R.id.pf_desc_tv));

        profile.findViewById(R.id.sex_ll).performClick();
        PopupWindow sexes = shadowOf(app()).getLatestPopupWindow();
        View wheel = sexes.getContentView().findViewById(R.id.minute_pv);
        long now = SystemClock.uptimeMillis();
        // Dragging up from y 100 to 0 moves the wheel from 男 to 女, which the server stores as
        // `pf_gender` 2.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 0, 0));
        sexes.getContentView().findViewById(R.id.complete).performClick();
        assertEquals("女", text(profile, R.id.sex_tv));

        profile.findViewById(R.id.ic_rl).performClick();
        Intent asked = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(ActivityGetLocalImages.class.getName(), target(asked));
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(photoFile("avatar.jpg"));
        // Answers the image request the way the picker does, with the chosen path in the "datas"
        // extra.
        shadowOf(profile).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("datas", chosen));
        ((EditText) profile.findViewById(R.id.ur_username_tv)).setText("张小三");
        profile.findViewById(R.id.submit).performClick();
        waitFor(profile::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        JSONObject saved = server.find("users", "user_id", "1");
        assertEquals("音乐,读书", saved.getString("pf_hobby"));
        assertEquals(2, saved.getIntValue("pf_gender"));
        // The upload replaced the original photo value, and the app's `USER_PHOTO` now holds the
        // same value as the server.
        assertNotEquals("user_1", saved.getString("pf_photo"));
        assertEquals(saved.getString("pf_photo"), NetConfig.USER_PHOTO);
        // The new name also reaches the stored login info, not only the server.
        assertEquals("张小三", UpdateLoginInfo.getIntent(app()).getLoginInfo().getPf_fname());
        // A profile reopened from home reloads from the server, which shows that every edit was
        // saved.
        UserInfoActivity again = profile();
        assertEquals("张小三", text(again, R.id.ur_username_tv));
        assertEquals("女", text(again, R.id.sex_tv));
        assertEquals("读书", text(again, R.id.pf_hobby_2_tv));
        assertEquals("教育", text(again, R.id.pf_work_tv));
        assertEquals("爱看书", text(again, R.id.pf_desc_tv));
    }

    @Test
    public void aProfileWithoutHobbiesGetsItsFirstOne() throws Exception {
        // Registers a session for user 3 on the test server so that this login is accepted.
        server.sessions.put("token-3", "3");
        loginAs("3", "token-3", "王五");
        UserInfoActivity profile = profile();
        // With no hobbies, the first hobby row is hidden until one is picked.
        assertEquals(View.GONE, profile.findViewById(R.id.pf_hobby_1_rl).getVisibility());
        pick(profile, R.id.love_ll, UserInfoLoveActivity.class, love -> {
            tapItem((GridView) love.findViewById(R.id.gv), 7);
            love.findViewById(R.id.submit).performClick();
        });
        assertEquals("游泳", text(profile, R.id.pf_hobby_1_tv));
        profile.findViewById(R.id.submit).performClick();
        waitFor(profile::isFinishing);
        assertEquals("游泳", server.find("users", "user_id", "3").getString("pf_hobby"));
        // No avatar was chosen, so `pf_photo` keeps its stored value.
        assertEquals("user_3", server.find("users", "user_id", "3").getString("pf_photo"));
    }

    private static void fill(Activity screen, int[] ids, String[] values) {
        for (int i = 0; i < ids.length; i++) ((EditText) screen.findViewById(ids[i])).setText(values[i]);
    }

    private static final int[] PASSWORDS = {R.id.former_password_et, R.id.new_password_1_et, R.id.new_password_2_et};

    @Test
    public void withoutTheLoadedProfileTheDescriptionAndContactStayClosed() throws Exception {
        loginAs("1", "seed-token-1", "张三");
        // The profile request fails, and `settleAfter` waits until it has been attempted.
        AtomicBoolean asked = failing("personal_center/get_personal_data");
        UserInfoActivity profile = launch(UserInfoActivity.class, UserInfoActivity.getIntent(app())).get();
        settleAfter(asked);
        profile.findViewById(R.id.my_des_ll).performClick();
        profile.findViewById(R.id.contact_ll).performClick();
        // Without loaded data, neither the description row nor the contact row opens a screen.
        assertNull(nextStarted());
    }

    @Test
    public void aNewPasswordLogsOutAndOpensTheLogin() throws Exception {
        loginAs("1", "seed-token-1", "张三");
        UserInfoActivity profile = profile();
        profile.findViewById(R.id.update_password_ll).performClick();
        Intent asked = shadowOf(profile).getNextStartedActivityForResult().intent;
        UpdatePasswardActivity change = launch(UpdatePasswardActivity.class, asked).get();
        fill(change, PASSWORDS, new String[]{"123456", "abc123", "abc123"});
        change.findViewById(R.id.submit).performClick();
        waitFor(change::isFinishing);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        // A changed password clears the token and opens the login screen.
        assertEquals("", NetConfig.TOKEN);
        assertEquals(LoginInActivity.class.getName(), target(nextStarted()));
        assertEquals("abc123", server.find("users", "user_id", "1").getString("password"));
        // Returning the password screen's result also finishes the profile.
        shadowOf(profile).receiveResult(asked, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void thePasswordChecksRunBeforeTheServerAndTheServerChecksTheOldOne() throws Exception {
        loginAs("1", "seed-token-1", "张三");
        UpdatePasswardActivity change = launch(UpdatePasswardActivity.class, new Intent(app(), UpdatePasswardActivity.class)).get();
        // The old password is rejected when empty or 5 characters long. A new password of 5
        // characters, 7 digits or 7 letters is rejected. An empty or mismatched confirmation is
        // rejected. None of these reach the server.
        String[][] cases = {{"", "abc123", "abc123", "旧密码不能为空!"}, {"12345", "abc123", "abc123", "旧密码输入错误"},
                {"123456", "", "abc123", "新密码不能为空!"}, {"123456", "abc12", "abc12", "新密码格式错误!"},
                {"123456", "1234567", "1234567", "新密码格式错误!"}, {"123456", "abcdefg", "abcdefg", "新密码格式错误!"},
                {"123456", "abc123", "", "确认新密码不能为空!"}, {"123456", "abc123", "abc124", "两次新密码输入不一致!"}};
        for (String[] c : cases) {
            fill(change, PASSWORDS, c);
            change.findViewById(R.id.submit).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        fill(change, PASSWORDS, new String[]{"654321", "abc123", "abc123"});
        change.findViewById(R.id.submit).performClick();
        // The server rejects the wrong old password with the same text as case 2. Waiting for 8 +
        // 1 = 9 toasts shows that this toast is a new one.
        waitFor(() -> "旧密码输入错误".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() == cases.length + 1);
        assertEquals("123456", server.find("users", "user_id", "1").getString("password"));
        // A rejected change keeps the password and the token.
        assertEquals("seed-token-1", NetConfig.TOKEN);
    }

    private static final int[] CONTACT = {R.id.user_name_et, R.id.phone_et};

    @Test
    public void theEmergencyContactIsCheckedSavedAndShown() throws Exception {
        loginAs("1", "seed-token-1", "张三");
        UserInfoActivity profile = profile();
        pick(profile, R.id.contact_ll, EmergencyContactActivity.class, contact -> {
            String[][] cases = {{"", "13900000002", "联系人姓名不能为空!"}, {"张3", "13900000002", "请输入正确的联系人姓名!"},
                    {"张母", "", "联系人电话不能为空!"}, {"张母", "1390000000", "请输入11位数手机号码!"}};
            for (String[] c : cases) {
                fill(contact, CONTACT, c);
                contact.findViewById(R.id.submit).performClick();
                assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            }
            fill(contact, CONTACT, new String[]{"张母", "13900000002"});
            contact.findViewById(R.id.submit).performClick();
            // `waitFor` throws a checked exception that `PickerTap.on` can't declare, so it is
            // rethrown as an `AssertionError`.
            try {
                waitFor(contact::isFinishing);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            assertEquals("联系人保存成功!", ShadowToast.getTextOfLatestToast());
        });
        assertEquals("张母  13900000002", text(profile, R.id.pf_em_name_phone));
        assertEquals("13900000002", server.find("users", "user_id", "1").getString("pf_em_phone"));
    }

    @Test
    public void aSessionEndedElsewhereSendsTheAccountScreensBackToTheLogin() throws Exception {
        for (Class<? extends Activity> type : Arrays.asList(UserInfoActivity.class, AuthenticationActivity.class)) {
            loginAs("1", "seed-token-1", "张三");
            // Removing the token from the server's sessions ends the login, which the screen finds
            // on its first request.
            server.sessions.remove("seed-token-1");
            Activity screen = launch(type, new Intent(app(), type)).get();
            waitFor(screen::isFinishing);
            // Both screens react in the same way: they clear the token, finish, and open the login
            // screen.
            assertEquals("", NetConfig.TOKEN);
            assertEquals(LoginInActivity.class.getName(), target(nextStarted()));
        }
    }
}
