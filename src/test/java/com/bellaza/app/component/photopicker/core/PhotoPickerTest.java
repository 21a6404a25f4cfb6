/*
 * Robolectric tests of the photo picker over images added to a media library that
 * MediaStoreProvider serves. Each test signs in, mounts external storage and registers the
 * provider. It then writes photos with putPhoto, opens the picker with open and drives its grid,
 * title, next button and folder popup. open keeps the ActivityController in picker so that
 * tearDown can destroy it, then clear login data and stop StubServer. putPhoto is public and
 * static because MvMakeTest reuses it to seed its album.
 */
package com.bellaza.app.component.photopicker.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.bellaza.app.component.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.router.Router;
import com.bellaza.shadows.MediaStoreProvider;
import com.bellaza.stubserver.StubServer;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The photo picker (component/photopicker) over the images the host's media library holds. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    /**
     * Set only by open, so it stays null when a test fails before opening, which tearDown checks.
     */
    private ActivityController<PhotoPickerActivity> picker;

    @Before
    public void setUp() {
        TestSession.signIn("13800000001", "test1234");
        // putPhoto writes under the external storage directory, so the mounted state is set before
        // any photo is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With the provider under MediaStore.AUTHORITY, putPhoto's insert and the picker's queries
        // reach the same MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        if (picker != null) {
            picker.destroy(); // empties the picker's shared selection
        }
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        // Login data is cleared and StubServer stopped after each test, so the next test starts
        // signed out against a fresh server.
        StubServer.stop();
    }

    /** A photo on external storage, entered in the media library as the camera would. */
    public static String putPhoto(String name, long modified) throws Exception {
        // Every photo lands in DCIM/Camera, which is why the folder popup later lists a Camera
        // row.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A small 40x30 JPEG gives the file real content, so file.length() below is not zero.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        v.put(MediaStore.Images.Media.SIZE, file.length());
        // The picker sorts by DATE_MODIFIED: 1_600_000_000 comes before 1_500_000_000, newest
        // first.
        v.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        // The absolute path is what the grid items and the result extra hold, so the tests compare
        // against this return value.
        return file.getAbsolutePath();
    }

    private GridView open(Intent intent) {
        // setup runs the activity through create, start and resume, and the controller is kept for
        // tearDown.
        picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup();
        GridView grid = (GridView) picker.get().findViewById(R.id.id_gridView);
        // Waits until the grid has an adapter, because the callers read its items at once.
        TestSession.waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    @Test
    public void picksAPhotoFromTheGalleryAndHandsItBack() throws Exception {
        String older = putPhoto("IMG_1.jpg", 1_500_000_000L);
        String newer = putPhoto("IMG_2.jpg", 1_600_000_000L);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Launches as a real caller would, with "finish", a limit of 9 and request code 1011.
        // Robolectric only records the started intent, so that intent is captured and opened by
        // hand.
        LauncherFacade.PHOTOPICKER.launchPhotoPickerForResult(caller, "finish", 9, null, 1011);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        GridView grid = open(started);
        // the camera cell, then the photos newest first
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(List.of("-1", newer, older), List.of(grid.getAdapter().getItem(0),
                grid.getAdapter().getItem(1), grid.getAdapter().getItem(2)));
        // The total counts photos only: 2, not the adapter's 3.
        assertEquals("2张", ((TextView) picker.get().findViewById(R.id.id_total_count)).getText().toString());
        // Children exist only after layout, so the test waits for all three before reading them.
        TestSession.waitFor(() -> grid.getChildCount() == 3);
        TextView word = grid.getChildAt(0).findViewById(R.id.id_item_camera_word);
        assertTrue(word.isShown() && "拍照".equals(word.getText().toString())); // the camera cell reads its word
        assertFalse(grid.getChildAt(1).findViewById(R.id.id_item_camera_word).isShown()); // a photo none
        // Passing the camera's child as convertView for position 1 checks that a recycled cell
        // hides the camera word again.
        assertFalse(grid.getAdapter().getView(1, grid.getChildAt(0), grid).findViewById(R.id.id_item_camera_word).isShown()); // nor the camera's cell reused for it

        // Position 2 is the older photo, and clicking its image selects it, so the title becomes
        // the count 1.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.id_item_image).performClick();
        TestSession.waitFor(() -> "1".equals(((TextView) picker.get().findViewById(R.id.title)).getText().toString()));
        picker.get().findViewById(R.id.btnright).performClick();
        assertTrue(picker.get().isFinishing());
        // The result code checked is 1011, the request code passed to the facade, not RESULT_OK.
        assertEquals(1011, shadowOf(picker.get()).getResultCode());
        // Only the selected older photo comes back in extra_photos, not the newer one or the
        // camera marker.
        assertEquals(List.of(older), shadowOf(picker.get()).getResultIntent().getSerializableExtra("extra_photos"));
    }

    @Test
    public void nextWithoutAPhotoIsRefused() throws Exception {
        putPhoto("IMG_1.jpg", 1_500_000_000L);
        Application app = RuntimeEnvironment.getApplication();
        // Builds the intent straight from the router's class name, without the facade, with a
        // limit of 1.
        Intent intent = new Intent().setComponent(new ComponentName(app, Router.getActivityClassName("component/photopicker")))
                .putExtra("from", "finish").putExtra("max_count", 1);
        open(intent);
        // Nothing is selected, so next must not finish the picker and shows the at-least-one
        // toast.
        picker.get().findViewById(R.id.btnright).performClick();
        assertFalse(picker.get().isFinishing());
        assertEquals(app.getString(R.string.text_pick_one_picture_at_least), ShadowToast.getTextOfLatestToast());
    }

    /** The folder button's popup lists a folder as one row; a finger on it shows that folder's pictures. */
    @Test
    public void aFingerOnAFolderInThePopupShowsItsPictures() throws Exception {
        putPhoto("IMG_1.jpg", 1_500_000_000L);
        putPhoto("IMG_2.jpg", 1_600_000_000L);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setComponent(new ComponentName(app, Router.getActivityClassName("component/photopicker")))
                .putExtra("from", "finish").putExtra("max_count", 9);
        open(intent);
        TextView dir = (TextView) picker.get().findViewById(R.id.id_choose_dir);
        // The touch opens a PopupWindow, which is then fetched as the application's latest popup.
        TestSession.touch(dir);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The folder list is the first child of the popup's content view.
        ListView folders = (ListView) ((android.view.ViewGroup) popup.getContentView()).getChildAt(0);
        TestSession.waitFor(() -> folders.getChildCount() == 2); // 所有照片 and Camera
        // Row 0 is the all-photos entry, so row 1 is the Camera folder.
        TestSession.touch(folders.getChildAt(1));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // a list's click follows its pressed state
        // After the pick, the folder button shows the folder's name and the popup is dismissed.
        assertEquals("Camera", dir.getText().toString());
        assertFalse(popup.isShowing());
    }
}
