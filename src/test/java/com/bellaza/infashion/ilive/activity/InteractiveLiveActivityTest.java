/*
 * Exercises the group video chat room screen against the stub server's LiveHandlers room state.
 * Each test opens a room through its link, waits for the loading layer to clear, acts through
 * views, dialogs and popups, and then checks both the screen and the server's audience, talkers,
 * masters and other room sets. The app reacts to chat-service pushes only when deliverMessagesFor
 * drains the server's queued JSON for a user and hands it to ILVLiveManager, so master changes,
 * invitations and round offers need that step. A single controller field tracks the open screen.
 * Tests that switch users destroy it and set it to null before reopening so teardown does not
 * destroy it twice.
 */
package com.bellaza.infashion.ilive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.bellaza.app.ilive.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.stubserver.LiveHandlers;
import com.bellaza.stubserver.StubServer;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.livesdk.ILVLiveManager;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Group video chat rooms, opened by their link in://ilive?chatroomid= (ILiveHostProcessor). */
@RunWith(RobolectricTestRunner.class)
public class InteractiveLiveActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<InteractiveLiveActivity> controller;

    /**
     * Runs before every test: the first account signs in, and the package manager and camera
     * shadow report a camera with a back and a front lens, which the room screen may look for.
     */
    @Before
    public void signIn() {
        TestSession.signIn("13800000001", "test1234");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // the app's settings as the home screen fetches them (MainActivity.initAppConfig): the live SDK's ids
        TestSession.fetchInitialData();
    }

    @After
    public void tearDown() {
        // It is null when a test already destroyed its screen while switching users, and
        // destroying again would fail.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        LoginPrefs.getInstance(app).cleanLoginData();
        // Initial data is cleared as well as login data, because the setup fetched the app's
        // configuration into the same prefs.
        LoginPrefs.getInstance(app).cleanInitialData();
        StubServer.stop();
    }

    private InteractiveLiveActivity start(String room) {
        // The room is reached the way the app reaches it, through the link, so the assertion
        // checks the intent the link handler actually started.
        ProtocolManager.execProtocol(app, "in://ilive?chatroomid=" + room);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InteractiveLiveActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(InteractiveLiveActivity.class, started).setup();
        return controller.get();
    }

    private InteractiveLiveActivity open(String room) {
        InteractiveLiveActivity act = start(room);
        // Either outcome ends the wait: an unknown room finishes the screen with the loading layer
        // still visible, and a known one hides that layer.
        TestSession.waitFor(() -> act.isFinishing() || act.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        return act;
    }

    private static int items(View list) {
        // Only valid for RecyclerViews with an adapter; the cast fails on any other view.
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    @Test
    public void aViewerSeesTheRoomsMembersAndLeaves() {
        InteractiveLiveActivity act = open("9001");
        LiveHandlers.ChatRoom room = LiveHandlers.current().room("9001");
        assertTrue(room.audience.contains("1001"));
        // the avatar row: oneself and the other viewer
        assertEquals(2, items(act.findViewById(R.id.rv_user_avatar)));
        // 关闭 in the top bar: a finger's size, beside the avatar
        View close = act.findViewById(R.id.iv_ilive_close);
        // 48 dp in pixels: at density 2.0 the close button must be at least 96 px tall. Its top
        // sitting above the avatar bar's bottom places it in the same top row.
        assertTrue(close.getHeight() >= 48 * act.getResources().getDisplayMetrics().density && close.getTop() < act.findViewById(R.id.hv_top_avatar).getBottom());
        act.findViewById(R.id.tv_user_number).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        // The member dialog is filled asynchronously, so the test waits until its row count equals
        // the server's audience size.
        TestSession.waitFor(() -> items(list.findViewById(R.id.rv_ilive_user)) == room.audience.size());
        act.onBackPressed(); // not on a seat: quits at once
        TestSession.waitFor(act::isFinishing);
        assertFalse(room.audience.contains("1001"));
    }

    @Test
    public void aViewerTakesAFreeSeatSwitchesToVoiceAndLeavesIt() {
        InteractiveLiveActivity act = open("9001");
        TestSession.waitFor(() -> act.findViewById(R.id.lcrgv_change_room_guide) != null); // the first room's guide: tapped away
        View guide = act.findViewById(R.id.lcrgv_change_room_guide);
        ArrayList<View> closeHint = new ArrayList<>();
        guide.findViewsWithText(closeHint, "点击任意处关闭", View.FIND_VIEWS_WITH_TEXT); // it tells what to tap
        assertEquals(1, closeHint.size());
        TestSession.touch(guide);
        assertEquals(View.GONE, guide.getVisibility());
        TestSession.touch(act.findViewById(R.id.chat_card_a).findViewById(R.id.tv_card_live_enter)); // a finger on a seat's 上麦
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The seat opens a preview dialog first; only its confirm button requests the seat.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ilive_preview_2_bottom_bar_confirm).performClick();
        LiveHandlers.ChatRoom room = LiveHandlers.current().room("9001");
        TestSession.waitFor(act::isInLive);
        // Taking a seat moves the user on the server from audience to talkers, so both sets are
        // checked.
        assertTrue(room.talkers.contains("1001"));
        assertFalse(room.audience.contains("1001"));
        // The first menu item's label shows which mode a tap switches to, so it flips between 切换语音
        // and 切换视频.
        TextView mode = act.findViewById(R.id.ll_menu1).findViewById(R.id.tv_menu_item);
        assertEquals("切换语音", mode.getText().toString());
        act.findViewById(R.id.ll_menu1).performClick();
        TestSession.waitFor(() -> mode.getText().toString().equals("切换视频"));
        assertEquals("voice", room.chatTypes.get("1001"));
        act.onBackPressed(); // on a seat: asks first, then leaves the seat and stays in the room
        // The positive button of the confirm alert leaves the seat; the screen stays open and
        // isInLive turns false.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_positive).performClick();
        TestSession.waitFor(() -> room.audience.contains("1001"));
        assertFalse(room.talkers.contains("1001"));
        assertFalse(act.isInLive());
        assertFalse(act.isFinishing());
    }

    @Test
    public void aViewerCommentsButNotWithNothing() {
        InteractiveLiveActivity act = open("9001");
        LiveHandlers.ChatRoom room = LiveHandlers.current().room("9001");
        EditText input = act.findViewById(R.id.ilive_edit_input);
        // Toast counts are compared with this baseline, so toasts shown earlier in the test do not
        // count.
        int toasts = ShadowToast.shownToastCount();
        act.findViewById(R.id.ilive_text_send).performClick(); // empty: only a toast
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        input.setText("这件外套好看");
        act.findViewById(R.id.ilive_text_send).performClick();
        TestSession.waitFor(() -> room.comments.contains("1001: 这件外套好看"));
        assertEquals("", input.getText().toString());
        // Exactly one comment request means the empty send posted nothing to the server.
        assertEquals(1, StubServer.requests().stream().filter(r -> r.contains("circlechat/comment")).count());
    }

    /** The device's soft keyboard: while the app shows it, the window's content is 280dp shorter (adjustResize). */
    private static void keyboard(InteractiveLiveActivity act) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the app asks for it 100 ms after the row's click
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        View content = act.findViewById(android.R.id.content);
        // 280 dp at density 2.0 is 560 px of bottom padding. With the keyboard hidden the padding
        // returns to 0, so the same helper both shrinks and restores the content.
        int shown = shadowOf(imm).isSoftInputVisible() ? (int) (280 * act.getResources().getDisplayMetrics().density) : 0;
        // The top padding is kept as it is; only the bottom inset, standing in for the keyboard,
        // changes.
        content.setPadding(0, content.getPaddingTop(), 0, shown);
        // The extra idle lets the main looper lay out again after the padding change before the
        // test reads positions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    @Config(qualifiers = "+w360dp-h800dp")
    public void aMemberOnASeatSendsADanmakuFromTheMenuAndGetsTheMenuBack() {
        InteractiveLiveActivity act = open("9001");
        TestSession.waitFor(() -> act.findViewById(R.id.lcrgv_change_room_guide) != null);
        TestSession.touch(act.findViewById(R.id.lcrgv_change_room_guide));
        TestSession.touch(act.findViewById(R.id.chat_card_a).findViewById(R.id.tv_card_live_enter));
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ilive_preview_2_bottom_bar_confirm).performClick();
        TestSession.waitFor(act::isInLive);
        TextView viewers = act.findViewById(R.id.tv_user_number);
        assertTrue(Color.luminance(viewers.getCurrentTextColor()) > 0.5); // 观众 light on the dark room
        assertTrue(viewers.getLeft() > act.findViewById(R.id.rv_user_avatar).getRight()); // beside the avatars, not under one
        TestSession.touch(act.findViewById(R.id.ll_menu2)); // 菜单
        // 菜单 opens a PopupWindow, not a dialog, so the rows are read from the application shadow's
        // latest popup.
        ListView rows = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_menu);
        View row = rows.getChildAt(0);
        assertEquals("发弹幕", ((TextView) row.findViewById(R.id.tv_pop_menu_item)).getText().toString());
        assertTrue(row.getHeight() >= 48 * act.getResources().getDisplayMetrics().density); // a finger's row
        TestSession.touch(row);
        keyboard(act);
        EditText input = act.findViewById(R.id.ilive_edit_input);
        input.setText("这件外套好看");
        // The cast assumes the input bar's background is a plain ColorDrawable; its color is
        // compared with the text color below.
        int bar = ((ColorDrawable) act.findViewById(R.id.ilive_ll_bottom_input).getBackground()).getColor();
        // Luminance runs from 0 to 1, so a gap above 0.5 means light text on a dark bar.
        assertTrue(Color.luminance(input.getCurrentTextColor()) - Color.luminance(bar) > 0.5); // the words read on the bar
        TestSession.touch(act.findViewById(R.id.ilive_text_send)); // 发送 takes the finger, not 菜单 over it
        LiveHandlers.ChatRoom room = LiveHandlers.current().room("9001");
        TestSession.waitFor(() -> room.comments.contains("1001: 这件外套好看"));
        // After sending, the keyboard helper runs again; with the keyboard gone the padding drops
        // to 0, and the bar must have switched back to the menu.
        keyboard(act);
        assertEquals(View.GONE, act.findViewById(R.id.ilive_ll_bottom_input).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.ilive_ll_bottom_menu).getVisibility());
    }

    @Test
    public void theMasterOfAGameRoomPicksAndPlaysAGame() {
        // 1001 holds room 9002 as master, so its first menu item offers 玩一局.
        InteractiveLiveActivity act = open("9002");
        TextView menu = act.findViewById(R.id.ll_menu1).findViewById(R.id.tv_menu_item);
        assertEquals("玩一局", menu.getText().toString());
        act.findViewById(R.id.ll_menu1).performClick();
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog game = ShadowDialog.getLatestDialog();
        assertEquals("你画我猜", ((TextView) game.findViewById(R.id.tv_alert_title)).getText().toString());
        // The negative button swaps in another game inside the same dialog instead of closing it,
        // so the content text changes.
        game.findViewById(R.id.tv_alert_negative).performClick(); // another game
        TextView text = game.findViewById(R.id.tv_alert_content);
        TestSession.waitFor(() -> text.getText().toString().equals("每人回答一个问题"));
        game.findViewById(R.id.tv_alert_positive).performClick();
        LiveHandlers.ChatRoom room = LiveHandlers.current().room("9002");
        TestSession.waitFor(() -> menu.getText().toString().equals("结束本局"));
        // Starting the game is checked on the server's room flag as well as on the menu label
        // 结束本局.
        assertTrue(room.gameStarted);
        assertFalse(game.isShowing());
        // The same menu item now ends the round, and the server flag turns back to false.
        act.findViewById(R.id.ll_menu1).performClick();
        TestSession.waitFor(() -> menu.getText().toString().equals("玩一局"));
        assertFalse(room.gameStarted);
    }

    @Test
    public void aViewerOfAGameRoomGetsTheInputBarNotTheGame() {
        // Signs in again as the second account, replacing the first sign-in from setup, so this
        // user is only a viewer of 9002.
        TestSession.signIn("13800000002", "test1234");
        InteractiveLiveActivity act = open("9002");
        assertEquals(View.GONE, act.findViewById(R.id.ilive_ll_bottom_menu).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.ilive_ll_bottom_input).getVisibility());
    }

    @Test
    @Config(qualifiers = "+w360dp-h800dp") // the bottom cover on the screen
    public void aFullRoomHasNoSeat() {
        InteractiveLiveActivity act = open("9001");
        LiveHandlers.ChatRoom room = LiveHandlers.current().room("9001");
        // Filling the talkers on the server before the seat tap means the app finds no free seat
        // when it asks.
        room.talkers.addAll(java.util.Arrays.asList("1002", "1003", "2001", "2002"));
        TestSession.waitFor(() -> act.findViewById(R.id.lcrgv_change_room_guide) != null);
        TestSession.touch(act.findViewById(R.id.lcrgv_change_room_guide));
        TestSession.touch(act.findViewById(R.id.chat_card_x).findViewById(R.id.tv_empty_enter_video)); // the bottom cover's 上麦, above the input bar
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_title);
        // The title is compared with the string resource, not a literal, so this holds whatever
        // text the resource carries.
        assertEquals(act.getString(R.string.ilive_alert_no_seat_title), title.getText().toString());
        assertFalse(room.talkers.contains("1001"));
    }

    /** Taps the second avatar of the row (the first is one's own). */
    private static Dialog openSecondAvatarsCard(InteractiveLiveActivity act) {
        RecyclerView row = act.findViewById(R.id.rv_user_avatar);
        // findViewHolderForAdapterPosition returns a holder only for a laid-out item; position 1
        // must already be on screen.
        row.findViewHolderForAdapterPosition(1).itemView.performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aViewersCardUnfollowsAndReports() {
        InteractiveLiveActivity act = open("9001");
        Dialog card = openSecondAvatarsCard(act);
        assertEquals("阿杰", ((TextView) card.findViewById(R.id.tv_user_info_name)).getText().toString());
        TextView follow = card.findViewById(R.id.btn_user_info_attention);
        // Selected marks a user already followed; the click below unfollows.
        assertTrue(follow.isSelected()); // followed already
        // A plain viewer's card hides the kick action.
        assertEquals(View.GONE, card.findViewById(R.id.ilive_user_info_action_kick_off).getVisibility());
        follow.performClick();
        TestSession.waitFor(() -> !StubServer.state().followingOf("1001").contains("1002"));
        card.findViewById(R.id.ilive_user_info_action_report).performClick();
        LiveHandlers.ChatRoom room = LiveHandlers.current().room("9001");
        // The server records each report as reporter:reported.
        TestSession.waitFor(() -> room.reports.contains("1001:1002"));
        assertFalse(follow.isSelected());
    }

    @Test
    public void theMasterInvitesAViewerThenSendsHimOutAndHeCannotComeBack() {
        InteractiveLiveActivity act = open("9002");
        LiveHandlers.ChatRoom room = LiveHandlers.current().room("9002");
        Dialog card = openSecondAvatarsCard(act);
        card.findViewById(R.id.ilive_user_info_action_invite).performClick(); // asks him onto a seat first
        TestSession.waitFor(() -> room.invited.contains("1002"));
        // The card is opened again after the invite, and its kick action brings up a confirm alert
        // first.
        openSecondAvatarsCard(act).findViewById(R.id.ilive_user_info_action_kick_off).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_positive).performClick();
        TestSession.waitFor(() -> !room.audience.contains("1002"));
        // The master's screen is destroyed and the controller nulled so the second account can
        // open the room and teardown does not destroy this screen again.
        controller.pause().stop().destroy();
        controller = null;
        TestSession.signIn("13800000002", "test1234");
        SystemClock.sleep(1100); // InLauncher's guard against a second start of the same screen
        // The latest dialog is captured before the room opens, so the wait below detects the
        // dialog this start brings.
        Dialog before = ShadowDialog.getLatestDialog();
        InteractiveLiveActivity again = start("9002");
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_title);
        assertEquals(again.getString(R.string.ilive_alert_kick_title), title.getText().toString());
        assertFalse(room.audience.contains("1002"));
    }

    @Test
    public void aMasterWhoMayNotSendOutAnotherMasterIsToldSo() {
        // The room gains a second master on the server before the screen opens, so the app loads
        // the room in that state.
        LiveHandlers.ChatRoom room = LiveHandlers.current().room("9002");
        room.masters.add("1002"); // 阿杰 holds the room with him
        InteractiveLiveActivity act = open("9002");
        openSecondAvatarsCard(act).findViewById(R.id.ilive_user_info_action_kick_off).performClick();
        int toasts = ShadowToast.shownToastCount();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_positive).performClick();
        TestSession.waitFor(() -> ShadowToast.shownToastCount() > toasts); // the server refuses: 21109
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        assertTrue(room.audience.contains("1002"));
        // The refused kick leaves the viewer in the audience and out of the kicked set.
        assertFalse(room.kicked.contains("1002"));
    }

    @Test
    public void theMasterHandsTheRoomToTheMemberOnASeat() {
        // The second account is moved from audience to a video seat on the server before the
        // screen opens.
        LiveHandlers.ChatRoom room = LiveHandlers.current().room("9002");
        room.audience.remove("1002");
        room.talkers.add("1002"); // 阿杰 took a seat
        room.chatTypes.put("1002", "video");
        InteractiveLiveActivity act = open("9002");
        TextView seat = act.findViewById(R.id.tv_top_anchor_nickname);
        TestSession.waitFor(() -> seat.getText().toString().equals("阿杰")); // his seat's name on the top bar
        // A touch on the seat's name in the top bar opens that member's card.
        TestSession.touch(seat);
        TestSession.touch(ShadowDialog.getLatestDialog().findViewById(R.id.ilive_user_info_action_change)); // 设为房主
        TestSession.waitFor(() -> room.masters.contains("1002"));
        assertFalse(room.masters.contains("1001"));
        // The new masters reach the old master's screen only as a pushed message, so it is
        // delivered to 1001 before the bottom menu can disappear.
        deliverMessagesFor("1001");
        TestSession.waitFor(() -> act.findViewById(R.id.ilive_ll_bottom_menu).getVisibility() == View.GONE); // no longer his game to play
    }

    @Test
    public void aViewerSwipesDownToTheNextRoom() {
        InteractiveLiveActivity act = open("9001");
        View root = act.findViewById(R.id.fl_main);
        long t = SystemClock.uptimeMillis();
        int x = root.getWidth() / 2;
        // A downward swipe: down at y 200, moves at 260 and 600, up 100 px above the bottom, all
        // at mid-width and 20 ms apart.
        int[] ys = {200, 260, 600, root.getHeight() - 100};
        for (int i = 0; i < ys.length; i++) {
            // The first point is DOWN, the last is UP, and every point between them is a MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, ys[i], 0));
        }
        LiveHandlers server = LiveHandlers.current();
        // The swipe moves the user into 9002's audience on the server and out of 9001's.
        TestSession.waitFor(() -> server.room("9002").audience.contains("1001"));
        assertFalse(server.room("9001").audience.contains("1001"));
        // 9002 is his own game room: the bottom bar offers its game
        TestSession.waitFor(() -> act.findViewById(R.id.ilive_ll_bottom_menu).getVisibility() == View.VISIBLE);
        assertEquals("玩一局", ((TextView) act.findViewById(R.id.ll_menu1).findViewById(R.id.tv_menu_item)).getText().toString());
    }

    @Test
    public void anUnknownRoomClosesAgain() {
        // The server has no room 9999, so open returns at once with the screen finishing and its
        // loading layer never hidden.
        InteractiveLiveActivity act = open("9999");
        assertTrue(act.isFinishing());
        assertEquals(View.VISIBLE, act.findViewById(R.id.progress_layout).getVisibility());
    }

    /** The master of 9002 (1001) asks 阿杰 (1002) onto a seat from his card; then 阿杰 opens the room. */
    private InteractiveLiveActivity invitedViewerOpensTheRoom() {
        InteractiveLiveActivity master = open("9002");
        // The master's card invites the second account, and the server marks it invited.
        openSecondAvatarsCard(master).findViewById(R.id.ilive_user_info_action_invite).performClick();
        TestSession.waitFor(() -> LiveHandlers.current().room("9002").invited.contains("1002"));
        // The master's screen is closed first, because the invited viewer needs the same screen
        // class opened under the other sign-in.
        controller.pause().stop().destroy();
        controller = null;
        TestSession.signIn("13800000002", "test1234");
        SystemClock.sleep(1100); // InLauncher's guard against a second start of the same screen
        return open("9002");
    }

    /** The chat service pushes what the server queued for a user to the app. */
    private static void deliverMessagesFor(String uid) {
        // Each queued JSON string becomes one custom element of one message, encoded as UTF-8
        // bytes, and is delivered in queue order.
        for (String json : LiveHandlers.current().takeMessages(uid)) {
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(json.getBytes(StandardCharsets.UTF_8));
            TIMMessage message = new TIMMessage();
            message.addElement(elem);
            ILVLiveManager.getInstance().deliverMessage(message);
        }
    }

    /** Delivers what the server queued for a user; returns the dialog the app opens for it. */
    private static Dialog dialogForMessagesTo(String uid) {
        // Snapshots the latest dialog so the wait ends only when the delivered messages open a new
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        deliverMessagesFor(uid);
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anInvitedViewerGetsTheInvitationAcceptsItAndTakesASeat() {
        InteractiveLiveActivity act = invitedViewerOpensTheRoom();
        Dialog invitation = dialogForMessagesTo("1002");
        String hint = ((TextView) invitation.findViewById(R.id.tv_receive_invite_hint)).getText().toString();
        // The hint starts with the inviter's name; it is also passed as the assertion message so a
        // failure shows the text.
        assertTrue(hint, hint.startsWith("小林"));
        invitation.findViewById(R.id.tv_receive_accept).performClick();
        // Accepting hides the receive panel, and the same dialog goes on to the seat preview,
        // whose confirm takes the seat.
        TestSession.waitFor(() -> invitation.findViewById(R.id.rl_chat_receive).getVisibility() == View.GONE); // on to the preview
        invitation.findViewById(R.id.tv_ilive_preview_2_bottom_bar_confirm).performClick();
        LiveHandlers.ChatRoom room = LiveHandlers.current().room("9002");
        TestSession.waitFor(act::isInLive);
        assertTrue(room.talkers.contains("1002"));
        // The server clears the invitation once the seat is taken.
        assertFalse(room.invited.contains("1002"));
    }

    @Test
    public void anInvitationCannotBeAcceptedOnceTheSeatsAreFull() {
        invitedViewerOpensTheRoom();
        Dialog invitation = dialogForMessagesTo("1002");
        LiveHandlers.ChatRoom room = LiveHandlers.current().room("9002");
        // The seats fill after the invitation arrives but before accepting, so the accept request
        // is the one refused.
        room.talkers.addAll(Arrays.asList("1001", "1003", "2001", "2002"));
        View accept = invitation.findViewById(R.id.tv_receive_accept);
        accept.performClick();
        // The accept button is enabled again once the refused request has finished, so the toast
        // and panel can be checked after that.
        TestSession.waitFor(accept::isEnabled);
        assertEquals("没有空麦位", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, invitation.findViewById(R.id.rl_chat_receive).getVisibility());
        assertFalse(room.talkers.contains("1002"));
    }

    /** In match room 9001 the next round is offered, the viewer picks a play, and the round closes. */
    private InteractiveLiveActivity picksTheNextPlayAndTheRoundCloses(int play, String playId) {
        InteractiveLiveActivity act = open("9001");
        LiveHandlers server = LiveHandlers.current();
        // The server queues a next-round offer for the room's members; the following delivery
        // turns it into the choice dialog.
        server.offerNextRound("9001");
        Dialog choice = dialogForMessagesTo("1001");
        assertEquals("下一轮玩什么", ((TextView) choice.findViewById(R.id.title)).getText().toString());
        RecyclerView plays = choice.findViewById(R.id.recycler_view);
        // Two plays are offered; the caller's index picks one and its id must match the server's
        // reservation for 1001.
        assertEquals(2, items(plays));
        plays.findViewHolderForAdapterPosition(play).itemView.performClick();
        TestSession.waitFor(() -> playId.equals(server.reservation("1001")));
        assertFalse(choice.isShowing());
        // Closing the round queues the result; delivering it lets the app act on the reserved
        // play.
        server.closeRound("9001");
        deliverMessagesFor("1001");
        return act;
    }

    @Test
    public void aViewerPicksTheNextRoundsPlayAndIsMatchedToItsRoomWhenTheRoundCloses() {
        // Play 0 reserves p1, which room 9002 plays, so the viewer is matched there.
        InteractiveLiveActivity act = picksTheNextPlayAndTheRoundCloses(0, "p1"); // 你画我猜
        LiveHandlers server = LiveHandlers.current();
        TestSession.waitFor(() -> server.room("9002").audience.contains("1001")); // the room that plays it
        assertFalse(server.room("9001").audience.contains("1001"));
        // The move to 9002 goes through the match request.
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("circlechatmatch/getchat")));
        TestSession.waitFor(() -> act.findViewById(R.id.ilive_ll_bottom_menu).getVisibility() == View.VISIBLE);
        assertEquals("玩一局", ((TextView) act.findViewById(R.id.ll_menu1).findViewById(R.id.tv_menu_item)).getText().toString());
    }

    @Test
    public void aPlayNoRoomPlaysFindsNoMatchAndOffersARetry() {
        // Play 1 reserves p2, which no room plays, so the match fails.
        InteractiveLiveActivity act = picksTheNextPlayAndTheRoundCloses(1, "p2"); // 真心话: no room plays it
        Dialog before = ShadowDialog.getLatestDialog();
        // Waits for a dialog that differs from the latest one after the round closed; its title
        // must be the change-room failure.
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_title);
        assertEquals(act.getString(R.string.ilive_change_room_failed_title), title.getText().toString());
        assertFalse(LiveHandlers.current().room("9001").audience.contains("1001"));
        assertFalse(LiveHandlers.current().room("9002").audience.contains("1001"));
    }
}
