package com.galvito.mf;

import android.widget.TextView;

import com.galvito.mf.home.HouseThirdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HouseDetailTest extends AppTestSupport {

    @Test
    public void theDetailShowsTheStoredHouse() throws Exception {
        HouseThirdActivity house = launch(HouseThirdActivity.class, HouseThirdActivity.getIntent(app(), "1001")).get();
        TextView landlord = (TextView) house.findViewById(R.id.landlord_name_tv);
        waitFor(() -> landlord.getText().length() > 0);
        assertEquals("李四", landlord.getText().toString());
        java.util.List<String> texts = visibleTexts(house.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("朝阳公园旁温馨两居", "/3", "￥6000/月", "位置好，有点吵。", "2室1厅1厨1卫")));
    }
}
