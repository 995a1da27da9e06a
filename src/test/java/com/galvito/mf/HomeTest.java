/*
 * Tests Home and the H5 page it opens: the server-filled ad carousel, the pop-up ad gated by the
 * showHomeAD preference, and the current city following a location fix into both search entries.
 * The mf.location system property supplies the fix as latitude, longitude, city and address. The
 * @After method clears it, so one test's fix never reaches the next.
 */
package com.galvito.mf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvito.mf.base.MyApplication;
import com.galvito.mf.city_list.entity.City;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.h5_page.CommonH5;
import com.galvito.mf.home.HouseSecondaryListActivity;
import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.home_page.activity.HomeActiveAD;
import com.galvito.mf.longrent.LongRentListActivity;
import com.galvito.mf.util.SharePreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    private Home home() {
        return launch(Home.class, new Intent(app().getString(R.string.skipTo_homePage))).get();
    }

    @After
    public void noFix() {
        System.clearProperty("mf.location");
    }

    @Test
    public void theAdCarouselIsFilledFromTheServerAndATapOpensTheAdPage() throws Exception {
        Home home = home();
        ViewPager pager = (ViewPager) home.findViewById(R.id.adPager);
        // The adapter stays null until the ads arrive; the server holds two.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // Carousel pages are tagged by position, so tag 0 is the first ad.
        ImageView page = (ImageView) pager.findViewWithTag(0);
        assertNotNull(((BitmapDrawable) page.getDrawable()).getBitmap());
        while (nextStarted() != null) ;

        page.performClick();
        Intent ad = nextStarted();
        assertEquals(CommonH5.class.getName(), target(ad));
        assertEquals("春季特惠", ad.getStringExtra("title"));
        // The ad URL is the server domain followed by the page path.
        assertEquals(server.domain() + "pages/ad/1", ad.getStringExtra("url"));
    }

    @Test
    public void thePopUpAdOpensOnlyWhenTheStartPickedOne() throws Exception {
        home();
        // With the preference unset, launching Home starts nothing.
        assertNull(nextStarted());
        new SharePreferenceUtils(app(), NetConfig.CONFIGURATION_FILE_NAME).putBoolean("showHomeAD", true);
        // The same launch with showHomeAD stored as true starts HomeActiveAD.
        home();
        assertEquals(HomeActiveAD.class.getName(), target(nextStarted()));
    }

    @Test
    public void theCurrentCityFollowsTheLocationAndTheSearchEntriesCarryIt() throws Exception {
        Home home = home();
        TextView city = (TextView) home.findViewById(R.id.currentCityName);
        assertEquals("北京", city.getText().toString());

        waitFor(() -> MyApplication.getMyApplication().getCityList().size() > 0);
        // A fix in 上海市 should turn the label from 北京 to 上海, the name without the 市 suffix.
        System.setProperty("mf.location", "31.2304,121.4737,上海市,中国上海市黄浦区人民大道");
        MyApplication.getMyApplication().locationClient.start();
        waitFor(() -> "上海".equals(city.getText().toString()));

        home.findViewById(R.id.shortRentSearch).performClick();
        Intent shortRent = nextStarted();
        assertEquals(HouseSecondaryListActivity.class.getName(), target(shortRent));
        home.findViewById(R.id.longRentSearch).performClick();
        Intent longRent = nextStarted();
        assertEquals(LongRentListActivity.class.getName(), target(longRent));
        // The long-rent intent carries the picked City as a Parcelable, found by type because its
        // key is not fixed here.
        assertEquals("上海", ((City) longRent.getParcelableExtra(extraKeyOf(longRent))).getCityName());
    }

    /** The one Parcelable extra the list screens are given. */
    private static String extraKeyOf(Intent intent) {
        // Returns the first extra whose value is a City and fails the test when there is none.
        for (String key : intent.getExtras().keySet()) {
            if (intent.getExtras().get(key) instanceof City) return key;
        }
        throw new AssertionError("no city in " + intent.getExtras());
    }

    @Test
    public void commonH5ShowsTheUrlUnderTheTitle() {
        CommonH5 page = launch(CommonH5.class, new Intent(app(), CommonH5.class)
                .putExtra("url", server.domain() + "pages/ad/1").putExtra("title", "春季特惠")).get();
        assertEquals("春季特惠", ((TextView) page.findViewById(R.id.titleText)).getText().toString());
        assertEquals(server.domain() + "pages/ad/1",
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
