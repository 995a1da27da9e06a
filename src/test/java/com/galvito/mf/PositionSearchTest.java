/*
 * Tests the position filter of the house list by walking its pick screens: categories, optional
 * sub-lists such as subway lines, end lists, and keyword search. Each screen is opened for a
 * result. `tap()` clicks a named row and returns the request that row made. `answer()` hands each
 * finished screen's result back to its parent, one level at a time, innermost first. The static
 * `list` and `positions` hold the house list and its request, so a test can open the position
 * screen again with the same intent. At the end each test checks which houses the list shows.
 */
package com.galvito.mf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvito.mf.home.HouseSecondaryListActivity;
import com.galvito.mf.keywords.activity.KeywordsActivity;
import com.galvito.mf.keywords.activity.PostionActivity;
import com.galvito.mf.keywords.activity.PostionEndActivity;
import com.galvito.mf.keywords.activity.PostionSecondActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PositionSearchTest extends AppTestSupport {

    /** Taps the row whose text is the name and returns the screen it asks to open. */
    private static Intent tap(Activity screen, int listId, String name) throws Exception {
        ListView list = (ListView) screen.findViewById(listId);
        waitFor(() -> rowOf(list, name) >= 0);
        while (nextStarted() != null) ;
        int row = rowOf(list, name);
        // The child index is the adapter position minus the first visible position; the position
        // is also passed as the item id.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        // Null when the tap finishes the screen instead of opening another, as on an end list.
        return opened == null ? null : opened.intent;
    }

    private static int rowOf(ListView list, String name) {
        // Measures and lays out at 480×800 so the rows exist. Only laid-out children are scanned,
        // so a row off-screen gives -1 and `waitFor` keeps polling.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.item_tv);
            if (text != null && name.equals(text.getText().toString())) return list.getFirstVisiblePosition() + i;
        }
        return -1;
    }

    /** Hands the screen's result to the one that opened it, as the system does. */
    private static void answer(Activity child, Activity parent, Intent opened) {
        ShadowActivity shadow = shadowOf(child);
        assertTrue(child.isFinishing());
        // Returns the result under the parent's original request intent, so the parent can match
        // it to what it asked for.
        shadowOf(parent).receiveResult(opened, shadow.getResultCode(), shadow.getResultIntent());
    }

    /**
     * Each test sets these again through `openPositions()`, so no earlier test's screens are
     * reused.
     */
    private static HouseSecondaryListActivity list;
    private static Intent positions;

    private static PostionActivity openPositions() throws Exception {
        list = HouseListTest.openFromHome();
        while (nextStarted() != null) ;
        list.findViewById(R.id.prompt_domestic).performClick();
        positions = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(PostionActivity.class.getName(), target(positions));
        return launch(PostionActivity.class, positions).get();
    }

    @Test
    public void aDistrictPickSearchesTheDistrictAndNoLimitClearsIt() throws Exception {
        PostionActivity first = openPositions();
        Intent districts = tap(first, R.id.property_list, "行政区");
        assertEquals(PostionEndActivity.class.getName(), target(districts));
        PostionEndActivity end = launch(PostionEndActivity.class, districts).get();
        tap(end, R.id.property_list, "朝阳区");
        // The result moves up one level at a time, from the end list to the position screen and
        // then to the house list.
        answer(end, first, districts);
        answer(first, list, positions);
        HouseListTest.shows(list, "1001", "1005");
        assertEquals("朝阳区", ((TextView) list.findViewById(R.id.prompt_domestic)).getText().toString());

        // Opening the position screen again with the same request, as the house list would.
        first = launch(PostionActivity.class, positions).get();
        first.findViewById(R.id.unLimite_postion_tv).performClick();
        answer(first, list, positions);
        // Clearing the position widens the results from 2 houses to 4 and empties the prompt.
        HouseListTest.shows(list, "1001", "1005", "1002", "1004");
        assertEquals("", ((TextView) list.findViewById(R.id.prompt_domestic)).getText().toString());
    }

    @Test
    public void aLandmarkOrANestedStationSearchesAroundItsPoint() throws Exception {
        PostionActivity first = openPositions();
        Intent marks = tap(first, R.id.property_list, "商圈");
        PostionEndActivity end = launch(PostionEndActivity.class, marks).get();
        tap(end, R.id.property_list, "国贸");
        answer(end, first, marks);
        answer(first, list, positions);
        HouseListTest.shows(list, "1001", "1005");

        first = launch(PostionActivity.class, positions).get();
        Intent subway = tap(first, R.id.property_list, "地铁站");
        assertEquals(PostionSecondActivity.class.getName(), target(subway));
        PostionSecondActivity lines = launch(PostionSecondActivity.class, subway).get();
        Intent stations = tap(lines, R.id.property_list, "1号线");
        end = launch(PostionEndActivity.class, stations).get();
        tap(end, R.id.property_list, "天安门东");
        // Subway picks go three levels deep, so three answers run in order: station, then line,
        // then the position screen.
        answer(end, lines, stations);
        answer(lines, first, subway);
        answer(first, list, positions);
        HouseListTest.shows(list, "1004");
    }

    @Test
    public void aKeywordFindsAPlaceAndSearchesAroundIt() throws Exception {
        PostionActivity first = openPositions();
        first.findViewById(R.id.keywords_et).performClick();
        Intent search = shadowOf(first).getNextStartedActivityForResult().intent;
        KeywordsActivity keywords = launch(KeywordsActivity.class, search).get();
        ((EditText) keywords.findViewById(R.id.keywords_et)).setText("中关");
        tap(keywords, R.id.property_list, "中关村");
        answer(keywords, first, search);
        answer(first, list, positions);
        HouseListTest.shows(list, "1002");
    }
}
