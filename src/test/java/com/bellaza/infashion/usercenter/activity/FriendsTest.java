/*
 * Robolectric tests drive the user-center friends, new-friends, contact-friends, remark and block
 * screens end to end against StubServer. Each test signs in through TestSession, opens a page by
 * Router path, by protocol URL or by touching a view, and builds the started activity from the
 * intent the shadow application recorded. Tests then wait on view state or on server state instead
 * of asserting at once, because loads and follow changes answer asynchronously. Between tests the
 * server is stopped and the LoginPrefs authorised flag is reset. The helpers unwrap the friends
 * ListView's HeaderViewListAdapter, whose position 0 is the tab header.
 */
package com.bellaza.infashion.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.diary.other.v303.NewDiaryOtherActivityTest;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.usercenter.UcHomeStart;
import com.bellaza.infashion.usercenter.activity.chat.TransparentChatRequestActivity;
import com.bellaza.infashion.usercenter.activity.setting.UserCenterSetBlockActivity;
import com.bellaza.infashion.usercenter.activity.setting.UserCenterSetPrivacyActivity;
import com.bellaza.lib.in.delegate.bean.BeanUserHead;
import com.bellaza.router.Router;
import com.bellaza.shadows.ContactsProvider;
import com.bellaza.stubserver.ServerState;
import com.bellaza.stubserver.StubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The friends list (usercenter/friend), following into a group and remark names (usercenter/remark), blocking. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * Runs after every test, failing ones included, so server state and the login flag left by one
     * test do not carry into the next.
     */
    @After
    public void freshServer() {
        // The flag sits in the LoginPrefs instance, which outlives the server. Without this reset,
        // a later test's fetchInitialData would begin with the device already marked authorised.
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).getInitialData().device_authed = false; // as the stand-in starts
        StubServer.stop();
    }

    /**
     * A mutual follow appears under 好友, while a one-way follow appears only under 关注, each tab
     * holding exactly one row.
     */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void friendsAndInterestTabsListTheFollows() throws Exception {
        TestSession.signIn("13800000001", "test1234"); // follows 1002 (mutual) and 1003
        ListView list = openFriends();
        TestSession.waitFor(() -> rows(list).getCount() == 1);
        assertEquals("1002", id(rows(list), 0));
        // Two children means the header plus the one row; this holds only after layout, which the
        // 900dp-tall qualifier leaves room for.
        TestSession.waitFor(() -> list.getChildCount() == 2); // its header and the friend's row show on the screen
        View head = list.getChildAt(0); // between 好友 and 新的好友 a thin divider, no blank band
        // The gap is in pixels and the bound is scaled by density. At a density of 2, for example,
        // the new-friends row must begin less than 32px below the main-friends row's bottom.
        assertTrue(head.findViewById(R.id.uc_rl_newfiends).getTop() - head.findViewById(R.id.uc_ll_mainfriends).getBottom() < 16 * head.getResources().getDisplayMetrics().density);
        // For header positions, HeaderViewListAdapter returns the header view itself, so this
        // click reaches the header shown in the list, not a copy.
        header(list).findViewById(R.id.uc_ll_interestfriends).performClick();
        // The tab switch reloads asynchronously, so the test waits for the first id to change.
        // id() gives null on an empty list, and comparing from the literal keeps the lambda from
        // failing.
        TestSession.waitFor(() -> "1003".equals(id(rows(list), 0)));
        assertEquals(1, rows(list).getCount());
    }

    /** 关注 tapped on a slow server, then 好友 again before its answer: the late 关注 answer leaves the friends shown. */
    @Test
    public void aTabsLateAnswerLeavesTheOtherTabsList() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        ListView list = openFriends();
        TestSession.waitFor(() -> rows(list).getCount() == 1);
        // From here on, friends requests are answered only after a delay, so the interest tab's
        // request is still pending when 好友 is chosen again.
        StubServer.state().answerSlowly("client/user/friends", "1500");
        header(list).findViewById(R.id.uc_ll_interestfriends).performClick();
        // The delay must outlast this sleep; otherwise the interest answer arrives before the
        // second click and the race is never exercised.
        Thread.sleep(500); // its request waits on the server
        // The delay is reset before the second click so the friends tab's request answers at once,
        // ahead of the held one.
        StubServer.state().answerSlowly("client/user/friends", "0");
        header(list).findViewById(R.id.uc_ll_mainfriends).performClick();
        // Three requests are expected: the first load, the held interest request and the new
        // friends request. No running OkHttp calls plus an idle main looper means the late answer
        // has arrived and been handled.
        TestSession.waitFor(() -> StubServer.requests().stream().filter(r -> r.contains("client/user/friends")).count() == 3
                && com.bellaza.lib.in.http.impl.okhttp.CallOkHttp.sOkHttpClient.dispatcher().runningCallsCount() == 0
                && shadowOf(android.os.Looper.getMainLooper()).isIdle()); // both answers shown
        // Had the late 关注 answer replaced the list, this row would read 1003.
        assertEquals("1002", id(rows(list), 0));
    }

    /** A finger's pull on the list that the server answers without success (it closed the session) puts the spinner away. */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void aPullAnsweredWithoutSuccessPutsTheSpinnerAway() throws Exception {
        // The token is kept so that exactly this session can be closed on the server later.
        String token = TestSession.signIn("13800000001", "test1234")._token;
        ListView list = openFriends();
        TestSession.waitFor(() -> rows(list).getCount() == 1);
        // The session is closed only after the first load, so the list shows its row and only the
        // refresh meets the unsuccessful answer.
        StubServer.state().closeSession(token);
        View root = list.getRootView();
        // The drag starts at 30% of the root height and moves down 6% per step. On a 900px root,
        // for example, y goes from 270 to 810 over ten moves.
        float x = root.getWidth() / 2f, y = root.getHeight() * 0.3f, step = root.getHeight() * 0.06f;
        // All events share down time t, with event times rising 20ms apart, so the views read them
        // as one continuous gesture.
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        // UP comes 20ms after the last move at t+200, at the same point, so the release does not
        // add distance.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + step * 10, 0));
        // The cast assumes the ListView sits directly inside the SwipeRefreshLayout.
        android.view.ViewGroup srl = (android.view.ViewGroup) list.getParent();
        assertTrue(((android.support.v4.widget.SwipeRefreshLayout) srl).isRefreshing());
        View spinner = srl.getChildAt(srl.getChildCount() - 1); // the host never tells the spinner its move ended (a device's drawn frame does): tell it
        // getMethod finds only public methods. SwipeRefreshLayout fires its refresh listener when
        // the spinner's move animation ends, so the wait below can then see the refresh request.
        spinner.getClass().getMethod("onAnimationEnd").invoke(spinner);
        // Two friends requests are expected: the first load and the pull's refresh.
        TestSession.waitFor(() -> StubServer.requests().stream().filter(r -> r.contains("client/user/friends")).count() == 2);
        // The spinner has to stop even though the refresh answer reports no success.
        TestSession.waitFor(() -> !((android.support.v4.widget.SwipeRefreshLayout) srl).isRefreshing());
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void newFriendsOffersTheAddressBookUntilItIsSentThenListsPeople() throws Exception {
        TestSession.signIn("13800000001", "test1234"); // follows everyone but the service account
        Application app = RuntimeEnvironment.getApplication();
        // The provider is registered under the real contacts authority so the app's
        // ContactsContract queries read the rows added next.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContactsProvider.addPhone(app, "1", "王阿姨", "139-1234-5678");
        // The permission is granted through the shadow application before any page reads contacts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        TestSession.fetchInitialData(); // this device has not sent its contacts, weibo not bound
        ListView friends = openFriends();
        TestSession.touch(friends.getRootView().findViewById(R.id.uc_rl_newfiends));
        // getNextStartedActivity removes the intent it returns, so each later call yields the next
        // start. Here that is the page the 新的好友 row opened.
        Activity offer = open(shadowOf(app).getNextStartedActivity());
        TestSession.touch(offer.findViewById(R.id.uc_new_friend_find_contact)); // a verified mobile: the contacts are sent
        TestSession.waitFor(offer::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // 正在查找通讯录好友... gone with the page, not left over the next one
        // After the contacts are sent, the offer page starts the add page in place of itself.
        assertEquals(UserCenterFriendsAddActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Second visit: the contacts are sent now, so 新的好友 opens the list page instead of the
        // offer.
        TestSession.touch(friends.getRootView().findViewById(R.id.uc_rl_newfiends));
        Activity news = open(shadowOf(app).getNextStartedActivity());
        ListView list = news.findViewById(R.id.uc_lv_newfriends);
        // getAdapter() is null until the list is filled and must be checked first, since rows()
        // would otherwise call getWrappedAdapter on null.
        TestSession.waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 1);
        // A null convertView makes the adapter inflate a fresh row, which is enough to read its
        // text without layout.
        View row = rows(list).getView(0, null, list);
        assertEquals("客服君", ((TextView) row.findViewById(R.id.uc_new_friend_name)).getText().toString());
        // The header is measured only after pending main-looper work runs; isShown alone does not
        // need layout, but the panels' visibility is set by that work.
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the list's header laid out
        assertTrue(news.findViewById(R.id.uc_new_friend_header_to_find_weibo).isShown()); // contacts searched: weibo's entry heads the list
        assertFalse(news.findViewById(R.id.uc_new_friend_find_contact).isShown()); // the hidden bind panels' buttons with them
    }

    /** 新的好友 → 查找通讯录好友 → 添加好友 · 通讯录: a contact on the app reads its name over its alias with 互相关注 at the right; one not on it reads 邀请. */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void aContactRowShowsItsFollowOrInviteWord() throws Exception {
        TestSession.signIn("13800000001", "test1234"); // follows 阿杰, who follows her back
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContactsProvider.addPhone(app, "1", "阿杰", "138-0000-0002");
        ContactsProvider.addPhone(app, "2", "王阿姨", "139-1234-5678");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        TestSession.fetchInitialData();
        ListView friends = openFriends();
        TestSession.touch(friends.getRootView().findViewById(R.id.uc_rl_newfiends));
        Activity offer = open(shadowOf(app).getNextStartedActivity());
        TestSession.touch(offer.findViewById(R.id.uc_new_friend_find_contact));
        TestSession.waitFor(offer::isFinishing);
        Activity add = open(shadowOf(app).getNextStartedActivity());
        ListView list = add.findViewById(R.id.uc_lv_contactfriends);
        // The rows are read in the order the list shows them: the contact on the app first, then
        // the one not on it.
        TestSession.waitFor(() -> list.getChildCount() >= 2);
        View in = list.getChildAt(0), out = list.getChildAt(1);
        // The follow state is read from the content description, since the button draws its state
        // as an image.
        assertEquals("互相关注", in.findViewById(R.id.uc_contact_friend_watch).getContentDescription());
        assertEquals("邀请", out.findViewById(R.id.uc_contact_friend_watch).getContentDescription());
        assertTrue(in.findViewById(R.id.uc_contact_friend_watch).getLeft() > in.findViewById(R.id.uc_contact_friend_name).getRight()); // at the right
        // A minimum touch height of 48dp, for example 96px at a density of 2.
        assertTrue(in.findViewById(R.id.uc_contact_friend_watch).getHeight() >= 48 * add.getResources().getDisplayMetrics().density);
    }

    /** 新的好友: 阿杰 (a contact, each following the other) reads 互相关注, 客服君 关注 with his reason apart from his name; a finger on 关注 follows him and it reads 已关注. */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void aNewFriendRowShowsItsFollowStateAndAFingerChangesIt() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContactsProvider.addPhone(app, "1", "阿杰", "138-0000-0002");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        TestSession.fetchInitialData();
        ListView friends = openFriends();
        TestSession.touch(friends.getRootView().findViewById(R.id.uc_rl_newfiends));
        Activity offer = open(shadowOf(app).getNextStartedActivity());
        TestSession.touch(offer.findViewById(R.id.uc_new_friend_find_contact)); // the contacts sent
        TestSession.waitFor(offer::isFinishing);
        TestSession.touch(friends.getRootView().findViewById(R.id.uc_rl_newfiends));
        Activity news = open(shadowOf(app).getNextStartedActivity());
        ListView list = news.findViewById(R.id.uc_lv_newfriends);
        // Three children means the page has laid out its header and both rows; the indices below
        // depend on this order.
        TestSession.waitFor(() -> list.getChildCount() == 3); // the header, 阿杰 and 客服君
        ImageView jie = list.getChildAt(1).findViewById(R.id.uc_new_friend_watch), kf = list.getChildAt(2).findViewById(R.id.uc_new_friend_watch);
        assertEquals("互相关注", jie.getContentDescription());
        assertEquals("关注", kf.getContentDescription());
        assertEquals(null, kf.getDrawable()); // no fixed picture over the state's ground
        View reason = list.getChildAt(2).findViewById(R.id.uc_new_friend_source), name = list.getChildAt(2).findViewById(R.id.uc_new_friend_realname);
        // At least 4dp between the reason's right edge and the name's left edge.
        assertTrue(name.getLeft() - reason.getRight() >= 4 * news.getResources().getDisplayMetrics().density); // 你可能认识Ta, then 客服君
        TestSession.touch(kf);
        // The word changes as soon as the finger lands, before any answer; the wait then checks
        // that user 1001 now follows 1000 on the server.
        assertEquals("已关注", kf.getContentDescription());
        TestSession.waitFor(() -> StubServer.state().isFollowing("1001", "1000"));
    }

    /** in://usercenter/contactfriend (阿杰 a contact on the app): the float bar stands grounded over the list's own title row, so one title and one 全部关注 show; 返回 is finger-sized. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void theContactFriendsFloatBarStandsOverTheListsTitleRow() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContactsProvider.addPhone(app, "1", "阿杰", "138-0000-0002");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        TestSession.fetchInitialData();
        // The protocol URL opens the page without passing through the friends list. The start may
        // come on a later loop turn, so the test polls with peek, which leaves the intent queued
        // for the get that follows.
        com.bellaza.infashion.lib.protocol.ProtocolManager.execProtocol(app, "in://usercenter/contactfriend");
        TestSession.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity page = open(shadowOf(app).getNextStartedActivity());
        ListView list = page.findViewById(R.id.uc_lv_contactfriends);
        View bar = page.findViewById(R.id.uc_friend_add_follow_rl);
        TestSession.waitFor(() -> list.getChildCount() > 0 && bar.isShown());
        View row = list.getChildAt(0).findViewById(R.id.uc_new_friend_title_rl);
        int[] at = new int[2], rowAt = new int[2];
        bar.getLocationInWindow(at);
        row.getLocationInWindow(rowAt);
        // Both views share one window y, so the bar covers the row exactly.
        assertEquals(rowAt[1], at[1]);
        assertEquals(row.getHeight(), bar.getHeight());
        // Full alpha, 255, means nothing of the row beneath shows through.
        assertEquals(255, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getAlpha()); // the row under it hidden
        assertTrue(page.findViewById(R.id.iv_usercenter_setting_back).getHeight() >= 48 * page.getResources().getDisplayMetrics().density);
    }

    /** 阿杰, no longer following 小林, has her in his address book: in://usercenter/contactfriend's row reads 来自通讯录, then apart 小林. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void aContactFriendsReasonStandsApartFromTheName() throws Exception {
        TestSession.signIn("13800000002", "test1234");
        // One seeded follow is removed before the page loads, so the contact reads as not
        // followed.
        StubServer.state().unfollow("1002", "1001");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContactsProvider.addPhone(app, "1", "小林", "138-0000-0001");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        TestSession.fetchInitialData();
        com.bellaza.infashion.lib.protocol.ProtocolManager.execProtocol(app, "in://usercenter/contactfriend");
        TestSession.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity page = open(shadowOf(app).getNextStartedActivity());
        ListView list = page.findViewById(R.id.uc_lv_contactfriends);
        TestSession.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.uc_contact_friend_source) != null); // past the 正在查找 footer
        TextView reason = list.getChildAt(0).findViewById(R.id.uc_contact_friend_source), name = list.getChildAt(0).findViewById(R.id.uc_contact_friend_realname);
        assertEquals("来自通讯录", reason.getText().toString());
        assertEquals("小林", name.getText().toString());
        assertTrue(name.getLeft() - reason.getRight() >= 4 * page.getResources().getDisplayMetrics().density);
    }

    /** in://usercenter/contactfriend: a finger on 小林's name before 阿杰 follows her opens nothing; once followed, her name opens the remark box. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void aNameTouchedBeforeTheFollowStillOpensTheRemarkAfter() throws Exception {
        TestSession.signIn("13800000002", "test1234");
        StubServer.state().unfollow("1002", "1001");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContactsProvider.addPhone(app, "1", "小林", "138-0000-0001");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        TestSession.fetchInitialData();
        com.bellaza.infashion.lib.protocol.ProtocolManager.execProtocol(app, "in://usercenter/contactfriend");
        TestSession.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity page = open(shadowOf(app).getNextStartedActivity());
        ListView list = page.findViewById(R.id.uc_lv_contactfriends);
        TestSession.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.uc_contact_friend_realname) != null);
        // This touch must do nothing and must leave nothing behind that blocks the later touch on
        // the same name.
        TestSession.touch(list.getChildAt(0).findViewById(R.id.uc_contact_friend_realname)); // not followed: no remark yet
        TestSession.touch(list.getChildAt(0).findViewById(R.id.uc_contact_friend_watch));
        // The follow is confirmed on the server before the name is touched again, so the row has
        // redrawn as followed.
        TestSession.waitFor(() -> StubServer.state().isFollowing("1002", "1001"));
        TestSession.touch(list.getChildAt(0).findViewById(R.id.uc_contact_friend_realname));
        // The remark box opens inside the row itself, not as a new page.
        TestSession.waitFor(() -> list.getChildAt(0).findViewById(R.id.uc_contact_friend_et_remark_name).isShown());
    }

    /** 客服君's in记 → 关注 → the name 客服小助手 → 完成: the server keeps the name sent with the follow, for a reload or another device. */
    @Test
    public void aNameGivenWithAFollowIsKeptByTheServer() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity page = NewDiaryOtherActivityTest.openDiaryOf("1000");
        TextView watch = page.findViewById(R.id.tv_diary_user_header_watch);
        // The header reads 关注 only once the follow state has loaded, so the touch below starts a
        // follow, not an unfollow.
        TestSession.waitFor(() -> "关注".equals(watch.getText().toString()));
        TestSession.touch(watch);
        // The follow opens a dialog that asks for a name to send with it.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_et_nickname)).setText("客服小助手");
        TestSession.touch(dialog.findViewById(R.id.dialog_tv_ok));
        // aliasesOf(follower) maps each followed user's id to the name kept for them.
        TestSession.waitFor(() -> "客服小助手".equals(StubServer.state().aliasesOf("1001").get("1000")));
    }

    /** 设置备注 of a fan (阿杰 follows 小林) → 移除粉丝 → 确定: he no longer follows her, and the answer's word shows. */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void removingAFanToastsTheAnswer() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity remark = openRemark("1002");
        TestSession.touch(remark.findViewById(R.id.uc_remark_remove_followed));
        // The confirm dialog's button is found on the latest dialog shown after the removal touch.
        TestSession.touch(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        TestSession.waitFor(() -> remark.isFinishing() && "已移除粉丝".equals(com.bellaza.infashion.diary.activity.DiaryLockTest.toastText())); // the app's toast, its word the answer's
        // isFollowing(a, b) reads whether a follows b: 1002, the fan, no longer follows the
        // signed-in 1001.
        assertFalse(StubServer.state().isFollowing("1002", "1001"));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void followingIntoAGroupAndNamingTheUser() throws Exception {
        TestSession.signIn("13800000002", "test1234");
        UcHomeStart.run();
        Activity remark = openRemark("1003");
        ImageView interest = remark.findViewById(R.id.uc_remark_sort_interest);
        // getCurrent picks the state drawable now shown, so comparing identities after the touch
        // shows that the selector switched state.
        Drawable unmarked = interest.getDrawable().getCurrent();
        TestSession.touch(remark.findViewById(R.id.uc_remark_sort_interest_ll));
        assertNotSame(unmarked, interest.getDrawable().getCurrent()); // the chosen group's mark shows
        ServerState state = StubServer.state();
        // The group choice itself sends the follow; the name is saved only after the server holds
        // it, since a name needs a follow.
        TestSession.waitFor(() -> state.isFollowing("1002", "1003"));
        ((TextView) remark.findViewById(R.id.uc_remark_name_et)).setText("小米");
        // The top bar's right button saves the name, and the page finishes once the server accepts
        // it.
        remark.findViewById(R.id.iv_usercenter_setting_right).performClick();
        TestSession.waitFor(remark::isFinishing);
        assertEquals("小米", state.aliasesOf("1002").get("1003"));

        ListView list = openFriends();
        // The friends tab loads first, and waiting for its row keeps the tab switch from racing
        // that first load.
        TestSession.waitFor(() -> "1001".equals(id(rows(list), 0)));
        header(list).findViewById(R.id.uc_ll_interestfriends).performClick();
        TestSession.waitFor(() -> "1003".equals(id(rows(list), 0)));
        TextView name = rows(list).getView(0, null, list).findViewById(R.id.uc_friend_name);
        // The 关注 row shows the name given on the remark page, not the user's own.
        assertEquals("小米", name.getText().toString());
    }

    @Test
    public void aRemarkNameNeedsAFollow() throws Exception {
        TestSession.signIn("13800000002", "test1234"); // does not follow 1003
        Activity remark = openRemark("1003");
        ((TextView) remark.findViewById(R.id.uc_remark_name_et)).setText("小米");
        remark.findViewById(R.id.iv_usercenter_setting_right).performClick();
        TestSession.waitFor(() -> true);
        // The page stays open because the save was refused.
        assertFalse(remark.isFinishing());
        assertTrue(StubServer.state().aliasesOf("1002").isEmpty());
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp") // 私信 under his 认证 line
    public void aBlockedUserLeavesTheFollowsAndShowsInTheBlockList() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        // his page is open when he is blocked: its 私信 then asks the server, whose answer says why
        Activity page = NewDiaryOtherActivityTest.openDiaryOf("1002");
        TextView name = page.findViewById(com.bellaza.app.diary.R.id.tv_diary_user_header_nickname);
        // The page must have loaded this user before the block, so its 私信 later acts on his data.
        TestSession.waitFor(() -> name.getText().length() > 0);
        Activity remark = openRemark("1002");
        CheckedTextView black = remark.findViewById(R.id.uc_remark_black_checktext);
        Drawable unblocked = black.getCheckMarkDrawable().getCurrent();
        // The click only asks; the mark changes after the confirm button in the dialog is touched.
        black.performClick();
        TestSession.touch(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_blacklist_sure));
        assertNotSame(unblocked, black.getCheckMarkDrawable().getCurrent()); // its mark shows the block
        ServerState state = StubServer.state();
        // A block removes the follow in both directions.
        TestSession.waitFor(() -> !state.isFollowing("1001", "1002") && !state.isFollowing("1002", "1001"));

        // settings -> privacy (as UserCenterSettingActivity opens it) -> block list
        Activity privacy = open(new Intent(remark, UserCenterSetPrivacyActivity.class));
        View row = privacy.findViewById(R.id.rl_usercenter_privacy_block);
        // A raw down and up at (1,1), ten ms apart, reaches the row's own touch handling, not only
        // a click listener.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        TestSession.waitFor(() -> shadowOf(privacy).peekNextStartedActivity() != null);
        Activity blocks = open(shadowOf(privacy).getNextStartedActivity());
        assertEquals(UserCenterSetBlockActivity.class, blocks.getClass());
        ListView list = blocks.findViewById(R.id.lv_usercenter_block_list);
        // Exactly one blocked user is listed.
        TestSession.waitFor(() -> list.getAdapter().getCount() == 1);

        // Touched on the page opened before the block, so its state comes from the server's
        // answer, not from what the page loaded.
        TestSession.touch(page.findViewById(com.bellaza.app.diary.R.id.tv_diary_user_header_chat));
        TestSession.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(TransparentChatRequestActivity.class, open(shadowOf(page).getNextStartedActivity()).getClass());
        TextView why = ShadowDialog.getLatestDialog().findViewById(R.id.chat_textview_context);
        assertEquals("你已将对方拉黑，无法发起聊天", why.getText().toString());
    }

    /** 新的好友: a followed user who bound Weibo shows in the Weibo panel, with the count line. */
    @Test
    public void aFollowedUserWhoBoundWeiboShowsInTheWeiboPanel() throws Exception {
        // The server is started here so the Weibo binding can be seeded before the session exists.
        StubServer.start();
        StubServer.state().bindThirdParty("1002", ServerState.TP_WEIBO, "weibo-1002");
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        TestSession.touch(openFriends().getRootView().findViewById(R.id.uc_rl_newfiends));
        Activity news = open(shadowOf(app).getNextStartedActivity());
        android.support.v7.widget.RecyclerView weibo = news.findViewById(R.id.uc_new_friend_weibo_maybeknow_list);
        TestSession.waitFor(() -> weibo.getAdapter() != null && weibo.getAdapter().getItemCount() == 1);
        assertTrue(weibo.isShown());
        // The count line is read in full, the name and the count joined.
        assertEquals("阿杰0个朋友已经在微博找过朋友了~", ((TextView) news.findViewById(R.id.uc_new_friend_weibo_number)).getText().toString());
    }

    /**
     * The caller must have no earlier unread started activity, or the wrong intent is opened.
     */
    private static ListView openFriends() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.toActivity(app, "usercenter/friend");
        return open(shadowOf(app).getNextStartedActivity()).findViewById(R.id.uc_lv_friends);
    }

    /** As the other user's page opens it: its head card as "carddata", for result. */
    private static Activity openRemark(String uid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BeanUserHead head = new BeanUserHead();
        // Only the user id is filled in; the page loads the rest from the server.
        head.data.user.id = uid;
        Router.buildParams().withSerializable("carddata", head.data).toActivity(app, "usercenter/remark");
        Activity a = open(shadowOf(app).getNextStartedActivity());
        TextView number = a.findViewById(R.id.tv_remark_number);
        // The number line gets its prefix only once the server's answer is shown, so a returned
        // page is loaded.
        TestSession.waitFor(() -> number.getText().toString().startsWith("in号："));
        return a;
    }

    /**
     * ListView wraps its adapter in HeaderViewListAdapter only when it has a header or footer, so
     * this cast holds only for such lists.
     */
    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Position 0 is the tab header, and the adapter returns that view itself.
     */
    private static View header(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    /**
     * Returns null when the row is past the end, so waits can test an id before the list fills.
     */
    private static String id(ListAdapter rows, int i) {
        return rows.getCount() > i ? ((com.bellaza.infashion.usercenter.bean.BeanItemMainFriends) rows.getItem(i)).id : null;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // The class is resolved from the intent's component name, and setup() runs create, start,
        // post-create, resume and visible before the activity is returned.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
