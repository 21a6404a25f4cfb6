package com.bellaza.app.square.activity;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaza.app.square.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The lite home's 发现更多: the square in lite mode, its grid of posts, and its 返回. */
@RunWith(RobolectricTestRunner.class)
public class LiteDiscoverActivityTest {

    @After
    public void signOut() { // later tests in this JVM start without a session
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setLoginData(new BeanLoginData());
        HttpInitializer.clearCookies();
    }

    @Test
    public void theSquareShowsItsPostsAndItsBackLeaves() {
        TestSession.signIn("13800000001", "test1234");
        BigObject.sIsLiteMode = true; // as the lite home runs
        ActivityController<LiteDiscoverActivity> controller = Robolectric.buildActivity(LiteDiscoverActivity.class).setup();
        LiteDiscoverActivity page = controller.get();
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.rv_explore);
        TestSession.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1);
        View back = page.findViewById(R.id.lite_discover_back);
        assertTrue(back.isShown());
        TestSession.touch(back);
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy(); // as the finished page goes: its square lets go of the app's events
    }
}
