/*
 * Opens the creators screen through the router route square/eretar for a signed-in user and checks
 * the two lists it fills. The side menu is a ListView of groups, and the creators list is a
 * RecyclerView. After each test, signOut replaces the stored login with an empty one and clears
 * cookies.
 */
package com.bellaza.infashion.module.square.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.module.square.R;
import com.bellaza.router.Router;
import com.bellaza.stubserver.StubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Creators (route square/eretar): the followed creators first, then the categories. */
@RunWith(RobolectricTestRunner.class)
public class EretarActivityTest {

    @After
    public void signOut() { // later tests in this JVM start without a session
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setLoginData(new BeanLoginData());
        HttpInitializer.clearCookies();
    }

    @Test
    public void theCreatorsOneFollowsComeFirstWithTheCategoriesBeside() throws Exception {
        TestSession.signIn("13800000001", "test1234"); // follows 1002 and 1003
        // Addresses the intent to the class name the router maps to square/eretar, then builds
        // EretarActivity with it.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), Router.getActivityClassName("square/eretar"));
        EretarActivity creators = Robolectric.buildActivity(EretarActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) creators.findViewById(R.id.square_rv_tag);
        ListView menu = (ListView) creators.findViewById(R.id.square_rv_menu);
        TestSession.waitFor(() -> menu.getAdapter().getCount() == 4); // followed, recommended, 摄影, 萌宠
        // The two creators the signed-in user follows fill the list.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void offlineTheRecommendedRowStillShows() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        StubServer.stop(); // the connection lost: the followed creators' request fails
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), Router.getActivityClassName("square/eretar"));
        // The screen is built with the stub server already stopped, so every request it makes
        // fails.
        EretarActivity creators = Robolectric.buildActivity(EretarActivity.class, intent).setup().get();
        ListView menu = (ListView) creators.findViewById(R.id.square_rv_menu);
        TestSession.waitFor(() -> menu.getAdapter().getCount() == 1); // recommended, though its creators can't load
    }
}
