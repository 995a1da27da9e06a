package com.galvito.mf;

import android.content.Intent;

import com.galvito.mf.base.WelcomeActivity;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.util.SharePreferenceUtils;
import com.welvolor.guide_pages.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    private Intent startWelcome() throws Exception {
        launch(WelcomeActivity.class, new Intent(app(), WelcomeActivity.class));
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
            next[0] = nextStarted();
            return next[0] != null;
        });
        return next[0];
    }

    @Test
    public void firstRunOpensTheGuideAndPicksThePopUpAd() throws Exception {
        Intent next = startWelcome();
        assertEquals(GuideActivity.class.getName(), target(next));
        SharePreferenceUtils sp = new SharePreferenceUtils(app(), NetConfig.CONFIGURATION_FILE_NAME);
        assertTrue(sp.getBoolean("showHomeAD", false));
        assertTrue(sp.getString("homeADUrl", "").startsWith(server.domain()));
    }

    @Test
    public void laterRunOpensHome() throws Exception {
        new SharePreferenceUtils(app(), NetConfig.CONFIGURATION_FILE_NAME).putBoolean("isFirstIn", true);
        assertEquals(Home.class.getName(), target(startWelcome()));
    }
}
