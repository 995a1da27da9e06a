/*
 * Checks the first-run guide. The pager has four pages, and its dots mark the current page with
 * current_page and the others with the_current. The last page's button opens Home, finishes the
 * guide and stores isFirstIn as true in the configuration preferences.
 */
package com.galvito.mf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.util.SharePreferenceUtils;
import com.welvolor.guide_pages.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideTest extends AppTestSupport {

    private static int dot(GuideActivity guide, int id) {
        // Tells which image a dot shows by the resource id its drawable was created from.
        return shadowOf(((ImageView) guide.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fourPagesWithTheirDotsAndTheLastOneOpensHome() throws Exception {
        GuideActivity guide = launch(GuideActivity.class,
                new Intent(app().getString(R.string.skipTo_guidePage))).get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(R.drawable.current_page, dot(guide, R.id.pageNumberOne));
        assertEquals(R.drawable.the_current, dot(guide, R.id.pageNumberFour));

        pager.setCurrentItem(3);
        // The dots swap after the page change, which may be posted, so the test polls instead of
        // asserting at once.
        waitFor(() -> dot(guide, R.id.pageNumberFour) == R.drawable.current_page);
        assertEquals(R.drawable.the_current, dot(guide, R.id.pageNumberOne));

        guide.findViewById(R.id.openWelvolor).performClick();
        assertEquals(Home.class.getName(), target(nextStarted()));
        assertTrue(guide.isFinishing());
        // Defaults to false, so the assertion passes only if the guide actually wrote true.
        assertTrue(new SharePreferenceUtils(app(), NetConfig.CONFIGURATION_FILE_NAME).getBoolean("isFirstIn", false));
    }
}
