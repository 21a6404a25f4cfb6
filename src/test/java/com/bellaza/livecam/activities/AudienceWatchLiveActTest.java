package com.bellaza.livecam.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.bellaza.app.livecam.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.api.BellazaAPI;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.pay.RechargeClientDialog;
import com.bellaza.infashion.lib.pay.RechargeDialog;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.livecam.dialog.SendRedPacketDialog;
import com.bellaza.livecam.dialog.UserInfomationDialog;
import com.bellaza.router.Router;
import com.bellaza.stubserver.LiveHandlers;
import com.bellaza.stubserver.StubServer;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Watching a live (livecam/inlive), opened as the follow feed's live card opens it. */
@RunWith(RobolectricTestRunner.class)
public class AudienceWatchLiveActTest {

    private ActivityController<?> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy(); // quits the room, ends its timers
        }
        BellazaAPI.instance().event().stop();
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    private AudienceWatchLiveAct open(String liveId) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent();
        intent.putExtra("live_id", liveId);
        intent.setClassName(app, Router.getActivityClassName("livecam/inlive"));
        @SuppressWarnings("unchecked")
        Class<AudienceWatchLiveAct> cls = (Class<AudienceWatchLiveAct>) Class.forName(intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(cls, intent).setup();
        return (AudienceWatchLiveAct) controller.get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity act, int id) {
        return text(act.getWindow().getDecorView(), id);
    }

    @Test
    public void theLiveShowsItsAnchorAndViewersAndTakesLikes() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        AudienceWatchLiveAct act = open("7001");
        TestSession.waitFor(() -> "Mia".equals(text(act, R.id.tv_consumer_actor_name)));
        // the server counts the viewer: 1 in the room, 1 ever came
        TestSession.waitFor(() -> text(act, R.id.tv_consumer_actor_info).equals("1 在线  1 来过"));
        // the anchor's name stands beside his avatar, not under it
        View avatar = act.findViewById(R.id.hv_consumer_actor_avatar);
        int[] a = new int[2], n = new int[2];
        avatar.getLocationOnScreen(a);
        act.findViewById(R.id.tv_consumer_actor_name).getLocationOnScreen(n);
        assertTrue(n[0] >= a[0] + avatar.getWidth() && n[1] < a[1] + avatar.getHeight());
        LiveHandlers.Live live = LiveHandlers.current().live("7001");
        assertTrue(live.online.contains("1001"));
        // the room's first automatic like, then one by tapping the screen
        TestSession.waitFor(() -> live.likeCount() >= 1);
        int before = live.likeCount();
        act.findViewById(R.id.rl_root_frame).performClick();
        TestSession.waitFor(() -> live.likeCount() > before);
        // leaving the room takes the viewer out of it
        act.finish();
        controller.pause().stop().destroy();
        controller = null;
        TestSession.waitFor(() -> !live.online.contains("1001"));
    }

    /** Hearts rise where a finger taps the live, and still do after the like badge has flown off. */
    @Test
    @Config(qualifiers = "+w360dp-h900dp") // a phone's height: the middle lies above the chat list, which takes a touch
    public void heartsRiseAtTheFingerAfterTheFirstBadgeFlies() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        AudienceWatchLiveAct act = open("7001");
        TestSession.waitFor(() -> "Mia".equals(text(act, R.id.tv_consumer_actor_name))); // the live bound, its hearts with it (the list of lives may answer first)
        TestSession.waitFor(() -> act.canVerticalSwitch);
        TestSession.waitFor(act.scrollGuideView::isShown); // a fresh install's guide to sliding, shown once the live has come in
        TestSession.touch(act.scrollGuideView); // a fresh install's guide to sliding, put away
        ViewGroup likes = (ViewGroup) act.findViewById(R.id.rl_root_frame);
        int[] hearts = {0};
        likes.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                hearts[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        TestSession.touch(likes);
        assertEquals(1, hearts[0]); // a heart at the finger (it rises and fades while the touch settles)
        assertEquals("1", text(act, R.id.tv_zan_count));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the badge flies off
        assertFalse(act.findViewById(R.id.tv_zan_count).isShown()); // its count with it
        TestSession.touch(likes);
        assertEquals(2, hearts[0]);
    }

    /** Another live screen's like badge put away (as a switch of live does) leaves this one to fly off. */
    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void theBadgeFliesOffWhenAnotherBadgeIsPutAway() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        AudienceWatchLiveAct act = open("7001");
        TestSession.waitFor(() -> "Mia".equals(text(act, R.id.tv_consumer_actor_name)));
        TestSession.waitFor(act.scrollGuideView::isShown);
        TestSession.touch(act.scrollGuideView);
        TestSession.touch(act.findViewById(R.id.rl_root_frame));
        assertTrue(act.findViewById(R.id.tv_zan_count).isShown());
        new com.bellaza.livecam.views.LiveContinueZanView(act).cancelAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(act.findViewById(R.id.tv_zan_count).isShown());
    }

    /** "说点什么..." opens the comment field; a comment goes to the room over the message channel and shows in the chat. */
    @Test
    public void aCommentShowsInTheChatAndAnEmptyOneIsNotSent() throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        // the message channel, as the home screen opens it
        BellazaAPI.instance().event().start(me.id, me._auth, Constants.Link.HOST_MC, "80", "443", "1", "/client/mc/wire");
        AudienceWatchLiveAct act = open("7001");
        TestSession.waitFor(() -> act.findViewById(R.id.et_live_chat_input) != null);
        EditText input = (EditText) act.findViewById(R.id.et_live_chat_input);
        ListView chat = (ListView) act.findViewById(R.id.rv_live_chat_list);
        // the room's welcome opens the chat
        TestSession.waitFor(() -> chat.getAdapter().getCount() > 0);
        assertTrue(chatRow(chat, 0).contains("欢迎来到Mia的直播间"));
        int before = chat.getAdapter().getCount();
        act.findViewById(R.id.live_fake_input).performClick();
        TestSession.waitFor(input::isShown);
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        input.setText("拍得真好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        LiveHandlers.Live live = LiveHandlers.current().live("7001");
        TestSession.waitFor(() -> !live.comments.isEmpty());
        assertEquals(List.of("1001: 拍得真好"), live.comments);
        TestSession.waitFor(() -> chat.getAdapter().getCount() > before);
        assertEquals(before + 1, chat.getAdapter().getCount());
        assertEquals("", input.getText().toString());
        assertFalse(input.hasFocus()); // the input closed
        // the commenter's card, opened by a finger on the comment's avatar in the list on screen: one's own card
        // offers no follow or report
        TestSession.waitFor(() -> chat.getChildCount() == before + 1);
        TestSession.touch(chat.getChildAt(before).findViewById(R.id.hv_live_chat_list_avatar));
        UserInfomationDialog card = (UserInfomationDialog) ShadowDialog.getLatestDialog();
        View cardView = card.getWindow().getDecorView();
        TestSession.waitFor(() -> "小林".equals(text(cardView, R.id.live_cam_user_information_name)));
        assertEquals(View.GONE, card.findViewById(R.id.live_cam_user_information_attention).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.live_cam_user_information_report).getVisibility());
    }

    /** Once the chat is full, each comment sent shows at its bottom. */
    @Test
    public void aFifthCommentSentShowsAtTheChatsBottom() throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        BellazaAPI.instance().event().start(me.id, me._auth, Constants.Link.HOST_MC, "80", "443", "1", "/client/mc/wire");
        AudienceWatchLiveAct act = open("7001");
        TestSession.waitFor(() -> act.findViewById(R.id.et_live_chat_input) != null);
        EditText input = (EditText) act.findViewById(R.id.et_live_chat_input);
        ListView chat = (ListView) act.findViewById(R.id.rv_live_chat_list);
        TestSession.waitFor(() -> chat.getAdapter().getCount() == 2); // the welcome and the viewer's arrival
        for (int i = 1; i <= 5; i++) {
            int sent = chat.getAdapter().getCount() + 1;
            TestSession.touch(act.findViewById(R.id.live_fake_input));
            input.setText("第" + i + "条");
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            TestSession.waitFor(() -> chat.getAdapter().getCount() == sent);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.getFirstVisiblePosition() > 0); // the chat is full
        View last = chat.getChildAt(chat.getChildCount() - 1);
        assertEquals(6, chat.getLastVisiblePosition());
        assertTrue(text(last, R.id.tv_live_chat_list_msg).endsWith("第5条"));
        assertTrue(last.getBottom() <= chat.getHeight());
    }

    /** The anchor's card, from his avatar: his fans and likes from the server; unfollowing him there. */
    @Test
    public void theAnchorsCardShowsHisFansAndUnfollows() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        AudienceWatchLiveAct act = open("7001");
        TestSession.waitFor(() -> "Mia".equals(text(act, R.id.tv_consumer_actor_name)));
        act.findViewById(R.id.hv_consumer_actor_avatar).performClick();
        UserInfomationDialog card = (UserInfomationDialog) ShadowDialog.getLatestDialog();
        View cardView = card.getWindow().getDecorView();
        TestSession.waitFor(() -> "Mia".equals(text(cardView, R.id.live_cam_user_information_name)));
        assertEquals(String.valueOf(StubServer.state().fansCount("1003")), text(cardView, R.id.live_cam_fens_num));
        TextView follow = (TextView) card.findViewById(R.id.live_cam_user_information_attention);
        assertTrue(follow.isSelected()); // 1001 follows 1003 in the seed
        follow.performClick();
        TestSession.waitFor(() -> !StubServer.state().isFollowing("1001", "1003"));
        assertFalse(follow.isSelected());
    }

    /** While the live starts, its loading view turns its frames. */
    @Test
    public void theLoadingViewTurnsItsFramesWhileTheLiveStarts() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        AudienceWatchLiveAct act = open("7001");
        TestSession.waitFor(() -> "Mia".equals(text(act, R.id.tv_consumer_actor_name)));
        assertTrue(act.loadingFlipper.isFlipping());
        // its window shown, as on a device (the host keeps a test's windows hidden)
        act.loadingFlipper.dispatchWindowVisibilityChanged(View.VISIBLE);
        int shown = act.loadingFlipper.getDisplayedChild();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(act.loadingFlipper.getFlipInterval()));
        assertEquals((shown + 1) % act.loadingFlipper.getChildCount(), act.loadingFlipper.getDisplayedChild());
    }

    @Test
    public void anEndedLiveShowsItsFinishPage() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        // as a link: in://live/audience?liveid= (LiveHostProcessor)
        ProtocolManager.execProtocol(RuntimeEnvironment.getApplication(), "in://live/audience?liveid=7004"); // no recording
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("livecam/inlive"), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(AudienceWatchLiveAct.class, started).setup();
        AudienceWatchLiveAct act = (AudienceWatchLiveAct) controller.get();
        View finish = act.findViewById(R.id.rl_anchor_live_finish);
        TestSession.waitFor(() -> finish.getVisibility() == View.VISIBLE);
        assertEquals("Mia", text(act, R.id.tv_anchor_live_finish_name));
        assertFalse(LiveHandlers.current().live("7004").online.contains("1001"));
    }

    /**
     * The replay of 7002 as the device's player reads it: a minute. Drive jobs call it before they open the replay:
     * {@code static com.bellaza.livecam.activities.AudienceWatchLiveActTest replayOnTheDevice}.
     */
    public static void replayOnTheDevice() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://res.photoapp.example/live/7002/replay.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** An ended live with a recording plays it, with the live's comments coming in the chat at their times. */
    @Test
    public void aReplayPlaysWithItsComments() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        replayOnTheDevice();
        ProtocolManager.execProtocol(RuntimeEnvironment.getApplication(), "in://live/audience?liveid=7002");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(AudienceWatchLiveAct.class, started).setup();
        AudienceWatchLiveAct act = (AudienceWatchLiveAct) controller.get();
        TestSession.waitFor(() -> act.mReplayInteractFrame != null);
        ListView chat = (ListView) act.mReplayInteractFrame.getChatListView();
        // the comments come as the replay reaches their times: its clock runs with the screen's
        for (int t = 0; t < 500 && chat.getAdapter().getCount() < 2; t++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(act.mVideoView.isPlaying());
        // the bar, untouched, shows the pause mark and the replay's time
        assertTrue(act.findViewById(R.id.iv_player_seek_bar_stop).isSelected());
        assertEquals("01:00", text(act, R.id.iv_player_seek_bar_time_all));
        assertTrue(chatRow(chat, 0).contains("夜景拍得好美"));
        assertTrue(chatRow(chat, 1).contains("快门开多久呀"));
        TestSession.waitFor(() -> chat.getChildCount() == 2);
        int[] at = new int[2];
        chat.getChildAt(1).getLocationOnScreen(at); // both rows on the screen
        assertTrue(at[1] + chat.getChildAt(1).getHeight() <= act.getWindow().getDecorView().getHeight());
    }

    /** Two comments sent in the same second of the live both come in its replay's chat. */
    @Test
    public void aReplayShowsTwoCommentsOfTheSameSecond() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        replayOnTheDevice();
        LiveHandlers.Live live = LiveHandlers.current().live("7002");
        // a second viewer's comment in the same second as 1003's (the server keeps a comment's time in whole seconds)
        live.comments.add("1002: 我也想学");
        live.commentAt.add(1000L);
        AudienceWatchLiveAct act = open("7002");
        TestSession.waitFor(() -> act.mReplayInteractFrame != null);
        ListView chat = (ListView) act.mReplayInteractFrame.getChatListView();
        for (int t = 0; t < 500 && chat.getAdapter().getCount() < 3; t++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(3, chat.getAdapter().getCount());
        String first = chatRow(chat, 0) + chatRow(chat, 1);
        assertTrue(first.contains("夜景拍得好美") && first.contains("我也想学"));
        assertTrue(chatRow(chat, 2).contains("快门开多久呀"));
    }

    /** The replay's bar under a finger: it pauses the replay, draws it to the middle of its minute, and plays it on. */
    @Test
    public void aFingerPausesSeeksAndPlaysTheReplayByItsBar() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        replayOnTheDevice();
        AudienceWatchLiveAct act = open("7002");
        TestSession.waitFor(() -> act.mVideoView.isPlaying());
        View playPause = act.findViewById(R.id.iv_player_seek_bar_stop);
        TestSession.touch(playPause);
        assertFalse(act.mVideoView.isPlaying());
        View bar = act.findViewById(R.id.sb_player_seek_bar);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float y = at[1] + bar.getHeight() / 2f;
        swipe(act, at[0] + bar.getPaddingLeft(), y, at[0] + bar.getWidth() / 2f, y);
        assertEquals(30000, act.mVideoView.getCurrentPosition(), 1500);
        TestSession.touch(playPause);
        assertTrue(act.mVideoView.isPlaying());
    }

    /** The ranking drawer, swiped open: the live's title and place, and a row opening that viewer's card. */
    @Test
    public void theRankingDrawerShowsTheLiveAndOpensALikersCard() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        AudienceWatchLiveAct act = open("7001");
        TestSession.waitFor(() -> "Mia".equals(text(act, R.id.tv_consumer_actor_name)));
        TestSession.waitFor(() -> LiveHandlers.current().live("7001").likeCount() >= 1); // the room's automatic like
        swipe(act, 20, 200, 300, 200);
        ListView rows = act.zanListFragment.getZanList();
        TestSession.waitFor(() -> rows.getChildCount() == 1);
        View drawer = act.zanListFragment.getView();
        assertEquals("周末街拍直播", text(drawer, R.id.tv_title));
        assertEquals("上海", text(drawer, R.id.tv_location));
        assertEquals(PixelFormat.OPAQUE, drawer.getBackground().getOpacity()); // the live and its input hidden behind
        TestSession.touch(rows.getChildAt(0));
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserInfomationDialog);
        UserInfomationDialog card = (UserInfomationDialog) ShadowDialog.getLatestDialog();
        TestSession.waitFor(() -> "小林".equals(text(card.getWindow().getDecorView(), R.id.live_cam_user_information_name)));
    }

    /** The ranking drawer, swiped open, closes under a quick short flick to the left. */
    @Test
    public void aQuickFlickToTheLeftClosesTheRankingDrawer() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        AudienceWatchLiveAct act = open("7001");
        TestSession.waitFor(() -> "Mia".equals(text(act, R.id.tv_consumer_actor_name)));
        swipe(act, 20, 200, 300, 200);
        assertTrue(act.slidingLayout.isDrawerOpened());
        // 70 dp in 15 ms: short of the drawer's 100 dp, but a fling
        View root = act.getWindow().getDecorView();
        float x = 300, dp = act.getResources().getDisplayMetrics().density;
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
        for (int i = 1; i <= 3; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 5 * i, MotionEvent.ACTION_MOVE, x - (30 * i - 20) * dp, 200, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 15, MotionEvent.ACTION_UP, x - 70 * dp, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the drawer's animation
        assertFalse(act.slidingLayout.isDrawerOpened());
    }

    /** A swipe up leaves this live for the next one: the room left no longer counts the viewer. */
    @Test
    public void aSwipeToAnotherLiveLeavesTheFirst() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        AudienceWatchLiveAct act = open("7001");
        TestSession.waitFor(() -> "Mia".equals(text(act, R.id.tv_consumer_actor_name))); // the live bound, its hearts with it (the list of lives may answer first)
        TestSession.waitFor(() -> act.canVerticalSwitch);
        TestSession.waitFor(act.scrollGuideView::isShown); // a fresh install's guide to sliding, shown once the live has come in
        TestSession.touch(act.scrollGuideView); // a fresh install's guide to sliding, put away
        LiveHandlers.Live first = LiveHandlers.current().live("7001");
        assertTrue(first.online.contains("1001"));
        swipe(act, 160, 400, 160, 60);
        TestSession.waitFor(() -> LiveHandlers.current().live("7003").online.contains("1001"));
        assertFalse(first.online.contains("1001"));
    }

    private static String chatRow(ListView chat, int i) {
        return ((TextView) chat.getAdapter().getView(i, null, chat).findViewById(R.id.tv_live_chat_list_msg)).getText().toString();
    }

    /** A finger drawn across the screen from one point to another. */
    private static void swipe(android.app.Activity act, float x0, float y0, float x1, float y1) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = act.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the slide's animation
    }

    /** The live shared to QQ: a title and a summary of one pick, each naming the anchor. */
    @Test
    public void aLiveSharedToQqNamesItsAnchor() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        TestSession.signIn("13800000001", "test1234");
        AudienceWatchLiveAct act = open("7001");
        TestSession.waitFor(() -> "Mia".equals(text(act, R.id.tv_consumer_actor_name)));
        TestSession.touch(act.findViewById(R.id.iv_live_share)); // a finger, with the first visit's guide showing
        View shareDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) withText(shareDialog, "QQ").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent share;
        do {
            share = shadowOf(act).getNextStartedActivity();
        } while (!ShareBaseActivity.class.getName().equals(share.getComponent().getClassName()));
        Robolectric.buildActivity(ShareBaseActivity.class, share).setup();
        TestSession.waitFor(() -> LiveHandlers.current().live("7001").shares == 1); // 分享成功 reaches the server
        Bundle sent = Tencent.shares().get(Tencent.shares().size() - 1);
        String[] titles = act.getResources().getStringArray(R.array.live_share_title_audience);
        String[] descs = act.getResources().getStringArray(R.array.live_share_desc_audience);
        assertTrue(sent.getString(QQShare.SHARE_TO_QQ_TITLE).contains("Mia"));
        int pick = java.util.Arrays.asList(titles).indexOf(sent.getString(QQShare.SHARE_TO_QQ_TITLE).replace("Mia", "%s"));
        assertTrue(pick >= 0);
        assertEquals(String.format(descs[pick], "Mia"), sent.getString(QQShare.SHARE_TO_QQ_SUMMARY));
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The coins for red packets, and a recharge through the payment stand-in, which stays unpaid. */
    @Test
    public void theGiftBalanceComesFromTheServerAndARechargeStaysUnpaid() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        AudienceWatchLiveAct act = open("7001");
        SendRedPacketDialog gifts = new SendRedPacketDialog(act); // as showRedPacketDialog opens it
        gifts.fetchBalance();
        gifts.show();
        TestSession.waitFor(() -> text(gifts.getWindow().getDecorView(), R.id.tv_send_red_packet_balance).contains("600"));
        gifts.findViewById(R.id.tv_send_red_packet_recharge).performClick();
        RechargeDialog recharge = (RechargeDialog) ShadowDialog.getLatestDialog();
        View rechargeView = recharge.getWindow().getDecorView();
        TestSession.waitFor(() -> text(rechargeView, R.id.tv_recharge_rest_num).contains("600"));
        recharge.findViewById(R.id.tv_recharge_submit).performClick(); // the preselected tier, 30
        RechargeClientDialog pay = (RechargeClientDialog) ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.tv_recharge_pay_submit).performClick();
        LiveHandlers server = LiveHandlers.current();
        TestSession.waitFor(() -> server.orders().size() == 1);
        assertEquals("r30", server.orders().get(0).tierId);
        Thread.sleep(500); // the payment SDK answers on its own thread: cancelled
        TestSession.waitFor(() -> true);
        assertFalse(server.orders().get(0).paid);
        assertEquals(600, server.balance("1001"));
        assertTrue(pay.isShowing()); // no paid result closes it
    }
}
