package com.bellaza.artechsuper.areye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.bellaza.app.camera.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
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

/** The AR eye (camera/areye) from in://arEye: its model and banners from client/ar/arEyeInitial. */
@RunWith(RobolectricTestRunner.class)
public class AREyeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AREyeActivity> screen;

    @Before
    public void hostCamera() {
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

    private AREyeActivity open() {
        ProtocolManager.execProtocol(app, "in://arEye");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("camera/areye"), intent.getComponent().getClassName());
        return (screen = Robolectric.buildActivity(AREyeActivity.class, intent).setup()).get();
    }

    @Test
    public void showsTheRunningBannersOnceItsModelIsReady() {
        AREyeActivity activity = open();
        ViewPager banners = activity.findViewById(R.id.vp_ar_eye_recommend);
        TestSession.waitFor(() -> banners.getAdapter() != null
                && activity.findViewById(R.id.ll_ar_eye_loading).getVisibility() == View.GONE);
        assertEquals(2, banners.getAdapter().getCount()); // the ended banner is left out
        assertEquals(1, ArHandlers.current().downloads("ar_eye_model"));
        assertEquals("扫商标", ((AREyeRecommendAdapter) banners.getAdapter()).getItems().get(0).title); // highest weight first
    }

    @Test
    public void leavingWithASceneGoesBackToTheArCamera() {
        Intent intent = new Intent(app, AREyeActivity.class).putExtra("scene", "snow");
        AREyeActivity activity = (screen = Robolectric.buildActivity(AREyeActivity.class, intent).setup()).get();
        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("camera/ar"), back.getComponent().getClassName());
        assertEquals("snow", back.getStringExtra("scene"));
    }
}
