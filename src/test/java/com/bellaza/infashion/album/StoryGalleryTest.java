/*
 * Exercises the album screen with a signed-in session and a MediaStore served by a shadow
 * provider. Photos or a video go into that store first. The album is then opened through its
 * router class name, and each tap is checked by the intent the album starts next. setUp signs in,
 * mounts external storage and registers the provider before each test. open records every activity
 * it builds, so tearDown can destroy them newest first and then clear the browser's static lists,
 * the stored login and the stub server.
 */
package com.bellaza.infashion.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.bellaza.app.diary.R;
import com.bellaza.app.component.photopicker.core.PhotoPickerTest;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.diary.activity.DiaryLockTest;
import com.bellaza.infashion.album.activity.StoryGalleryBrowserActivity;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.router.Router;
import com.bellaza.shadows.MediaStoreProvider;
import com.bellaza.stubserver.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The album (diary/album): the device's photos and videos, a photo opened in the browser, a video in its editor. */
@RunWith(RobolectricTestRunner.class)
public class StoryGalleryTest {

    /**
     * Runs before every test. The provider is registered under MediaStore.AUTHORITY so
     * content-resolver reads and inserts on that authority reach MediaStoreProvider.
     */
    @Before
    public void setUp() {
        TestSession.signIn("13800000001", "test1234");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Pages the test built, destroyed afterwards so none stays subscribed to the app's events. */
    private final List<ActivityController<?>> pages = new ArrayList<>();

    /**
     * setup takes the activity through create, start and resume. The page is prepended, so opening
     * the album and then the browser gives the list [browser, album].
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> page = Robolectric.buildActivity(cls, intent).setup();
        pages.add(0, page);
        return page.get();
    }

    @After
    public void tearDown() {
        // Destroys in list order: the browser before the album that started it.
        for (ActivityController<?> page : pages) {
            page.destroy();
        }
        // These static fields outlive the test in the shared JVM; nulling them keeps one test's
        // gallery lists out of the next.
        StoryGalleryBrowserActivity.sGalleryDatas = null;
        StoryGalleryBrowserActivity.sSelectedDatas = null;
        // The next test then starts signed out unless it signs in itself.
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    @Test
    public void theAlbumListsTheDevicesPhotosAndOpensOneInTheBrowser() throws Exception {
        // The dates 1000 and 2000 put newer.jpg at position 0, the newest-first cell tapped below.
        PhotoPickerTest.putPhoto("older.jpg", 1000);
        PhotoPickerTest.putPhoto("newer.jpg", 2000);
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                Router.getActivityClassName("diary/album")));
        Activity album = open(StoryGalleryActivity.class, intent);
        RecyclerView[] list = new RecyclerView[1];
        // The one-element array lets the lambda keep the list it found. The condition stays false
        // until the adapter reports exactly the two inserted photos.
        TestSession.waitFor(() -> (list[0] = album.findViewById(R.id.gallery_list)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 2);

        // a tap on the first (newest) photo opens it in the browser
        RecyclerView.ViewHolder first = list[0].findViewHolderForAdapterPosition(0);
        first.itemView.findViewById(R.id.item_photo_image).performClick();
        // The album starts the browser for a result, so its intent is read from the for-result
        // queue and then used to build the browser.
        Intent next = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(StoryGalleryBrowserActivity.class.getName(), next.getComponent().getClassName());
        Activity browser = open(StoryGalleryBrowserActivity.class, next);
        ViewPager pager = browser.findViewById(R.id.story_gallery_pic_viewpager);
        // Two pages, one per photo, with the tapped first photo current.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }


    /**
     * Adds a 360dp by 900dp screen to the default configuration, so cells and the next button lay
     * out at phone size where a touch can land on them.
     */
    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void aPhotoPickedByItsMarkGoesOnToTheEditor() throws Exception {
        PhotoPickerTest.putPhoto("one.jpg", 1000);
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                Router.getActivityClassName("diary/album"))).putExtra("gallery_show_video", true); // as in://camera/album opens it
        Activity album = open(StoryGalleryActivity.class, intent);
        RecyclerView[] list = new RecyclerView[1];
        // getChildCount > 0 means cells are laid out, not just counted.
        // findViewHolderForAdapterPosition below returns null for a position with no laid-out
        // cell.
        TestSession.waitFor(() -> (list[0] = album.findViewById(R.id.gallery_list)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0 && list[0].getChildCount() > 0);
        // The last adapter position, the inserted photo's cell.
        View cell = list[0].findViewHolderForAdapterPosition(list[0].getAdapter().getItemCount() - 1).itemView;

        // A touch on the order mark picks the photo; the wait below sees the pick as the order
        // label "1".
        TestSession.touch(cell.findViewById(R.id.item_photo_order_wrapper));
        TextView next = album.findViewById(R.id.tv_goto_next);
        // The button's height in pixels must be at least 48dp: at density 2 that is 96 px.
        assertEquals(true, next.getHeight() >= 48 * album.getResources().getDisplayMetrics().density); // a finger high
        TestSession.waitFor(() -> "1".equals(((TextView) cell.findViewById(R.id.item_photo_order)).getText().toString()));
        TestSession.touch(next);
        Intent edit = shadowOf(album).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("publish2/photoedit"), edit.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void aVideoOnTheDeviceOpensTheVideoEditor() throws Exception {
        // Writes 4096 bytes so the file the media row names exists and has a nonzero size.
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/clip.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[4096]);
        ContentValues v = new ContentValues(); // as the device's media scanner enters it
        v.put(MediaStore.Video.Media.DATA, video.getAbsolutePath());
        v.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        v.put(MediaStore.Video.Media.SIZE, video.length());
        v.put(MediaStore.Video.Media.DURATION, 5000);
        v.put(MediaStore.Video.Media.WIDTH, 640);
        v.put(MediaStore.Video.Media.HEIGHT, 480);
        v.put(MediaStore.Video.Media.DATE_MODIFIED, 1000);
        // The insert goes through the content resolver to the MediaStoreProvider registered in
        // setUp.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                Router.getActivityClassName("diary/album"))).putExtra("gallery_show_video", true); // as in://camera/album opens it
        Activity album = open(StoryGalleryActivity.class, intent);
        RecyclerView[] list = new RecyclerView[1];
        TestSession.waitFor(() -> (list[0] = album.findViewById(R.id.gallery_list)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0 && list[0].getChildCount() > 0);

        // The last adapter position is the video's cell, the only item inserted.
        RecyclerView.ViewHolder item = list[0].findViewHolderForAdapterPosition(list[0].getAdapter().getItemCount() - 1);
        TestSession.touch(item.itemView); // a finger on the video's cell
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("publish2/videoedit"), next.getComponent().getClassName());
        // The editor must get the exact absolute path inserted as DATA.
        assertEquals(video.getAbsolutePath(), next.getStringExtra("video_path"));
    }

