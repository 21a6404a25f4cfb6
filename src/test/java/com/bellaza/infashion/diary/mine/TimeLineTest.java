/*
 * Tests the diary tab (route diary/timeline), either as its own activity or inside InActivity's
 * tab host: the header, the timeline in grid and list form, the empty state, photo deletion, the
 * header's menus, the visitor panel, a cover change, the lock round trip and a return from another
 * tab. Expected counts are read from StubServer's diary store rather than fixed, so they follow
 * whatever the seed holds. Tests that change the store either restore it in finally or call
 * StubServer.stop so later tests start from the seed. After every test the main looper runs six
 * seconds ahead, so the header's timed bubble is gone before the next test starts. openTimeline is
 * also used by DiaryLockTest.
 */
package com.bellaza.infashion.diary.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.InActivity;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.diary.bean.BeanTimelineEmpty;
import com.bellaza.infashion.diary.mine.adapter.TimelineAdapter;
import com.bellaza.infashion.lib.widget.card.view.FriendCardPhotoCell;
import com.bellaza.infashion.lib.widget.popupwindow.MenuPopupBean;
import com.bellaza.infashion.lib.widget.splicelayout2.NinePicLayout;
import com.bellaza.infashion.lib.widget.recycler.PullZoomRecyclerView;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.router.Router;
import com.bellaza.stubserver.StubServer;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The diary tab (diary/timeline): my header and my timeline from client/timeline/head and feed. */
@RunWith(RobolectricTestRunner.class)
public class TimeLineTest {

