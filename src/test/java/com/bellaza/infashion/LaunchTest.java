/*
 * Drives the app's start in Robolectric against the stub server. LaunchActivity is built, the
 * intent it starts is read from the application's shadow, and that same intent builds
 * MainActivity. The main looper is then advanced in slices until the expected fragment or next
 * screen turns up. The first test clears the stored login so the start takes the signed-out path.
 * The second signs in and puts an opening screen on the stub server before any activity is built,
 * since the start reads that state while it runs.
 */
package com.bellaza.infashion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.bellaza.infashion.TestSession.touch;
import static com.bellaza.infashion.TestSession.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.login.MainActivity;
import com.bellaza.infashion.login.fragment.LoginAndRegisterFragment;
import android.widget.ImageView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.bellaza.stubserver.ServerState;
import com.bellaza.stubserver.StubServer;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The program starts as a user starts it: signed out, it ends on the login screen; signed in, on an opening screen running. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void theLauncherEndsOnTheLoginScreen() throws Exception {
        StubServer.start();
        // Drops the timestamp fetcher and menu singletons that an earlier test in this JVM may
        // have left behind.
        TestSession.freshStart();
        Application app = RuntimeEnvironment.getApplication();
        LoginPrefs.getInstance(app).cleanLoginData(); // signed out, whatever ran before in this JVM
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // This is the intent LaunchActivity started during setup; if it started nothing this is
        // null, and getComponent throws.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Fragment shown = null;
        // Each round sleeps 20 ms of real time so the network threads can answer, then runs 100 ms
        // of main-looper time. With at most 150 rounds that is about 3 s real and 15 s looper
        // time, and the loop stops as soon as the login fragment sits in base_fragment_id.
        for (int t = 0; t < 150 && !(shown instanceof LoginAndRegisterFragment); t++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown = main.getSupportFragmentManager().findFragmentById(com.bellaza.app.login.R.id.base_fragment_id);
        }
        assertTrue("shown: " + shown, shown instanceof LoginAndRegisterFragment);
        assertTrue(shown.isVisible());
    }

    /** A running opening screen: the signed-in start shows its picture with 跳过广告, which goes on to the home tabs. */
    @Test
    public void anOpeningScreenShowsItsPictureAndSkipGoesHome() {
        StubServer.start();
        // The window runs from now - 86400 to now + 86400, so now falls inside it whatever the
        // stub's clock reads.
        long now = ServerState.now();
        StubServer.state().addOpeningScreen(JSON.parseObject("{\"id\":\"801\",\"media_type\":\"image\",\"image_url\":\"http://img.photoapp.example/openingscreen/801.jpg\","
                + "\"width\":1080,\"height\":1920,\"link\":\"in://square/intime\",\"is_ad\":true,\"show_skip\":true,\"reshow\":\"0\",\"sort\":\"1\","
                + "\"start_time\":\"" + (now - 86400) + "\",\"end_time\":\"" + (now + 86400) + "\"}"));
        StubServer.state().setInitial("openingscreen_display_limit", "60"); // it would not end on its own while the test looks
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // MainActivity is built with the intent LaunchActivity actually started, so it sees the
        // same extras as a real start.
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        MainActivity main = start.get();
        TextView skip = main.findViewById(com.bellaza.app.login.R.id.tv_skip);
        ImageView picture = main.findViewById(com.bellaza.app.login.R.id.login_ib_guid_document);
        // Both must hold: the skip label is shown and the picture's drawable has loaded.
        waitFor(() -> skip.isShown() && picture.getDrawable() != null);
        assertEquals("跳过广告", skip.getText().toString());
        touch(main.findViewById(com.bellaza.app.login.R.id.tv_skip_container));
        Intent next = null;
        // If next is still null after 30 rounds, the getComponent call below fails with a
        // NullPointerException, not an assertion message.
        for (int t = 0; t < 30 && next == null; t++) { // within 3 s, long before the screen's own end
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(InActivity.class.getName(), next.getComponent().getClassName());
        start.pause().stop().destroy(); // leaves EventBus
    }
}
