/*
 * Tests the identity verification flow. states() opens the profile, taps the verification row,
 * launches the states screen and waits until its private authentication field is loaded.
 * pickPhoto() plays the photo picker by returning one file for the tapped cell. Submit checks the
 * photos in a fixed order (front, back, hand-held), and the upload screen's result is then handed
 * back to the states screen. Further tests cover each state's row, a result that arrives after the
 * states failed to load, and the confirm before leaving the upload.
 */
package com.galvito.mf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galvito.mf.activity.personal.AuthenticationActivity;
import com.galvito.mf.activity.personal.HouseSourceManagerActivity;
import com.galvito.mf.activity.personal.IdCertificationActivity;
import com.galvito.mf.activity.personal.UserInfoActivity;
import com.galvito.mf.images.ActivityGetLocalImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name verification, from the profile: the state screen, the three ID photos and the upload. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest extends AppTestSupport {

    /**
     * The tests read the private authentication field by reflection, since it becomes non-null
     * once the states have loaded.
     */
    private AuthenticationActivity states() throws Exception {
        UserInfoActivity profile = launch(UserInfoActivity.class, new Intent(app(), UserInfoActivity.class)).get();
        profile.findViewById(R.id.authentication_ll).performClick();
        AuthenticationActivity states = launch(AuthenticationActivity.class, nextStarted()).get();
        Field loaded = AuthenticationActivity.class.getDeclaredField("authentication");
        loaded.setAccessible(true);
        waitFor(() -> loaded.get(states) != null);
        return states;
    }

    /** Taps a photo cell and hands back one chosen photo, as the picker does. */
    private static void pickPhoto(IdCertificationActivity screen, int cell, String name) throws Exception {
        screen.findViewById(cell).performClick();
        // The picker must be ActivityGetLocalImages asked for a minimum width of 1400.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ActivityGetLocalImages.class.getName(), target(asked.intent));
        assertEquals(1400, asked.intent.getIntExtra("mMinWidth", 0));
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(ProfileTest.photoFile(name));
        // The result carries one path from ProfileTest.photoFile under datas, as the picker sends
        // it.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("datas", chosen));
    }

    @Test
    public void threePhotosAreUploadedAndTheGatesThenSeeTheReview() throws Exception {
        // Registering token-3 as a session for user 3 lets that user log in.
        server.sessions.put("token-3", "3");
        loginAs("3", "token-3", "王五");
        AuthenticationActivity states = states();
        states.findViewById(R.id.authentication_identity_rl).performClick();
        Intent asked = shadowOf(states).getNextStartedActivityForResult().intent;
        IdCertificationActivity id = launch(IdCertificationActivity.class, asked).get();
        id.findViewById(R.id.submit).performClick();
        // With no photos, submit asks for the front photo first.
        assertEquals("请上传身份证正面照片!", ShadowToast.getTextOfLatestToast());
        pickPhoto(id, R.id.full_face_rl, "front.jpg");
        // Once the front photo is set, its placeholder layout is hidden.
        assertEquals(View.GONE, id.findViewById(R.id.full_face_ll).getVisibility());
        id.findViewById(R.id.submit).performClick();
        assertEquals("请上传身份证反面照片!", ShadowToast.getTextOfLatestToast());
        pickPhoto(id, R.id.reverse_side_rl, "back.jpg");
        id.findViewById(R.id.submit).performClick();
        assertEquals("请您上传手持证件的照片!", ShadowToast.getTextOfLatestToast());
        pickPhoto(id, R.id.hand_rl, "hand.jpg");
        id.findViewById(R.id.submit).performClick();
        waitFor(id::isFinishing);
        assertEquals("提交身份证认证成功!!", ShadowToast.getTextOfLatestToast());
        // The server marks user 3 as identity state 1 and stores all three photos.
        assertEquals(1, server.find("users", "user_id", "3").getIntValue("is_identity"));
        assertEquals(3, server.find("users", "user_id", "3").getJSONArray("identity_photos").size());

        // The upload screen's result code and intent are handed back to the states screen by hand.
        shadowOf(states).receiveResult(asked, shadowOf(id).getResultCode(), shadowOf(id).getResultIntent());
        assertEquals("审核中", ((TextView) states.findViewById(R.id.authentication_identity_state_tv)).getText().toString());
        // State 1 shows the under-review text and makes the row unclickable.
        assertFalse(states.findViewById(R.id.authentication_identity_rl).isClickable());

        HouseSourceManagerActivity houses = launch(HouseSourceManagerActivity.class, new Intent(app(), HouseSourceManagerActivity.class)).get();
        houses.findViewById(R.id.add_source_house).performClick();
        // Adding a house is refused with a toast while the review is pending.
        waitFor(() -> "身份认证正在审核中，请耐心等待!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anIdentitySentWhileTheStatesFailedToLoadShowsTheReview() throws Exception {
        loginAs("1", "seed-token-1", "张三");
        AtomicBoolean asked = failing("personal_center/auth_total");
        AuthenticationActivity states = launch(AuthenticationActivity.class, new Intent(app(), AuthenticationActivity.class)).get();
        settleAfter(asked);
        states.findViewById(R.id.authentication_identity_rl).performClick();
        Intent upload = shadowOf(states).getNextStartedActivityForResult().intent;
        // Even with no states loaded, an isOk result sets the row to the under-review text.
        shadowOf(states).receiveResult(upload, Activity.RESULT_OK, new Intent().putExtra("isOk", true));
        assertEquals("审核中", ((TextView) states.findViewById(R.id.authentication_identity_state_tv)).getText().toString());
    }

    @Test
    public void eachStateShowsItsRow() throws Exception {
        loginAs("1", "seed-token-1", "张三");
        // States 0 to 3: 0 shows no text and is clickable; 1 shows under review; 2 shows only the
        // icon; 3 shows not approved and is clickable again.
        String[] texts = {null, "审核中", null, "审核未通过"};
        boolean[] clickable = {true, false, false, true};
        for (int state = 0; state < 4; state++) {
            server.find("users", "user_id", "1").put("is_identity", state);
            // states() is relaunched on each pass, so each screen reads the state just written.
            AuthenticationActivity states = states();
            TextView text = (TextView) states.findViewById(R.id.authentication_identity_state_tv);
            assertEquals(texts[state] != null, text.getVisibility() == View.VISIBLE);
            if (texts[state] != null) assertEquals(texts[state], text.getText().toString());
            assertEquals(state == 2, states.findViewById(R.id.authentication_identity_ic).getVisibility() == View.VISIBLE);
            assertEquals(clickable[state], states.findViewById(R.id.authentication_identity_rl).isClickable());
        }
    }

    @Test
    public void leavingTheUploadAsksFirst() throws Exception {
        loginAs("1", "seed-token-1", "张三");
        IdCertificationActivity id = launch(IdCertificationActivity.class, IdCertificationActivity.getIntent(app())).get();
        // Return first opens a confirm dialog, and the screen finishes only on confirm.
        id.findViewById(R.id.my_return).performClick();
        assertFalse(id.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_bt).performClick();
        assertTrue(id.isFinishing());
    }
}
