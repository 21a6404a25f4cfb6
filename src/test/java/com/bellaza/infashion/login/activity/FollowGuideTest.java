/*
 * Drives the app from launch to the follow guide against the stub server, then checks whom the
 * guide lists and whom the account ends up following. The server's go_away_test flag is set and
 * the device's stored copy is cleared, so the start screen is made to open the guide. The path
 * follows the intents Robolectric records: LaunchActivity's next intent builds MainActivity, and
 * the application's started-intent queue is then drained until one targets FollowGuideActivity.
 * The static EventBus default is reset first and MainActivity is destroyed at the end, so this
 * start's subscribers do not leak into other tests.
 */
package com.bellaza.infashion.login.activity;

import static com.bellaza.infashion.TestSession.touch;
import static com.bellaza.infashion.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.bellaza.app.login.R;
import com.bellaza.infashion.LaunchActivity;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.login.MainActivity;
import com.bellaza.stubserver.ServerState;
import com.bellaza.stubserver.StubServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The follow guide the start opens once client/initial's go_away_test changes: whom to follow, and 关注并进入. */
@RunWith(RobolectricTestRunner.class)
public class FollowGuideTest {

    /**
     * The Robolectric application, used both for the login prefs and for its shadow's queue of
     * started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theStartListsWhomHeDoesNotFollowAndFollowsThePickedOnes() {
        StubServer.start();
        ServerState state = StubServer.state();
        // The server's flag now reads "1", which differs from the cleared local value set below.
        state.setInitial("go_away_test", "1");
        TestSession.signIn("13800000002", "test1234"); // 阿杰 follows only 小林
        LoginPrefs.getInstance(app).getAppGuideData().go_away_test = null; // a device that has not seen this guide
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null); // no start screen an earlier test left open hears this start's events
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // getNextStartedActivity removes the intent LaunchActivity started, so the scan below sees
        // only intents started after it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Intent[] started = new Intent[1];
        waitFor(() -> {
            // Pops queued intents one at a time and keeps the first that names
            // FollowGuideActivity, dropping the others. When the queue is empty the lambda returns
            // false and waitFor retries. started is a one-element array because a lambda can only
            // capture effectively final locals.
            for (Intent i; started[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (FollowGuideActivity.class.getName().equals(i.getComponent().getClassName())) started[0] = i;
            }
            return started[0] != null;
        });
        FollowGuideActivity guide = Robolectric.buildActivity(FollowGuideActivity.class, started[0]).setup().get();
        RecyclerView list = guide.findViewById(R.id.rv_follow_guide);
        // Four children means two people rows sit between the heading and the foot.
        waitFor(() -> list.getChildCount() == 4); // the heading, a row for each account he doesn't follow, the foot
        assertEquals("Mia", ((TextView) list.getChildAt(1).findViewById(R.id.tv_follow_guide_name)).getText().toString());
        assertEquals("客服君", ((TextView) list.getChildAt(2).findViewById(R.id.tv_follow_guide_name)).getText().toString());

        // With the second person unpicked, only the first row stays picked when the go button is
        // touched.
        touch(list.getChildAt(2).findViewById(R.id.ll_follow_guide)); // 客服君 unpicked
        touch(guide.findViewById(R.id.tv_follow_guide_go));
        // Success is read from the server's state: 1002 now follows 1003 but not 1000.
        waitFor(() -> state.isFollowing("1002", "1003"));
        assertFalse(state.isFollowing("1002", "1000"));
        main.pause().stop().destroy(); // leaves EventBus
    }
}
