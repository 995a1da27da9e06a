/*
 * Drives the photo picker through the screens that open it. Before each test, real JPEG files are
 * written to shadowed external storage, and media() registers a MediaStore provider that lists
 * chosen paths, so the picker's grid and folder list are built from those rows. picker() taps a
 * cell on the asking screen, launches the picker with the intent that screen started for a result,
 * and waits for the grid's adapter. cell, tapCell and chooseFolder then act on that picker, and
 * results are handed back by hand with receiveResult. The tests cover the width and count limits,
 * the avatar crop, camera shots, the full-screen preview and its cover mark.
 */
package com.galvito.mf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvito.mf.activity.personal.IdCertificationActivity;
import com.galvito.mf.activity.personal.UserInfoActivity;
import com.galvito.mf.images.ActivityGetLocalImages;
import com.galvito.mf.images.ActivityImagesDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image picker and its preview, opened by the screens that ask for photos. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest extends AppTestSupport {

    private String big;
    private String older;
    private String small;

    /**
     * Writes a blank RGB_565 bitmap that is as tall as three quarters of its width (1600 gives
     * 1600x1200, 200 gives 200x150) as a quality-80 JPEG under the external storage directory,
     * creating the folder first, and returns the file's absolute path.
     */
    private static String jpeg(String folder, String name, int width) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, width * 3 / 4, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getAbsolutePath();
    }

    /** The phone's media store: two photos in the camera folder and an older small one in Pictures. */
    private void media(String... paths) {
        // Each row pairs a path with a DATE_MODIFIED value that drops by one per path, so
        // media(big, older, small) gives 2000, 1999 and 1998 and the first path given is the
        // newest.
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED});
        long modified = 2000;
        for (String path : paths) rows.addRow(new Object[]{path, modified--});
        // The provider answers every query with this same cursor, whatever the URI, columns,
        // selection or sort order, and its other operations do nothing. Calling media again
        // registers a fresh provider under the same authority, which the camera test does on each
        // pass of its loop.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                return rows;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    @Before
    public void photos() throws Exception {
        // Marks the shadowed external storage as mounted before any file is written under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        loginAs("1", "seed-token-1", "张三");
        // The two Camera files are 1600 pixels wide and pass the picker's 1400-pixel minimum seen
        // in the first test; the Pictures file is 200 wide and is refused.
        big = jpeg("DCIM/Camera", "big.jpg", 1600);
        older = jpeg("DCIM/Camera", "older.jpg", 1600);
        small = jpeg("Pictures", "small.jpg", 200);
    }

    /**
     * Controller of the picker opened by the last picker() call, kept so a test can pause and
     * resume that activity around a delivered result.
     */
    private ActivityController<ActivityGetLocalImages> pickerScreen;

    /** Taps a cell of the screen that asks, and opens the picker it starts. */
    private ActivityGetLocalImages picker(Activity asking, int cell) throws Exception {
        asking.findViewById(cell).performClick();
        // The click must start an activity for a result; the picker is launched with exactly that
        // intent, so it gets the extras the asking screen chose, such as its pick limit or crop
        // mode.
        Intent asked = shadowOf(asking).getNextStartedActivityForResult().intent;
        pickerScreen = launch(ActivityGetLocalImages.class, asked);
        ActivityGetLocalImages picker = pickerScreen.get();
        GridView grid = (GridView) picker.findViewById(R.id.main_grid);
        // Polls until the grid has an adapter, because cell() reads the adapter directly and would
        // fail while it is null.
        waitFor(() -> grid.getAdapter() != null);
        // Measuring and laying the grid out at 480 by 2000 pixels gives it bounds before cells are
        // built and item clicks are performed.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 2000);
        return picker;
    }

    private static View cell(ActivityGetLocalImages picker, int position) {
        GridView grid = (GridView) picker.findViewById(R.id.main_grid);
        // Builds a new view for the position with nothing to recycle, so each call shows the
        // adapter's state at that moment. A view returned earlier is not refreshed, which is why
        // the tests call cell again after every change.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static void tapCell(ActivityGetLocalImages picker, int position) {
        GridView grid = (GridView) picker.findViewById(R.id.main_grid);
        // Passes the position as the item id too.
        grid.performItemClick(cell(picker, position), position, position);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void chooseFolder(ActivityGetLocalImages picker, int position) {
        picker.findViewById(R.id.title_text).performClick();
        // getLatestPopupWindow returns the most recent popup, so each call acts on the folder list
        // its own title tap just opened.
        PopupWindow folders = shadowOf(app()).getLatestPopupWindow();
        ListView list = (ListView) folders.getContentView().findViewById(R.id.listview);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // With this media set, position 0 is the Camera folder and position 1 is Pictures, as the
        // title checks in the first test show.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void foldersLimitsAndTheMinimumWidthThenThePickGoesBack() throws Exception {
        media(big, older, small);
        // Lets the server accept this token for user 3 before loginAs uses it, replacing the
        // setup's login as user 1.
        server.sessions.put("token-3", "3");
        loginAs("3", "token-3", "王五");
        IdCertificationActivity id = launch(IdCertificationActivity.class, IdCertificationActivity.getIntent(app())).get();
        ActivityGetLocalImages picker = picker(id, R.id.full_face_rl);
        // The picker opens on the Camera folder. Its grid has three cells: cell 0 starts the
        // camera, as the camera test shows, and cells 1 and 2 hold the two photos, newest first.
        assertEquals("Camera", text(picker, R.id.title_text));
        assertEquals(3, ((GridView) picker.findViewById(R.id.main_grid)).getAdapter().getCount());

        chooseFolder(picker, 1);
        assertEquals("Pictures", text(picker, R.id.title_text));
        // In Pictures, cell 1 is the 200-wide file, so checking it is refused with the
        // minimum-width toast.
        cell(picker, 1).findViewById(R.id.child_checkbox).performClick();
        assertEquals("图片宽度不能小于1400像素!", ShadowToast.getTextOfLatestToast());
        chooseFolder(picker, 0);
        // Cell 1 of Camera is the 1600-wide big file; checking it makes the next button count one.
        cell(picker, 1).findViewById(R.id.child_checkbox).performClick();
        assertEquals("下一步(1)", text(picker, R.id.images_next_tv));
        // A second check is refused because the full-face slot allows one photo.
        cell(picker, 2).findViewById(R.id.child_checkbox).performClick();
        assertEquals("最多选择1张!", ShadowToast.getTextOfLatestToast());

        picker.findViewById(R.id.images_next_tv).performClick();
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList("file://" + big), picked.getStringArrayListExtra("datas"));
        // Handing the result to the certification screen, with the picker's own intent as the
        // request, hides the full-face placeholder.
        shadowOf(id).receiveResult(picker.getIntent(), Activity.RESULT_OK, picked);
        assertEquals(View.GONE, id.findViewById(R.id.full_face_ll).getVisibility());
    }

    @Test
    public void theAvatarIsCroppedAndReturnedAtOnce() throws Exception {
        media(big, older, small);
        UserInfoActivity profile = launch(UserInfoActivity.class, new Intent(app(), UserInfoActivity.class)).get();
        ActivityGetLocalImages picker = picker(profile, R.id.ic_rl);
        // Opened from the profile's avatar row, the picker hides the check boxes, and a tap on a
        // photo goes straight to cropping.
        assertEquals(View.GONE, cell(picker, 1).findViewById(R.id.child_checkbox).getVisibility());
        tapCell(picker, 2);
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        // The crop starts with request code 12322 on the tapped file's URI, cell 2 being the older
        // photo.
        assertEquals(12322, crop.requestCode);
        assertEquals(Uri.fromFile(new File(older)), crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An empty reply is enough, because the returned path is the EXTRA_OUTPUT URI chosen when
        // the crop started.
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertTrue(picker.isFinishing());
        assertEquals(Arrays.asList("file://" + output.getPath()), shadowOf(picker).getResultIntent().getStringArrayListExtra("datas"));
    }

    @Test
    public void aCameraShotIsPreviewedConfirmedAndHandedBackWithoutACameraFolderOrWithAnEmptyGallery() throws Exception {
        // One gallery holds only the Pictures file, so there is no Camera folder, and the other
        // gallery is empty; in both, cell 0 of the opening grid still starts the camera.
        for (String[] gallery : new String[][]{{small}, {}}) {
            media(gallery);
            IdCertificationActivity id = launch(IdCertificationActivity.class, IdCertificationActivity.getIntent(app())).get();
            ActivityGetLocalImages picker = picker(id, R.id.hand_rl);
            tapCell(picker, 0);
            ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // Writes a 1600-wide JPEG in DCIM/Camera with the output URI's file name; the result
            // asserted below must be this path.
            String shot = jpeg("DCIM/Camera", new File(output.getPath()).getName(), 1600);
            shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
            // After a successful capture the picker shows the shot in its preview panel.
            // Confirming hides the panel and counts the shot as picked.
            assertEquals(View.VISIBLE, picker.findViewById(R.id.photoview_ll).getVisibility());
            picker.findViewById(R.id.confirm_tv).performClick();
            assertEquals(View.GONE, picker.findViewById(R.id.photoview_ll).getVisibility());
            assertEquals("下一步(1)", text(picker, R.id.images_next_tv));
            picker.findViewById(R.id.images_next_tv).performClick();
            Intent picked = shadowOf(picker).getResultIntent();
            assertEquals(Arrays.asList("file://" + shot), picked.getStringArrayListExtra("datas"));
            shadowOf(id).receiveResult(picker.getIntent(), Activity.RESULT_OK, picked);
            // The hand-held slot's placeholder hides once its result arrives.
            assertEquals(View.GONE, id.findViewById(R.id.hand_ll).getVisibility());
        }
    }

    @Test
    public void thePreviewSelectsWithinTheLimitAndHandsTheSelectionBack() throws Exception {
        media(big, older, small);
        IdCertificationActivity id = launch(IdCertificationActivity.class, IdCertificationActivity.getIntent(app())).get();
        ActivityGetLocalImages picker = picker(id, R.id.reverse_side_rl);
        // Tapping the photo in cell 2 opens the full-screen preview for a result instead of
        // checking the photo.
        tapCell(picker, 2);
        ShadowActivity.IntentForResult asked = shadowOf(picker).getNextStartedActivityForResult();
        ActivityImagesDetail preview = launch(ActivityImagesDetail.class, parcelled(asked.intent)).get();
        // "2/2" shows the preview holds the folder's two photos, without the camera cell, and
        // opens on the tapped one.
        assertEquals("2/2", text(preview, R.id.page_number));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) preview.findViewById(R.id.viewpager);
        // Page 1 is the older photo and page 0 the big one, so checking the second goes past the
        // limit of one.
        checkOf(pager, 1).performClick();
        checkOf(pager, 0).performClick();
        assertEquals("已经达到最多选择张数1张!", ShadowToast.getTextOfLatestToast());
        // Back makes the preview finish with its result. The result is delivered to the picker
        // between pause and resume, the order Android uses when a result returns to a paused
        // activity.
        preview.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pickerScreen.pause();
        shadowOf(picker).receiveResult(asked.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        pickerScreen.resume();
        // The selection made in the preview now counts in the picker, and next returns the older
        // photo.
        assertEquals("下一步(1)", text(picker, R.id.images_next_tv));
        picker.findViewById(R.id.images_next_tv).performClick();
        assertEquals(Arrays.asList("file://" + older), shadowOf(picker).getResultIntent().getStringArrayListExtra("datas"));
    }

    @Test
    public void theCoverMarkReturnsTheChosenPage() throws Exception {
        ArrayList<String> photos = new ArrayList<String>(Arrays.asList("file://" + big, "file://" + older));
        ActivityImagesDetail preview = launch(ActivityImagesDetail.class,
                ActivityImagesDetail.getIntentActivity(app(), photos, 0, 9, -1, photos, 1, 0)).get();
        View cover = preview.findViewById(R.id.set_home_page_tv);
        assertEquals(View.VISIBLE, cover.getVisibility());
        ((android.support.v4.view.ViewPager) preview.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Tapping the mark finishes the preview with the current page index, here 1, in the "home"
        // extra; the -1 default below tells a missing extra apart from page 0.
        cover.performClick();
        assertTrue(preview.isFinishing());
        assertEquals(1, shadowOf(preview).getResultIntent().getIntExtra("home", -1));
    }


    /**
     * Searches only the pages the pager has created, its current children, for a checked_iv whose
     * tag is the boxed position; a null tag or a tag of another type never matches. Throws
     * AssertionError when no created page has that position.
     */
    private static View checkOf(android.support.v4.view.ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View check = pager.getChildAt(i).findViewById(R.id.checked_iv);
            if (Integer.valueOf(position).equals(check.getTag())) return check;
        }
        throw new AssertionError("no page " + position);
    }
}
