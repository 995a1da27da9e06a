package com.galvito.mf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galvito.mf.landlordmanage.houseSourceManage.activity.ReleaseHouseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.galvito.mf.PublishListingTest.click;
import static com.galvito.mf.PublishListingTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs as user 2, whose is_identity is rewritten on the test backend before each login to set the
 * form's gate.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishRulesTest extends AppTestSupport {

    /**
     * Kept so a test can drive the form's lifecycle.
     */
    private ActivityController<ReleaseHouseActivity> shown;

    private ReleaseHouseActivity form(String identity) throws Exception {
        // Updated before login and launch, so the form sees this identity state when it starts.
        server.find("users", "user_id", "2").put("is_identity", Integer.parseInt(identity));
        loginAs("2", "seed-token-2", "李四");
        return (shown = launch(ReleaseHouseActivity.class, ReleaseHouseActivity.getIntent(app(), false, ""))).get();
    }

    /** Taps the field and hands back what its sub-screen would return. */
    private static void give(ReleaseHouseActivity form, int field, Intent data) {
        // The sub-screen never runs; data is delivered as its RESULT_OK answer, keyed to the
        // intent the click started.
        click(form, field);
        shadowOf(form).receiveResult(nextStarted(), Activity.RESULT_OK, data);
    }

    private static String submit(ReleaseHouseActivity form) {
        click(form, R.id.release_house_bt);
        // If the click shows no new toast, the previous toast's text comes back.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Confirms the popup with its wheels left where they start.
     */
    private static void pick(int trigger, ReleaseHouseActivity form, int button) {
        click(form, trigger);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    @Test
    public void theChecksRunInOrderAndWeekAndMonthPricesStayUnderTheNightPrice() throws Exception {
        // Observes each check by the toast it shows, so the field order below is the order the
        // form checks them.
        ReleaseHouseActivity form = form("2");
        assertEquals("房源名称不能为空", submit(form));
        give(form, R.id.house_name_et, new Intent().putExtra("data", "湖边小屋"));
        assertEquals("房东说不能为空", submit(form));
        give(form, R.id.landlord_say_et, new Intent().putExtra("data", "安静。"));
        assertEquals("出租类型不能为空", submit(form));
        pick(R.id.house_rent_out_type_et, form, R.id.complete);
        assertEquals("床铺数量不能为空", submit(form));
        give(form, R.id.bed_num_et, new Intent().putExtra("dtl_singlebed", 1));
        assertEquals("必须选择房屋户型", submit(form));
        pick(R.id.houseDoorModel, form, R.id.confirm);
        assertEquals("使用面积不能为空", submit(form));
        // Both 0 and 10000 are refused and 9999 passes, so the accepted area is 1 to 9999.
        for (String area : new String[]{"0", "10000"}) {
            type(form, R.id.centiare_num_editText, area);
            assertEquals(area, "使用面积1~9999㎡", submit(form));
        }
        type(form, R.id.centiare_num_editText, "9999");
        assertEquals("可住人数不能为空", submit(form));
        type(form, R.id.live_people_et, "2");
        assertEquals("配套设施不能为空", submit(form));
        give(form, R.id.amenitiesConentNotSelect, new Intent().putExtra("data", new ArrayList<String>(Arrays.asList("49"))));
        assertEquals("市不能为空！", submit(form));
        give(form, R.id.province_et, new Intent().putExtra("pro", "北京").putExtra("city", "北京").putExtra("cityId", "1")
                .putExtra("pr_zone", "海淀区").putExtra("pr_zone_Id", "12"));
        assertEquals("具体地址不能为空！", submit(form));
        type(form, R.id.specific_address_et, "海淀区1号");
        assertEquals("每晚价格不能为空", submit(form));
        // A night price of 0 is stopped by the priceLimit message.
        type(form, R.id.night_price_et, "0");
        assertEquals(form.getString(R.string.priceLimit), submit(form));

        type(form, R.id.night_price_et, "300");
        // Against a night price of 300, refused pairs are: week equal to night, month equal to
        // night, month 250 above week 200, and week 0; the accepted 280/250 keeps night > week >
        // month.
        String[][] refused = {{"300", ""}, {"", "300"}, {"200", "250"}, {"0", ""}};
        for (String[] weekAndMonth : refused) {
            type(form, R.id.week_price_evenings_et, weekAndMonth[0]);
            type(form, R.id.month_price_evenings_et, weekAndMonth[1]);
            assertEquals(View.VISIBLE, form.findViewById(R.id.price_prompt_tv).getVisibility());
            assertEquals(Arrays.toString(weekAndMonth), "请按要求填写长租优惠价格！", submit(form));
        }
        type(form, R.id.week_price_evenings_et, "280");
        type(form, R.id.month_price_evenings_et, "250");
        assertEquals(View.GONE, form.findViewById(R.id.price_prompt_tv).getVisibility());

        // Unticking the agreement blocks publishing before any progress view is added.
        click(form, R.id.agree);
        assertEquals("您未同意相关条款，不可发布房源！", submit(form));
        assertEquals(null, form.findViewById(R.id.progressbar_));
        click(form, R.id.agree);

        // After tapping long_rent_iv the stored week price is "0" even though 280 stays typed.
        click(form, R.id.long_rent_iv);
        type(form, R.id.night_price_et, "320");
        click(form, R.id.release_house_bt);
        // The form is cycled through pause to resume right after the first publish click; the test
        // then waits for the progress view to go and publishes again.
        shown.pause().stop().restart().start().resume();
        waitFor(() -> form.findViewById(R.id.progressbar_) == null);
        click(form, R.id.release_house_bt);
        waitFor(form::isFinishing);
        JSONObject house = server.find("houses", "dtl_pr_title", "湖边小屋");
        // The night price typed before the lifecycle cycle is what gets stored.
        assertEquals("320", house.getString("pri_night"));
        assertEquals("0", house.getString("pri_week"));
        assertEquals("0", house.getString("pri_security"));
    }

    /**
     * The second photo is made cover while it is the last one and then deleted; the first photo,
     * now last, must show the cover label.
     */
    @Test
    public void deletingTheCoverWhenItIsTheLastPhotoMarksTheNewLastPhoto() throws Exception {
        ReleaseHouseActivity form = form("2");
        give(form, R.id.photos_add_ll, new Intent().putStringArrayListExtra("datas", PublishListingTest.photos(2)));
        PublishListingTest.tile(form, 2).findViewById(R.id.imageview).performClick();
        shadowOf(form).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("home", 1));
        PublishListingTest.tile(form, 2).findViewById(R.id.imageview_cancle_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_bt).performClick();
        assertEquals(View.VISIBLE, PublishListingTest.tile(form, 1).findViewById(R.id.imageview_front_tv).getVisibility());
    }

    @Test
    public void onlyAVerifiedLandlordMayFillTheForm() throws Exception {
        // is_identity 1 makes the form close itself with the review-pending toast.
        ReleaseHouseActivity pending = form("1");
        waitFor(pending::isFinishing);
        assertEquals("身份认证正在审核中，请耐心等待!", ShadowToast.getTextOfLatestToast());

        ReleaseHouseActivity unverified = form("0");
        // Array so the lambda can keep the intent it polls for; nextStarted may be empty until the
        // form reacts.
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = nextStarted()) != null);
        assertTrue(target(opened[0]).endsWith("IdCertificationActivity"));
        // Cancelling the certification screen finishes the form.
        shadowOf(unverified).receiveResult(opened[0], Activity.RESULT_CANCELED, null);
        assertTrue(unverified.isFinishing());
    }
}
