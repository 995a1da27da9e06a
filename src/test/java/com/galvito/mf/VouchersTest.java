/*
 * Drives the vouchers screens under Robolectric against AppTestSupport's in-memory server. It
 * covers the list reached from Home's side menu, with its per-row colours and statuses, its empty
 * state after a refresh, and its rules page. It also covers the pop-up after commenting on order
 * 120, and the empty state of a user without vouchers.
 */
package com.galvito.mf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvito.mf.h5_page.CommonH5;
import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.orderManage.activity.OrderDetailActivity;
import com.galvito.mf.view.ListViewLayout;
import com.galvito.mf.vouchers.activity.VouchersActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VouchersTest extends AppTestSupport {

    /** Opens "my vouchers" from the side menu of Home, logged in as the user. */
    private VouchersActivity fromTheSideMenu(String user, String token) throws Exception {
        Home home = launch(Home.class, new Intent(app(), Home.class)).get();
        waitFor(() -> home.findViewById(R.id.voucherLayout) != null);
        loginAs(user, token, "");
        while (nextStarted() != null) ;
        // The loop above calls nextStarted until it gives null, so the intent read after this
        // click is the one the click started, not one left from startup or login.
        home.findViewById(R.id.voucherLayout).performClick();
        Intent intent = nextStarted();
        // Robolectric records a started activity without running it, so the test checks the target
        // and then launches VouchersActivity itself with that intent.
        assertEquals(VouchersActivity.class.getName(), target(intent));
        return launch(VouchersActivity.class, intent).get();
    }

    private static int resourceOf(android.graphics.drawable.Drawable drawable) {
        // Rows are checked by the resource id each drawable was created from, not by its pixels.
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void myVouchersAreColouredByValueAndStatusAndTheRulesPageOpens() throws Exception {
        VouchersActivity screen = fromTheSideMenu("1", "seed-token-1");
        ListViewLayout layout = (ListViewLayout) screen.findViewById(R.id.listlayout);
        ListView list = layout.getListView();
        // A ListView with headers or footers wraps its adapter, whose count includes them; with
        // both subtracted, 5 data rows remain for user 1.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 5);
        // RESET is the pull-to-refresh view's idle state, so the load has finished.
        assertEquals(PullToRefreshBase.State.RESET, layout.getPullToListView().getState());
        assertEquals(View.GONE, screen.findViewById(R.id.none_rl).getVisibility());

        // Row i is checked against rows[i] and statuses[i]: the first three share one status and
        // are coloured by value, while the last two keep their value pictures but turn grey.
        int[][] rows = { // background, value picture, status
                {R.drawable.shape_voucher_blue, R.drawable.img_vouchers_ten},
                {R.drawable.shape_voucher_yellow, R.drawable.img_vouchers_twenty},
                {R.drawable.shape_voucher_red, R.drawable.img_vouchers_fifty},
                {R.drawable.shape_voucher_grey, R.drawable.img_vouchers_twenty},
                {R.drawable.shape_voucher_grey, R.drawable.img_vouchers_ten}};
        String[] statuses = {"未使用", "未使用", "未使用", "已使用", "已过期"};
        for (int i = 0; i < rows.length; i++) {
            // Positions on the wrapping adapter are shifted by the header count, and a null
            // convertView makes the adapter build a fresh row.
            View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
            assertEquals(rows[i][0], resourceOf(row.findViewById(R.id.voucherItem).getBackground()));
            assertEquals(rows[i][1], resourceOf(((android.widget.ImageView) row.findViewById(R.id.voucherValue)).getDrawable()));
            assertEquals(statuses[i], ((TextView) row.findViewById(R.id.status)).getText().toString());
        }
        assertEquals("有效期至2099-12-31", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.period_of_validity)).getText().toString());

        // With the vouchers gone from the server, a pull-down clears the rows and shows the empty state.
        server.list("vouchers").removeIf(v -> "1".equals(((com.alibaba.fastjson.JSONObject) v).getString("ur_id")));
        // Calls the view's refresh listener directly, which runs the same reload a finished
        // pull-down would, without the gesture.
        PullToRefreshBase.OnRefreshListener<ListView> refresh = HouseListTest.field(layout.getPullToListView(), "mOnRefreshListener");
        refresh.onRefresh(layout.getPullToListView());
        waitFor(() -> screen.findViewById(R.id.none_rl).getVisibility() == View.VISIBLE);
        // Zero rows shows the old rows were dropped, not kept beside the empty state.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        screen.findViewById(R.id.rightImageView).performClick();
        Intent rules = nextStarted();
        assertEquals(CommonH5.class.getName(), target(rules));
        assertEquals(screen.getString(R.string.voucherUrl), rules.getStringExtra("url"));
    }

    @Test
    public void aCommentOnAFinishedOrderShowsTheVoucherPopUpWhichATapCloses() throws Exception {
        loginAs("1", "seed-token-1", "张三");
        String finished = null;
        for (Object o : server.list("orders")) {
            com.alibaba.fastjson.JSONObject order = (com.alibaba.fastjson.JSONObject) o;
            // Takes the rv_id of order 120 belonging to user 1; with no match, finished stays
            // null, and with several, the last one wins.
            if (order.getIntValue("id") == 120 && "1".equals(order.getString("rv_gur_id"))) finished = order.getString("rv_id");
        }
        OrderDetailActivity detail = launch(OrderDetailActivity.class, OrderDetailActivity.getIntent(app(), finished, 1, 0, 0)).get();
        TextView comment = (TextView) detail.findViewById(R.id.info_bt_1);
        waitFor(() -> "评价得代金劵".equals(comment.getText().toString()));
        while (nextStarted() != null) ;
        comment.performClick();
        Intent input = nextStarted();
        // Hands back the comment screen's result as if it finished with isOk true and review id
        // 77, and the detail screen answers with the pop-up checked below.
        shadowOf(detail).receiveResult(input, android.app.Activity.RESULT_OK,
                new Intent().putExtra("isOk", true).putExtra("treview_id", 77));
        android.widget.PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(visibleTexts(popup.getContentView()).contains("评价成功，代金券已放入您的账户"));
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void aUserWithoutVouchersSeesTheEmptyState() throws Exception {
        // User 2 has no seeded vouchers, so the list stays empty.
        VouchersActivity screen = fromTheSideMenu("2", "seed-token-2");
        waitFor(() -> screen.findViewById(R.id.none_rl).getVisibility() == View.VISIBLE);
    }
}
