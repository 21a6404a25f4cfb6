package com.bellaza.artechsuper.areye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import com.bellaza.app.camera.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.lib.in.delegate.invideo.player.InVideoCore;
import com.bellaza.lib.in.delegate.invideo.player.InVideoDisplayer;
import com.bellaza.router.Router;
import com.bellaza.stubserver.ArHandlers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The AR eye (camera/areye) from in://arEye: its model and banners from client/ar/arEyeInitial. */
@RunWith(RobolectricTestRunner.class)
public class AREyeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned by open() or directly in a test; teardown calls destroy on it, so a test that
     * leaves it null fails in signOut with a NullPointerException.
     */
    private ActivityController<AREyeActivity> screen;

    @Before
    public void hostCamera() {
        // Camera id 0 is a back camera mounted at 90 degrees, so the screen finds a camera to
        // open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        TestSession.signIn("13800000001", "test1234");
    }

    @After
    public void signOut() {
        screen.destroy(); // leaves EventBus
        ShadowCamera.clearCameraInfo();
        LoginPrefs.getInstance(app).setLoginData(new BeanLoginData());
        HttpInitializer.clearCookies();
    }

    /**
     * Routes the link first and asserts it resolves to camera/areye. It then builds the activity
     * from that same started intent, so any extras the link carries reach the screen.
     */
    private AREyeActivity open() {
        ProtocolManager.execProtocol(app, "in://arEye");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("camera/areye"), intent.getComponent().getClassName());
        return (screen = Robolectric.buildActivity(AREyeActivity.class, intent).setup()).get();
    }

    @Test
    public void showsTheRunningBannersOnceItsModelIsReady() {
        // The count is read before opening because the stub server keeps its counters across the
        // class's tests. The assert below then checks for exactly one more download than at this
        // point.
        int downloads = ArHandlers.current().downloads("ar_eye_model"); // the class's other tests fetch it too
        AREyeActivity activity = open();
        ViewPager banners = activity.findViewById(R.id.vp_ar_eye_recommend);
        // The adapter can be set before the model finishes loading, so the wait also needs the
        // loading layout gone before the banner count is read.
        TestSession.waitFor(() -> banners.getAdapter() != null
                && activity.findViewById(R.id.ll_ar_eye_loading).getVisibility() == View.GONE);
        assertEquals(2, banners.getAdapter().getCount()); // the ended banner is left out
        assertEquals(downloads + 1, ArHandlers.current().downloads("ar_eye_model"));
        assertEquals("扫商标", ((AREyeRecommendAdapter) banners.getAdapter()).getItems().get(0).title); // highest weight first
    }

    @Test
    public void aScannedVideoPlaysItsOwnVideoInOneCard() {
        // the device's player plays any source (1 min long), as a phone's does
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The provider returns 60000 ms for any data source, so both scanned video URLs can be
        // prepared without registering each one.
        AREyeActivity activity = open();
        TestSession.waitFor(() -> activity.findViewById(R.id.ll_ar_eye_loading).getVisibility() == View.GONE);
        // two objects scanned one after the other, each sending its video link as the scan does
        ProtocolManager.execProtocol(activity, "in://arEyeVideo?coverImageURL=http://img.photoapp.example/ar/fu.jpg"
                + "&videoURL=http://video.photoapp.example/ar/fu.mp4", "from_ar_eye_scan");
        ProtocolManager.execProtocol(activity, "in://arEyeVideo?coverImageURL=http://img.photoapp.example/ar/logo.jpg"
                + "&videoURL=http://video.photoapp.example/ar/logo.mp4", "from_ar_eye_scan");
        FrameLayout videos = activity.findViewById(R.id.fl_ar_eye_video_container);
        assertEquals(View.VISIBLE, videos.getVisibility());
        // A FrameLayout draws its last child on top, so the last index is the card the user sees.
        InVideoDisplayer player = videos.getChildAt(videos.getChildCount() - 1).findViewById(R.id.ivd_video); // the card on top
        // the screen gives the shown player its surface, as a device's does
        TextureView texture = player.findViewById(R.id.video_displayer);
        // Calls the listener directly with a SurfaceTexture and a 360x203 size, because no real
        // surface becomes available in the test.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 360, 203);
        TestSession.touch(player.getBtnPlay());
        InVideoCore core = InVideoCore.getInstance();
        TestSession.waitFor(core::isPlaying);
        assertTrue("the card plays the scanned object's own video", core.isSameVideoPath("http://video.photoapp.example/ar/logo.mp4"));
        assertEquals(1, videos.getChildCount()); // the first card gave way to the second
        screen.pause(); // leaving the screen pauses the shared player, as on a device
    }

    @Test
    public void leavingWithASceneGoesBackToTheArCamera() {
        // Built straight from an intent with only the scene extra, not through the link. This
        // checks that back navigation carries that scene to camera/ar.
        Intent intent = new Intent(app, AREyeActivity.class).putExtra("scene", "snow");
        AREyeActivity activity = (screen = Robolectric.buildActivity(AREyeActivity.class, intent).setup()).get();
        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("camera/ar"), back.getComponent().getClassName());
        assertEquals("snow", back.getStringExtra("scene"));
    }
}
