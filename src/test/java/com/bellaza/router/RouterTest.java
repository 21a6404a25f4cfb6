/*
 * Checks the Router's path table on real screens: two known paths resolve to the activity classes
 * annotated with them, and an unknown path still starts an activity, the not-found screen, with
 * the asked path in its pathname extra.
 */
package com.bellaza.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.bellaza.infashion.InActivity;
import com.bellaza.infashion.RouterNotFoundActivity;
import com.bellaza.infashion.login.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The route table the Application builds at start from the @RouterPath annotations. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @Test
    public void pathsResolveToTheirAnnotatedScreens() {
        assertEquals(MainActivity.class.getName(), Router.getActivityClassName("login/login"));
        assertEquals(InActivity.class.getName(), Router.getActivityClassName("main/homepage"));
    }

    @Test
    public void anUnknownPathOpensTheNotFoundScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The from extra is not checked; the unknown route must still start a screen.
        Router.buildParams().withString("from", "test").toActivity(app, "no/such/page");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RouterNotFoundActivity.class.getName(), started.getComponent().getClassName());
        // pathname carries the unresolved path unchanged.
        assertEquals("no/such/page", started.getStringExtra("pathname"));
    }
}
