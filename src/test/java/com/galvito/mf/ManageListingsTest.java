/*
 * Robolectric tests drive the landlord's listing-management screen, opened from the landlord hub,
 * with one tab for published listings and one for the rest. Helpers find the list of whichever tab
 * fragment is user-visible, read row titles from row views the adapter builds, and look up a row
 * by title. Tests click actions on those built rows and check the toasts, the tab contents and the
 * fake server's houses records (pr_status, or the record being gone). The paging test clones a
 * house record to push the list past one page, then triggers the next load by feeding scroll-state
 * changes to the list's scroll listener.
 */
package com.galvito.mf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galvito.mf.landlordmanage.houseSourceManage.activity.HouseSourceManagerActivity;
import com.galvito.mf.landlordmanage.houseSourceManage.activity.ReleaseHouseActivity;
import com.galvito.mf.view.ListViewLayout;
import com.welvolor.programme_manager.activity.ProgrammeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManageListingsTest extends AppTestSupport {

    static HouseSourceManagerActivity myListings() throws Exception {
        // Goes through the landlord hub test's helper and launches the management screen from the
        // intent its managementLayout click started.
        LandlordHubTest.hub().findViewById(R.id.managementLayout).performClick();
        return launch(HouseSourceManagerActivity.class, nextStarted()).get();
    }

    /** The list of the tab now shown. */
    static ListView shownList(HouseSourceManagerActivity screen) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            // The shown tab is the fragment whose user-visible hint is set and which has a view.
            // The method returns null when none qualifies, for example before a page is attached.
            if (page.getUserVisibleHint() && page.getView() != null) {
                return ((ListViewLayout) page.getView().findViewById(R.id.listViewLayout)).getListView();
            }
        }
        return null;
    }

    /** The titles of the shown tab's rows, and the row of the titled listing. */
    static List<String> titles(HouseSourceManagerActivity screen) {
        List<String> titles = new ArrayList<String>();
        ListView list = shownList(screen);
        if (list == null) return titles;
        // Runs over adapter positions between headers and footers, so only data rows count. Each
        // title is read from a freshly built row view, as the screen would render it.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.houseTitle)).getText().toString());
        }
        return titles;
    }

    static View row(HouseSourceManagerActivity screen, String title) {
        ListView list = shownList(screen);
        int index = titles(screen).indexOf(title);
        // Callers pass titles that titles() returns; an absent title gives -1 and a position just
        // before the first data row.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    private static String status(HouseSourceManagerActivity screen, String title) {
        return ((TextView) row(screen, title).findViewById(R.id.state)).getText().toString();
    }

    @Test
    public void theLandlordTakesAListingDownPutsOneBackDeletesOneReadsTheReasonsAndEachTabShowsItsMoves() throws Exception {
        HouseSourceManagerActivity screen = myListings();
        // The published tab starts with nine listings.
        waitFor(() -> titles(screen).size() == 9);
        assertEquals("发布中", status(screen, "朝阳公园旁温馨两居"));
        // On a published row, rightBt opens ProgrammeManager and leftBt takes the listing down.
        // The server then stores pr_status 40 for 1001.
        row(screen, "朝阳公园旁温馨两居").findViewById(R.id.rightBt).performClick();
        assertEquals(ProgrammeManager.class.getName(), target(nextStarted()));
        row(screen, "朝阳公园旁温馨两居").findViewById(R.id.leftBt).performClick();
        waitFor(() -> "房源已下架，请在未发布查看".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(40, server.find("houses", "pr_id", "1001").getIntValue("pr_status"));

        // unReplease shows the other tab: five rows, including the listing just taken down, now
        // marked 已下架.
        screen.findViewById(R.id.unReplease).performClick();
        waitFor(() -> titles(screen).size() == 5);
        assertEquals("审核中", status(screen, "团结湖安静单间"));
        assertEquals("已下架", status(screen, "朝阳公园旁温馨两居"));

        // For 三里屯单间, rightBt opens a popup showing the stated title and content text, and leftBt
        // opens ReleaseHouseActivity with house_id 2001 for editing.
        row(screen, "三里屯单间").findViewById(R.id.rightBt).performClick();
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null);
        View reason = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals("审核未通过原因", ((TextView) reason.findViewById(R.id.title)).getText().toString());
        assertEquals("照片不清晰，请重新上传房源照片", ((TextView) reason.findViewById(R.id.content_tv)).getText().toString());
        row(screen, "三里屯单间").findViewById(R.id.leftBt).performClick();
        Intent edit = nextStarted();
        assertEquals(ReleaseHouseActivity.class.getName(), target(edit));
        assertEquals("2001", edit.getStringExtra("house_id"));

        // oneTV puts 国贸小单间 back up, and the server then stores pr_status 30 for 2002.
        row(screen, "国贸小单间").findViewById(R.id.oneTV).performClick();
        waitFor(() -> "房源已上架，请在发布中查看".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, server.find("houses", "pr_id", "2002").getIntValue("pr_status"));

        // Tapping this row starts nothing. Its delete icon opens a confirm dialog; confirming
        // removes record 2003 from the server and the row from the tab.
        row(screen, "望京合租单间").performClick();
        assertNull(nextStarted());
        row(screen, "望京合租单间").findViewById(R.id.delete_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_bt).performClick();
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.find("houses", "pr_id", "2003"));
        assertTrue(!titles(screen).contains("望京合租单间"));

        // Back on the published tab the relisted house shows. Taking it down again sets status 40,
        // polled because the update is asynchronous, and it reappears on the other tab.
        screen.findViewById(R.id.replease).performClick();
        waitFor(() -> titles(screen).contains("国贸小单间"));
        row(screen, "国贸小单间").findViewById(R.id.leftBt).performClick();
        waitFor(() -> server.find("houses", "pr_id", "2002").getIntValue("pr_status") == 40);
        screen.findViewById(R.id.unReplease).performClick();
        waitFor(() -> titles(screen).contains("国贸小单间"));
    }

    @Test
    public void theListLoadsTenAtATimeAndTheNextPageAtItsEnd() throws Exception {
        // Clones house 1002 three times as 3001–3003 with new titles, so nine published listings
        // become twelve.
        for (int i = 1; i <= 3; i++) {
            JSONObject copy = (JSONObject) server.find("houses", "pr_id", "1002").clone();
            copy.put("pr_id", "300" + i);
            copy.put("dtl_pr_title", "复制房源" + i);
            server.list("houses").add(copy);
        }
        HouseSourceManagerActivity screen = myListings();
        // Only the first ten of the twelve load at first.
        waitFor(() -> titles(screen).size() == 10);
        ListView list = shownList(screen);
        // Selects the last adapter position and idles the main looper so the list lays out at its
        // end.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The list's scroll listener is fed a touch-scroll followed by idle, as when a drag ends;
        // at the list's end that loads the second page.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The last two listings arrive, and 朝阳公园旁温馨两居 ends up twelfth.
        waitFor(() -> titles(screen).size() == 12);
        assertEquals("朝阳公园旁温馨两居", titles(screen).get(11));
    }
}
