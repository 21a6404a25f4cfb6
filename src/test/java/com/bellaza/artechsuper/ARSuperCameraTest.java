package com.bellaza.artechsuper;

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
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.TelvoLix.utils.AssetsLoader;
import com.bellaza.artech.ARVideoPlayActivity2;
import com.bellaza.artechsuper.arview.arbeauty.ARBeautyCoverSuit;
import com.bellaza.app.camera.R;
import com.bellaza.artech.dialog.NetworkWarnDialog;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.router.Router;
import com.bellaza.stubserver.ArHandlers;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/**
 * The AR camera (camera/ar) on Robolectric's cameras: its scene configuration from
 * client/ar/initial, the scene package it downloads, and the AR videos a scene's hot zone plays.
 */
@RunWith(RobolectricTestRunner.class)
public class ARSuperCameraTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ARSuperCameraActivity> camera;

    @Before
    public void hostCamera() {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        TestSession.signIn("13800000001", "test1234");
    }

    @After
    public void signOut() {
        camera.destroy(); // leaves EventBus and the sticker manager
        AssetsLoader.setResourcePath(null); // the scene folder the camera pointed it at goes with this test
        ShadowCamera.clearCameraInfo();
        LoginPrefs.getInstance(app).setLoginData(new BeanLoginData());
        HttpInitializer.clearCookies();
    }

    /** The AR camera as an in:// link opens it (CameraHostProcessor, type=ar). */
    private ARSuperCameraActivity open(String scene) {
        ProtocolManager.execProtocol(app, "in://camera?type=ar&scene=" + scene);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("camera/ar"), intent.getComponent().getClassName());
        camera = Robolectric.buildActivity(ARSuperCameraActivity.class, intent).setup();
        return camera.get();
    }

    /** Waits for the mobile-data warning the scene download asks first and taps the button with this id. */
    private void answerDownloadWarning(int button) {
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NetworkWarnDialog);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void showsTheServersScenesInItsBottomBar() {
        int downloads = ArHandlers.current().downloads("ar_framework");
        ARSuperCameraActivity activity = open("snow");
        answerDownloadWarning(R.id.dialog_btn_continue);
        ViewGroup scenes = activity.findViewById(R.id.slide_view);
        TestSession.waitFor(() -> scenes.getChildCount() > 0);
        assertEquals(3, scenes.getChildCount()); // every scene of the catalogue, the asked one among them
        for (int i = 0; i < scenes.getChildCount(); i++) { // each whole in the bar, the chosen one grown too
            View scene = scenes.getChildAt(i);
            float grown = scene.getHeight() * (scene.getScaleY() - 1) / 2;
            assertTrue(scene.getTop() - grown >= 0 && scene.getBottom() + grown <= scenes.getHeight());
        }
        assertEquals(downloads + 1, ArHandlers.current().downloads("ar_framework"));
        View loading = activity.findViewById(R.id.ar_layout_resource_prepare);
        TestSession.waitFor(() -> loading.getVisibility() == View.GONE);
        TestSession.touch(activity.findViewById(R.id.camera_header_beauty)); // 美颜's tabs read their words
        TextView skincare = activity.findViewById(R.id.tv_skincare);
        TestSession.waitFor(skincare::isShown);
        assertEquals("美肤", skincare.getText().toString());
        assertEquals("瘦脸", ((TextView) activity.findViewById(R.id.tv_facethin)).getText().toString());
    }

    @Test
    public void theSnowScenesHotZonePlaysItsArVideosNewestFirst() {
        ARSuperCameraActivity activity = open("snow");
        answerDownloadWarning(R.id.dialog_btn_continue);
        View loading = activity.findViewById(R.id.ar_layout_resource_prepare);
        View zone = activity.findViewById(R.id.ar_redpacket_hot_zone);
        TestSession.waitFor(() -> loading.getVisibility() == View.GONE && zone.isClickable());
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the camera's own start
        }
        TestSession.touch(zone); // a finger, with 滤镜 and 美颜 closed
        Intent[] started = new Intent[1];
        TestSession.waitFor(() -> { // the red packet's page opens beside the player: the scene's full screen takes the touch too
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null && ARVideoPlayActivity2.class.getName().equals(next.intent.getComponent().getClassName())) {
                started[0] = next.intent;
            }
            return started[0] != null;
        });
        Intent play = started[0];
        ARVideoPlayActivity2 player = Robolectric.buildActivity(ARVideoPlayActivity2.class, play).setup().get();
        assertEquals("Mia", ((TextView) player.findViewById(R.id.ar_camera_video_play_name)).getText().toString());
        assertEquals(2, ((java.util.List<?>) play.getSerializableExtra("videos_info")).size()); // the snow scene's two
    }

    /** With 滤镜 open in the snow scene, a finger on a filter picks it; the scene's hot zone lies beneath the panel. */
    @Test
    public void anOpenFilterPanelTakesTheFingerOverTheHotZone() {
        ARSuperCameraActivity activity = open("snow");
        answerDownloadWarning(R.id.dialog_btn_continue);
        View loading = activity.findViewById(R.id.ar_layout_resource_prepare);
        TestSession.waitFor(() -> loading.getVisibility() == View.GONE && activity.findViewById(R.id.ar_redpacket_hot_zone).isClickable());
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the camera's own start
        }
        TestSession.touch(activity.findViewById(R.id.camera_header_filter));
        ViewGroup filters = activity.findViewById(R.id.live_filter_recyclerview);
        TestSession.waitFor(() -> filters.isShown() && filters.getChildCount() > 1);
        assertEquals(filters.getHeight(), filters.getChildAt(0).getBottom()); // the panel ends under its filters, no blank band
        TestSession.touch(filters.getChildAt(1)); // 时光
        ARBeautyCoverSuit panels = activity.findViewById(R.id.ar_beauty_cover);
        TestSession.waitFor(() -> "IF_CHAPLIN_FILTER".equals(panels.getCurrentFilterKey())); // once the filter has loaded
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult()); // no player, no page
    }

    /** A finger on another scene (万圣节) shows its confirmation over the preview, and confirming opens that scene. */
    @Test
    public void anotherSceneIsSwitchedToOnItsConfirmation() {
        ARSuperCameraActivity activity = open("snow");
        answerDownloadWarning(R.id.dialog_btn_continue);
        ViewGroup scenes = activity.findViewById(R.id.slide_view);
        View loading = activity.findViewById(R.id.ar_layout_resource_prepare);
        TestSession.waitFor(() -> scenes.getChildCount() > 0 && loading.getVisibility() == View.GONE
                && "snow".equals(com.bellaza.artechsuper.control.SceneChangeController.mSceneCurrType));
        TestSession.touch(scenes.getChildAt(0)); // 万圣节, the catalogue's first
        TestSession.waitFor(() -> activity.findViewById(R.id.ar_sence_button) != null && activity.findViewById(R.id.ar_sence_button).isShown());
        TestSession.touch(activity.findViewById(R.id.ar_sence_button));
        TestSession.waitFor(() -> "halloween".equals(com.bellaza.artechsuper.control.SceneChangeController.mSceneCurrType));
    }

    /** A finger on the scene in the middle of the bar takes a photo: its preview shows with its bar (关闭, 保存, 下一步). */
    @Test
    public void theChosenSceneTakesAPhotoOnAFinger() {
        ARSuperCameraActivity activity = open("snow");
        answerDownloadWarning(R.id.dialog_btn_continue);
        ViewGroup scenes = activity.findViewById(R.id.slide_view);
        View loading = activity.findViewById(R.id.ar_layout_resource_prepare);
        TestSession.waitFor(() -> scenes.getChildCount() > 0 && loading.getVisibility() == View.GONE
                && "snow".equals(com.bellaza.artechsuper.control.SceneChangeController.mSceneCurrType));
        TestSession.touch(scenes.getChildAt(1)); // 初雪, the scene open
        TestSession.waitFor(() -> activity.findViewById(R.id.ar_bottom_view).isShown());
    }

    @Test
    public void theGifEntranceRecordsAGifOnToItsCaptionScreen() throws Exception {
        encoders();
        ARSuperCameraActivity activity = open("snow");
        answerDownloadWarning(R.id.dialog_btn_continue);
        View entrance = activity.findViewById(R.id.iv_ar_gif_entrance);
        View loading = activity.findViewById(R.id.ar_layout_resource_prepare);
        TestSession.waitFor(() -> entrance.getVisibility() == View.VISIBLE // the scene's emoticon entrance
                && loading.getVisibility() == View.GONE); // uncovered at the camera's first frame
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the camera's own start
        }
        TestSession.touch(entrance); // fingers, so each control must lie where it shows, uncovered
        hold(activity.findViewById(R.id.iv_capture_normal)); // recording starts
        Thread.sleep(1500);
        View ring = activity.findViewById(R.id.capture_video_progress);
        TestSession.waitFor(() -> ring.getVisibility() == View.VISIBLE);
        TestSession.touch(ring); // and stops
        TestSession.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent gif = shadowOf(activity).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("camera/argift"), gif.getComponent().getClassName());
        assertTrue(new java.io.File(gif.getStringExtra("VIDEO_PATH")).exists());
    }

    /**
     * The device's video and audio encoders, whose buffers take a whole frame as a phone's do. Drive jobs call it
     * before they record: {@code static com.bellaza.artechsuper.ARSuperCameraTest encoders}.
     */
    public static void encoders() {
        for (String mime : new String[]{MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_AUDIO_AAC}) {
            ShadowMediaCodec.addEncoder(mime, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
        }
    }

    /** The snow scene's AR videos, three seconds each, playable on the device: {@code static com.bellaza.artechsuper.ARSuperCameraTest arVideos}. */
    public static void arVideos() {
        for (String v : new String[]{"av1", "av2"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.photoapp.example/ar/" + v + ".mp4"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
    }

    /** A finger held a second on the middle of the view where it shows: whatever lies there gets the long press. */
    private static void hold(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void onMobileDataTheSceneIsNotDownloadedWhenTheUserDeclines() {
        int downloads = ArHandlers.current().downloads("ar_framework");
        ARSuperCameraActivity activity = open("snow");
        TextView tip = activity.findViewById(R.id.tv_resource_prepare_tip); // the loading cover: no placeholder words, 关闭 a finger's size
        assertEquals("", tip.getText().toString());
        View close = activity.findViewById(R.id.iv_resource_prepare_close);
        float dp = app.getResources().getDisplayMetrics().density;
        assertTrue(close.isShown() && close.getWidth() >= 48 * dp && close.getHeight() >= 48 * dp);
        answerDownloadWarning(R.id.dialog_btn_over);
        assertTrue(activity.isFinishing());
        assertEquals(downloads, ArHandlers.current().downloads("ar_framework"));
    }

    @Test
    public void anUnknownSceneIsReported() {
        open("nosuchscene");
        TestSession.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("进入场景遇到错误，请退出重试", ShadowToast.getTextOfLatestToast());
    }
}
