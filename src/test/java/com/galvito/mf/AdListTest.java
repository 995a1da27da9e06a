/*
 * Robolectric test that follows the ad on the landlord hub into two lists. landlordAd rewrites the
 * server's ad record to choose its type and path. adOpens keeps tapping the ad until an intent for
 * the expected screen starts. The test first makes the ad a house list that has to page, then
 * switches it to a long-rent list.
 */
package com.galvito.mf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.galvito.mf.home.AdHouseListActivity;
import com.galvito.mf.home.AdLongRentListActivity;
import com.galvito.mf.home.dao.HouseSecond;
import com.galvito.mf.landlordmanage.LandLordManageActivity;
import com.galvito.mf.longrent.LongRentHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdListTest extends AppTestSupport {

    /** Makes the landlord hub's ad (position 3) one of the type, pointing at the path. */
    private void landlordAd(String type, String url, String updated) {
        // Holds the server's lock while the three fields change, so any code that also locks the
        // server sees them change together.
        synchronized (server) {
            JSONObject ad = server.find("home_ads", "at_id", "4");
            ad.put("at_type", type);
            ad.put("at_url", url);
            ad.put("updated", updated);
        }
    }

    /** What the hub's ad opens once the ad has arrived. */
    private static Intent adOpens(LandLordManageActivity hub, String screen) throws Exception {
        Intent[] opened = new Intent[1];
        // The ad is loaded in the background. A tap before it arrives opens nothing or a different
        // screen, so the tap is repeated each round until the started intent resolves to the
        // wanted class.
        waitFor(() -> {
            hub.findViewById(R.id.management_ad).performClick();
            opened[0] = nextStarted();
            return opened[0] != null && screen.equals(target(opened[0]));
        });
        return opened[0];
    }

    @Test
    public void theHubsHouseAdListsItsHousesByPagesAndALongRentAdOpensTheLongRentList() throws Exception {
        landlordAd("1", "house/house_list/local/1", "2024-03-02 10:00:00");
        JSONObject template = server.find("houses", "pr_id", "1002");
        // The eight copies of house 1002 get ids 3000 to 3007. Together with the seeded houses
        // they make the list longer than one page: 10 rows load first, and the pull-up brings in
        // the last 2 for 12.
        for (int i = 0; i < 8; i++) {
            // Each clone is its own object, so putting pr_id on it leaves the template and the
            // other copies unchanged.
            JSONObject copy = (JSONObject) template.clone();
            copy.put("pr_id", String.valueOf(3000 + i));
            server.list("houses").add(copy);
        }
        LandLordManageActivity hub = LandlordHubTest.hub();
        Intent opened = adOpens(hub, AdHouseListActivity.class.getName());
        assertEquals("房东加盟", opened.getStringExtra("title"));
        AdHouseListActivity ads = launch(AdHouseListActivity.class, opened).get();
        List<HouseSecond> houses = HouseListTest.field(ads, "datas");
        waitFor(() -> houses.size() == 10);
        // Calls the pull-up handler directly, as the pull gesture would, to ask for the second
        // page.
        ads.onPullUpToRefresh(null);
        waitFor(() -> houses.size() == 12);

        landlordAd("2", "longrent_house/house_list/local/1", "2024-03-03 10:00:00");
        // A new hub screen fetches the ad again, so it picks up the changed type and path.
        hub = LandlordHubTest.hub();
        AdLongRentListActivity longRent = launch(AdLongRentListActivity.class, adOpens(hub, AdLongRentListActivity.class.getName())).get();
        List<LongRentHouse> rooms = HouseListTest.field(longRent, "datas");
        waitFor(() -> !rooms.isEmpty());
    }
}
