package com.bellaza.infashion;

import static com.bellaza.infashion.TestSession.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.app.Dialog;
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
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertSame(popup, ShadowDialog.getLatestDialog());
        home.pause().stop().destroy();
    }
}
