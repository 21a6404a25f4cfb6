/*
 * Tests the QA test page that three taps on the settings title bar open. It covers choosing and
 * saving the QA environment, signing in from the page, refusing an empty password, the CPU monitor
 * switch and the floating monitor's list of analytics events. openTestPage sets Constants.QA_DEBUG
 * before it opens settings. After each test the static network settings are set back to the formal
 * environment, so later tests reach the usual hosts.
 */
package com.bellaza.infashion.testpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.statistics.Constant;
import java.util.List;
import org.robolectric.android.controller.ServiceController;
import com.bellaza.infashion.testpage.service.FloatingViewService;
import com.bellaza.infashion.usercenter.activity.setting.UserCenterSettingActivity;
import com.bellaza.router.Router;
import com.bellaza.stubserver.StubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The test page (InTestPageActivity), reached from the settings' title bar in a QA build. */
@RunWith(RobolectricTestRunner.class)
public class InTestPageTest {

    @After
    public void onlineAgain() {
        // Stops the server, then clears the QA flag, switches the network environment back and
        // finally resets the host URLs.
        StubServer.stop();
        Constants.QA_DEBUG = false;
        Constants.Link.switchNetworkEnvironment(true);
        Constants.Link.resetHostUrls();
    }

    @Test
    public void theQaEnvironmentSavedIsTheOneInUseAndItsLoginSignsIn() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity page = openTestPage();
        Application app = RuntimeEnvironment.getApplication();
        page.findViewById(R.id.button_qa).performClick();
        assertEquals("http://qa.photoapp.example/", ((EditText) page.findViewById(R.id.edit_server_address_http)).getText().toString());
        // Picking QA only fills the address field. HOST stays at the formal host until the title
        // bar's save.
        assertEquals(Constants.Link.HOST_FORMAL, Constants.Link.HOST); // only shown until saved

        page.findViewById(R.id.login_tv_title_right).performClick();
        assertEquals("http://qa.photoapp.example/", Constants.Link.HOST);
        // Saving switches HOST, the label naming the current network and the stored environment
        // type, which reads 1 for QA.
        assertTrue(((TextView) page.findViewById(R.id.tv_current_network)).getText().toString().endsWith(page.getString(R.string.test_page_network_qa)));
        assertEquals(1, LoginPrefs.getInstance(app).getTestPageSettingData().networkEnvType);

        ((EditText) page.findViewById(R.id.edit_user_name)).setText("13800000002");
        ((EditText) page.findViewById(R.id.edit_user_password)).setText("test1234");
        tap(page.findViewById(R.id.btn_login));
        // Signing in as 13800000002 from this page must end with the success toast and a stored
        // login id of 1002.
        TestSession.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1002", LoginPrefs.getInstance(app).getLoginData().id);
    }

    @Test
    public void aLoginWithoutPasswordIsRefused() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity page = openTestPage();
        ((EditText) page.findViewById(R.id.edit_user_name)).setText("13800000002");
        ((EditText) page.findViewById(R.id.edit_user_password)).setText("");
        // Counts the recorded requests before the tap. An unchanged count after the refusal toast
        // shows no login request was sent.
        int before = StubServer.requests().size();
        tap(page.findViewById(R.id.btn_login));
        TestSession.waitFor(() -> "请输入密码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, StubServer.requests().size());
    }

    @Test
    public void theSavedMonitorSwitchStartsTheFloatingMonitor() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity page = openTestPage();
        Thread.sleep(650); // DoubleClickUtil
        page.findViewById(R.id.test_page_set_cpu_info_monitor).performClick();
        page.findViewById(R.id.login_tv_title_right).performClick();
        boolean started = false;
        // Drains every service started on the application and flags whether the monitor service
        // was among them, whatever the order.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started |= FloatingViewService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(started);
    }

    @Test
    public void anAnalyticsEventIsListedByTheFloatingMonitor() {
        Application app = RuntimeEnvironment.getApplication();
        boolean was = Constant.QA_DEBUG;
        // The floating monitor records events only while this flag is set. The old value is put
        // back in the finally block.
        Constant.QA_DEBUG = true; // as Statistics.init sets it in a QA build
        ServiceController<FloatingViewService> monitor = Robolectric.buildService(FloatingViewService.class).create();
        try {
            StatisticsUtil.Umeng.onEvent("um_app_start");
            List<String> listed = LoginPrefs.getInstance(app).getTestPageSettingData().tiggerUmengEventList;
            // The newest event is the last entry of the stored list. It is taken off that list
            // again so no entry from this test stays there.
            assertEquals("um_app_start", listed.get(listed.size() - 1));
            listed.remove(listed.size() - 1);
        } finally {
            monitor.destroy();
            Constant.QA_DEBUG = was;
        }
    }

    /** Three quick taps on the settings' title bar, as a QA build allows. */
    private static Activity openTestPage() throws InterruptedException {
        Thread.sleep(1100); // InLauncher takes the same screen again within 1 s as a double launch
        Constants.QA_DEBUG = true;
        Application app = RuntimeEnvironment.getApplication();
        Router.toActivity(app, "usercenter/setting");
        Activity settings = Robolectric.buildActivity(UserCenterSettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View title = settings.findViewById(R.id.uc_setting_titlebar);
        // Three clicks in a row on the title bar, with QA_DEBUG already true, must start the test
        // page from the settings screen.
        for (int i = 0; i < 3; i++) {
            title.performClick();
        }
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(InTestPageActivity.class.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(InTestPageActivity.class, next).setup().get();
        // Waits until the page has its QA button before handing it to the test.
        TestSession.waitFor(() -> page.findViewById(R.id.button_qa) != null);
        return page;
    }

    private static void tap(View v) {
        // Sends a down at time 0 and an up 10 ms later at the same point through
        // dispatchTouchEvent. Touch handlers on the button then run as well as the click that
        // follows the up.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
