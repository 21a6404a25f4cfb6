package com.bellaza.infashion;

import static com.bellaza.infashion.TestSession.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.template.dialog.PopupDialog;
import com.bellaza.stubserver.StubServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The campaign an operator runs (client/discover/guide): its picture pops up once on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aRunningCampaignPopsUpOnceForAUserWhoIsNotNew() {
        StubServer.start();
        StubServer.state().runCampaign(JSON.parseObject("{\"show_at\":\"discover\",\"popup\":{\"id\":\"9101\",\"type\":\"2\",\"w\":\"600\",\"h\":\"800\","
                + "\"pic\":\"http://img.photoapp.example/campaign/9101.png\",\"buttons\":[{\"action\":\"close\",\"repeat\":false,"
                + "\"position\":{\"x\":\"86\",\"y\":\"2\",\"w\":\"12\",\"h\":\"8\"}}]}}"));
        TestSession.signIn("13800000001", "test1234");
        LoginPrefs.getInstance(app).getAppGuideData().popupId = null; // a device that has shown no campaign yet
        ActivityController<InActivity> home = Robolectric.buildActivity(InActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopupDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) popup.findViewById(com.bellaza.lib.in.delegate.R.id.iv_delegate_popup_dialog)).getDrawable());

        popup.dismiss();
        long asked = StubServer.requests().stream().filter(r -> r.contains("client/discover/guide")).count();
        home.pause().resume(); // back on the home screen: it asks again, and the campaign already shown stays away
        waitFor(() -> StubServer.requests().stream().filter(r -> r.contains("client/discover/guide")).count() > asked);
        for (int t = 0; t < 20; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertSame(popup, ShadowDialog.getLatestDialog());
        home.pause().stop().destroy();
    }

    @Test
    public void aPressThatStartsBesideTheCloseButtonAndEndsOnItDoesNotCloseThePopup() {
        StubServer.start();
        StubServer.state().runCampaign(JSON.parseObject("{\"show_at\":\"discover\",\"popup\":{\"id\":\"9102\",\"type\":\"2\",\"w\":\"600\",\"h\":\"800\","
                + "\"pic\":\"http://img.photoapp.example/campaign/9102.png\",\"buttons\":[{\"action\":\"close\",\"repeat\":false,"
                + "\"position\":{\"x\":\"86\",\"y\":\"2\",\"w\":\"12\",\"h\":\"8\"}}]}}"));
        TestSession.signIn("13800000001", "test1234");
        LoginPrefs.getInstance(app).getAppGuideData().popupId = null;
        ActivityController<InActivity> home = Robolectric.buildActivity(InActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopupDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();

        // the close button's middle (92%, 6% of the popup) and the picture's middle, away from it
        press(popup, 92, 6, 50, 50); // slid off the button: no click
        press(popup, 50, 50, 92, 6); // began on the picture: no click either
        assertTrue("a press begun beside the close button closed the popup", popup.isShowing());

        press(popup, 92, 6, 92, 6); // a plain tap on the button still closes it
        assertFalse("a tap on the close button left the popup open", popup.isShowing());
        home.pause().stop().destroy();
    }

    /** A finger pressed at one point of the popup's window and lifted at another, in percent of its size. */
    private static void press(Dialog popup, float fromX, float fromY, float toX, float toY) {
        View window = popup.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle(); // laid out
        float w = window.getWidth() / 100f, h = window.getHeight() / 100f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX * w, fromY * h, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX * w, toY * h, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
