/*
 * Checks Home's side menu for logged-out and logged-in users. GATED and GATED_SCREENS are parallel
 * arrays: while logged out every gated row opens the login screen, and once logged in the row at
 * index i opens the screen at the same index. home() launches Home, waits for its menu and drains
 * pending start intents, so opened() reads only the intent its click started. Other tests check
 * the journey dot broadcast and the menu ad.
 */
package com.galvito.mf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galvito.mf.activity.personal.AboutUsActivity;
import com.galvito.mf.activity.personal.CommentsActivity;
import com.galvito.mf.activity.personal.FeedbackActivity;
import com.galvito.mf.activity.personal.SettingActivity;
import com.galvito.mf.h5_page.CommonH5;
import com.galvito.mf.home.HouseSourceActivity;
import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.landlordmanage.LandLordManageActivity;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.lookhouse.activity.LookHouseActivity;
import com.galvito.mf.ondemand.activity.OnDemandActivity;
import com.galvito.mf.orderManage.activity.OrderActivity;
import com.galvito.mf.vouchers.activity.VouchersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SidebarTest extends AppTestSupport {

    /**
     * The order must match GATED_SCREENS; a new gated row needs its screen added at the same
     * index.
     */
    private static final int[] GATED = {R.id.myCollectLayout, R.id.myJourneyLayout, R.id.myShowingsLayout,
            R.id.commentLayout, R.id.onDemandLayout, R.id.houseManageLayout, R.id.voucherLayout, R.id.feedbackLayout};
    private static final Class<?>[] GATED_SCREENS = {HouseSourceActivity.class, OrderActivity.class,
            LookHouseActivity.class, CommentsActivity.class, OnDemandActivity.class, LandLordManageActivity.class,
            VouchersActivity.class, FeedbackActivity.class};

    private Home home() throws Exception {
        Home home = launch(Home.class, new Intent(app(), Home.class)).get();
        waitFor(() -> home.findViewById(R.id.loginOrRegister) != null);
        while (nextStarted() != null) ;
        return home;
    }

    private static String opened(Home home, int id) {
        home.findViewById(id).performClick();
        return target(nextStarted());
    }

    @Test
    public void loggedOutEveryGatedEntryAsksForALogin() throws Exception {
        Home home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.loginOrRegister).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.loginUserInfo).getVisibility());
        for (int id : GATED) assertEquals(LoginInActivity.class.getName(), opened(home, id));
        // About and settings open without a login.
        assertEquals(AboutUsActivity.class.getName(), opened(home, R.id.aboutLayout));
        assertEquals(SettingActivity.class.getName(), opened(home, R.id.setting));
        assertEquals(LoginInActivity.class.getName(), opened(home, R.id.login));
    }

    @Test
    public void aLoginRefreshesTheMenuAndOpensEachEntry() throws Exception {
        Home home = home();
        loginAs("1", "seed-token-1", "张三");
        // loginAs alone updates the Home that is already open; the user info row becomes visible.
        waitFor(() -> home.findViewById(R.id.loginUserInfo).getVisibility() == View.VISIBLE);
        assertEquals("张三", ((TextView) home.findViewById(R.id.currentLoginUserName)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.loginOrRegister).getVisibility());
        for (int i = 0; i < GATED.length; i++) assertEquals(GATED_SCREENS[i].getName(), opened(home, GATED[i]));
    }

    @Test
    public void theOrderBroadcastShowsTheJourneyDot() throws Exception {
        Home home = home();
        // This action with isOrder true makes the journey red dot visible.
        app().sendBroadcast(new Intent("com.galvito.mf.home_page.fragment.Sidebar.order").putExtra("isOrder", true));
        waitFor(() -> home.findViewById(R.id.myJourneyRed).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theMenuAdOpensItsPage() throws Exception {
        Home home = home();
        // The ad is clicked again on each poll, because the wait passes only once the click starts
        // CommonH5 with the expected title.
        waitFor(() -> {
            home.findViewById(R.id.ad).performClick();
            Intent next = nextStarted();
            return next != null && CommonH5.class.getName().equals(target(next))
                    && "邀请好友".equals(next.getStringExtra("title"));
        });
    }
}
