/*
 * Robolectric tests of how the base screen's request handling reacts to an expired-login reply and
 * a transport failure. request sends one call through a screen's getHttpHandler with a callback
 * that parses into BaseNetRequestDao and sets the shared done flag on success or failure, then
 * waits for it. The asserts look at what the base handling did besides the callback: clearing the
 * token, opening login, finishing the ad screen but not Home, and toasting.
 */
package com.galvito.mf;

import android.content.Intent;

import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.home_page.activity.HomeActiveAD;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReplyStatusTest extends AppTestSupport {

    /**
     * Single-slot array so the anonymous callback can set it; it is shared by every request, so it
     * must be reset before reuse.
     */
    private final boolean[] done = new boolean[1];

    /** Sends one request from the screen the way its own requests go, and waits for the answer. */
    private void request(BaseActivity screen, String url) throws Exception {
        screen.getHttpHandler(url, new RequestCallBackExtends<BaseNetRequestDao>(true, screen) {
            @Override
            public BaseNetRequestDao onInBackground(String result) {
                return BeansParse.parse(BaseNetRequestDao.class, result);
            }

            @Override
            public void onFailure(String msg) {
                done[0] = true;
            }

            @Override
            public void onSuccess(BaseNetRequestDao dao) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    private BaseActivity adScreen() {
        // Sets homeADUrl in the configuration preferences to a page on the test backend before the
        // ad screen starts.
        new SharePreferenceUtils(app(), NetConfig.CONFIGURATION_FILE_NAME).putString("homeADUrl", server.domain() + "pages/activity/1");
        return launch(HomeActiveAD.class, new Intent(app(), HomeActiveAD.class)).get();
    }

    @Test
    public void anExpiredLoginLogsOutAndLeavesTheScreenButNotHome() throws Exception {
        // This route answers with the backend's login-expired reply.
        server.route("test/expired", r -> BackendServer.loginExpired());
        loginAs("1", "seed-token-1", "张三");
        BaseActivity screen = adScreen();
        request(screen, server.domain() + "test/expired");
        assertEquals("", NetConfig.TOKEN);
        assertEquals(LoginInActivity.class.getName(), target(nextStarted()));
        assertTrue(screen.isFinishing());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());

        loginAs("1", "seed-token-1", "张三");
        Home home = launch(Home.class, new Intent(app(), Home.class)).get();
        // Without this reset the second waitFor would return at once on the earlier true.
        done[0] = false;
        request(home, server.domain() + "test/expired");
        assertEquals("", NetConfig.TOKEN);
        assertFalse(home.isFinishing());
    }

    @Test
    public void aTransportFailureToastsTheNetworkError() throws Exception {
        // Nothing is expected to listen on loopback port 1, so the call fails at transport level.
        request(adScreen(), "http://127.0.0.1:1/sets/get_news_version");
        assertEquals("网络连接出错", ShadowToast.getTextOfLatestToast());
    }
}
