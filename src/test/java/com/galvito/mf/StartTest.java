/*
 * Tests how the launcher routes on start: WelcomeActivity opens the guide or Home depending on the
 * isFirstIn flag, and stores pop-up ad settings taken from the server's activity_ads. startWelcome
 * launches it and waits for the first start intent. prefs() reads the same configuration file the
 * app writes. Other tests cover restoring a cached login and routing when the version check cannot
 * reach the server.
 */
package com.galvito.mf;

import android.content.Intent;

import com.galvito.mf.activity.personal.dao.LoginDao;
import com.galvito.mf.base.WelcomeActivity;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.util.ASimpleCache;
import com.galvito.mf.util.SharePreferenceUtils;
import com.welvolor.config.ServerAddress;
import com.welvolor.guide_pages.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    /**
     * Each call wraps the configuration file named by NetConfig.CONFIGURATION_FILE_NAME.
     */
    private SharePreferenceUtils prefs() {
        return new SharePreferenceUtils(app(), NetConfig.CONFIGURATION_FILE_NAME);
    }

    /** Starts the launcher screen and returns the screen it opens after the splash. */
    static Intent startWelcome() throws Exception {
        launch(WelcomeActivity.class, new Intent(app(), WelcomeActivity.class));
        // A one-element array lets the lambda hand back the intent.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    @Test
    public void firstRunOpensTheGuideAndPicksThePopUpAd() throws Exception {
        assertEquals(GuideActivity.class.getName(), target(startWelcome()));
        // On first run the app sets showHomeAD and stores ad id 1 with a URL of the server domain
        // plus pages/activity/1.
        assertTrue(prefs().getBoolean("showHomeAD", false));
        assertEquals(server.domain() + "pages/activity/1", prefs().getString("homeADUrl", ""));
        assertEquals(1, prefs().getInt("homeADId", 0));
    }

    @Test
    public void laterRunOpensHome() throws Exception {
        // isFirstIn set to true marks a later run, which routes to Home.
        prefs().putBoolean("isFirstIn", true);
        assertEquals(Home.class.getName(), target(startWelcome()));
    }

    @Test
    public void noActivityAdClearsThePopUpFlag() throws Exception {
        prefs().putBoolean("showHomeAD", true);
        // With no activity ads the flag is cleared; the read defaults to true, so only a stored
        // false passes.
        server.list("activity_ads").clear();
        startWelcome();
        assertFalse(prefs().getBoolean("showHomeAD", true));
    }

    @Test
    public void aSavedLoginIsRestoredAndAnnounced() throws Exception {
        LoginDao.LoinInfo info = new LoginDao.LoinInfo();
        info.setUser_id("1");
        info.setToken("seed-token-1");
        info.setPf_fname("张三");
        // The login info is cached, and the app's onCreate restores TOKEN and USER_NAME from that
        // cache.
        ASimpleCache.getCachesDir(app()).put(info);
        app().onCreate();
        assertEquals("seed-token-1", NetConfig.TOKEN);
        assertEquals("张三", NetConfig.USER_NAME);

        startWelcome();
        // The welcome screen then sends a broadcast with the Sidebar action.
        assertTrue(shadowOf(app()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.galvito.mf.home_page.fragment.Sidebar".equals(i.getAction())));
    }

    @Test
    public void aFailedVersionCheckStillRoutes() throws Exception {
        // Port 1 on loopback refuses the version check; finally restores the domain so later tests
        // reach the server.
        ServerAddress.setServerDomain("http://127.0.0.1:1/");
        try {
            prefs().putBoolean("isFirstIn", true);
            assertEquals(Home.class.getName(), target(startWelcome()));
        } finally {
            ServerAddress.setServerDomain(server.domain());
        }
    }
}
