/*
 * Robolectric end-to-end tests that drive the listing form the way a landlord would, then check
 * what the test backend stored and what the listings screen shows. Sub-screens are handled in two
 * ways: answer launches the screen the form last started, lets a lambda work it and feeds its
 * result back, while other steps only fake the result intent and never run the sub-screen. say,
 * wheel and tagged cover text sub-screens, popup wheel pickers and tag-marked choices. The first
 * test builds a new listing from the landlord hub; the second edits a seeded listing from
 * ManageListingsTest's list. Every receiveResult must come after the click that started the
 * sub-screen, since it replays that same intent.
 */
package com.galvito.mf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galvito.mf.h5_page.CommonH5;
import com.galvito.mf.home.ConvenienceFacilityActivity;
import com.galvito.mf.landlordmanage.houseSourceManage.activity.BedInfoActivity;
import com.galvito.mf.landlordmanage.houseSourceManage.activity.HouseSourceManagerActivity;
import com.galvito.mf.landlordmanage.houseSourceManage.activity.ReleaseHouseActivity;
import com.galvito.mf.landlordmanage.houseSourceManage.activity.TradeRuleActivity;
import com.galvito.mf.releasehouse.CallPhoneDialog;
import com.galvito.mf.releasehouse.LandlordSayActivity;
import com.galvito.mf.releasehouse.ProCityActivity;
import com.galvito.mf.view.HorizontalListViewPrefect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.Consumer;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Also the home of static helpers (click, type, photos, tile) that PublishRulesTest imports.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishListingTest extends AppTestSupport {

    /** Runs the screen the form just opened, lets act finish it, and hands its result back to the form. */
    static <T extends Activity> void answer(Activity form, Class<T> type, Consumer<T> act) {
        // The started intent must target the expected screen; a click that opened something else
        // fails here instead of later.
        Intent started = nextStarted();
        assertEquals(type.getName(), target(started));
        // The sub-screen is launched with the exact intent the form sent, so it sees the same
        // extras.
        T screen = launch(type, started).get();
        act.accept(screen);
        ShadowActivity done = shadowOf(screen);
        // Whatever result code and intent the sub-screen set are delivered to the form's
        // onActivityResult, matched to the original request through the started intent.
        shadowOf(form).receiveResult(started, done.getResultCode(), done.getResultIntent());
    }

    /**
     * performClick runs the view's own click listener, as a tap would.
     */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * setText still fires any TextWatcher on the field, which is what makes the price prompt react
     * to typed prices.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Picks photos as the image picker returns them: "file://" paths of pictures on the device. */
    static ArrayList<String> photos(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // Each photo is a real small JPEG in the cache dir; names repeat per call, so a later
            // call overwrites photo0.jpg and so on.
            File file = new File(app().getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A blank 40x30 bitmap compressed at quality 90 is enough for a valid JPEG file.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add("file://" + file.getAbsolutePath());
        }
        return paths;
    }

    /** The photo strip's tile at the adapter position (0 is the add tile). */
    static View tile(ReleaseHouseActivity form, int position) {
        HorizontalListViewPrefect strip = (HorizontalListViewPrefect) form.findViewById(R.id.horizontal_listview);
        // A null convertView makes the adapter build a fresh tile from its current data; clicks on
        // it still reach the adapter's listeners.
        return strip.getAdapter().getView(position, null, strip);
    }

    /**
     * Text fields open LandlordSayActivity: the text is typed there and its finish button returns
     * it to the form.
     */
    static void say(Activity form, int field, String text) {
        click(form, field);
        answer(form, LandlordSayActivity.class, say -> {
            type(say, R.id.landlord_say_et, text);
            click(say, R.id.comeplete_bt);
        });
    }

    /**
     * Turns a wheel in the popup most recently shown by the app; the caller then presses that
     * popup's own confirm button.
     */
    static void wheel(int wheel, int item) {
        ((WheelView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(wheel)).setCurrentItem(item);
    }

    /**
     * Depth-first walk collecting views that have a String tag and a click listener, in
     * layout-tree order.
     */
    static void tagged(View view, ArrayList<View> found) {
        if (view.getTag() instanceof String && view.hasOnClickListeners()) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) tagged(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /**
     * Starting from the hub's release entry gives the form the same intent the app builds for a
     * new listing.
     */
    static ReleaseHouseActivity newListingForm() throws Exception {
        LandlordHubTest.hub().findViewById(R.id.releaseLayout).performClick();
        return launch(ReleaseHouseActivity.class, nextStarted()).get();
    }

    @Test
    public void aLandlordPublishesAListingWhichWaitsForReview() throws Exception {
        ReleaseHouseActivity form = newListingForm();

        // The add tile sits at adapter position 0, so three picked photos occupy positions 1 to 3.
        click(form, R.id.photos_add_ll);
        Intent picker = nextStarted();
        // The picker never runs; its answer is faked as a "datas" list of three file paths.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("datas", photos(3)));
        // Tapping the photo at position 2 starts a screen whose result "home"=1 makes that photo
        // the cover, shown by its front label.
        tile(form, 2).findViewById(R.id.imageview).performClick();
        shadowOf(form).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("home", 1));
        assertEquals(View.VISIBLE, tile(form, 2).findViewById(R.id.imageview_front_tv).getVisibility());
        // Deleting position 3 after confirming the dialog leaves 1 add tile + 2 photos, hence the
        // count of 3.
        tile(form, 3).findViewById(R.id.imageview_cancle_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_bt).performClick();
        assertEquals(3, ((HorizontalListViewPrefect) form.findViewById(R.id.horizontal_listview)).getAdapter().getCount());

        say(form, R.id.house_name_et, "后海胡同小院");
        say(form, R.id.landlord_say_et, "推窗见湖，安静舒适。");
        say(form, R.id.other_charges_et, "加床每晚50元。");
        // Rent-out type wheel at index 1 is what ends up stored as pr_room_type "2".
        click(form, R.id.house_rent_out_type_et);
        wheel(R.id.wheelview_wv, 1);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.complete).performClick();
        // Bedroom and restaurant wheels both at index 1; the stored pr_rooms is "2".
        click(form, R.id.houseDoorModel);
        wheel(R.id.bedroom, 1);
        wheel(R.id.restaurant, 1);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm).performClick();
        click(form, R.id.bed_num_et);
        // One double bed plus one single bed, confirmed with rightText, gives the stored pr_beds
        // of "2".
        answer(form, BedInfoActivity.class, beds -> {
            click(beds, R.id.doubleBedMidAdd);
            click(beds, R.id.singleBedAdd);
            click(beds, R.id.rightText);
        });
        click(form, R.id.amenitiesConentNotSelect);
        answer(form, ConvenienceFacilityActivity.class, facilities -> {
            ListView list = (ListView) facilities.findViewById(R.id.listview);
            ArrayList<View> choices = new ArrayList<View>();
            // The first facility row is built fresh and its first two tagged choices are clicked.
            tagged(list.getAdapter().getView(0, null, list), choices);
            choices.get(0).performClick();
            choices.get(1).performClick();
            click(facilities, R.id.complete_bt);
        });
        click(form, R.id.province_et);
        // The province picker is launched by hand rather than through answer because its list
        // fills asynchronously and must be waited for.
        Intent cities = nextStarted();
        ProCityActivity picker2 = launch(ProCityActivity.class, cities).get();
        ListView left = (ListView) picker2.findViewById(R.id.pro_lv);
        waitFor(() -> left.getAdapter() != null && left.getAdapter().getCount() > 0);
        // Picking the first province and then its first city yields the "北京，朝阳区" label checked
        // below.
        left.performItemClick(null, 0, 0);
        ((ListView) picker2.findViewById(R.id.city_lv)).performItemClick(null, 0, 0);
        shadowOf(form).receiveResult(cities, shadowOf(picker2).getResultCode(), shadowOf(picker2).getResultIntent());
        assertEquals("北京，朝阳区", ((TextView) form.findViewById(R.id.province_et)).getText().toString());

        type(form, R.id.specific_address_et, "西城区后海北沿8号");
        type(form, R.id.centiare_num_editText, "60");
        type(form, R.id.live_people_et, "3");
        // Each stay counter is bumped once; the stored minimum and maximum days come out as 2 and
        // 40.
        click(form, R.id.TheShortestCheckInAdd);
        click(form, R.id.longestCheckInAdd);
        click(form, R.id.checkInTimeLayout);
        // Check-in wheel index 15 maps to entry 15 of CheckInAndOutTime, which is what
        // pri_terms_in must hold.
        wheel(R.id.wheelview_wv, 15);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.complete).performClick();
        // Night 400, week 380, month 350 fall in descending order, so the long-stay price prompt
        // stays hidden.
        type(form, R.id.night_price_et, "400");
        type(form, R.id.week_price_evenings_et, "380");
        type(form, R.id.month_price_evenings_et, "350");
        assertEquals(View.GONE, form.findViewById(R.id.price_prompt_tv).getVisibility());
        type(form, R.id.cleaning_fee_tv, "60");
        click(form, R.id.tradingRule_et);
        // The trading rule screen is confirmed without changes.
        answer(form, TradeRuleActivity.class, rule -> click(rule, R.id.rightText));

        TextView terms = (TextView) form.findViewById(R.id.landlordAgree);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        assertEquals(CommonH5.class.getName(), target(nextStarted()));
        click(form, R.id.contactNumberLayout);
        // The contact row starts an intent carrying the app's contactPhone string as
        // "phoneNumber".
        assertEquals(form.getString(R.string.contactPhone), nextStarted().getStringExtra("phoneNumber"));

        click(form, R.id.release_house_bt);
        // Publishing is asynchronous; the form finishing marks the upload as done.
        waitFor(form::isFinishing);
        assertEquals("已上传成功，等待审核!", ShadowToast.getTextOfLatestToast());
        JSONObject house = server.find("houses", "dtl_pr_title", "后海胡同小院");
        // pr_status 1 is the state the listings screen later shows as 审核中.
        assertEquals(1, house.getIntValue("pr_status"));
        assertEquals("2", house.getString("pr_room_type"));
        assertEquals("2", house.getString("pr_rooms"));
        assertEquals("2", house.getString("pr_beds"));
        assertEquals("朝阳区", house.getString("zone_name"));
        assertEquals("2", house.getString("pri_terms_minday"));
        assertEquals("40", house.getString("pri_terms_maxday"));
        assertEquals("380", house.getString("pri_week"));
        assertEquals(form.getResources().getStringArray(R.array.CheckInAndOutTime)[15], house.getString("pri_terms_in"));
        // No deposit was entered, so the deposit is stored as "0".
        assertEquals("0", house.getString("pri_security"));
        // Two photos remain after the deletion; the cover picked at tile 2 is photo index 1
        // (position minus the add tile), so entry 1 carries pp_feature 1.
        assertEquals(2, house.getJSONArray("pic_list").size());
        assertEquals(1, house.getJSONArray("pic_list").getJSONObject(1).getIntValue("pp_feature"));

        HouseSourceManagerActivity listings = ManageListingsTest.myListings();
        // The unReplease tab is where the new listing appears, with its state label.
        click(listings, R.id.unReplease);
        waitFor(() -> ManageListingsTest.titles(listings).contains("后海胡同小院"));
        assertEquals("审核中", ((TextView) ManageListingsTest.row(listings, "后海胡同小院").findViewById(R.id.state)).getText().toString());
    }

    @Test
    public void anEditedListingSendsOnlyItsNewPhotosAndGoesBackToReview() throws Exception {
        HouseSourceManagerActivity listings = ManageListingsTest.myListings();
        // Relies on a seeded listing with this title and pr_id 1002.
        waitFor(() -> ManageListingsTest.titles(listings).contains("中关村精装一居"));
        ManageListingsTest.row(listings, "中关村精装一居").performClick();
        ReleaseHouseActivity form = launch(ReleaseHouseActivity.class, nextStarted()).get();
        // The form loads the listing asynchronously, so fields are checked only once the title has
        // arrived.
        waitFor(() -> "中关村精装一居".equals(((TextView) form.findViewById(R.id.house_name_et)).getText().toString()));
        assertEquals("北京，海淀区", ((TextView) form.findViewById(R.id.province_et)).getText().toString());
        assertEquals("220", ((TextView) form.findViewById(R.id.night_price_et)).getText().toString());

        // Position 1 is the first existing photo, right after the add tile.
        tile(form, 1).findViewById(R.id.imageview_cancle_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_bt).performClick();
        click(form, R.id.photos_add_ll);
        Intent picker = nextStarted();
        // The picker is opened with an empty "selectedList" extra.
        assertTrue(picker.getStringArrayListExtra("selectedList").isEmpty());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("datas", photos(2)));
        say(form, R.id.house_name_et, "中关村阳光一居");
        // Saving an edit goes through store_tv rather than the publish button.
        click(form, R.id.store_tv);
        waitFor(form::isFinishing);
        assertEquals("已保存成功，等待审核!", ShadowToast.getTextOfLatestToast());

        // Looked up by pr_id because the title has changed.
        JSONObject house = server.find("houses", "pr_id", "1002");
        assertEquals("中关村阳光一居", house.getString("dtl_pr_title"));
        assertEquals(1, house.getIntValue("pr_status"));
        // The untouched night price is kept as "220".
        assertEquals("220", house.getString("pri_night"));
        assertEquals(2, house.getJSONArray("pic_list").size());
        assertTrue(!house.getJSONArray("pic_list").toJSONString().contains("10020"));
        // With the old photo gone, the first remaining photo carries the cover flag.
        assertEquals(1, house.getJSONArray("pic_list").getJSONObject(0).getIntValue("pp_feature"));
        click(listings, R.id.unReplease);
        waitFor(() -> ManageListingsTest.titles(listings).contains("中关村阳光一居"));
    }
}
