/*
 * Exercises the photo camera's preview tools in RecordCameraActivity: sticker categories with the
 * AR entry, filters, beauty levels and stickers. hostCamera fakes a back and a front camera, the
 * camera feature and OpenGL ES 2.0. It then signs in and sets full mode. openFromHome reaches the
 * camera through the home screen's button, and shootAndEdit takes a photo and returns the first
 * photo bean PublishHelper holds, so each test checks that its pick reached the photo. signOut
 * resets the static state the camera touches and deletes sticker 201's files, so every test starts
 * with that sticker not yet downloaded.
 */
package com.bellaza.rec.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import com.bellaza.app.camera.R;
import com.bellaza.camera2.adapter.PasterTabAdapter;
import com.bellaza.camera2.view.FilterView;
import com.bellaza.infashion.InActivity;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.router.Router;
import com.bellaza.imageprocess.manager.StickerManager2;
import com.bellaza.camera2.view.LivePasterView;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.stubserver.ArHandlers;
import com.bellaza.stubserver.PasterHandlers;
import com.bellaza.stubserver.StubServer;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** The camera's preview tools: its sticker categories with the AR entry, filters and beauty levels. */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewToolsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void hostCamera() {
        // Camera 0 faces back with a 90° sensor and camera 1 faces front with 270°, matching the
        // CameraInfo facing constants 0 and 1.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 announces OpenGL
        // ES 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        TestSession.signIn("13800000001", "test1234");
        BigObject.sIsLiteMode = false; // as the start (MainActivity) decides on a full, not a lite, device
    }

    @After
    public void signOut() {
        ShadowCamera.clearCameraInfo();
        BigObject.sIsLiteMode = true; // its value before any start
        BigObject.Tag.sPhotoTag = null; // a link's tag, kept for the photo
        // Storing empty login data signs the account out.
        LoginPrefs.getInstance(app).setLoginData(new BeanLoginData());
        HttpInitializer.clearCookies();
        PublishHelper.getInstanceReset();
        // the camera stickers a test downloaded: off the kept list and off the disk
        StickerManager2.getInstance().getLocaList().templates.removeIf(t -> t.id == 201);
        // The selected paster id is static, so it is reset so that the next test's panel starts
        // with nothing selected.
        com.bellaza.camera2.adapter.PasterAdapter.sSelectPasterId = 0;
        for (String from : new String[] {"0"}) {
            String url = "http://img.photoapp.example/paster/live/201.zip";
            // Deletes the downloaded zip and the unpacked folder, both built from the same source
            // and url.
            new File(StickerManager2.generateStickerZipPathExt(from, url)).delete();
            FileUtil.deleteFolder(StickerManager2.generateStickerUnZipPathExt(from, url), true);
        }
    }

    private RecordCameraActivity openFromHome() throws InterruptedException {
        InActivity home = Robolectric.buildActivity(InActivity.class).setup().get();
        // Drains what the home screen started on its own, so the next intent fetched is the
        // camera's.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen started on its own
        }
        // Waits past the one-second double-launch window noted in the theme test before the camera
        // button is pressed.
        Thread.sleep(1100);
        home.findViewById(R.id.id_ib_button).performClick();
        Intent camera = shadowOf(home).getNextStartedActivity();
        RecordCameraActivity activity = Robolectric.buildActivity(RecordCameraActivity.class, camera).setup().get();
        // Polls until the camera parameters exist and are valid, that is, until the preview is
        // configured.
        TestSession.waitFor(() -> activity.getParameters() != null && activity.getParameters().valid);
        return activity;
    }


    /** Takes a photo, hands it on to the editor and answers the photo bean the camera filled in. */
    private com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto shootAndEdit(RecordCameraActivity activity) throws Exception {
        Thread.sleep(650);
        activity.findViewById(R.id.iv_capture_normal).performClick();
        View photo = activity.findViewById(R.id.live_camera_photo_graph);
        // The photo view turning visible shows that the capture finished.
        TestSession.waitFor(() -> photo.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.live_photo_edit).performClick();
        // The editor start shows that PublishHelper now holds the photo, so the first bean is the
        // one just taken.
        TestSession.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return PublishHelper.getInstance().getBeanPublishPhotos().get(0);
    }

    @Test
    public void theArButtonFromTheStickerCategoriesOpensTheArCamera() throws Exception {
        RecordCameraActivity activity = openFromHome();
        RecyclerView tabs = activity.findViewById(R.id.tab_recycler);
        TestSession.waitFor(() -> ((PasterTabAdapter) tabs.getAdapter()).getDatas().size() == 4); // the server's categories replaced the three built in
        View ar = activity.findViewById(R.id.rl_rec_ar);
        assertEquals(View.VISIBLE, ar.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_rec_ar_guide).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_rec_ar_redpoint).getVisibility()); // not opened from here yet

        TestSession.touch(ar); // a finger on the slot that turns into the album button
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("camera/ar"), next.getComponent().getClassName());
        // The camera closes itself when it hands over to the AR camera.
        assertTrue(activity.isFinishing());
        TestSession.waitFor(() -> !ArHandlers.current().hasNew("1001")); // the AR red point was cleared on the server
    }

    @Test
    public void aFingerOnTheThemeCamerasThemeOpensTheThemesPage() throws Exception {
        Thread.sleep(1100); // InLauncher takes the same screen again within 1 s as a double launch
        // A themed link: theme=1 shows the theme row, tagid is carried on, and tagName is
        // percent-encoded.
        com.bellaza.infashion.lib.protocol.ProtocolManager.execProtocol(app, "in://camera?theme=1&tagid=t9&tagName=%E6%97%85%E8%A1%8C");
        Intent camera = shadowOf(app).getNextStartedActivity();
        RecordCameraActivity activity = Robolectric.buildActivity(RecordCameraActivity.class, camera).setup().get();
        View theme = activity.findViewById(R.id.ll_theme_info);
        // The theme row shows because the link set theme=1.
        assertEquals(View.VISIBLE, theme.getVisibility());
        TestSession.touch(theme);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClassName(com.bellaza.infashion.lib.facade.LauncherFacade.ACT_TAG_DETAIL), next.getComponent().getClassName());
        // The link's tagid is passed on to the themes page as "tag_id".
        assertEquals("t9", next.getStringExtra("tag_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBeautyLevelPickedGoesWithThePhotoAndIsKept() throws Exception {
        RecordCameraActivity activity = openFromHome();
        activity.findViewById(R.id.tv_bottom_beauty).performClick();
        ViewGroup levels = activity.findViewById(R.id.ll_skincare_layout);
        // Six beauty levels are expected, one child each.
        assertEquals(6, levels.getChildCount());
        assertTrue(levels.getChildAt(3).isSelected()); // the default level
        levels.getChildAt(1).performClick();
        assertTrue(levels.getChildAt(1).isSelected() && !levels.getChildAt(3).isSelected());
        // -1 is only the default when nothing is saved, so 1 proves the picked level was stored.
        assertEquals(1, activity.getSPStatus("cameraBeauty_skincare", -1)); // the camera reopens with it
        activity.findViewById(R.id.live_beauty_empty).performClick(); // closes the panel

        // Level index 1 goes with the photo as the string "1".
        assertEquals("1", shootAndEdit(activity).mBeautySkinId);
    }

    @Test
    public void aFilterPickedOnThePreviewGoesWithThePhoto() throws Exception {
        RecordCameraActivity activity = openFromHome();
        FilterView filters = activity.findViewById(R.id.live_filter);
        RecyclerView list = filters.findViewById(R.id.live_filter_recyclerview);
        TestSession.waitFor(() -> list.getAdapter().getItemCount() > 2); // the server's filters are listed
        activity.findViewById(R.id.tv_bottom_filter).performClick();
        // Idles the looper so the filter panel opens and binds before its adapter is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.bellaza.camera2.adapter.FilterAdapter adapter = (com.bellaza.camera2.adapter.FilterAdapter) list.getAdapter();
        int pick = 0;
        // Scans forward for the filter's key. If it is absent, getItem eventually throws and the
        // test fails.
        while (!"Qingxin".equals(adapter.getItem(pick).key)) {
            pick++; // the camera's filter that comes as a package
        }
        row(list, pick).performClick();
        TestSession.waitFor(() -> "Qingxin".equals(filters.getCurrentFilterKey())); // fetched, loaded and applied
        // The photo carries the filter key joined by "|" to a number, which is 60 for this filter.
        assertEquals("Qingxin|60", shootAndEdit(activity).mLiveFilterId);
    }

    @Test
    public void aBuiltInFilterPickedOnThePreviewIsTheEnginesOwn() throws Exception {
        RecordCameraActivity activity = openFromHome();
        FilterView filters = activity.findViewById(R.id.live_filter);
        RecyclerView list = filters.findViewById(R.id.live_filter_recyclerview);
        TestSession.waitFor(() -> list.getAdapter().getItemCount() > 2);
        activity.findViewById(R.id.tv_bottom_filter).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.bellaza.camera2.adapter.FilterAdapter adapter = (com.bellaza.camera2.adapter.FilterAdapter) list.getAdapter();
        int pick = 0;
        while (!"时光".equals(adapter.getItem(pick).name)) {
            pick++; // a filter the engine has built in: nothing to fetch
        }
        // A filterIndex above 0 marks the engine's own filters.
        assertTrue(adapter.getItem(pick).filterIndex > 0); // found among the engine's filters
        row(list, pick).performClick();
        TestSession.waitFor(() -> "IF_CHAPLIN_FILTER".equals(filters.getCurrentFilterKey()));
        // The engine filter goes with the photo under its engine key, with 80 after the "|".
        assertEquals("IF_CHAPLIN_FILTER|80", shootAndEdit(activity).mLiveFilterId);
    }

    /** The list's row at position, as its adapter makes and binds it. */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is used so the row exists even when Robolectric has not laid the list
        // out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position); // binding gives the row its tap
        return holder.itemView;
    }

    @Test
    public void aStickerPickedIsDownloadedThenWornForThePhoto() throws Exception {
        RecordCameraActivity activity = openFromHome();
        RecyclerView tabs = activity.findViewById(R.id.tab_recycler);
        TestSession.waitFor(() -> ((PasterTabAdapter) tabs.getAdapter()).getDatas().size() == 4);
        activity.findViewById(R.id.tv_bottom_paster).performClick();
        LivePasterView panel = activity.findViewById(R.id.live_dynpaster);
        // Waits until the first server category's page exists and its list holds three items.
        TestSession.waitFor(() -> panel.getPasterListViewByPos(1) != null
                && ((RecyclerView) panel.getPasterListViewByPos(1).getChildAt(0)).getAdapter().getItemCount() == 3);
        RecyclerView list = (RecyclerView) panel.getPasterListViewByPos(1).getChildAt(0); // the first server category, paster_size (1) of its stickers

        row(list, 1).performClick(); // first tap: the package is downloaded and kept among mine
        TestSession.waitFor(() -> StickerManager2.getInstance().getLocaList().templates.stream().anyMatch(t -> t.id == 201));
        // The server counts exactly one download of sticker 201.
        assertEquals(1, PasterHandlers.current().downloads("201"));
        // Pauses between the two taps so the second tap counts as its own tap.
        Thread.sleep(650);
        row(list, 1).performClick(); // second: worn
        // The second tap wears sticker 201, which the activity reports as its current paster.
        TestSession.waitFor(() -> "201".equals(activity.getCurrentPasterId()));

        // The worn sticker's id goes with the photo.
        assertEquals("201", shootAndEdit(activity).mLivePasterId);
    }
}