    /** The diary header's print bubble closes itself after 5 s; a window left open breaks the next test's start (seen on 2 cores). */
    @After
    public void letTheBubbleClose() {
        // Six seconds is more than the bubble's five, so its delayed close runs within this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    /** Opens diary/timeline (signed in) after the home screen's user-center init. */
    public static Activity openTimeline() throws Exception {
        // Must run before the activity is built, because the diary screen expects the user-center
        // init that the home screen normally performs.
        UCInit.getInstance().init(RuntimeEnvironment.getApplication()); // InActivity does this at start
        Class<? extends Activity> cls = Class.forName(Router.getActivityClassName("diary/timeline")).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * The RecyclerView sits inside a PullZoomRecyclerView. Before the adapter is set this returns
     * null, which is why callers check for null before reading counts.
     */
    static TimelineAdapter adapter(Activity a) {
        RecyclerView rv = ((PullZoomRecyclerView) a.findViewById(R.id.timeline_recycler)).getRecyclerView();
        return (TimelineAdapter) rv.getAdapter();
    }

    @Test
    public void theDiaryShowsMyHeaderAndMyTimeline() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity a = openTimeline();
        int stored = StubServer.state().diary.timeline("1001").size();
        // The adapter's item count must equal the number of entries the store holds for 1001.
        TestSession.waitFor(() -> adapter(a) != null && adapter(a).getBasicItemCount() == stored);
        TextView name = a.findViewById(R.id.tv_diary_self_header_nickname);
        TestSession.waitFor(() -> "喜欢拍照".contentEquals(((TextView) a.findViewById(R.id.tv_diary_self_header_desc)).getText()));
        assertEquals("小林", name.getText().toString());
        TextView print = a.findViewById(R.id.ll_diary_self_header_print);
        TestSession.waitFor(() -> "冲印".contentEquals(print.getText()));
        // Idling lets layout run, so getHeight below reflects the laid-out size rather than 0.
        shadowOf(Looper.getMainLooper()).idle(); // laid out
        // 44 dp in pixels is 44 times the density; at density 2.0 the entry must be at least 88 px
        // tall.
        assertTrue("冲印 is finger-sized without its icon", print.getHeight() >= 44 * print.getResources().getDisplayMetrics().density);
    }

    @Test
    public void anEmptyDiaryEndsOnTheEmptyItem() throws Exception {
        TestSession.signIn("13800000001", "test1234"); // starts the server stand-in
        // The seed's list is kept aside and put back in finally, so later tests see the full
        // diary.
        List<JSONObject> kept = StubServer.state().diary.timeline("1001");
        StubServer.state().diary.setTimeline("1001", new ArrayList<>());
        try {
            Activity a = openTimeline();
            // the last-page answer (20152) to an empty list puts in the one empty item
            TestSession.waitFor(() -> adapter(a) != null && adapter(a).getBasicItemCount() == 1);
            assertTrue(adapter(a).getItems().get(0) instanceof BeanTimelineEmpty);
        } finally {
            StubServer.state().diary.setTimeline("1001", kept);
        }
    }

    /**
     * A finger on the header's switch turns the grid into the list, whose first row shows the seed's
     * newest entry, of December the 11th, with its day and month on the screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void aDecemberEntryShowsItsDateInTheList() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity a = openTimeline();
        try {
            int stored = StubServer.state().diary.timeline("1001").size();
            TestSession.waitFor(() -> adapter(a) != null && adapter(a).getBasicItemCount() == stored);
            TestSession.waitFor(() -> "小林".contentEquals(((TextView) a.findViewById(R.id.tv_diary_self_header_nickname)).getText()));
            // Up to the switch tap, the test waits until the timeline has every stored entry and
            // the header shows the nickname.
            TestSession.touch(a.findViewById(R.id.iv_diary_change_type)); // grid to list
            RecyclerView rv = ((PullZoomRecyclerView) a.findViewById(R.id.timeline_recycler)).getRecyclerView();
            // A one-element array lets the lambda pass the found view out, since a lambda cannot
            // assign a local variable.
            TextView[] month = new TextView[1];
            TestSession.waitFor(() -> {
                for (int i = 0; i < rv.getChildCount(); i++) {
                    View row = rv.getChildAt(i);
                    TextView m = row.findViewById(R.id.tv_diary_timeline_month);
                    // The nonzero heights require the row to be laid out, not just bound, before
                    // it counts as found.
                    if (m != null && row.getHeight() > 0 && m.getHeight() > 0 && "12月".contentEquals(m.getText())) {
                        month[0] = m;
                        return true;
                    }
                }
                return false;
            });
            // The day is read from the month view's parent, so the two must share a parent in the
            // row layout.
            View row = (View) month[0].getParent();
            assertEquals("11", ((TextView) row.findViewById(R.id.tv_diary_timeline_day)).getText().toString());
            int[] at = new int[2];
            month[0].getLocationInWindow(at);
            // The month's top must be at or below 0 and its bottom within the root view; for
            // example top 120, height 30 and root 1900 gives 150 ≤ 1900.
            assertTrue("the month lies on the screen", at[1] >= 0 && at[1] + month[0].getHeight() <= rv.getRootView().getHeight());
        } finally {
            // Finishing in finally closes the screen even when an assert fails.
            a.finish();
        }
    }

    /** In the list an entry's photo area draws the seed's photo, fetched from the server stand-in. */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void anEntrysPhotoIsDrawnInTheList() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity a = openTimeline();
        try {
            int stored = StubServer.state().diary.timeline("1001").size();
            TestSession.waitFor(() -> adapter(a) != null && adapter(a).getBasicItemCount() == stored);
            TestSession.waitFor(() -> "小林".contentEquals(((TextView) a.findViewById(R.id.tv_diary_self_header_nickname)).getText()));
            TestSession.touch(a.findViewById(R.id.iv_diary_change_type)); // grid to list
            RecyclerView rv = ((PullZoomRecyclerView) a.findViewById(R.id.timeline_recycler)).getRecyclerView();
            TestSession.waitFor(() -> {
                for (int i = 0; i < rv.getChildCount(); i++) {
                    NinePicLayout photos = rv.getChildAt(i).findViewById(R.id.inlcl_diary_timeline);
                    if (photos != null && photos.getChildCount() > 0
                            && ((FriendCardPhotoCell) photos.getChildAt(0)).getImageView().getDrawable() instanceof BitmapDrawable) {
                        return true;
                    }
                }
                return false;
            });
        } finally {
            a.finish();
        }
    }

