/*
 * Checks the call dialog. Opened from a long-rent house, it reports the call to the backend and
 * then dials; opened with a plain number, it only dials or closes. lastCall reads the newest
 * record the server keeps in "longrent_calls".
 */
package com.galvito.mf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galvito.mf.longrent.LongRentThirdActivity;
import com.galvito.mf.releasehouse.CallPhoneDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LongRentCallTest extends AppTestSupport {

    private JSONObject lastCall() {
        // Reads while holding the server's monitor, and returns null when no call has been
        // recorded.
        synchronized (server) {
            return server.list("longrent_calls").isEmpty() ? null
                    : server.list("longrent_calls").getJSONObject(server.list("longrent_calls").size() - 1);
        }
    }

    @Test
    public void callingTheHousesAgentTellsTheBackendThenDials() throws Exception {
        loginAs("1", "seed-token-1", "张三");
        LongRentThirdActivity house = LongRentHouseTest.open("4", "朝阳三里屯公寓整租");
        house.findViewById(R.id.contact_tv).performClick();
        CallPhoneDialog dialog = launch(CallPhoneDialog.class, nextStarted()).get();
        assertEquals("4006001004", ((TextView) dialog.findViewById(R.id.phone_tv)).getText().toString());
        // Confirming starts an ACTION_CALL to the shown number and finishes the dialog. The report
        // reaches the server asynchronously, hence the wait below.
        dialog.findViewById(R.id.affirm).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4006001004", call.getDataString());
        assertTrue(dialog.isFinishing());
        waitFor(() -> lastCall() != null);
        // The record names the house and the logged-in user.
        assertEquals("4", lastCall().getString("roomid"));
        assertEquals("1", lastCall().getString("userid"));
    }

    @Test
    public void thePlainConfirmDialsWithoutTellingTheBackendAndCancelCloses() throws Exception {
        // An intent built directly with the contact number names no house, the case in which
        // nothing is reported.
        Intent plain = CallPhoneDialog.getIntent(app(), app().getString(R.string.contactPhone));
        CallPhoneDialog cancelled = launch(CallPhoneDialog.class, plain).get();
        cancelled.findViewById(R.id.cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertNull(nextStarted());

        CallPhoneDialog dialog = launch(CallPhoneDialog.class, plain).get();
        dialog.findViewById(R.id.affirm).performClick();
        assertEquals("tel:" + app().getString(R.string.contactPhone), nextStarted().getDataString());
        // Waits so that a report, had one been sent, would already be recorded when the check
        // runs.
        Thread.sleep(300);
        assertNull(lastCall());
    }
}
