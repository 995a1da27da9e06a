/*
 * Drives Home's city picker end to end. It launches Home and waits for the application's city list
 * to load. It then opens the popup grid from the current-city label, taps the 上海 cell, and checks
 * that the short-rent entry lists only that city's houses.
 */
package com.galvito.mf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.galvito.mf.base.MyApplication;
import com.galvito.mf.home.HouseSecondaryListActivity;
import com.galvito.mf.home_page.activity.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityPickTest extends AppTestSupport {

    @Test
    public void tappingHomesCityOpensTheGridAndTheShortRentEntrySearchesThePick() throws Exception {
        Home home = launch(Home.class, new Intent(app().getString(R.string.skipTo_homePage))).get();
        while (nextStarted() != null) ;
        waitFor(() -> !MyApplication.getMyApplication().getCityList().isEmpty());
        TextView cityName = (TextView) home.findViewById(R.id.currentCityName);
        assertEquals("北京", cityName.getText().toString());

        cityName.performClick();
        // The grid is read from the latest popup window, which the tap on the city name is
        // expected to have shown.
        GridView grid = (GridView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Cells are built through the adapter, not taken from laid-out children, so the loop
            // needs no layout pass for the popup's grid.
            TextView cell = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.textview0);
            if ("上海".contentEquals(cell.getText())) cell.performClick();
        }
        assertEquals("上海", cityName.getText().toString());

        home.findViewById(R.id.shortRentSearch).performClick();
        HouseSecondaryListActivity list = launch(HouseSecondaryListActivity.class, nextStarted()).get();
        // 上海 is expected to give exactly houses 1006 and 1003, in that order.
        HouseListTest.shows(list, "1006", "1003");
    }
}