    /** A diary photo a finger opens shows in its detail, whose more menu deletes it: the diary lists one less. */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void aPhotoDeletedFromItsDetailLeavesTheDiary() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity a = openTimeline();
        int stored = StubServer.state().diary.timeline("1001").size();
        TestSession.waitFor(() -> adapter(a) != null && adapter(a).getBasicItemCount() == stored);
        // The grid cell must be present and shown before it is touched, or the touch would land on
        // nothing.
        TestSession.waitFor(() -> a.findViewById(R.id.iv_diary_timeline_grid) != null && a.findViewById(R.id.iv_diary_timeline_grid).isShown());
        TestSession.touch(a.findViewById(R.id.iv_diary_timeline_grid)); // the newest photo, 第5天
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tap may start other screens first; intents are skipped until PhotoCoreActivity is
        // reached.
        while (!next.getComponent().getClassName().endsWith("PhotoCoreActivity")) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Activity detail = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        TestSession.waitFor(() -> detail.findViewById(R.id.tv_photo_detail_desc) != null
                && "第5天".contentEquals(((TextView) detail.findViewById(R.id.tv_photo_detail_desc)).getText()));
        TestSession.touch(detail.findViewById(R.id.iv_more));
        java.util.ArrayList<View> delete = new java.util.ArrayList<>();
        // The delete entry is found by its visible text in the menu dialog's window, since no id
        // is used for it.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
        TestSession.touch(delete.get(0));
        // Deleting asks for confirmation in a second dialog, which is then the latest dialog.
        TestSession.touch(ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog_confirm));
        TestSession.waitFor(detail::isFinishing);
        // Both the diary on screen and the server's store must hold one entry less.
        TestSession.waitFor(() -> adapter(a).getBasicItemCount() == stored - 1);
        assertEquals(stored - 1, StubServer.state().diary.timeline("1001").size());
        StubServer.stop(); // the tests after it start from the seed's diary
    }

    @Test
    public void theMoreMenuOpensMyCollectionsAndMyTopics() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity a = openTimeline();
        try {
            // Each menu entry is found by its string resource, and the class of the activity it
            // starts is compared with the Router's mapping.
            assertEquals(Router.getActivityClassName("usercenter/mycollect"), openFromMenu(a, R.string.diary_my_collect));
            assertEquals(Router.getActivityClassName("tag/attentiontopic"), openFromMenu(a, R.string.diary_my_topic));
        } finally {
            a.finish();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void theVisitReportCountsMyDiarysVisitors() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        // Recording a visit from 1002 ensures 1001 has at least one visitor; the expected total is
        // read after it.
        StubServer.state().diary.visit("1002", "1001", "diary");
        String total = String.valueOf(StubServer.state().diary.visitorsOf("1001").size());
        Activity a = openTimeline();
        try {
            TestSession.waitFor(() -> adapter(a) != null && adapter(a).getBasicItemCount() > 0);
            TestSession.waitFor(() -> "小林".contentEquals(((TextView) a.findViewById(R.id.tv_diary_self_header_nickname)).getText()));
            // a finger on the header (on its like count, which no entry covers) folds it away for the visitor panel
            TestSession.touch(a.findViewById(R.id.tv_diary_self_header_zan));
            TestSession.waitFor(() -> a.findViewById(R.id.total_visitor_count) != null
                    && total.contentEquals(((TextView) a.findViewById(R.id.total_visitor_count)).getText()));
            // The regex accepts a positive whole number with no leading zero.
            assertTrue(((TextView) a.findViewById(R.id.today_visitor_count)).getText().toString().matches("[1-9]\\d*"));
            // Waiting for a nonzero height ensures the panel is laid out before its tab is
            // touched.
            TestSession.waitFor(() -> a.findViewById(R.id.total_visitor_count).getHeight() > 0); // the panel's pager shows its page
            ViewPager pager = a.findViewById(R.id.viewpager);
            TestSession.touch(a.findViewById(R.id.rl_visitor_history)); // its visitors tab
            // Index 1 is the pager's second page.
            assertEquals(1, pager.getCurrentItem());
        } finally {
            a.finish();
        }
    }

    /** A finger on the header's visitors entry opens the visitor list. */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void aFingerOnTheVisitorsEntryOpensTheVisitorList() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        UCInit.getInstance().init(RuntimeEnvironment.getApplication());
        // The controller is built by hand here, as openTimeline does, but keeps it in a local
        // variable.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(Router.getActivityClassName("diary/timeline")).asSubclass(Activity.class)).setup();
        Activity a = c.get();
        try {
            TestSession.waitFor(() -> "小林".contentEquals(((TextView) a.findViewById(R.id.tv_diary_self_header_nickname)).getText()));
            // Draining the queue leaves only the intent from the tap below, which peek then sees.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // what the start opened before
            }
            // A finger size of 44 dp, turned into pixels by the density.
            float finger = 44 * a.getResources().getDisplayMetrics().density;
            assertTrue("访客 is finger-sized", a.findViewById(R.id.ll_diary_self_header_visitor).getHeight() >= finger);
            assertTrue("加锁 is finger-sized", a.findViewById(R.id.iv_diary_self_header_status_lock).getHeight() >= finger);
            TestSession.touch(a.findViewById(R.id.ll_diary_self_header_visitor));
            Intent[] opened = new Intent[1];
            // peekNextStartedActivity leaves the intent in the queue; the assignment inside the
            // lambda hands it out of the wait.
            TestSession.waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
            assertEquals(Router.getActivityClassName("diary/visitorlist"), opened[0].getComponent().getClassName());
        } finally {
            a.finish();
        }
    }


    /** A finger on the header's story entry (the server's first nav icon) opens the album on its story tab. */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void aFingerOnTheStoryEntryOpensTheAlbumOnItsStoryTab() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity a = openTimeline();
        try {
            TextView story = a.findViewById(R.id.ll_diary_self_header_gift);
            // The entry's text is the server's first nav icon label, so the wait also shows that
            // the header has been bound.
            TestSession.waitFor(() -> "故事".contentEquals(story.getText()));
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // what the start opened before
            }
            TestSession.touch(story);
            Intent[] opened = new Intent[1];
            TestSession.waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
            assertEquals(Router.getActivityClassName("diary/album"), opened[0].getComponent().getClassName());
            // The extra must be true, so the album opens on its story tab.
            assertTrue(opened[0].getBooleanExtra("gallery_tab_story", false));
        } finally {
            a.finish();
        }
    }

    /** A finger on the header's cover opens its menu, whose album entry opens the photo picker. */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void aFingerOnTheCoverPicksItFromTheAlbum() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        UCInit.getInstance().init(RuntimeEnvironment.getApplication());
        // The controller is kept so that finally can take the activity through pause, stop and
        // destroy.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(Router.getActivityClassName("diary/timeline")).asSubclass(Activity.class)).setup();
        Activity a = c.get();
        try {
            TestSession.waitFor(() -> "小林".contentEquals(((TextView) a.findViewById(R.id.tv_diary_self_header_nickname)).getText()));
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // what the start opened before
            }
            TestSession.touch(a.findViewById(R.id.iv_diary_self_header_cover));
            Dialog menu = ShadowDialog.getLatestDialog();
            assertTrue(menu.isShowing());
            TestSession.touch(menu.findViewById(R.id.tv_diary_change_cover_from_gallery));
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Router.getActivityClassName("component/photopicker"), opened.getComponent().getClassName());
            // Choosing an entry must also close the menu.
            assertTrue(!menu.isShowing());
        } finally {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the header's bubble closes on its own, in this test
            c.pause().stop().destroy(); // its window goes with it, not into the next test
        }
    }

    /**
     * On the home screen's diary tab a cover picked from the album (request 1021) and cropped (100) is
     * uploaded and set (client/user/sethomestyle); the diary tab of a new home screen shows it.
     */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void aCoverFromTheAlbumShowsWhenTheDiaryTabOpensAgain() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null); // no header of an earlier test listens (as after a fresh start)
        // A 64 by 48 PNG in the app's cache directory serves as the picked photo; it is both the
        // picker's result and the crop's output.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        Bitmap orange = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        orange.eraseColor(0xFFC86432);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            orange.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<InActivity> home = diaryTab();
        TestSession.touch(home.get().findViewById(R.id.iv_diary_self_header_cover));
        TestSession.touch(ShadowDialog.getLatestDialog().findViewById(R.id.tv_diary_change_cover_from_gallery));
        // started skips any screens opened on the way and returns the picker's intent.
        Intent picker = started("component/photopicker");
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The picker's result lists the photo's path under extra_photos, which leads the tab to
        // start the crop screen.
        shadowOf(home.get()).receiveResult(picker, 1011, new Intent().putExtra("extra_photos", picked));
        Intent crop = started("publish2/publishcrop");
        // The crop hands back the file's Uri with RESULT_OK, and the tab then uploads it and sets
        // it as the cover.
        shadowOf(home.get()).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(q -> q.contains("client/user/sethomestyle")));
        // The first home screen is destroyed before the second is built, so only one tab host is
        // alive at a time.
        home.pause().stop().destroy();

        // Takes the last key of the uploads map as the new cover's path, which holds when the map
        // keeps insertion order.
        String uploaded = new ArrayList<>(StubServer.state().uploads().keySet()).get(StubServer.state().uploads().size() - 1);
        // Only requests made after this point are checked, so a GET from the first home screen
        // cannot satisfy the wait.
        int before = StubServer.requests().size();
        home = diaryTab();
        try {
            ImageView cover = home.get().findViewById(R.id.iv_diary_self_header_cover);
            TestSession.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable
                    && StubServer.requests().subList(before, StubServer.requests().size()).stream().anyMatch(q -> q.startsWith("GET " + uploaded + " ")));
        } finally {
            home.pause().stop().destroy();
            StubServer.stop(); // the tests after it start from the seed's cover
        }
    }

    /** On the home screen's diary tab the lock saved on the lock screen (request 1024) reaches my header: the next tap opens its question. */
    @Test
    public void aLockSavedFromTheDiaryTabOpensWithItsQuestionNextTime() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        ActivityController<InActivity> home = diaryTab();
        try {
            TestSession.waitFor(() -> headLoaded(home.get().getSupportFragmentManager())); // the lock reads my header's answer
            TestSession.touch(home.get().findViewById(R.id.iv_diary_self_header_status_lock));
            // The lock screen is started for a result, so its intent is read from the for-result
            // queue.
            Intent toLock = shadowOf(home.get()).getNextStartedActivityForResult().intent;
            Activity lock = Robolectric.buildActivity(com.bellaza.infashion.diary.activity.DiaryLockActivity.class, toLock).setup().get();
            ((android.widget.EditText) lock.findViewById(R.id.diary_question)).setText("我的猫叫什么");
            ((android.widget.EditText) lock.findViewById(R.id.diary_answer)).setText("咪咪");
            lock.findViewById(R.id.diary_save).performClick();
            TestSession.waitFor(lock::isFinishing);
            // Passing the lock's result code and intent back to the home screen does what the
            // system would do when the lock screen closes.
            shadowOf(home.get()).receiveResult(toLock, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
            TestSession.touch(home.get().findViewById(R.id.iv_diary_self_header_status_lock));
            // After that result, a second tap on the lock must start the question screen with the
            // saved question as its extra.
            assertEquals("我的猫叫什么", shadowOf(home.get()).getNextStartedActivityForResult().intent.getStringExtra("diary_question"));
        } finally {
            // Clearing 1001's question keeps the lock out of later tests.
            StubServer.state().diary.setQuestion("1001", null, null);
            home.pause().stop().destroy();
        }
    }

    /** in记 after 中心 (the tab host makes its view again): a finger on in记 shows my timeline again. */
    @Test
    public void theDiaryTabShowsMyTimelineAgainAfterAnotherTab() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        ActivityController<InActivity> home = diaryTab();
        try {
            android.widget.TabWidget tabs = ((TabHost) home.get().findViewById(android.R.id.tabhost)).getTabWidget();
            // Tab 4 is opened and then tab 3, the diary tab, so the diary's view must be rebuilt
            // after the other tab.
            TestSession.touch(tabs.getChildTabViewAt(4));
            TestSession.touch(tabs.getChildTabViewAt(3));
            int stored = StubServer.state().diary.timeline("1001").size();
            TestSession.waitFor(() -> adapter(home.get()) != null && adapter(home.get()).getBasicItemCount() == stored);
        } finally {
            home.pause().stop().destroy();
        }
    }

    /** A home screen on its diary tab (a finger on in记), my header shown. */
    private static ActivityController<InActivity> diaryTab() {
        ActivityController<InActivity> home = Robolectric.buildActivity(InActivity.class).setup();
        // Tab index 3 is the diary tab; the nickname wait below means the header has been bound
        // before the controller is returned.
        TestSession.touch(((TabHost) home.get().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3));
        TestSession.waitFor(() -> "小林".contentEquals(((TextView) home.get().findViewById(R.id.tv_diary_self_header_nickname)).getText()));
        return home;
    }

    /** Whether the diary's timeline has my header's answer. */
    private static boolean headLoaded(android.support.v4.app.FragmentManager fm) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            // A TimeLineFragment counts once its private beanData field is set; any other fragment
            // that is added is searched through its child fragments in turn, and null entries are
            // skipped.
            if (f instanceof TimeLineFragment ? ReflectionHelpers.getField(f, "beanData") != null : f != null && f.isAdded() && headLoaded(f.getChildFragmentManager())) {
                return true;
            }
        }
        return false;
    }

    /** The next screen started for the route, past the others. */
    private static Intent started(String route) {
        Intent i;
        // Started intents are removed until one matches the route's class. The screen must already
        // have been started; otherwise the queue runs out and getNextStartedActivity returns null.
        while (!Router.getActivityClassName(route).equals((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).getComponent().getClassName())) {
            // another screen
        }
        return i;
    }

    /** Taps the header's more button and the menu entry named by nameId; answers the screen it starts. */
    private static String openFromMenu(Activity a, int nameId) {
        // The more button opens a popup window, not a dialog, so the menu is read from the latest
        // popup's ListView.
        a.findViewById(R.id.iv_diary_self_header_more).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.bellaza.lib.in.delegate.R.id.lv_pop_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Entries are matched by comparing each item's menuName with the resolved string.
            // Every match is clicked, and the first started activity is returned.
            if (a.getString(nameId).equals(((MenuPopupBean) menu.getAdapter().getItem(i)).menuName)) {
                menu.performItemClick(null, i, i);
            }
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }
}
