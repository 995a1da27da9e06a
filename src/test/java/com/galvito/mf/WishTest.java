/*
 * Checks wishes under Robolectric by reading both the views and the wishes list on
 * AppTestSupport's server. The first test taps the heart on a house page and on its house-list
 * row. Logged out, this opens the login screen; after login it adds or removes the wish for house
 * 1001. The second test seeds eleven wishes for user 1, then pages, filters, opens and drops them
 * in the side menu's wish list.
 */
package com.galvito.mf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.home.HouseSecondaryListActivity;
import com.galvito.mf.home.HouseSourceActivity;
import com.galvito.mf.home.HouseThirdActivity;
import com.galvito.mf.home.dao.WishDaoResult;
import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.view.ListViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WishTest extends AppTestSupport {

    /**
     * Scans under the server's lock, matching ur_id and pr_id as strings, and returns true on the
     * first match.
     */
    private boolean wished(String user, String house) {
        synchronized (server) {
            for (Object o : server.list("wishes")) {
                JSONObject wish = (JSONObject) o;
                if (wish.getString("ur_id").equals(user) && wish.getString("pr_id").equals(house)) return true;
            }
            return false;
        }
    }

    @Test
    public void theHeartsOfTheHouseAndItsListRowAddAndRemoveAWishBehindTheLogin() throws Exception {
        HouseThirdActivity house = HouseDetailTest.openFromList();
        View heart = house.findViewById(R.id.heart);
        while (nextStarted() != null) ;
        heart.performClick();
        // Logged out, the heart opens the login screen instead of adding a wish.
        assertEquals(LoginInActivity.class.getName(), target(nextStarted()));

        loginAs("1", "seed-token-1", "张三");
        heart.performClick();
        // Waits for both the selected heart and the server record, so both the view and the server
        // must have changed.
        waitFor(() -> heart.isSelected() && wished("1", "1001"));
        heart.performClick();
        waitFor(() -> !heart.isSelected() && !wished("1", "1001"));

        HouseSecondaryListActivity list = HouseListTest.openFromHome();
        ListView rows = HouseListTest.listView(list);
        // findViewById gives the first row's heart, which starts unselected because the second tap
        // above removed the wish.
        rows.findViewById(R.id.heart).performClick();
        waitFor(() -> wished("1", "1001") && rows.findViewById(R.id.heart).isSelected());
        rows.findViewById(R.id.heart).performClick();
        waitFor(() -> !wished("1", "1001") && !rows.findViewById(R.id.heart).isSelected());
    }

    private static List<String> wishTitles(HouseSourceActivity screen) {
        List<String> titles = new ArrayList<String>();
        // Only Wish items are read, so header and footer rows are skipped.
        ListAdapter adapter = ((ListViewLayout) screen.findViewById(R.id.listview)).getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof WishDaoResult.Wish) titles.add(((WishDaoResult.Wish) adapter.getItem(i)).getHousetitle());
        }
        return titles;
    }

    @Test
    public void theSideMenusWishListPagesMyWishesOpensOneAndItsHeartDropsIt() throws Exception {
        // Reaching 12 rows means one seeded wish exists besides these eleven: the one for 1003,
        // checked at the end. Pages of ten give 10 rows first, then 12 after a pull-up.
        for (String id : new String[]{"1002", "1004", "1005", "1006", "1007", "1008", "1009", "1010", "1011", "1012", "1013"}) {
            JSONObject wish = new JSONObject();
            wish.put("ur_id", "1");
            wish.put("pr_id", id);
            server.list("wishes").add(wish);
        }
        loginAs("1", "seed-token-1", "张三");
        Home home = launch(Home.class, new Intent(app(), Home.class)).get();
        waitFor(() -> home.findViewById(R.id.myCollectLayout) != null);
        while (nextStarted() != null) ;
        home.findViewById(R.id.myCollectLayout).performClick();
        HouseSourceActivity wishes = launch(HouseSourceActivity.class, nextStarted()).get();
        waitFor(() -> wishTitles(wishes).size() == 10);
        assertEquals("西湖边两居", wishTitles(wishes).get(0));
        wishes.onPullUpToRefresh(null);
        waitFor(() -> wishTitles(wishes).size() == 12);
        assertEquals("陆家嘴江景房", wishTitles(wishes).get(11));

        // The filter keeps the list a wish list: a pull still reloads the wishes.
        wishes.findViewById(R.id.select_rl).performClick();
        org.robolectric.Shadows.shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.read_and_unread_tv).performClick();
        // The chosen option sets the filter label to the all string.
        assertEquals(app().getString(R.string.all), ((TextView) wishes.findViewById(R.id.righttext)).getText().toString());
        // A pull-down reloads the first page and replaces the rows, so the count drops from 12
        // back to 10.
        wishes.onPullDownToRefresh(null);
        waitFor(() -> wishTitles(wishes).size() == 10);

        ListView rows = ((ListViewLayout) wishes.findViewById(R.id.listview)).getListView();
        while (nextStarted() != null) ;
        rows.findViewById(R.id.title).performClick();
        // The first row is house 1013, the last wish added.
        assertEquals("1013", nextStarted().getStringExtra("houseId"));
        rows.findViewById(R.id.heart).performClick();
        // Nine, not ten: the dropped row leaves the page in place, whereas a reload would show ten
        // of the eleven wishes left.
        waitFor(() -> !wished("1", "1013") && wishTitles(wishes).size() == 9);
        assertFalse(wishTitles(wishes).contains("西湖边两居"));
        // Only the tapped house's wish is gone; the seeded one for 1003 stays.
        assertTrue(wished("1", "1003"));
    }
}
