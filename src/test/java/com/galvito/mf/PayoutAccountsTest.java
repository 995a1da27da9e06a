/*
 * Tests the landlord's payout accounts: listing them, adding an Alipay account or a bank card,
 * making one the default and deleting one. Each account added goes through a chain of screens: the
 * list opens a pay-way chooser, then an Alipay or card form, then a confirm screen that saves.
 * `save()` finishes that chain and returns a result to the list so that it reloads. `rows()` and
 * `row()` read the list's adapter and skip the header and footer views. `accountsOf()` checks the
 * server's records for user 2.
 */
package com.galvito.mf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galvito.mf.landlordmanage.managementReceipt.activity.AliPayActivity;
import com.galvito.mf.landlordmanage.managementReceipt.activity.CardActivity;
import com.galvito.mf.landlordmanage.managementReceipt.activity.PayWayActivity;
import com.galvito.mf.landlordmanage.managementReceipt.activity.ReceiptActivity;
import com.galvito.mf.landlordmanage.managementReceipt.activity.SaveReceiptActivity;
import com.galvito.mf.view.ListViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayoutAccountsTest extends AppTestSupport {

    private static ReceiptActivity receipts() throws Exception {
        LandlordHubTest.hub().findViewById(R.id.managementReceiptLayout).performClick();
        return launch(ReceiptActivity.class, nextStarted()).get();
    }

    private static List<JSONObject> accountsOf(List<Object> all, String user) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        // Keeps the server's order, so for user 2 index 0 is the account that was already there
        // and index 1 is the one a test adds.
        for (Object o : all) if (user.equals(((JSONObject) o).getString("ur_id"))) mine.add((JSONObject) o);
        return mine;
    }

    private static View row(ReceiptActivity screen, int index) throws Exception {
        ListView list = ((ListViewLayout) screen.findViewById(R.id.listViewLayout)).getListView();
        // Adapter positions include the header views, so the index is moved past them; a new row
        // view is built from the adapter instead of being read from laid-out children.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    private static int rows(ReceiptActivity screen) {
        ListView list = ((ListViewLayout) screen.findViewById(R.id.listViewLayout)).getListView();
        // Counts only data rows; with one account this gives 1 even though the adapter also holds
        // the headers and footers.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Saves on the confirm screen the intent opens, and hands its result back up to the list. */
    private static void save(Intent confirm, ReceiptActivity receipts) throws Exception {
        SaveReceiptActivity save = launch(SaveReceiptActivity.class, confirm).get();
        save.findViewById(R.id.saveButton).performClick();
        waitFor(save::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Delivers RESULT_OK to the list under the pay-way request, so the list can reload and the
        // callers' `rows() == 2` waits can succeed.
        shadowOf(receipts).receiveResult(PayWayActivity.getIntent(receipts), Activity.RESULT_OK, null);
    }

    @Test
    public void anAlipayAccountIsAddedThenMadeDefaultThenDeleted() throws Exception {
        ReceiptActivity receipts = receipts();
        // User 2 starts with one account, and the has-accounts layout is shown.
        waitFor(() -> rows(receipts) == 1);
        assertEquals(View.VISIBLE, receipts.findViewById(R.id.isHasLayout).getVisibility());

        receipts.findViewById(R.id.replease).performClick();
        PayWayActivity payWay = launch(PayWayActivity.class, nextStarted()).get();
        payWay.findViewById(R.id.alipay_ll).performClick();
        AliPayActivity alipay = launch(AliPayActivity.class, nextStarted()).get();
        alipay.findViewById(R.id.checkButton).performClick();
        // The form checks the account before the name, so each tap shows only the first missing
        // field.
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        ((EditText) alipay.findViewById(R.id.alipayCount)).setText("lisi2@example.com");
        alipay.findViewById(R.id.checkButton).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) alipay.findViewById(R.id.trueName)).setText("李四");
        alipay.findViewById(R.id.checkButton).performClick();
        save(nextStarted(), receipts);
        waitFor(() -> rows(receipts) == 2);
        // A newly added account is not the default.
        assertEquals("0", accountsOf(server.list("accounts"), "2").get(1).getString("is_default"));

        row(receipts, 1).findViewById(R.id.isDefault).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", accountsOf(server.list("accounts"), "2").get(1).getString("is_default"));
        // Making row 1 the default moves the flag: the new account gets "1" and the old one "0".
        assertEquals("0", accountsOf(server.list("accounts"), "2").get(0).getString("is_default"));

        row(receipts, 1).findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_confirm_bt).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rows(receipts) == 1);
        assertEquals("lisi@example.com", accountsOf(server.list("accounts"), "2").get(0).getString("account_no"));
        // After the default account is deleted, the one that remains is the default again.
        assertEquals("1", accountsOf(server.list("accounts"), "2").get(0).getString("is_default"));
    }

    @Test
    public void aBankCardNeedsSixteenToNineteenDigitsANameAndABank() throws Exception {
        ReceiptActivity receipts = receipts();
        receipts.findViewById(R.id.replease).performClick();
        PayWayActivity payWay = launch(PayWayActivity.class, nextStarted()).get();
        payWay.findViewById(R.id.card_ll).performClick();
        CardActivity card = launch(CardActivity.class, nextStarted()).get();
        EditText number = (EditText) card.findViewById(R.id.bankNo);
        // A 15-digit number and a 20-digit number are both rejected. A 16-digit number passes and
        // moves on to the name check. `c[0]` labels a failed assertion with its input.
        String[][] cases = {{"", "请输入银行卡号"}, {"622202123456789", "请输入正确的银行卡号"},
                {"62220212345678901234", "请输入正确的银行卡号"}, {"6222021234567890", "请输入开户姓名"}};
        for (String[] c : cases) {
            number.setText(c[0]);
            card.findViewById(R.id.nextButton).performClick();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) card.findViewById(R.id.bankbyname)).setText("李四");
        card.findViewById(R.id.nextButton).performClick();
        assertEquals("请输入开户银行", ShadowToast.getTextOfLatestToast());

        // Keeps tapping until a popup exists, instead of assuming the first tap opens the bank
        // picker.
        waitFor(() -> {
            card.findViewById(R.id.bankTv).performClick();
            return shadowOf(app()).getLatestPopupWindow() != null;
        });
        // Confirming without scrolling takes the picker's current choice, which the confirm intent
        // shows to be 中国银行.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm).performClick();
        // Marking the account as public is what the intent carries as `account_type` "2".
        card.findViewById(R.id.pubAccount).performClick();
        card.findViewById(R.id.nextButton).performClick();
        Intent confirm = nextStarted();
        assertEquals("中国银行", confirm.getStringExtra("bankName"));
        assertEquals("2", confirm.getStringExtra("account_type"));
        save(confirm, receipts);
        waitFor(() -> rows(receipts) == 2);
        JSONObject added = accountsOf(server.list("accounts"), "2").get(1);
        assertEquals("6222021234567890", added.getString("account_no"));
        assertEquals("中国银行", added.getString("bank_name"));
    }
}
