/*
 * Drives the update prompt that WelcomeActivity shows when the server's version record is newer
 * than the app. promptFor writes vs_number and vs_novatio_necessaria into the server's version
 * object, then launches WelcomeActivity and waits for a dialog. The welcome field keeps the
 * controller so a test can check that the activity finishes. Other tests cover the routing after
 * "later", the DownloadManager hand-off and UpdateVersionUtils' comparisons.
 */
package com.galvito.mf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galvito.mf.base.WelcomeActivity;
import com.galvito.mf.util.UpdateVersionUtils;
import com.welvolor.guide_pages.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest extends AppTestSupport {

    /**
     * The server data is changed before the launch so the welcome screen's check sees the new
     * version; this also sets welcome.
     */
    private Dialog promptFor(String number, String forced) throws Exception {
        JSONObject version = server.data().getJSONObject("version");
        version.put("vs_number", number);
        version.put("vs_novatio_necessaria", forced);
        welcome = launch(WelcomeActivity.class, new Intent(app(), WelcomeActivity.class));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private ActivityController<WelcomeActivity> welcome;

    /** Dismissing the prompt goes on to the first-run guide. */
    private void assertRoutesOn() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(GuideActivity.class.getName(), target(next[0]));
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialog() throws Exception {
        // An empty forced version does not force the update; "later" goes on to the guide, since
        // isFirstIn is not set.
        Dialog dialog = promptFor("3.4.0", "");
        assertTrue(((TextView) dialog.findViewById(R.id.title)).getText().toString().contains("3.4.0"));
        dialog.findViewById(R.id.latish).performClick();
        assertRoutesOn();
    }

    @Test
    public void dismissingAForcedUpdateClosesTheApp() throws Exception {
        // When the forced version equals the offered one, "later" finishes the welcome screen.
        Dialog dialog = promptFor("3.4.0", "3.4.0");
        dialog.findViewById(R.id.latish).performClick();
        waitFor(() -> welcome.get().isFinishing());
    }

    @Test
    public void aForcedVersionOlderThanThisOneOnlyPrompts() throws Exception {
        // The forced version 3.2.0 is below the app's 3.3.0, so "later" only dismisses the prompt.
        Dialog dialog = promptFor("3.4.0", "3.2.0");
        dialog.findViewById(R.id.latish).performClick();
        assertRoutesOn();
    }

    @Test
    public void updateNowHandsTheDownloadToDownloadManagerAndItsCompletionOpensTheInstaller() throws Exception {
        Dialog dialog = promptFor("3.4.0", "");
        dialog.findViewById(R.id.promptlyUpdate).performClick();
        // The download id is read back from shared preferences, with -1 if it is missing.
        long id = app().getSharedPreferences("zhubadownloadplato", 0).getLong("plato", -1);
        DownloadManager manager = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertNotNull(request);
        assertEquals(server.domain() + "download/galvito.apk", shadowOf(request).getUri().toString());

        while (nextStarted() != null) ;
        // Completion of a different id (id + 1) starts nothing.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        // Completion of the matching id starts ACTION_VIEW with the APK MIME type.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void versionsCompareByEachPart() {
        // Parts compare as numbers: 3.10.0 is newer than 3.3.0, although "10" sorts before "3" as
        // text.
        assertTrue(UpdateVersionUtils.updateVersion("3.3.0", "3.10.0"));
        assertFalse(UpdateVersionUtils.updateVersion("3.3.0", "3.3.0"));
        assertFalse(UpdateVersionUtils.updateVersion("3.3.0", "2.9.9"));
        // The forced check is true when the current version is at or below the forced one: 3.3.0
        // against 3.3.0 is true, 3.3.1 against 3.3.0 is false.
        assertTrue(UpdateVersionUtils.updateNecessariaVersion("3.3.0", "3.3.0"));
        assertFalse(UpdateVersionUtils.updateNecessariaVersion("3.3.1", "3.3.0"));
    }
}
