package com.bellaza.infashion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.login.MainActivity;
import com.bellaza.infashion.login.fragment.LoginAndRegisterFragment;
import com.bellaza.stubserver.StubServer;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program starts as a user starts it and, signed out, ends on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void theLauncherEndsOnTheLoginScreen() throws Exception {
        StubServer.start();
        TestSession.freshStart();
        Application app = RuntimeEnvironment.getApplication();
        LoginPrefs.getInstance(app).cleanLoginData(); // signed out, whatever ran before in this JVM
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Fragment shown = null;
        for (int t = 0; t < 150 && !(shown instanceof LoginAndRegisterFragment); t++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown = main.getSupportFragmentManager().findFragmentById(com.bellaza.app.login.R.id.base_fragment_id);
        }
        assertTrue("shown: " + shown, shown instanceof LoginAndRegisterFragment);
        assertTrue(shown.isVisible());
    }
}
