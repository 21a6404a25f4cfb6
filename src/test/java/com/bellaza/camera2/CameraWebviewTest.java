/*
 * Robolectric tests for the screen that shows a web page over the camera preview. Before each
 * test, one back-facing camera and the camera system feature are registered and a session is
 * signed in. After each test, the screen the test built is destroyed and the camera info, stored
 * login and cookies are cleared. The tests cover four things: the protocol route reaches this
 * screen, the page URL is loaded, the page's script bridge opens the AR camera with its scene, a
 * download hands its link to a viewer, and an empty address closes the screen with a toast.
 */
package com.bellaza.camera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.webkit.WebView;
import com.bellaza.app.camera.R;
import com.bellaza.camera2.camerawebview.JsOperationFuck;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.router.Router;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** The web-driven camera (camera/camerawebview): a page over the camera preview, from in://webview?perspective=camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraWebviewTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every test must assign the controller it builds here. The teardown destroys it
     * unconditionally, so a test that skipped the assignment would fail in teardown.
     */
    private ActivityController<CameraWebviewActivity> screen;

    @Before
    public void hostCamera() {
        // A single back-facing camera at index 0 plus the camera feature, so the screen finds a
        // camera to put its preview on.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        TestSession.signIn("13800000001", "test1234");
    }

    @After
    public void signOut() {
        screen.destroy(); // leaves EventBus
        ShadowCamera.clearCameraInfo();
        // An empty login bean overwrites the stored login, so the next test's sign-in starts from
        // a signed-out state.
        LoginPrefs.getInstance(app).setLoginData(new BeanLoginData());
        HttpInitializer.clearCookies();
    }

    @Test
    public void thePageOpensOverTheCameraAndItsBridgeOpensTheArCamera() {
        String page = "http://events.example/ar-camera.html";
        // A bare activity runs the protocol so the route's intent is recorded on its shadow. The
        // route starts it for a result, hence the for-result read below.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The page address is encoded so its own colon and slashes stay inside one query value
        // instead of breaking up the protocol URL.
        ProtocolManager.execProtocol(from, "in://webview?perspective=camera&url=" + Uri.encode(page));
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        // The expected class comes from the router, so the check holds for whatever class is
        // registered under that route name.
        assertEquals(Router.getActivityClassName("camera/camerawebview"), started.getComponent().getClassName());

        CameraWebviewActivity activity = (screen = Robolectric.buildActivity(CameraWebviewActivity.class, started).setup()).get();
        WebView webView = activity.findViewById(R.id.camera_webview);
        // The loaded URL equals the unencoded page address, showing the url parameter was decoded
        // before loading.
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        // the page calls window.client.getprotocol("in://camera?type=ar&scene=snow")
        ((JsOperationFuck) shadowOf(webView).getJavascriptInterface("client")).getprotocol("in://camera?type=ar&scene=snow");
        // The AR camera is started through the application context, so its intent shows on the
        // application's shadow, not the screen's.
        Intent ar = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("camera/ar"), ar.getComponent().getClassName());
        // The protocol's scene query parameter arrives as a string extra of the same name.
        assertEquals("snow", ar.getStringExtra("scene"));
    }

    @Test
    public void aDownloadFromAnHttpsLinkOnThePageIsHandedToTheViewer() {
        // Built directly with the webview_url extra, skipping the protocol route the first test
        // goes through.
        Intent intent = new Intent().setClassName(app, Router.getActivityClassName("camera/camerawebview"))
                .putExtra("webview_url", "http://events.example/ar-camera.html");
        CameraWebviewActivity activity = (screen = Robolectric.buildActivity(CameraWebviewActivity.class, intent).setup()).get();
        WebView webView = activity.findViewById(R.id.camera_webview);

        // the user taps a download link on the page; the WebView hands the download over
        String file = "https://events.example/files/snow-filter.zip";
        // The arguments are the download URL, a user agent, a content disposition, the MIME type
        // and a length of 2048 bytes. Only the URL is checked on the resulting intent.
        shadowOf(webView).getDownloadListener().onDownloadStart(file, "Mozilla/5.0", "attachment; filename=snow-filter.zip", "application/zip", 2048);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertNotNull("the https download was ignored", view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(file), view.getData());
    }

    @Test
    public void aPageWithoutAnAddressIsRefused() {
        // The screen finishes during setup and shows a toast, so both are readable right after
        // setup returns.
        Intent intent = new Intent().setClassName(app, Router.getActivityClassName("camera/camerawebview")).putExtra("webview_url", "");
        CameraWebviewActivity activity = (screen = Robolectric.buildActivity(CameraWebviewActivity.class, intent).setup()).get();
        assertTrue(activity.isFinishing());
        assertEquals("请传入合法的url", ShadowToast.getTextOfLatestToast());
    }
}
