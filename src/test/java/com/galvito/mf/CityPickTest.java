package com.galvito.mf;

import android.widget.ListView;
import android.widget.TextView;

import com.galvito.mf.base.MyApplication;
import com.galvito.mf.city_list.entity.City;
import com.galvito.mf.home.HouseSecondaryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityPickTest extends AppTestSupport {

    private static City city(String name) {
        for (City city : MyApplication.getMyApplication().getCityList()) {
            if (city.getCityName().equals(name)) return city;
        }
        throw new AssertionError(name);
    }

    @Test
    public void theCityTitleOpensTheCityListAndAPickSearchesThatCity() throws Exception {
        HouseListTest.openFromHome();
        waitFor(() -> !MyApplication.getMyApplication().getCityList().isEmpty());
        HouseSecondaryListActivity list = launch(HouseSecondaryListActivity.class,
                HouseSecondaryListActivity.getIntent(app(), city("北京"), null, null, null, 1, "")).get();
        HouseListTest.shows(list, "1001", "1005", "1002", "1004");

        list.findViewById(R.id.prompt).performClick();
        ListView cities = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        int shanghai = MyApplication.getMyApplication().getCityList().indexOf(city("上海"));
        cities.performItemClick(null, shanghai, shanghai);
        HouseListTest.shows(list, "1006", "1003");
        assertEquals("上海", ((TextView) list.findViewById(R.id.prompt)).getText().toString());
    }
}
