/*
 * Drives the camera screen under Robolectric from the user's side. Most tests start the home
 * screen, drain what it started, click its camera button and build RecordCameraActivity from the
 * intent it fired, then poll until the camera parameters are valid before touching any control.
 * Setup before each test registers two shadow cameras, the camera feature and a GL ES
 * configuration, and signs in through TestSession. Teardown clears the camera list, login data,
 * cookies and publish state, since these live in statics that outlive a test in the same JVM.
 * Photo tests check the captured bitmap and the editor intent; video tests add pass-through shadow
 * encoders and follow the file through preview and publish to the stub server's feed.
 */
package com.bellaza.rec.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import com.bellaza.app.camera.R;
import com.bellaza.camera2.activity.VideoPreviewActivity2;
import com.bellaza.infashion.InActivity;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.publish.util.PublishVideoHelper;
import com.bellaza.infashion.publish.component.publish.activity.PublishVideoActivity;
import com.bellaza.router.Router;
import com.bellaza.shadows.MediaStoreProvider;
import com.bellaza.stubserver.ServerState;
import com.bellaza.stubserver.StubServer;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera tab's camera (route camera/camera, RecordCameraActivity) on Robolectric's camera: a
 * back camera (id 0) and a front one (id 1), with flash modes, and OpenGL ES 2.0.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordCameraActivityTest {

    /**
     * Robolectric's application for the running test: its package manager, activity manager and
     * started-activity queue are what the tests shadow and inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void hostCamera() {
        // Each id doubles as its facing value, so id 0 is the back camera and id 1 the front,
        // matching Camera.CameraInfo's CAMERA_FACING_BACK (0) and CAMERA_FACING_FRONT (1).
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            // Back sensor at 90 degrees and front at 270, the mounting portrait phones usually
            // report.
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        // With this flag off the activity warns that the device has no camera, as
        // aDeviceWithoutACameraIsWarned shows by clearing it.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in the high 16 bits and the minor in the low 16.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // Signing in before each test gives the home screen and the publish flow a user; the video
        // test later reads this login to find the user's feed.
        TestSession.signIn("13800000001", "test1234");
    }

    @After
    public void signOut() { // later tests in this JVM start without a session or cameras
        // ShadowCamera's camera list is static, so it is cleared for the next setup to register
        // the two cameras afresh.
        ShadowCamera.clearCameraInfo();
        // An empty BeanLoginData counts as signed out; together with the cleared cookies, the next
        // test's signIn starts a new session.
        LoginPrefs.getInstance(app).setLoginData(new BeanLoginData());
        HttpInitializer.clearCookies();
        // Both the stored publish preferences and the helper singleton are reset, so a draft or
        // pending task from one test does not appear in the next.
        PublishHelper.getInstance().resetSharePreference();
        PublishHelper.getInstanceReset();
    }

    /** Opens the camera the way the home screen's camera button does; waits until its preview runs. */
    private RecordCameraActivity openFromHome() throws InterruptedException {
        // Polls until getParameters() is present and marked valid; callers then read flash and
        // camera state from it.
        RecordCameraActivity activity = startFromHome();
        TestSession.waitFor(() -> activity.getParameters() != null && activity.getParameters().valid);
        return activity;
    }

    private RecordCameraActivity startFromHome() throws InterruptedException {
        // setup() runs the home screen through create, start and resume, during which it starts
        // activities of its own.
        InActivity home = Robolectric.buildActivity(InActivity.class).setup().get();
        // Each getNextStartedActivity call pops one intent, so looping until null empties the
        // queue and the intent read after the click is the camera's.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen started on its own
        }
        Thread.sleep(1100); // InLauncher drops a second start of the camera within 1 s
        home.findViewById(R.id.id_ib_button).performClick();
        Intent camera = shadowOf(home).getNextStartedActivity();
        // Comparing with the Router's resolved class name ties the check to the route rather than
        // to the activity's package.
        assertEquals(Router.getActivityClassName("camera/camera"), camera.getComponent().getClassName());
        // The activity is built from the intent the home screen fired, so it gets the extras a
        // real tap would carry.
        return Robolectric.buildActivity(RecordCameraActivity.class, camera).setup().get();
    }

    /** The tip 轻触拍照，长按录像 reads above the shutter, and 更多's menu holds its four items on its panel at a finger's size. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "+w360dp-h800dp") // a phone's screen, taller than the camera's 3:4
    public void theCaptureTipReadsAboveTheShutterAndTheMenuItemsOnTheirPanel() throws Exception {
        // Uses startFromHome rather than openFromHome: the tip is checked first, and the test
        // waits for valid parameters itself before opening the menu.
        RecordCameraActivity activity = startFromHome();
        android.widget.TextView tip = activity.findViewById(R.id.tv_capture_toast);
        // A non-zero height means layout has run, so the window positions read next are real.
        TestSession.waitFor(() -> tip.isShown() && tip.getHeight() > 0);
        int[] at = new int[2];
        int[] shutter = new int[2];
        tip.getLocationInWindow(at);
        activity.findViewById(R.id.iv_capture_normal).getLocationInWindow(shutter);
        assertEquals(Color.WHITE, tip.getCurrentTextColor());
        // The tip's top must lie below the header's bottom and its bottom above the shutter's top;
        // e.g. with the header ending at 100 px and the shutter at 1200 px, a 40 px tip at y 500
        // passes.
        assertTrue(at[1] > activity.findViewById(R.id.live_header_view).getBottom() && at[1] + tip.getHeight() < shutter[1]);
        // Centred within 1 px: the tip's left plus half its width must equal half the root view's
        // width.
        assertEquals(tip.getRootView().getWidth() / 2f, at[0] + tip.getWidth() / 2f, 1f);

        // The menu is opened only once the preview runs, as in the flash test.
        TestSession.waitFor(() -> activity.getParameters() != null && activity.getParameters().valid);
        TestSession.touch(activity.findViewById(R.id.camera_header_menu));
        // The menu is a PopupWindow, so its views are reached through the shadow application's
        // latest popup, not the activity.
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        View panel = menu.findViewById(R.id.ll_menu_setting);
        // Sizes are in pixels, so 48 dp is scaled by the screen density; at density 2 an item
        // needs at least 96 px each way.
        float dp = app.getResources().getDisplayMetrics().density;
        for (int id : new int[]{R.id.switch_delay, R.id.switch_flash, R.id.switch_grid, R.id.tv_setting}) {
            android.widget.TextView item = menu.findViewById(id);
            // Each item must be a direct child of the panel, not nested in another layout.
            assertEquals(panel, item.getParent());
            assertTrue(item.getWidth() >= 48 * dp && item.getHeight() >= 48 * dp);
            assertEquals(Color.WHITE, item.getCurrentTextColor());
        }
    }

    /**
     * NATIVE graphics mode makes Bitmap and Canvas produce real pixels, which the centre-pixel
     * check depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoTakenGoesOnToTheEditor() throws Exception {
        RecordCameraActivity activity = openFromHome();
        View photo = activity.findViewById(R.id.live_camera_photo_graph);
        // The photo view stays hidden until a capture.
        assertEquals(View.GONE, photo.getVisibility());

        Thread.sleep(650); // no double tap
        activity.findViewById(R.id.iv_capture_normal).performClick();
        TestSession.waitFor(() -> photo.getVisibility() == View.VISIBLE && photo.getHeight() > 0);
        // The view must hold a bitmap; drawing the view into an ARGB_8888 bitmap of its own size
        // then shows whether it actually paints it.
        assertNotNull(((RecCamPhotoGraphView) photo).getPhotoBitmap());
        Bitmap shown = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        photo.draw(new Canvas(shown));
        // A fresh bitmap is fully transparent, so an opaque centre pixel can only come from the
        // view's drawing.
        assertEquals(0xFF, Color.alpha(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2))); // the camera's picture shows

        activity.findViewById(R.id.live_photo_edit).performClick();
        // peek leaves the intent in the queue so the next line can take it.
        TestSession.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("publish2/photoedit"), edit.getComponent().getClassName());
        assertEquals(5, edit.getIntExtra("mode", 0)); // edit one photo taken by the camera
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theEditorsMagicWandPutsThePhotoStickersOfAPlayOnThePhotoTaken() throws Exception {
        // Same capture path as the photo test, but the editor is then built from the intent so its
        // magic-wand button can be tapped.
        RecordCameraActivity activity = openFromHome();
        Thread.sleep(650); // no double tap
        activity.findViewById(R.id.iv_capture_normal).performClick();
        View photo = activity.findViewById(R.id.live_camera_photo_graph);
        TestSession.waitFor(() -> photo.getVisibility() == View.VISIBLE && photo.getHeight() > 0);
        TestSession.touch(activity.findViewById(R.id.live_photo_edit));
        TestSession.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        com.bellaza.infashion.publish2.PhotoEditActivity editor = Robolectric.buildActivity(
                com.bellaza.infashion.publish2.PhotoEditActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Moves the main looper's clock three seconds ahead so the editor's timed start-up UI has
        // run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // its guide gone
        TestSession.touch(editor.findViewById(com.bellaza.app.publish.R.id.publish_magicwand_component));
        com.bellaza.infashion.lib.widget.paster.ViewOperation stickers = editor.findViewById(com.bellaza.app.publish.R.id.publish_sticker_layer);
        java.util.Set<String> ids = new java.util.HashSet<>();
        // The id set is rebuilt on each poll because stickers arrive asynchronously; either set is
        // accepted, as the play's photo picked may differ between runs.
        TestSession.waitFor(() -> {
            ids.clear();
            stickers.getObjects().forEach(o -> ids.add(o.getId()));
            return ids.equals(java.util.Set.of("201", "204")) || ids.equals(java.util.Set.of("205")); // one of play 601's photos
        });
    }

    /** A sticker brought to the camera by 使用 and deleted by its × is not on the photo taken. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStickerUsedAndThenDeletedByItsCrossIsNotOnThePhoto() throws Exception {
        // The sticker bean is built by hand with the id and url the search would give; the url
        // also names the downloaded file deleted at the end.
        com.bellaza.app.square.bean.BeanSearchAll.BeanPaster heart = new com.bellaza.app.square.bean.BeanSearchAll.BeanPaster();
        heart.id = "201"; // as the search lists it
        heart.url = "http://img.photoapp.example/paster/201.png";
        InActivity home = Robolectric.buildActivity(InActivity.class).setup().get();
        // Empties the queue of what the home screen started, so the next intent read is the
        // camera's.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen started on its own
        }
        // The use dialog is shown over the home screen; its use button starts the camera with this
        // sticker.
        com.bellaza.app.square.dialog.PasterUseDialog use = new com.bellaza.app.square.dialog.PasterUseDialog(home, com.bellaza.app.square.R.style.paster_my_dialog).setPaster(heart);
        use.show();
        use.findViewById(com.bellaza.app.square.R.id.tv_dialog_paster_use).performClick();
        // The start is read from the application's queue, not the home activity's.
        TestSession.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        RecordCameraActivity activity = Robolectric.buildActivity(RecordCameraActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        com.bellaza.camera2.view.AKeyUseView stickers = activity.findViewById(R.id.live_akeyuse);
        // One object in the sticker layer means the sticker has been placed on the preview.
        TestSession.waitFor(() -> activity.getParameters().valid && stickers.getObjects().size() == 1);
        com.bellaza.infashion.lib.widget.paster.ObjectInfo sticker = stickers.getObjects().get(0).getObjectInfo();
        int[] at = new int[2];
        stickers.getLocationInWindow(at);
        // Two taps: the centre selects the sticker, then its first raw corner hits the ×. Sticker
        // coordinates are relative to the layer, so the layer's window offset is added.
        for (android.graphics.PointF p : new android.graphics.PointF[]{new android.graphics.PointF(sticker.mCenter.x, sticker.mCenter.y), sticker.mRawCorner1}) {
            long t = android.os.SystemClock.uptimeMillis(); // a tap on the sticker, then on its ×
            // Events go to the root view so they pass through normal dispatch; a down and an up 50
            // ms apart at one point make a tap.
            stickers.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at[0] + p.x, at[1] + p.y, 0));
            stickers.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, at[0] + p.x, at[1] + p.y, 0));
        }
        // After the second tap the layer must hold no sticker.
        assertTrue(stickers.getObjects().isEmpty());

        Thread.sleep(650); // no double tap
        activity.findViewById(R.id.iv_capture_normal).performClick();
        View photo = activity.findViewById(R.id.live_camera_photo_graph);
        TestSession.waitFor(() -> photo.getVisibility() == View.VISIBLE && photo.getHeight() > 0);
        activity.findViewById(R.id.live_photo_edit).performClick();
        TestSession.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The photo bean passed to the editor carries the stickers that were on the shot.
        com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto taken = (com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto)
                shadowOf(activity).getNextStartedActivity().getSerializableExtra("mPhoto");
        assertEquals(0, taken.mStickers.size()); // the deleted sticker is not published with it
        // Leaves no downloaded sticker file behind for later tests.
        new File(com.bellaza.infashion.lib.config.InFolder.FOLDER_PASTER,
                com.bellaza.infashion.lib.util.in.ImageUtils.getPasterMd5NameFromUrl(heart.url)).delete(); // the download
    }

    @Test
    public void theStickersRedPointIsGoneOnceTheirPanelWasOpened() throws Exception {
        // The first visit waits for the sticker categories request, opens the sticker panel and
        // waits for its list request; a second camera opened from home must then hide the red
        // point.
        RecordCameraActivity first = openFromHome();
        TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(q -> q.contains("client/paster/cate")));
        TestSession.touch(first.findViewById(R.id.tv_bottom_paster));
        TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(q -> q.contains("client/paster/expandlive")));
        // Finishing the first camera makes the second open a fresh activity.
        first.finish();
        View redPoint = openFromHome().findViewById(R.id.iv_paster_redpoint);
        TestSession.waitFor(() -> redPoint.getVisibility() == View.GONE); // nothing new since the panel was seen
    }

    /** The filter strip opens under a finger: its first showing scrolled a list not yet laid out. */
    @Test
    public void theFilterStripOpensUnderAFinger() throws Exception {
        RecordCameraActivity activity = openFromHome();
        TestSession.touch(activity.findViewById(R.id.tv_bottom_filter));
        android.support.v7.widget.RecyclerView strip = activity.findViewById(R.id.live_filter_recyclerview);
        // The strip must have more than two children laid out and the filter panel a translation
        // of zero, i.e. fully slid in.
        TestSession.waitFor(() -> strip.getChildCount() > 2 && activity.findViewById(R.id.live_filter).getTranslationY() == 0);
    }

    /** The device's encoders (H.264 fed through a surface, AAC), each passing its input on as it is. */
    private static void hostEncoders() {
        // Lists an AVC encoder taking surface input at 720×960, so the recorder finds an H.264
        // encoder it can feed through a Surface.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 960)).setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build()).build());
        for (String mime : new String[]{MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_AUDIO_AAC}) {
            // Each shadow encoder copies its input buffer to its output unchanged, with 64 KB
            // buffers each way, so the file holds exactly what the recorder fed in.
            ShadowMediaCodec.addEncoder(mime, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
        }
    }

    @Test
    public void aVideoRecordedByLongPressGoesOnToItsPreviewAndPublish() throws Exception {
        // Encoders, mounted external storage and a MediaStore provider are all set up before the
        // camera opens.
        hostEncoders();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // This login's id is whose feed is checked on the stub server later.
        BeanLoginData me = LoginPrefs.getInstance(app).getLoginData();
        RecordCameraActivity activity = openFromHome();
        activity.findViewById(R.id.iv_capture_normal).performLongClick(); // recording starts
        // 1.5 s is past the one-second minimum that aRecordingShorterThanASecondIsDropped checks.
        Thread.sleep(1500);
        View ring = activity.findViewById(R.id.capture_video_progress);
        TestSession.waitFor(() -> ring.getVisibility() == View.VISIBLE);
        ring.performClick(); // and stops
        TestSession.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPreviewActivity2.class.getName(), preview.getComponent().getClassName());
        File video = new File(preview.getStringExtra("ar_file"));
        assertTrue(video.getName().endsWith(".mp4"));
        // ISO-8859-1 maps each byte to one char, so the binary mp4 can be searched as text without
        // decoding errors.
        String written = new String(Files.readAllBytes(video.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(written.contains("t=")); // the preview frames drawn while recording, as the encoder got them
        // The pass-through encoders write raw input, so a recording longer than meant would pass
        // this 1 MB bound.
        assertTrue(video.length() < 1024 * 1024); // and the microphone's sound of those seconds, no more

        VideoPreviewActivity2 page = Robolectric.buildActivity(VideoPreviewActivity2.class, preview).setup().get();
        page.findViewById(R.id.video_preview_next).performClick();
        Intent publish = shadowOf(page).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("publish2/videopublish"), publish.getComponent().getClassName());
        assertEquals("normal_camera", publish.getStringExtra("from"));
        assertEquals(video.getPath(), PublishVideoHelper.get().getBeanPublishVideo().mVideoPath); // the cover is picked from it

        ActivityController<PublishVideoActivity> send = Robolectric.buildActivity(PublishVideoActivity.class, publish).setup();
        send.get().findViewById(com.bellaza.app.publish.R.id.pub_body_send).performClick();
        ServerState state = StubServer.state();
        // Polls until this user's feed has a first post that carries a video.
        TestSession.waitFor(() -> !state.feedFor(me.id).isEmpty() && state.feedFor(me.id).get(0).video != null);
        ServerState.Post post = state.feedFor(me.id).get(0); // the follow feed has it as a video, with the video's frame as cover
        assertTrue(post.video.playUrl.endsWith(".mp4"));
        assertEquals(320, post.video.coverWidth); // the recorded video's size, the screen's
        assertEquals(470, post.video.coverHeight);
        assertTrue(send.get().isFinishing());
        // the report the app sends once it has the server's answer: else the task stays kept for a retry, in a
        // singleton that outlives the test, and a later home screen shows it
        TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(q -> q.contains("client/publish/feedback")));
        // Destroying the publish activity ends its lifecycle within this test.
        send.destroy();
    }

    @Test
    public void aRecordingShorterThanASecondIsDropped() throws Exception {
        // No pause between the long press and the click, so the recording lasts well under a
        // second; the sleep and looper idle then give a preview time to start if it were going to.
        hostEncoders();
        RecordCameraActivity activity = openFromHome();
        activity.findViewById(R.id.iv_capture_normal).performLongClick();
        View ring = activity.findViewById(R.id.capture_video_progress);
        TestSession.waitFor(() -> ring.getVisibility() == View.VISIBLE);
        ring.performClick();
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).peekNextStartedActivity()); // no preview
    }

    /** A recording whose file can't be made (a file lies where its folder goes) ends with a word, not a silent ring. */
    @Test
    public void aRecordingWhoseFileCannotBeMadeEndsWithAWord() throws Exception {
        hostEncoders();
        RecordCameraActivity activity = openFromHome();
        // A plain file is created at the folder's path so that making the directory fails.
        File folder = new File(com.bellaza.infashion.lib.config.InFolder.FOLDER_IN_MID_VIDEO);
        // Any entry there is deleted first; the assertion fails if the delete or createNewFile
        // returns false.
        assertTrue((!folder.exists() || folder.delete()) && folder.createNewFile());
        activity.findViewById(R.id.iv_capture_normal).performLongClick();
        TestSession.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The progress ring must not be left showing.
        assertEquals(View.GONE, activity.findViewById(R.id.capture_video_progress).getVisibility());
    }

    @Test
    public void switchesBetweenFrontAndBackCamera() throws Exception {
        RecordCameraActivity activity = openFromHome();
        // Whichever camera opened first, the switch must open the other; with ids 0 and 1, 1 -
        // first gives it, e.g. 0 gives 1.
        int first = ShadowCamera.getLastOpenedCameraId();
        // The same 650 ms pause the shutter tests use against double taps.
        Thread.sleep(650);
        activity.findViewById(R.id.camera_header_switch_camera).performClick();
        TestSession.waitFor(() -> ShadowCamera.getLastOpenedCameraId() == 1 - first && activity.getParameters().valid);
        // The switched-to id is stored under cameraId.
        assertEquals(1 - first, activity.getSPStatus("cameraId", -1)); // reopened there next time
    }

    @Test
    public void theFlashTurnsOnAndOff() throws Exception {
        RecordCameraActivity activity = openFromHome();
        activity.findViewById(R.id.camera_header_menu).performClick();
        View flash = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.switch_flash);
        flash.performClick();
        // The parameters' flash reads 2 when on and 1 when off, while the stored preference uses 1
        // and 0.
        assertEquals(2, activity.getParameters().flash); // on
        assertEquals(1, activity.getSPStatus("cameraFlash", 0)); // and so the next time
        // The item's alpha is exactly 1 when on and 0.5 when off.
        assertEquals(1f, flash.getAlpha(), 0f);
        flash.performClick();
        assertEquals(1, activity.getParameters().flash); // off
        assertEquals(0, activity.getSPStatus("cameraFlash", -1));
        assertEquals(0.5f, flash.getAlpha(), 0f);
    }

    @Test
    public void aDeviceWithoutACameraIsWarned() {
        // Overrides the feature set in setup for this test only, since setup runs again before
        // every test.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        // Built without an intent, the activity still starts and shows its warning toast.
        Robolectric.buildActivity(RecordCameraActivity.class).setup();
        assertEquals("很抱歉，您的设备可能不支持摄像头功能！", ShadowToast.getTextOfLatestToast());
    }
}
