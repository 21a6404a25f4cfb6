package com.bellaza.infashion;

import static com.bellaza.infashion.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TabHost;
import com.alibaba.fastjson.JSONObject;
import com.bellaza.app.square.adapter.HotPlayAdapter;
import com.bellaza.app.square.fragment.HotPlayFragment;
import com.bellaza.app.square.fragment.SquareFragment;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.feedback.FeedbackHelper;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.main.component.SpecialDialog;
import com.bellaza.infashion.usercenter.activity.setting.UserCenterSettingActivity;
import com.bellaza.infashion.usercenter.util.LoginOutUtil;
import com.bellaza.router.Router;
import com.bellaza.stubserver.StubServer;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The codes any answer may carry (kicked out, forced update, special dialog) reach the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeGlobalCodesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BeanLoginData session;
    private ActivityController<InActivity> home;

    @Before
    public void openHome() {
        // Signing in comes before the activity is built, so the home screen opens as this user;
        // later cases use the session's _token and id.
        session = TestSession.signIn("13800000002", "test1234");
        home = Robolectric.buildActivity(InActivity.class).setup();
        // The queue of started intents is drained so that each getNextStartedActivity() in a case
        // returns only what that case caused.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen started on its own
        }
    }

    @After
    public void reset() {
        // This undoes the "99.0" set by anOldVersionIsAskedToUpdate, so later cases are not asked
        // to update.
        StubServer.state().setMinVersion(null);
        // Runs the home screen through its whole teardown in lifecycle order before the next case
        // builds a new one.
        home.pause().stop().destroy();
    }

    @Test
    public void logOutFromTheSettingsEndsTheSession() {
        UserCenterSettingActivity settings = Robolectric.buildActivity(UserCenterSettingActivity.class).setup().get();
        LoginOutUtil.out(settings, "", LoginOutUtil.LOGIN_OUT_NORMAL); // what its confirmed logout runs
        // The login screen must be the first activity started after logout; its class is looked up
        // through Router rather than named, so the check follows the route table.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("login/login"), login.getComponent().getClassName());
        // A null _token shows that the stored login data was cleared, not just that the screen
        // changed.
        assertNull(LoginPrefs.getInstance(app).getLoginData()._token);
        assertTrue(home.get().isFinishing()); // the old user's home screen goes (MainExitEvent)
    }

    /** Discover's view is made again each time its tab comes back; its pager keeps its three pages, hot play full. */
    @Test
    public void discoverKeepsItsThreePagesWhenItsTabComesBack() {
        TabHost tabs = home.get().findViewById(android.R.id.tabhost);
        TestSession.touch(tabs.getTabWidget().getChildTabViewAt(1)); // 发现, then its hot play tab, with a finger
        TestSession.touch(home.get().findViewById(com.bellaza.app.square.R.id.tv_square_tab_hot_play));
        waitFor(() -> ((ViewPager) home.get().findViewById(com.bellaza.app.square.R.id.vp_square_base)).getCurrentItem() == SquareFragment.INDEX_HOTPLAY);
        // This switches away from Discover and back to it three times, ending on tab 1. Idling
        // after each switch lets the fragment transactions run, so Discover's view is really made
        // again.
        for (int tab : new int[]{1, 4, 1, 4, 1}) {
            tabs.setCurrentTab(tab);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewPager pager = home.get().findViewById(com.bellaza.app.square.R.id.vp_square_base);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(SquareFragment.INDEX_HOTPLAY) instanceof HotPlayFragment);
        RecyclerView plays = ((FragmentPagerAdapter) pager.getAdapter()).getItem(SquareFragment.INDEX_HOTPLAY).getView()
                .findViewById(com.bellaza.app.square.R.id.recycler_view);
        // The list fills from the server's answer after it arrives, so the case waits for three
        // basic items instead of checking at once.
        waitFor(() -> ((HotPlayAdapter) plays.getAdapter()).getBasicItemCount() == 3);
    }

    /** 热门玩法 then 世界 (a finger) send the rating prompt (client/setting/feedback); its answer stops further asking. */
    @Test
    public void theFeedbackAskedAfterHotPlayAndWorldIsAnsweredOnce() {
        TestSession.fetchInitialData(); // the seed's initial data sets feedback
        TabHost tabs = home.get().findViewById(android.R.id.tabhost);
        TestSession.touch(tabs.getTabWidget().getChildTabViewAt(1)); // 发现
        ViewPager pager = home.get().findViewById(com.bellaza.app.square.R.id.vp_square_base);
        try {
            TestSession.touch(home.get().findViewById(com.bellaza.app.square.R.id.tv_square_tab_hot_play));
            waitFor(() -> pager.getCurrentItem() == SquareFragment.INDEX_HOTPLAY);
            TestSession.touch(home.get().findViewById(com.bellaza.app.square.R.id.tv_square_tab_world));
            // isUse is private, so it is read by reflection; it turning false marks the point
            // where the helper has acted on the hot play and world visits.
            waitFor(() -> pager.getCurrentItem() == SquareFragment.INDEX_WORLD && !(boolean) ReflectionHelpers.getField(FeedbackHelper.get(), "isUse"));
            TestSession.touch(home.get().findViewById(com.bellaza.app.square.R.id.tv_square_tab_hot_play));
            waitFor(() -> pager.getCurrentItem() == SquareFragment.INDEX_HOTPLAY);
            // Exactly one feedback request, even after a second visit to hot play, shows that the
            // answer stopped any further asking.
            assertEquals(1, StubServer.requests().stream().filter(r -> r.contains("client/setting/feedback")).count());
        } finally { // the helper outlives the test
            FeedbackHelper.get().use(true);
            // Clearing mActions as well as calling use(true) means the next case starts with no
            // recorded visits.
            ReflectionHelpers.<java.util.Set<?>>getField(FeedbackHelper.get(), "mActions").clear();
        }
    }

    @Test
    public void aSessionClosedByTheServerLogsOut() {
        // With its token closed on the server, the next call made with this session comes back
        // with the code that ends the session.
        StubServer.state().closeSession(session._token);
        request();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("login/login"), login.getComponent().getClassName());
        assertNull(LoginPrefs.getInstance(app).getLoginData()._token);
    }

    @Test
    public void anOldVersionIsAskedToUpdate() {
        // A minimum version of 99.0 is meant to be above the app's own version, so any answer asks
        // for an update.
        StubServer.state().setMinVersion("99.0");
        request();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aNoticeForTheUserIsShownOnce() {
        JSONObject notice = new JSONObject();
        notice.put("title", "活动通知");
        notice.put("content", Arrays.asList("今晚八点开始"));
        StubServer.state().postNotice(session.id, notice);
        request();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("活动通知", shadowOf(shown).getTitle().toString());
        // takeNotice() returns null, so the notice was handed out once and will not come with a
        // later answer.
        assertNull(StubServer.state().takeNotice(session.id));
    }

    @Test
    public void aNoticeWithoutButtonsIsClosedWithBack() {
        SpecialDialog.isShowing = false; // a notice left open by an earlier case would keep this one away
        JSONObject notice = new JSONObject();
        notice.put("title", "活动通知");
        notice.put("content", Arrays.asList("今晚八点开始")); // no buttons to close it with
        StubServer.state().postNotice(session.id, notice);
        request();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        shown.onBackPressed();
        // Idling runs the work that back posts to the main looper, so both the dialog and
        // SpecialDialog.isShowing are checked after the dismissal has finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("a notice without buttons could not be closed", shown.isShowing());
        assertFalse(SpecialDialog.isShowing); // so the next notice can show
    }

    /**
     * Sends a POST and blocks until it is answered; the endpoint is only a carrier, since the
     * cases check what the app does with the code in the answer. Success and failure both set the
     * flag, so a code that fails the call still ends the wait.
     */
    private void request() {
        // A one-element array lets the anonymous listener change a value that the waitFor lambda
        // also reads, since both can use only effectively final locals.
        boolean[] answered = new boolean[1];
        HttpLauncher http = new HttpLauncher(app, HttpCore.METHOD_POST, Constants.Link.HOST, "client/user/friendalias");
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                answered[0] = true;
            }

            @Override
            public void doFailure(int code, String response) {
                answered[0] = true;
            }
        });
        http.excute(BaseBean.class);
        waitFor(() -> answered[0]);
    }

    /** An in://main link reaches the running home screen (singleTask) and selects the tab and sub-tab it names. */
    @Test
    public void aMainLinkSelectsItsTabOnTheRunningHome() throws Exception {
        BigObject.sIsLiteMode = false; // as the start (MainActivity) decides on a full, not a lite, device
        try {
            TabHost tabs = home.get().findViewById(android.R.id.tabhost);
            ProtocolManager.execProtocol(app, "in://main/discover/hotplay");
            Intent link = shadowOf(app).getNextStartedActivity();
            assertEquals(InActivity.class.getName(), link.getComponent().getClassName());
            // Because the activity is singleTask, the link goes to the running instance, so the
            // case hands it to home.newIntent() rather than building a second activity.
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(link.getComponent(), 0).launchMode);
            home.newIntent(link);
            waitFor(() -> tabs.getCurrentTab() == 1
                    && ((ViewPager) home.get().findViewById(com.bellaza.app.square.R.id.vp_square_base)).getCurrentItem() == 2);
            // The fragment is looked up by the current tab's tag, which shows that the selected
            // tab really shows SquareFragment and not just that the index changed.
            assertTrue(home.get().getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()) instanceof SquareFragment);

            ProtocolManager.execProtocol(app, "in://main/diary");
            home.newIntent(shadowOf(app).getNextStartedActivity());
            // A link with only a tab name, diary, moves the same running home screen to tab 3.
            waitFor(() -> tabs.getCurrentTab() == 3);
        } finally {
            BigObject.sIsLiteMode = true; // its value before any start
        }
    }
}
