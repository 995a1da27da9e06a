/*
 * Tests the guest picker reached from the order form. It logs in as user 1, opens the order form
 * for a house limited to two guests, and opens the guest list holding that user's three stored
 * guests. One test ticks, deletes and adds guests, then hands the ticked ones back to the form.
 * The other walks the guest editor's checks in order and saves an edit in place. Each change is
 * also checked against the server's "staymen" records for that user.
 */
package com.galvito.mf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galvito.mf.activity.personal.dao.OrderDetailDao.CheckinInfo;
import com.galvito.mf.create_order.activity.OrderConfirmActivity;
import com.galvito.mf.home.AddLivePeopleInfoActivity;
import com.galvito.mf.home.LivePeopleInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuestsTest extends AppTestSupport {

    /** The order form for a house taking two guests, as the house screen opens it. */
    private OrderConfirmActivity orderForm() {
        // The user id "1" given here is the one guestNames later filters the server records by.
        loginAs("1", "seed-token-1", "张三");
        return launch(OrderConfirmActivity.class, OrderConfirmActivity.getIntent(app(), "整套出租", "300", "",
                "朝阳公园旁温馨两居", "1001", "6000", "1800", "1", 2, null, null, null)).get();
    }

    /**
     * Intent that started the guest list, kept so the order form can later receive the list's
     * result against that same request.
     */
    private Intent opened;

    private LivePeopleInfoActivity guestList(OrderConfirmActivity form) throws Exception {
        form.findViewById(R.id.add_live_in_people_ll).performClick();
        Intent intent = opened = nextStarted();
        assertEquals(LivePeopleInfoActivity.class.getName(), target(intent));
        LivePeopleInfoActivity list = launch(LivePeopleInfoActivity.class, intent).get();
        // The list counts as ready only once all three of user 1's guests are in the adapter;
        // earlier taps would hit rows that don't exist yet.
        waitFor(() -> guests(list).getCount() == 3);
        return list;
    }

    private static ListView rows(LivePeopleInfoActivity list) {
        return ((com.galvito.mf.view.ListViewLayout) list.findViewById(R.id.listview)).getListView();
    }

    private static android.widget.Adapter guests(LivePeopleInfoActivity list) {
        // The list has header rows, so its adapter is a HeaderViewListAdapter; the wrapped
        // adapter's count and positions cover guests only.
        return ((android.widget.HeaderViewListAdapter) rows(list).getAdapter()).getWrappedAdapter();
    }

    /** Taps a view of the guest row, below the list's headers (its "add" row among them). */
    private static void tapInRow(LivePeopleInfoActivity list, int row, int id) {
        ListView rows = rows(list);
        // Lays out the list's children so getChildAt can find the row.
        shadowOf(rows).populateItems();
        // The child index is the data row plus the header count minus the first visible position;
        // for example, row 1 with one header and no scrolling is child 2.
        rows.getChildAt(row + rows.getHeaderViewsCount() - rows.getFirstVisiblePosition()).findViewById(id).performClick();
    }

    private List<String> guestNames(String user) {
        List<String> names = new ArrayList<String>();
        // Order follows the server's stored list, so the name assertions also check where records
        // sit in it.
        for (Object o : server.list("staymen")) {
            if (user.equals(((JSONObject) o).getString("ur_id"))) names.add(((JSONObject) o).getString("sm_name"));
        }
        return names;
    }

    @Test
    public void guestsAreTickedUpToTheHouseLimitDeletedAddedAndHandedToTheOrderForm() throws Exception {
        OrderConfirmActivity form = orderForm();
        LivePeopleInfoActivity list = guestList(form);

        tapInRow(list, 0, R.id.check_in_person_iv);
        tapInRow(list, 1, R.id.check_in_person_iv);
        // Rows 0 and 1 already fill the two-guest limit, so ticking row 2 is refused with the
        // limit toast.
        tapInRow(list, 2, R.id.check_in_person_iv);
        assertEquals("入住人数达到最大2人", ShadowToast.getTextOfLatestToast());
        // Unticking row 1 frees a place, so row 2 can be ticked; 张三 and 孙七 are now the ticked
        // guests.
        tapInRow(list, 1, R.id.check_in_person_iv);
        tapInRow(list, 2, R.id.check_in_person_iv);

        // Deleting goes through a confirmation dialog; only its confirm button removes 赵六 on the
        // server and shrinks the list to two rows.
        tapInRow(list, 1, R.id.delete_iv);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_confirm_bt).performClick();
        waitFor(() -> guests(list).getCount() == 2);
        assertEquals(List.of("张三", "孙七"), guestNames("1"));

        list.findViewById(R.id.add_live_in_people_ll).performClick();
        Intent add = nextStarted();
        AddLivePeopleInfoActivity editor = launch(AddLivePeopleInfoActivity.class, add).get();
        ((EditText) editor.findViewById(R.id.live_people_name_et)).setText("钱八");
        ((EditText) editor.findViewById(R.id.live_people_phone_et)).setText("13600000008");
        ((EditText) editor.findViewById(R.id.live_people_num_et)).setText("110101199003074477");
        editor.findViewById(R.id.complete_tv).performClick();
        // The editor finishes itself after a successful save, so its finishing marks the point
        // where the server has the new guest.
        waitFor(editor::isFinishing);
        assertEquals(List.of("张三", "孙七", "钱八"), guestNames("1"));
        // The editor's result is delivered to the list by hand through the shadow; the list then
        // shows three rows.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitFor(() -> guests(list).getCount() == 3);

        // 钱八 was added but never ticked, so the "data" extra carries only 张三 and 孙七.
        list.findViewById(R.id.complete_tv).performClick();
        Intent chosen = shadowOf(list).getResultIntent();
        List<CheckinInfo> guests = (List<CheckinInfo>) chosen.getSerializableExtra("data");
        assertEquals(List.of("张三", "孙七"), List.of(guests.get(0).getSm_name(), guests.get(1).getSm_name()));
        // The chosen guests reach the form through the original request intent, and its guest list
        // shows both.
        shadowOf(form).receiveResult(opened, Activity.RESULT_OK, chosen);
        ListView formGuests = (ListView) form.findViewById(R.id.live_in_people_info_lv);
        assertEquals(2, formGuests.getAdapter().getCount());
    }

    @Test
    public void theGuestFormChecksNamePhoneAndIdInTurnAndEditsInPlace() throws Exception {
        LivePeopleInfoActivity list = guestList(orderForm());
        // Row 1 is 赵六, whose edit area opens the editor already filled with that guest.
        tapInRow(list, 1, R.id.edit_live_in_people_ll);
        Intent edit = nextStarted();
        AddLivePeopleInfoActivity editor = launch(AddLivePeopleInfoActivity.class, edit).get();
        EditText name = (EditText) editor.findViewById(R.id.live_people_name_et);
        EditText phone = (EditText) editor.findViewById(R.id.live_people_phone_et);
        EditText id = (EditText) editor.findViewById(R.id.live_people_num_et);
        assertEquals("赵六", name.getText().toString());

        // Each step holds name, phone, ID and the expected toast. Earlier fields are always valid,
        // so only one check fails per step: empty name, empty phone, a 10-digit phone, an 11-digit
        // phone starting 12, empty ID, then an ID whose last digit differs from the valid one.
        String[][] steps = {
                {"", "13900000006", "110101199003074477", "入住人姓名不能为空！"},
                {"赵六六", "", "110101199003074477", "入住人手机号不能为空！"},
                {"赵六六", "1390000000", "110101199003074477", "请输入11位数手机号码!"},
                {"赵六六", "12900000006", "110101199003074477", "请输入正确的手机号码!"},
                {"赵六六", "13900000006", "", "入住人身份证号不能为空！"},
                {"赵六六", "13900000006", "110101199003074478", "请输入正确的身份证号！"},
        };
        for (String[] step : steps) {
            name.setText(step[0]);
            phone.setText(step[1]);
            id.setText(step[2]);
            editor.findViewById(R.id.complete_tv).performClick();
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
            // A failed check leaves the editor open.
            assertFalse(editor.isFinishing());
        }
        // After the loop only the ID is still wrong, so restoring the valid one lets the save go
        // through.
        id.setText("110101199003074477");
        editor.findViewById(R.id.complete_tv).performClick();
        waitFor(editor::isFinishing);
        // The edit renames in place: 赵六六 keeps 赵六's position between 张三 and 孙七 instead of being
        // appended.
        assertEquals(List.of("张三", "赵六六", "孙七"), guestNames("1"));

        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // After the result arrives, row 1 of the list shows the new name.
        assertEquals("赵六六", ((CheckinInfo) guests(list).getItem(1)).getSm_name());
    }
}