    @Test
    public void thePuzzleTabHandsTheChosenPhotosToTheTemplateEditor() throws Exception {
        String photo = PhotoPickerTest.putPhoto("one.jpg", 1000);
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                Router.getActivityClassName("diary/album")));
        FragmentActivity album = open(StoryGalleryActivity.class, intent);
        // The switch is pressed only once the gallery fragment exists.
        TestSession.waitFor(() -> album.getSupportFragmentManager().findFragmentByTag(StoryGalleryActivity.TAG_GALLERY) != null);
        album.findViewById(R.id.btn_switch_puzzle).performClick();
        View[] puzzle = new View[1];
        RecyclerView[] list = new RecyclerView[1];
        // The chain reads the puzzle fragment's view, then its list, and holds once the adapter
        // has three items. Position 1 is then the one photo.
        TestSession.waitFor(() -> album.getSupportFragmentManager().findFragmentByTag(StoryGalleryActivity.TAG_PUZZLE) != null
                && (puzzle[0] = album.getSupportFragmentManager().findFragmentByTag(StoryGalleryActivity.TAG_PUZZLE).getView()) != null
                && (list[0] = puzzle[0].findViewById(R.id.gallery_list)).getAdapter().getItemCount() == 3); // header, photo, footer

        // next with nothing chosen is refused
        puzzle[0].findViewById(R.id.next).performClick();
        // toastText comes from DiaryLockTest; the wait ends when the refusal's message has shown.
        TestSession.waitFor(() -> DiaryLockTest.toastText().contains("请至少选择一张图片"));
        // No activity was started while nothing was chosen.
        assertNull(shadowOf(album).getNextStartedActivity());

        // Position 1 is the single photo between header and footer.
        list[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_photo_order_wrapper).performClick();
        puzzle[0].findViewById(R.id.next).performClick();
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("publish2/templateedit"), next.getComponent().getClassName());
        // The list extra holds exactly one entry, the path putPhoto returned.
        assertEquals(Collections.singletonList(photo), next.getStringArrayListExtra("param_photo_list"));
    }
}
