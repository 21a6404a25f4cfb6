/*
 * Drives the network check two ways against the stub server. One test goes through the screens:
 * the keyword launch, then the start-up check, then the check screen, whose log and server reports
 * are read. The other runs the background service with no screen. Both tests sign in first and
 * wait for two reports. The stub server is stopped after each test so that its recorded reports do
 * not carry into the next one.
 */
package com.bellaza.infashion.testhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.bellaza.app.testhelper.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.stubserver.DebugHandlers;
import com.bellaza.stubserver.StubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The network check (testhelper/checknetwork, from the search's ":help:" keyword) and its service (testhelper/detectnetwork). */
@RunWith(RobolectricTestRunner.class)
public class NetworkCheckTest {

    @After
    public void freshServer() {
        StubServer.stop();
    }

    @Test
    public void theCheckShowsTheLookupsAndReportsToTheServer() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        // The keyword launch returns whether it took the keyword. The start-up screen it started
        // is then taken from the application's queue of started activities.
        assertTrue(LauncherFacade.InTest.launchDetectStartUpActivityByKeyword(app, ":help:"));
        Activity startUp = Robolectric.buildActivity(DetectStartUpActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        startUp.findViewById(R.id.detect_network).performClick();
        Intent next = next(startUp);
        Activity check = Robolectric.buildActivity(DetectNetworkActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, check.findViewById(R.id.speed_test_container).getVisibility()); // the internal version

        // Tapping the progress circle starts the checks. Their output reaches the log view off the
        // test thread, hence the waits below.
        check.findViewById(R.id.circle_progressbar).performClick();
        TextView log = check.findViewById(R.id.display_log);
        waitLong(() -> log.getText().toString().contains("DNS 信息"));
        assertTrue(log.getText().toString().contains("127.0.0.1")); // the .example hosts resolve to this machine
        waitLong(() -> DebugHandlers.current().reports().size() == 2); // over http and https
        assertTrue(DebugHandlers.current().reports().get(0).getJSONArray("httpdns").toJSONString().contains("127.0.0.1"));
    }

    @Test
    public void theServiceReportsWithoutAScreen() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        LauncherFacade.Service.launchDetectNetwork(app);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(DetectNetworkService.class.getName(), intent.getComponent().getClassName());
        // create() only builds the service, so onHandleIntent is called by hand to run its work
        // inside this test.
        DetectNetworkService service = Robolectric.buildIntentService(DetectNetworkService.class, intent).create().get();
        service.onHandleIntent(intent);
        waitLong(() -> DebugHandlers.current().reports().size() == 2);
        // Each of the two reports must carry exactly eight httpdns entries.
        assertTrue(DebugHandlers.current().reports().stream().allMatch(r -> r.getJSONArray("httpdns").size() == 8));
    }

    /** The check runs its tasks on threads of its own: give it a few waits. */
    private static void waitLong(java.util.function.BooleanSupplier condition) {
        // Runs up to four TestSession.waitFor calls and stops as soon as the condition holds. A
        // timeout in any of the first three is swallowed; only the fourth one's failure reaches
        // the test.
        for (int i = 0; i < 4 && !condition.getAsBoolean(); i++) {
            try {
                TestSession.waitFor(condition);
            } catch (AssertionError e) {
                if (i == 3) {
                    throw e;
                }
            }
        }
    }

    /** The activity the screen started (Router may start it from the application). */
    static Intent next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // The screen's own started-activity queue is checked first. Only when it is empty is the
        // application's queue read instead.
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
