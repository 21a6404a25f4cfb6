package com.bellaza.infashion.publish2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.bellaza.app.component.photopicker.core.PhotoPickerTest;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.album.StoryGalleryActivity;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.router.Router;
import com.bellaza.shadows.MediaStoreProvider;
import com.bellaza.stubserver.StubServer;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The glowing word (publish2/illuminateword), reached from in://camera/album?albumtype=brightword. */
@RunWith(RobolectricTestRunner.class)
public class IlluminateWordTest {

    private final List<ActivityController<?>> pages = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> page : pages) {
            page.destroy();
        }
        PublishHelper.getInstance().resetSharePreference();
        PublishHelper.getInstanceReset();
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    private <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> page = Robolectric.buildActivity(cls, intent).setup();
        pages.add(0, page);
        return page.get();
    }

    /** The link's album takes one photo and hands it, with the template's id, to the glowing word screen. */
    private IlluminateWordActivity openFromLink(String link) throws Exception {
        return openFromLink(link, 40, 30);
    }

    private IlluminateWordActivity openFromLink(String link, int width, int height) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = new FileOutputStream(PhotoPickerTest.putPhoto("IMG_20.jpg", 1_600_000_000L))) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ProtocolManager.execProtocol(app, link);
        Intent albumIntent = shadowOf(app).getNextStartedActivity();
        assertEquals("camera_illuminate", albumIntent.getStringExtra("from"));
        StoryGalleryActivity album = open(StoryGalleryActivity.class, albumIntent);
        RecyclerView[] list = new RecyclerView[1];
        TestSession.waitFor(() -> (list[0] = album.findViewById(com.bellaza.app.diary.R.id.gallery_list)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 1 && list[0].findViewHolderForAdapterPosition(0) != null);
        list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(com.bellaza.app.diary.R.id.item_photo_order_wrapper).performClick();
        Thread.sleep(1100); // InLauncher drops a second start of the same screen within 1 s (the other test's)
        album.findViewById(com.bellaza.app.diary.R.id.tv_goto_next).performClick();
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("publish2/illuminateword"), next.getComponent().getClassName());
        return open(IlluminateWordActivity.class, next);
    }

    /**
     * The template named by the link is chosen by itself once the server's list and the photo are
     * in; "bright" lays the glowing word on the photo, and "download" saves the result.
     */
    @Test
    public void theLinksTemplateGlowsOnThePickedPhotoAndIsSaved() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        IlluminateWordActivity screen = openFromLink("in://camera/album?albumtype=brightword&id=b2");
        RecyclerView templates = screen.findViewById(R.id.rcv_edit);
        View finish = screen.findViewById(R.id.edit_finish);
        TestSession.waitFor(() -> templates.getAdapter().getItemCount() == 2 && finish.isEnabled());
        Thread.sleep(450); // "bright" is ignored within 400 ms of a template tap
        finish.performClick();
        View gif = screen.findViewById(R.id.gif_player);
        TestSession.waitFor(() -> gif.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_download_container).getVisibility());
        File[] frames = new File(InFolder.FOLDER_ILLUMINATE_WORD_FOLDER).listFiles((d, n) -> n.endsWith(".jpg"));
        assertEquals(1, frames.length); // b2 has one glow frame: a picture, not a GIF
        Bitmap result = BitmapFactory.decodeFile(frames[0].getAbsolutePath());
        int c = result.getPixel(result.getWidth() / 2, result.getHeight() / 2);
        // the black photo glows in b2's colour (60, 255, 240 at 0.8) where the word lies
        assertTrue(Integer.toHexString(c), ((c >> 8) & 0xff) > 180 && ((c >> 16) & 0xff) < 100);

        int before = saved();
        screen.findViewById(R.id.btn_download).performClick();
        TestSession.waitFor(() -> saved() == before + 1); // the single frame, as IN__<time>_1.jpg
    }

    /**
     * The word shows on the photo's middle, where it was placed, the made picture over the photo,
     * whole above the save bar even for a tall photo, and the save bar hides the templates' row
     * under it, 保存 a finger wide.
     */
    @Test
    @Config(qualifiers = "+w360dp-h800dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMadePictureLiesOnThePhotoUnderAWholeSaveBar() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        IlluminateWordActivity screen = openFromLink("in://camera/album?albumtype=brightword&id=b2", 90, 160);
        View finish = screen.findViewById(R.id.edit_finish);
        TestSession.waitFor(() -> finish.isEnabled());
        View photo = screen.findViewById(R.id.publish_core_img);
        int[] at = new int[2];
        photo.getLocationInWindow(at);
        Bitmap shown = drawn(screen);
        // the black photo's middle is covered by the word
        assertNotEquals(Color.BLACK, shown.getPixel(at[0] + photo.getWidth() / 2, at[1] + photo.getHeight() / 2));
        Thread.sleep(450); // "bright" is ignored within 400 ms of a template tap
        TestSession.touch(finish);
        View gif = screen.findViewById(R.id.gif_player);
        TestSession.waitFor(() -> gif.getVisibility() == View.VISIBLE && gif.getWidth() > 0);
        int[] made = new int[2];
        gif.getLocationInWindow(made);
        assertArrayEquals(at, made);
        assertEquals(photo.getHeight(), gif.getHeight());

        assertTrue(screen.findViewById(R.id.btn_download).getWidth() >= 48 * screen.getResources().getDisplayMetrics().density);
        shown = drawn(screen);
        int[] bar = new int[2];
        screen.findViewById(R.id.illuminate_save_bottom_container).getLocationInWindow(bar);
        assertTrue(made[1] + gif.getHeight() + " over " + bar[1], made[1] + gif.getHeight() <= bar[1] + 1); // rounded up to even
        int ground = shown.getPixel(shown.getWidth() - 1, bar[1] + 1);
        RecyclerView templates = screen.findViewById(R.id.rcv_edit);
        for (int i = 0; i < templates.getChildCount(); i++) { // no template shows through the bar
            int[] t = new int[2];
            templates.getChildAt(i).getLocationInWindow(t);
            assertEquals(Integer.toHexString(ground), Integer.toHexString(shown.getPixel(t[0] + 2, t[1] + templates.getChildAt(i).getHeight() - 2)));
        }
    }

    private static Bitmap drawn(android.app.Activity screen) {
        View root = screen.getWindow().getDecorView();
        Bitmap shown = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shown));
        return shown;
    }

    private static int saved() {
        File[] files = new File(InFolder.FOLDER_PHOTO_DOWNLOAD).listFiles((d, n) -> n.startsWith("IN__"));
        return files == null ? 0 : files.length;
    }

    /** On first use a bubble's tail points at the templates' row; the finish control reads 完成. */
    @Test
    public void theFirstUseBubblePointsAtTheTemplates() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        IlluminateWordActivity screen = openFromLink("in://camera/album?albumtype=brightword");
        PopupWindow[] bubble = new PopupWindow[1];
        TestSession.waitFor(() -> (bubble[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && bubble[0].isShowing());
        View shown = bubble[0].getContentView().getRootView();
        int[] row = new int[2];
        screen.findViewById(R.id.rcv_edit).getLocationInWindow(row);
        assertEquals(row[1], ((WindowManager.LayoutParams) shown.getLayoutParams()).y + bubble[0].getContentView().getMeasuredHeight(), 2);
        assertEquals("完成", ((TextView) screen.findViewById(R.id.edit_finish)).getText().toString());
    }

    /** Without a template chosen there is no word to light: "bright" stays off. */
    @Test
    public void withoutATemplateThereIsNothingToLight() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        IlluminateWordActivity screen = openFromLink("in://camera/album?albumtype=brightword");
        RecyclerView templates = screen.findViewById(R.id.rcv_edit);
        TestSession.waitFor(() -> templates.getAdapter().getItemCount() == 2);
        assertFalse(screen.findViewById(R.id.edit_finish).isEnabled());
    }
}
