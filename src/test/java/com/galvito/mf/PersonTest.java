/*
 * Tests the landlord profile reached from a house's detail screen. The test opens the profile from
 * the owner's avatar, then opens the comments list and the owner's house list from it. Each step's
 * intent is checked before the matching screen is launched. The screens' loaded lists are read
 * through reflection on their private fields, by way of `HouseListTest.field`.
 */
package com.galvito.mf;

import android.content.Intent;
import android.widget.ListView;

import com.galvito.mf.activity.personal.dao.CommentsInfoDao;
import com.galvito.mf.home.HouseSourceActivity;
import com.galvito.mf.home.HouseThirdActivity;
import com.galvito.mf.home.PersonCommentsActivity;
import com.galvito.mf.home.PersonShowActivity;
import com.galvito.mf.home.dao.HouseSecond;
import com.galvito.mf.view.ListViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonTest extends AppTestSupport {

    private static List<String> comments(PersonCommentsActivity screen) throws Exception {
        List<String> texts = new ArrayList<String>();
        // Reads the screen's private `mList` and maps each comment to its description text, in the
        // order the screen holds them.
        for (Object item : (List<?>) HouseListTest.field(screen, "mList")) texts.add(((CommentsInfoDao.CommentsInfo) item).getTreview_desc());
        return texts;
    }

    @Test
    public void theLandlordsProfileOpensTheirCommentsAndTheirHouses() throws Exception {
        HouseThirdActivity house = HouseDetailTest.openFromList();
        while (nextStarted() != null) ;
        house.findViewById(R.id.user_header_iv).performClick();
        Intent profile = nextStarted();
        assertEquals("2", profile.getStringExtra("userId"));
        PersonShowActivity person = launch(PersonShowActivity.class, profile).get();
        waitFor(() -> visibleTexts(person.getWindow().getDecorView()).contains("李四"));

        person.findViewById(R.id.view_more_comment_bt).performClick();
        Intent commentsIntent = nextStarted();
        assertEquals(PersonCommentsActivity.class.getName(), target(commentsIntent));
        PersonCommentsActivity comments = launch(PersonCommentsActivity.class, commentsIntent).get();
        ListView rows = ((ListViewLayout) comments.findViewById(R.id.listlayout)).getListView();
        waitFor(() -> comments(comments).size() == 3);
        // The screen holds the three comments in this order.
        assertEquals(Arrays.asList("房子有点旧。", "位置好，有点吵。", "房间干净，房东热情。"), comments(comments));
        assertTrue(visibleTexts(rows).contains("外滩老洋房三居"));
        // `findViewById` returns the first matching title in the list, and that row's house is
        // 1006.
        rows.findViewById(R.id.pr_title_tv).performClick();
        assertEquals("1006", nextStarted().getStringExtra("houseId"));

        person.findViewById(R.id.show_house_tv_bt).performClick();
        HouseSourceActivity houses = launch(HouseSourceActivity.class, nextStarted()).get();
        List<HouseSecond> listed = HouseListTest.field(houses, "hdatas");
        // The owner's house list loads 9 houses, and each one belongs to user 2.
        waitFor(() -> listed.size() == 9);
        for (HouseSecond row : listed) assertEquals("2", row.getPr_ur_id());
    }
}
