/*
 * Robolectric tests cover the on-demand request form opened from Home's side menu: a full request
 * with source, city, name and photos, and the order of its four checks plus a failed upload.
 * Helpers answer the form's popups (a wheel for the source, a grid for the city) and write small
 * PNG files to hand back as the photo picker's result. A kept request is checked in the fake
 * server's demands list. The photo strip holds one adapter item beyond the photos, so its counts
 * run one above the photo count.
 */
package com.galvito.mf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.images.ActivityGetLocalImages;
import com.galvito.mf.ondemand.activity.OnDemandActivity;
import com.galvito.mf.view.HorizontalListViewPrefect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnDemandTest extends AppTestSupport {

    /** Opens the on-demand form from the side menu of Home, logged in as seed user 1. */
    private OnDemandActivity fromTheSideMenu() throws Exception {
        Home home = launch(Home.class, new Intent(app(), Home.class)).get();
        // Waits until Home has the side-menu entry and the app's city list is non-empty, then logs
        // in before tapping the entry.
        waitFor(() -> home.findViewById(R.id.onDemandLayout) != null && MyApplication.getMyApplication().getCityList().size() > 0);
        loginAs("1", "seed-token-1", "张三");
        while (nextStarted() != null) ;
        home.findViewById(R.id.onDemandLayout).performClick();
        Intent intent = nextStarted();
        assertEquals(OnDemandActivity.class.getName(), target(intent));
        return launch(OnDemandActivity.class, intent).get();
    }

    private static PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    private static String photo(String name) throws Exception {
        File file = File.createTempFile("photo_" + name, ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getAbsolutePath();
    }

    /** Picks the source on the wheel, the city in the grid, and types the name. */
    private static void fill(OnDemandActivity form) {
        // The source wheel is set to item 1 and completed, grid cell 1 of the city popup is
        // clicked, and then the house name is typed.
        form.findViewById(R.id.houuseSources).performClick();
        ((WheelView) popup().getContentView().findViewById(R.id.wheelview_wv)).setCurrentItem(1);
        popup().getContentView().findViewById(R.id.complete).performClick();
        form.findViewById(R.id.belongCity).performClick();
        GridView cities = (GridView) popup().getContentView().findViewById(R.id.gridview);
        cities.getAdapter().getView(1, null, cities).findViewById(R.id.textview0).performClick();
        ((EditText) form.findViewById(R.id.houseNameText)).setText("外滩老洋房");
    }

    @Test
    public void aRequestWithSourceCityNameAndPhotosIsSentAndKept() throws Exception {
        OnDemandActivity form = fromTheSideMenu();
        fill(form);
        // Wheel item 1 reads 短租平台 and grid cell 1 reads 上海.
        assertEquals("短租平台", ((TextView) form.findViewById(R.id.houseText)).getText().toString());
        assertEquals("上海", ((TextView) form.findViewById(R.id.checkCity)).getText().toString());

        HorizontalListViewPrefect photos = (HorizontalListViewPrefect) form.findViewById(R.id.horizontal_listview);
        // Clicking position 0 of the photo strip opens the local image picker.
        photos.performItemClick(null, 0, 0);
        Intent picker = nextStarted();
        assertEquals(ActivityGetLocalImages.class.getName(), target(picker));
        ArrayList<String> picked = new ArrayList<String>();
        for (String name : new String[]{"a", "b", "c"}) picked.add(photo(name));
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("datas", picked));
        // Three picked photos give four adapter items.
        assertEquals(4, photos.getAdapter().getCount());

        // Item 2's cancel icon asks 确定删除图片？ first; after confirming, three items remain, that is
        // two photos.
        photos.getAdapter().getView(2, null, photos).findViewById(R.id.imageview_cancle_iv).performClick();
        assertEquals("确定删除图片？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_bt).performClick();
        assertEquals(3, photos.getAdapter().getCount());

        // A successful submit finishes the form. The first demand on the server holds user 1, the
        // form's values and two photos of non-zero size.
        form.findViewById(R.id.submitHouse).performClick();
        waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.submitHouseSucMsg), ShadowToast.getTextOfLatestToast());
        JSONObject kept = server.list("demands").getJSONObject(0);
        assertEquals("1", kept.getString("user_id"));
        assertEquals("短租平台", kept.getString("dc_house_source"));
        assertEquals("上海", kept.getString("dc_city"));
        assertEquals("外滩老洋房", kept.getString("dc_house_name"));
        assertEquals(2, kept.getJSONArray("photos").size());
        assertTrue(kept.getJSONArray("photos").getJSONObject(0).getIntValue("size") > 0);
    }

    @Test
    public void theFourChecksComeInTurnAndAFailedUploadClosesTheProgress() throws Exception {
        OnDemandActivity form = fromTheSideMenu();
        // Each submit toasts only the first failed check, in this order: source, city, name,
        // photos.
        form.findViewById(R.id.submitHouse).performClick();
        assertEquals("房源来源不能为空", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.houuseSources).performClick();
        // Completing the source popup without turning the wheel still sets a source, because the
        // next error concerns the city.
        popup().getContentView().findViewById(R.id.complete).performClick();
        form.findViewById(R.id.submitHouse).performClick();
        assertEquals("所在城市不能为空", ShadowToast.getTextOfLatestToast());
        fill(form);
        ((EditText) form.findViewById(R.id.houseNameText)).setText("");
        // The name is cleared after a full fill so that only the name check fails.
        form.findViewById(R.id.submitHouse).performClick();
        assertEquals("房源名称不能为空", ShadowToast.getTextOfLatestToast());
        // Refilling reaches the photo check, and no progress bar appears for it.
        fill(form);
        form.findViewById(R.id.submitHouse).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        assertNull(form.findViewById(R.id.progressbar_));

        HorizontalListViewPrefect photos = (HorizontalListViewPrefect) form.findViewById(R.id.horizontal_listview);
        photos.performItemClick(null, 0, 0);
        Intent picker = nextStarted();
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo("d"));
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("datas", picked));
        // With the server's sessions cleared, the submit shows the progress bar, which goes away
        // when the request ends; the form stays open and no demand is stored.
        server.sessions.clear();
        form.findViewById(R.id.submitHouse).performClick();
        assertTrue(form.findViewById(R.id.progressbar_) != null);
        waitFor(() -> form.findViewById(R.id.progressbar_) == null);
        assertFalse(form.isFinishing());
        assertTrue(server.list("demands").isEmpty());
    }
}
