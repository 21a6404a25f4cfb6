/*
 * Drives a Getui pass-through message from delivery to the notification it posts, and on to the
 * screen its tap opens, with a signed-in session and StubServer. Setup signs in, registers push
 * with the three platform names and opens a web page in BrowserForNativeActivity. receive hands
 * the payload to the Getui PushManager, runs GetuiPushIntentService on the last service start this
 * caused, and waits for a notification. The tests then send the notification's content intent,
 * idle the main looper and read the next started activity. They check what the server recorded
 * through WebHandlers.
 */
package com.bellaza.infashion.lib.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.bellaza.app.component.webview.BrowserForNativeActivity;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.lib.comm.getuipush.GetuiPushIntentService;
import com.bellaza.lib.comm.pushcore.PushServiceManager;
import com.bellaza.router.Router;
import com.bellaza.stubserver.StubServer;
import com.bellaza.stubserver.WebHandlers;
import com.igexin.sdk.PushManager;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Getui pass-through message: its notification, and the tap that opens the in:// link it carries. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read through its shadow to find the notifications the push service posted.
     */
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Before
    public void signInAndRegister() {
        TestSession.signIn("13800000001", "test1234");
        // as MainActivity registers at the start
        PushServiceManager.getInstance().registerWithFetchClientId(app, "getui", "xiaomi", "huawei");
        // the app is in the foreground, showing a page
        ProtocolManager.execProtocol(app, "in://webview?url=" + Uri.encode("http://events.example/summer.html"));
        // The next started activity is the one the webview protocol just asked for; setup takes it
        // through create, start and resume.
        Robolectric.buildActivity(BrowserForNativeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @After
    public void signOut() {
        LoginPrefs.getInstance(app).cleanLoginData();
        // Login data is cleared and StubServer stopped, so the next test begins signed out.
        StubServer.stop();
    }

    @Test
    public void aMessageShowsItsNotificationAndTheTapOpensItsLink() throws Exception {
        Notification shown = receive("{\"push_id\":\"p-1\",\"title\":\"New diary\","
                + "\"description\":\"Ann wrote in her diary\",\"payload\":\"in://diary/other?userid=7\"}");
        assertEquals("New diary", shadowOf(shown).getContentTitle().toString());
        assertEquals("Ann wrote in her diary", shadowOf(shown).getContentText().toString());

        // Sending the PendingIntent and idling the main looper runs the app's tap handling, which
        // starts the activity the link routes to.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The link's path diary/other maps through the router to an activity class, and its userid
        // query value arrives as the uid extra.
        assertEquals(Router.getActivityClassName("diary/other"), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra("uid"));
        // the app reported the push's arrival and its tap to the server
        // the two reports go out on their own and may land in either order
        TestSession.waitFor(() -> WebHandlers.current().tappedPushIds().contains("p-1")
                && WebHandlers.current().arrivedPushIds().contains("p-1"));
    }

    @Test
    public void aMessageWithoutALinkOpensNothingWhenTapped() throws Exception {
        // This payload has no payload field, so the tap must start no activity at all.
        Notification shown = receive("{\"push_id\":\"p-2\",\"title\":\"Hello\",\"description\":\"No link here\"}");
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theGetuiClientIdIsReportedForTheSignedInUser() {
        // the Getui stand-in hands its client id to the app's GTIntentService, as the SDK does
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (GetuiPushIntentService.class.getName().equals(i.getComponent().getClassName())) {
                Robolectric.buildService(GetuiPushIntentService.class, i).create().startCommand(0, 1);
            }
        }
        // Waits until the server's device record under 1001 exists and has push_id_0 filled in.
        TestSession.waitFor(() -> WebHandlers.current().device("1001") != null
                && WebHandlers.current().device("1001").getString("push_id_0") != null);
        // The stored value must equal the client id that the Getui PushManager itself reports.
        assertEquals(PushManager.getInstance().getClientid(app), WebHandlers.current().device("1001").getString("push_id_0"));
        assertEquals("1", WebHandlers.current().device("1001").getString("status")); // signed in
    }

    /** The Getui stand-in hands the message to the app's GTIntentService; returns the notification it posts. */
    private Notification receive(String payload) {
        // deliver must return true; task-1 is the task id passed with every message here.
        assertTrue(PushManager.getInstance().deliver(app, "task-1", payload.getBytes(StandardCharsets.UTF_8)));
        Intent started = null;
        // Keeps only the last started service, which must be the GetuiPushIntentService the
        // delivery started. An empty queue leaves started null, and the next line then throws a
        // NullPointerException.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            started = i;
        }
        assertEquals(GetuiPushIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GetuiPushIntentService.class, started).create().startCommand(0, 1);
        // Polls until at least one notification is posted, then returns the last one in the
        // shadow's list.
        TestSession.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        return all.get(all.size() - 1);
    }
}
