/*
 * Opens the landlord's house-management hub the way a user reaches it from home, then checks where
 * each of its entries leads. hub() serves both tests, and tap clicks a view and returns the intent
 * that click started. adOpens retries until the hub's ad has loaded from the server; the second
 * test edits that ad data before the hub opens.
 */
package com.galvito.mf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSONObject;
import com.galvito.mf.h5_page.CommonH5;
import com.galvito.mf.home.AdHouseListActivity;
import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.landlordmanage.LandLordManageActivity;
import com.galvito.mf.landlordmanage.houseSourceManage.activity.HouseSourceManagerActivity;
import com.galvito.mf.landlordmanage.houseSourceManage.activity.ReleaseHouseActivity;
import com.galvito.mf.landlordmanage.managementReceipt.activity.ReceiptActivity;
import com.galvito.mf.orderManage.activity.OrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LandlordHubTest extends AppTestSupport {

    /** Home, a landlord's login, then the side menu's house management entry, as a user taps it. */
    static LandLordManageActivity hub() throws Exception {
        Home home = launch(Home.class, new Intent(app(), Home.class)).get();
        // Waits for the side menu to exist, then logs in as user 2 after Home has started.
        waitFor(() -> home.findViewById(R.id.houseManageLayout) != null);
        loginAs("2", "seed-token-2", "李四");
        while (nextStarted() != null) ;
        home.findViewById(R.id.houseManageLayout).performClick();
        Intent intent = nextStarted();
        // The tap must lead to the hub before the hub is launched with that same intent.
        assertEquals(LandLordManageActivity.class.getName(), target(intent));
        return launch(LandLordManageActivity.class, intent).get();
    }

    private static Intent tap(LandLordManageActivity hub, int id) {
        hub.findViewById(id).performClick();
        // Null when the click starts nothing.
        return nextStarted();
    }

    /** The ad opens what its type names, once the position-3 ad has arrived. */
    private static Intent adOpens(LandLordManageActivity hub) throws Exception {
        // One-slot array, so the lambda can keep the last intent it saw.
        Intent[] opened = new Intent[1];
        waitFor(() -> {
            opened[0] = tap(hub, R.id.management_ad);
            // Taps the ad on each poll; no intent, or one still carrying the default
            // managementAdUrl, keeps the wait going.
            return opened[0] != null && !hub.getString(R.string.managementAdUrl).equals(opened[0].getStringExtra("url"));
        });
        return opened[0];
    }

    @Test
    public void theHubOpensEachEntryAndItsAd() throws Exception {
        LandLordManageActivity hub = hub();
        Intent ad = adOpens(hub);
        assertEquals(CommonH5.class.getName(), target(ad));
        assertEquals(server.domain() + "pages/ad/4", ad.getStringExtra("url"));

        assertEquals(ReleaseHouseActivity.class.getName(), target(tap(hub, R.id.releaseLayout)));
        assertEquals(HouseSourceManagerActivity.class.getName(), target(tap(hub, R.id.managementLayout)));
        assertEquals(ReceiptActivity.class.getName(), target(tap(hub, R.id.managementReceiptLayout)));
        Intent orders = tap(hub, R.id.orderLayout);
        assertEquals(OrderActivity.class.getName(), target(orders));
        List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
        // The last broadcast after the orders tap must carry isOrder false; the default of true
        // makes a missing extra fail.
        assertFalse(broadcasts.get(broadcasts.size() - 1).getBooleanExtra("isOrder", true));
        assertEquals(hub.getString(R.string.landlordRecruit), tap(hub, R.id.recruitingLayout).getStringExtra("title"));
        assertEquals(hub.getString(R.string.roomerHostUrl), tap(hub, R.id.rightText).getStringExtra("url"));
    }

    @Test
    public void housesAdsOpenTheirListAndWebLinksNeedTheNetwork() throws Exception {
        for (Object o : server.list("home_ads")) {
            // Setting at_type to "1" on the position-3 ads before the hub loads makes the ad open
            // a house list instead of a web page.
            if ("3".equals(((JSONObject) o).getString("position"))) ((JSONObject) o).put("at_type", "1");
        }
        LandLordManageActivity hub = hub();
        Intent ad = adOpens(hub);
        assertEquals(AdHouseListActivity.class.getName(), target(ad));
        assertEquals("房东加盟", ad.getStringExtra("title"));

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the recruiting entry shows the network-error toast instead of
        // opening its page.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        hub.findViewById(R.id.recruitingLayout).performClick();
        assertEquals(hub.getString(R.string.netError), ShadowToast.getTextOfLatestToast());
    }
}
