/*
 * Robolectric tests that drive private chat end to end against a stub server. Each test signs in
 * as one seed account to act, and many then sign in as the other account to check what arrived at
 * the receiving end. Most tests open a chat through openChat, which goes from the chat protocol to
 * the chat request screen and then to the chat screen that screen starts. The home helper runs the
 * launch, main and home screens so the app's start-up work (including the IM sign-in) happens
 * first. The remaining helpers read list items, find a row by title, send and wait, pull to
 * refresh, and measure view positions in window coordinates. External storage is marked mounted
 * before each test and the stub server is stopped after each.
 */
package com.bellaza.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import com.bellaza.app.usercenter.R;
import com.bellaza.im.bean.BussinessIMMessage;
import com.bellaza.im.bean.TextIMMessageBody;
import com.bellaza.infashion.InActivity;
import com.bellaza.infashion.LaunchActivity;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.utils.InIMUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.login.MainActivity;
import com.bellaza.infashion.usercenter.UcHomeStart;
import com.bellaza.infashion.usercenter.activity.chat.ChatRequestActivity;
import com.bellaza.infashion.usercenter.activity.chat.UserCenterMyChatActivity;
import com.bellaza.infashion.usercenter.util.DatabaseUtil;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.stubserver.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Private chat (in://chat/chatconversation -> usercenter/chatrequest -> usercenter/chat) over the in-house IM, and chat requests. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void storageMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the chat's user table opens only then
    }

    @After
    public void freshServer() {
        // Stopped after every test. The chat request test starts it explicitly before changing its
        // follow state.
        StubServer.stop();
    }

    @Test
    public void aSentMessageShowsInTheOtherUsersChat() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        UcHomeStart.run();
        Activity chat = openChat("1002");
        assertEquals("杰哥", ((TextView) chat.findViewById(R.id.name)).getText().toString()); // the user the chat request stored
        // The chat stored user 1002 in the local user table keyed by IM id; that table opens only
        // with the mounted storage set before each test.
        assertEquals("1002", new DatabaseUtil(chat).getUserByHXId("1002").getUserid());
        // 44 dp in pixels: 44 at density 1, 88 at density 2. Both bottom buttons must be at least
        // that tall.
        float finger = 44 * chat.getResources().getDisplayMetrics().density;
        assertTrue(chat.findViewById(R.id.btn_heartbreak).getHeight() >= finger && chat.findViewById(R.id.btn_set_mode_voice).getHeight() >= finger); // 心碎, 语音
        assertTrue(chat.findViewById(R.id.iv_heartbreak).isShown()); // 心碎's heart
        ListView list = chat.findViewById(R.id.list);
        ((TextView) chat.findViewById(R.id.et_sendmessage)).setText("你好，阿杰");
        chat.findViewById(R.id.btn_send).performClick();
        // Waits for exactly one row and for that row's send to report success, not merely for the
        // row to appear.
        TestSession.waitFor(() -> list.getAdapter().getCount() == 1
                && item(list, 0).mIMMessage.status == BussinessIMMessage.Status.SUCCESS);
        View row = list.getAdapter().getView(0, null, list);
        // Null means the text row's layout has no share_image view at all.
        assertEquals(null, row.findViewById(R.id.share_image)); // no picture above the words

        // Signing in as the other account and opening the chat with 1001 shows the receiving end,
        // whose list fills from that chat's history.
        TestSession.signIn("13800000002", "test1234");
        ListView other = openChat("1001").findViewById(R.id.list);
        TestSession.waitFor(() -> other.getAdapter().getCount() == 1);
        assertEquals("你好，阿杰", ((TextIMMessageBody) item(other, 0).mIMMessage.getBody()).getMessage());
    }

    /** 私信 → + → 图片: the picked picture goes up with the chat's upload token and reaches the friend. */
    @Test
    public void aPictureSentReachesTheFriend() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        UcHomeStart.run();
        Activity chat = openChat("1002");
        ListView list = chat.findViewById(R.id.list);
        // A 40 by 30 PNG written to the cache directory; the picker result below points at this
        // file.
        java.io.File picture = new java.io.File(chat.getCacheDir(), "chat.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.findViewById(R.id.btn_picture).performClick();
        // The picture button starts a picker. Returning that intent with RESULT_OK and a file URI
        // completes the pick the way a picker app would.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        TestSession.waitFor(() -> list.getAdapter().getCount() == 1
                && item(list, 0).mIMMessage.status == BussinessIMMessage.Status.SUCCESS);

        TestSession.signIn("13800000002", "test1234");
        ListView other = openChat("1001").findViewById(R.id.list);
        TestSession.waitFor(() -> other.getAdapter().getCount() == 1);
        assertEquals(BussinessIMMessage.Type.IMAGE, item(other, 0).mIMMessage.getType());
        // replaceFirst removes a trailing photo/1001/<digits>.jpg. The remainder equals the host
        // prefix only when the thumbnail is a numbered JPEG under the sender's folder on that
        // host.
        assertEquals("http://img.photoapp.example/", item(other, 0).getPicMsgBody().getThumbnailUrl().replaceFirst("photo/1001/\\d+\\.jpg$", "")); // the uploaded picture, on the picture host
    }

    /** A photo shared to a friend (分享 → 转发 → 我的好友 → a friend → 发送) is one chat row: the avatar beside the picture with its title and text. */
    @Test
    public void aPhotoSharedToAFriendIsOneRowWithItsPicture() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        UcHomeStart.run();
        Application app = RuntimeEnvironment.getApplication();
        ProtocolManager.execProtocol(app, "in://chat/chatconversation?userid=1002");
        // The protocol starts the request screen asynchronously, so the test waits until an intent
        // is queued before taking it.
        TestSession.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity request = open(shadowOf(app).getNextStartedActivity());
        Intent toChat = shadowOf(request).getNextStartedActivity(); // what 发送 in the share dialog adds to it:
        toChat.putExtra("msgtype", "picgroup").putExtra("name", "阿杰").putExtra("shareid", "5001").putExtra("uid", "1002")
                .putExtra("url", "http://img.photoapp.example/photo/1002/5001.jpg").putExtra("content", "周末的胶片").putExtra("message", "");
        StubServer.state().answerSlowly("bridge/queryhistorymsg", "1000"); // the history answers after the chat shows (a busy machine): the card goes out then
        Activity chat = open(toChat);
        ListView list = chat.findViewById(R.id.list);
        // Waits on laid-out children rather than the adapter count, because sizes are measured
        // next. A share_title view present means the row used the share card layout.
        TestSession.waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.share_title) != null);
        View row = list.getChildAt(0);
        float dp = chat.getResources().getDisplayMetrics().density;
        assertEquals("我分享了来自阿杰的一组照片", ((TextView) row.findViewById(R.id.share_title)).getText().toString());
        assertEquals("周末的胶片", ((TextView) row.findViewById(R.id.share_content)).getText().toString());
        // The avatar must be 48 dp tall within one pixel, which allows for rounding when dp are
        // converted to pixels.
        assertEquals(48 * dp, row.findViewById(R.id.iv_userhead).getHeight(), 1);
        assertTrue(row.getHeight() < 200 * dp); // one row, not a column of every message kind's views
    }

    /** A photo shared to 杰哥 while his chat is already open (the chat on top takes the share as a new intent): its card goes out there. */
    @Test
    public void aPhotoSharedToTheOpenChatIsSent() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        UcHomeStart.run();
        Application app = RuntimeEnvironment.getApplication();
        ProtocolManager.execProtocol(app, "in://chat/chatconversation?userid=1002");
        TestSession.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toChat = shadowOf(open(shadowOf(app).getNextStartedActivity())).getNextStartedActivity();
        // The chat is built from a copy of the forwarding intent. Adding share extras to the
        // original afterwards therefore leaves the launch intent without them.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, new Intent(toChat)).setup();
        // The share is delivered only after the open chat has asked for its history, so it arrives
        // as a new intent to a chat that is already loading.
        TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(r -> r.contains("bridge/queryhistorymsg"))); // the open chat's history asked
        chat.newIntent(toChat.putExtra("msgtype", "picgroup").putExtra("name", "阿杰").putExtra("shareid", "5001").putExtra("uid", "1002")
                .putExtra("url", "http://img.photoapp.example/photo/1002/5001.jpg").putExtra("content", "周末的胶片").putExtra("message", ""));
        ListView list = chat.get().findViewById(R.id.list);
        TestSession.waitFor(() -> list.getAdapter().getCount() == 1 && item(list, 0).mIMMessage.status == BussinessIMMessage.Status.SUCCESS);

        TestSession.signIn("13800000002", "test1234");
        ListView other = openChat("1001").findViewById(R.id.list);
        TestSession.waitFor(() -> other.getAdapter().getCount() == 1);
        // On the receiving end the message carries the share id as a string attribute; if the
        // attribute were missing, the empty default would fail the check.
        assertEquals("5001", item(other, 0).mIMMessage.getStringAttribute("shareid", ""));
    }

    @Test
    public void myChatsLearnTheServiceAccount() {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        home(); // the start signs the chat in with client/initial's im_id and im_password
        // Waits until the service account, IM id 1000, is in the local user table before opening
        // the chat list.
        TestSession.waitFor(() -> new DatabaseUtil(app).getUserByHXId("1000") != null);
        Activity chats = Robolectric.buildActivity(UserCenterMyChatActivity.class).setup().get(); // 私信
        ListView list = chats.findViewById(R.id.uc_list);
        assertEquals(2, list.getAdapter().getCount()); // the requests header and the service account's row
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("客服君", ((TextView) row.findViewById(R.id.title)).getText().toString());
    }

    /** 私信 lists a chat had over the bridge (two texts to 杰哥), and a finger on its row opens it again. */
    @Test
    public void myChatsListAChatHadOverTheBridge() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        home();
        UcHomeStart.run();
        Activity chat = openChat("1002");
        ListView sent = chat.findViewById(R.id.list);
        for (String text : new String[]{"你好", "周末去拍照吗"}) { // the second typed once the first is sent
            ((TextView) chat.findViewById(R.id.et_sendmessage)).setText(text);
            chat.findViewById(R.id.btn_send).performClick();
            // Read after the click, so the count already includes the new message and n - 1 is its
            // index. The wait then holds until that row has sent.
            int n = sent.getAdapter().getCount();
            TestSession.waitFor(() -> item(sent, n - 1).mIMMessage.status == BussinessIMMessage.Status.SUCCESS);
        }
        Activity chats = Robolectric.buildActivity(UserCenterMyChatActivity.class).setup().get(); // 私信
        ListView list = chats.findViewById(R.id.uc_list);
        // Uses the child count rather than the adapter count, because row views are read next.
        TestSession.waitFor(() -> list.getChildCount() == 3); // the requests header, 客服君 and 杰哥, laid out
        // The service account's row and user 1002's row may come in either order, so the user's
        // row is whichever of children 1 and 2 carries the matching title.
        View row = list.getChildAt(1).findViewById(R.id.title) != null
                && "杰哥".equals(((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString()) ? list.getChildAt(1) : list.getChildAt(2);
        assertEquals("杰哥", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("周末去拍照吗", ((TextView) row.findViewById(R.id.info)).getText().toString());
        TestSession.touch(row);
        TestSession.waitFor(() -> shadowOf(chats).peekNextStartedActivity() != null); // the list's click comes after its pressed state
        Intent again = shadowOf(chats).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), again.getComponent().getClassName());
        // The reopened chat is addressed by the userId extra, not by an IM id.
        assertEquals("1002", again.getStringExtra("userId"));
    }

    /** 私信 → 杰哥's unread text, read and answered: back on the list his row shows the answer, with no badge. */
    @Test
    public void anAnsweredChatShowsItsLastMessageAndNoBadgeBack() throws Exception {
        TestSession.signIn("13800000002", "test1234");
        UcHomeStart.run();
        // 1002 sends first, so 1001 later finds an unread message from that account on the chat
        // list.
        send(openChat("1001"), "周六的展你去吗？");
        TestSession.signIn("13800000001", "test1234");
        home();
        // Kept as a controller so the list can be paused, stopped and later restarted around the
        // chat, the way leaving and coming back would.
        ActivityController<UserCenterMyChatActivity> chats = Robolectric.buildActivity(UserCenterMyChatActivity.class).setup(); // 私信
        ListView list = chats.get().findViewById(R.id.uc_list);
        assertEquals(View.VISIBLE, row(list, "杰哥").findViewById(R.id.badge).getVisibility());
        android.graphics.Rect time = new android.graphics.Rect(), badge = new android.graphics.Rect();
        row(list, "杰哥").findViewById(R.id.time).getGlobalVisibleRect(time);
        row(list, "杰哥").findViewById(R.id.badge).getGlobalVisibleRect(badge);
        // Growing the time's box by 2 pixels on each side before the intersection test means the
        // badge must stand at least 2 pixels clear of it.
        time.inset(-2, -2); // the count stands apart from the time, not run into it
        assertFalse(android.graphics.Rect.intersects(time, badge));
        TestSession.touch(row(list, "杰哥"));
        TestSession.waitFor(() -> shadowOf(chats.get()).peekNextStartedActivity() != null);
        // The list stops before the chat opens and restarts after the reply, so the check below
        // sees what the list shows on return.
        chats.pause().stop();
        Activity chat = open(shadowOf(chats.get()).getNextStartedActivity());
        TestSession.waitFor(() -> ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount() == 1); // his text read
        send(chat, "去的");
        chats.restart().resume(); // 返回
        assertEquals("去的", ((TextView) row(list, "杰哥").findViewById(R.id.info)).getText().toString());
        assertNotEquals(View.VISIBLE, row(list, "杰哥").findViewById(R.id.badge).getVisibility());
    }

    /**
     * Types the text, taps send, and waits for the newest row to report success. The count is read
     * after the click, so n - 1 is the new message.
     */
    private static void send(Activity chat, String text) {
        ListView sent = chat.findViewById(R.id.list);
        ((TextView) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        int n = sent.getAdapter().getCount();
        TestSession.waitFor(() -> item(sent, n - 1).mIMMessage.status == BussinessIMMessage.Status.SUCCESS);
    }

    /** The list's row of the named user, laid out. */
    private static View row(ListView list, String name) {
        // A one-element array holds the match because the lambda can only capture effectively
        // final locals.
        View[] found = new View[1];
        // Runs pending main-looper work first, so the list's children reflect its latest data
        // before they are searched.
        shadowOf(android.os.Looper.getMainLooper()).idle(); // laid out again
        TestSession.waitFor(() -> {
            // The loop stops at the first match. A non-matching row assigns null, so only a match
            // ends the wait.
            for (int i = 0; found[0] == null && i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.title);
                found[0] = title != null && name.equals(title.getText().toString()) ? list.getChildAt(i) : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theFriendsRowListsWhomIFollowByInitial() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        home();
        Activity chats = Robolectric.buildActivity(UserCenterMyChatActivity.class).setup().get(); // 私信
        chats.findViewById(R.id.layout_top_notice).performClick();
        Activity friends = open(shadowOf(chats).getNextStartedActivity());
        ListView list = friends.findViewById(R.id.list);
        // The adapter's count includes header views; subtracting them leaves the followed users,
        // two in the seed.
        TestSession.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
        // Position header count + 1 is the second followed user. Its row shows the alias and the
        // initial-letter heading it is grouped under.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("米娅", ((TextView) row.findViewById(R.id.name)).getText().toString()); // my alias for Mia
        assertEquals("M", ((TextView) row.findViewById(R.id.uc_chat_friend_title)).getText().toString());
    }

    @Test
    public void theFriendsPageReloadsOnAPullAndGoesBack() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        home();
        Activity chats = Robolectric.buildActivity(UserCenterMyChatActivity.class).setup().get(); // 私信
        chats.findViewById(R.id.layout_top_notice).performClick(); // 查找聊天好友
        Activity friends = open(shadowOf(chats).getNextStartedActivity());
        ListView list = friends.findViewById(R.id.list);
        TestSession.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
        // After the first load, the stub server gains one more follow between accounts 1001 and
        // 1000, so only a reload can show three users.
        StubServer.state().follow("1001", "1000");
        pullDown(friends);
        TestSession.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 3);
        TestSession.touch(friends.findViewById(R.id.showperson_back)); // 返回
        assertTrue(friends.isFinishing());
    }

    /** A finger drawn down the list from near its top; the refresh starts as the spinner comes to rest. */
    private static void pullDown(Activity act) throws Exception {
        // Idles the main looper so the decor view has its size before touch coordinates are
        // computed from it.
        shadowOf(Looper.getMainLooper()).idle();
        View root = act.getWindow().getDecorView();
        // Starts 30% down the window and makes ten moves of 6% each, ending 90% down. On an
        // 800-pixel window that is y 240 moving in 48-pixel steps to 720.
        float x = root.getWidth() / 2f, y = root.getHeight() * 0.3f, step = root.getHeight() * 0.06f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves are 20 ms apart in event time, and the up comes at 220 ms, 20 ms after the last
        // move.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + step * 10, 0));
        SwipeRefreshLayoutIn srl = act.findViewById(R.id.chat_srl_refresh);
        assertTrue(srl.isRefreshing()); // the finger pulled the list's spinner down
        // the host runs the spinner's move but never tells the spinner it ended (a device's drawn frame does): tell it
        View spinner = srl.getChildAt(srl.getChildCount() - 1);
        spinner.getClass().getMethod("onAnimationEnd").invoke(spinner);
    }

    @Test
    public void aChatRequestOnceAgreedOpensTheChat() throws Exception {
        StubServer.start();
        StubServer.state().unfollow("1002", "1001"); // 1001 follows 1002, not back
        TestSession.signIn("13800000001", "test1234");
        UcHomeStart.run();
        Application app = RuntimeEnvironment.getApplication();
        ProtocolManager.execProtocol(app, "in://chat/chatconversation?userid=1002");
        TestSession.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        open(shadowOf(app).getNextStartedActivity()); // usercenter/chatrequest: the request dialog
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.chat_edittext)).setText("想和你聊聊拍照");
        dialog.findViewById(R.id.chat_invite_sure).performClick();
        // The success toast confirms the request reached the server before the test switches
        // accounts.
        TestSession.waitFor(() -> "请求发送成功".equals(ShadowToast.getTextOfLatestToast()));

        TestSession.signIn("13800000002", "test1234");
        UcHomeStart.run();
        ActivityController<UserCenterMyChatActivity> chats = Robolectric.buildActivity(UserCenterMyChatActivity.class).setup(); // 私信
        // The header is a private field read by reflection. The views taken from it are checked
        // again after the restart to see the header update.
        View header = org.robolectric.util.ReflectionHelpers.getField(chats.get(), "mLayoutNotify"); // the 私聊请求 row
        TextView waiting = header.findViewById(R.id.info);
        TextView badge = header.findViewById(R.id.badge);
        TestSession.waitFor(() -> waiting.getVisibility() == View.VISIBLE && "有1个私聊请求".equals(waiting.getText().toString()));
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        chats.pause().stop();
        // Opened directly by class, without the click on the chat list header.
        Activity requests = open(new Intent(app, ChatRequestActivity.class)); // as the chat list opens it
        ListView list = requests.findViewById(R.id.list);
        TestSession.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("想和你聊聊拍照", ((TextView) row.findViewById(R.id.info)).getText().toString());
        // Accepting the request starts the chat with the requester.
        row.findViewById(R.id.btn_ok).performClick();
        TestSession.waitFor(() -> shadowOf(requests).peekNextStartedActivity() != null);
        Intent chat = shadowOf(requests).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1001", chat.getStringExtra("userId"));
        chats.restart().resume(); // back on 私信: no request waits
        // Both the waiting line and the badge must hide; one alone is not enough.
        TestSession.waitFor(() -> waiting.getVisibility() == View.GONE && badge.getVisibility() == View.GONE);
    }

    /** Past the day's chat requests (seed config chat_request_daily_limit 3), 私信 to one more who doesn't follow back says so. */
    @Test
    public void pastTheDaysChatRequestsTheLimitDialogShows() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        UcHomeStart.run();
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 4; i++) { // four new users, none following back
            // Each pass creates a fresh account on the stub server and opens a chat with its id.
            // The phone numbers differ only by the loop index.
            ProtocolManager.execProtocol(app, "in://chat/chatconversation?userid=" + StubServer.state().createAccount("1390000000" + i, "test1234", null).id);
            TestSession.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            open(shadowOf(app).getNextStartedActivity());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The fourth pass is past the limit of three. It checks for the limit dialog and ends
            // the test instead of sending.
            if (i == 3) {
                assertTrue(dialog instanceof com.bellaza.infashion.usercenter.dialog.ChatOverTimesDialog && dialog.isShowing());
                java.util.ArrayList<View> shown = new java.util.ArrayList<>();
                // Exactly one view inside the dialog carries the limit text.
                dialog.getWindow().getDecorView().findViewsWithText(shown, "今天的私聊请求次数已用完，明天再来吧", View.FIND_VIEWS_WITH_TEXT);
                assertEquals(1, shown.size());
                return;
            }
            // Clearing toasts first makes the wait below see this pass's success toast, not the
            // previous pass's.
            ShadowToast.reset();
            ((TextView) dialog.findViewById(R.id.chat_edittext)).setText("你好");
            dialog.findViewById(R.id.chat_invite_sure).performClick();
            TestSession.waitFor(() -> "请求发送成功".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    @Config(qualifiers = "+w360dp-h900dp") // the help row on the screen
    public void theHelpRowOpensAChatWithTheServiceAccount() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        InActivity main = home();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // Index 4 is the fifth tab.
        TestSession.touch(tabs.getTabWidget().getChildTabViewAt(4)); // 中心
        // Waits both for the app to use its own IM and for the help row to be on screen.
        TestSession.waitFor(() -> InIMUtil.useOurOwn(app) && main.findViewById(R.id.usercenter_help).isShown());
        TestSession.touch(main.findViewById(R.id.usercenter_my_collect)); // a visit to my collections first
        // Drains every queued intent, so the next one read after the help tap is the help row's
        // own.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen started on its own, and my collections
        }
        TestSession.touch(main.findViewById(R.id.usercenter_help));
        Intent toChat = shadowOf(app).getNextStartedActivity();
        assertEquals("1000", toChat.getStringExtra("userId")); // the seed's service account
        Activity chat = open(toChat);
        assertFalse(chat.isFinishing());
        assertEquals(View.GONE, chat.findViewById(R.id.btn_heartbreak).getVisibility()); // no 心碎/主页 for the service account
        assertFalse(chat.findViewById(R.id.iv_heartbreak).isShown()); // nor 心碎's heart
        assertEquals(View.GONE, chat.findViewById(R.id.btn_user_profile).getVisibility());
        ListView list = chat.findViewById(R.id.list);
        ((TextView) chat.findViewById(R.id.et_sendmessage)).setText("帮助");
        chat.findViewById(R.id.btn_send).performClick();
        TestSession.waitFor(() -> list.getAdapter().getCount() == 1
                && item(list, 0).mIMMessage.status == BussinessIMMessage.Status.SUCCESS);
    }

    @Test
    public void aBlankMessageIsNotSent() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        UcHomeStart.run();
        Activity chat = openChat("1002");
        ((TextView) chat.findViewById(R.id.et_sendmessage)).setText("   ");
        chat.findViewById(R.id.btn_send).performClick();
        // The condition is already true, so the wait ends on its first check and the list is read
        // as it stands.
        TestSession.waitFor(() -> true);
        assertEquals(0, ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount());
        // The blank text stays in the input box instead of being cleared as a send would.
        assertEquals("   ", ((TextView) chat.findViewById(R.id.et_sendmessage)).getText().toString());
    }

    /** The connection gone, a text fails to send: its row shows the failed mark, a finger's size, and a touch on it asks to resend. */
    @Test
    public void aFailedSendShowsItsMarkToResend() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        UcHomeStart.run();
        Activity chat = openChat("1002");
        ListView list = chat.findViewById(R.id.list);
        StubServer.stop(); // the connection lost
        ((TextView) chat.findViewById(R.id.et_sendmessage)).setText("在吗");
        chat.findViewById(R.id.btn_send).performClick();
        // Waits for the row to be laid out with its status mark shown, which happens once the send
        // has failed.
        TestSession.waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.msg_status).isShown());
        android.widget.ImageView mark = list.getChildAt(0).findViewById(R.id.msg_status);
        assertEquals(BussinessIMMessage.Status.FAIL, item(list, 0).mIMMessage.status);
        assertTrue(mark.getDrawable().getIntrinsicWidth() > 0); // its art, not a blank
        // 48 dp in pixels: the mark must be at least a finger's height tall.
        assertTrue(mark.getHeight() >= 48 * chat.getResources().getDisplayMetrics().density);
        TestSession.touch(mark);
        // A touch on the mark starts the resend prompt for a result.
        assertEquals(AlertDialog.class.getName(), shadowOf(chat).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** 私信 → 杰哥 → a text → 发送: 小林's text stands in a bubble left of her avatar at the right; at 阿杰's end it stands right of her avatar at the left, under its time. */
    @Test
    public void aTextRowStandsBesideItsSendersAvatar() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        UcHomeStart.run();
        Activity chat = openChat("1002");
        ListView list = chat.findViewById(R.id.list);
        ((TextView) chat.findViewById(R.id.et_sendmessage)).setText("好呀，约在街角见");
        chat.findViewById(R.id.btn_send).performClick();
        TestSession.waitFor(() -> list.getChildCount() == 1 && item(list, 0).mIMMessage.status == BussinessIMMessage.Status.SUCCESS);
        View sent = list.getChildAt(0);
        // x() gives window positions. The sent bubble's right edge must not pass the avatar's left
        // edge.
        assertTrue(x(sent, R.id.tv_chatcontent) + sent.findViewById(R.id.tv_chatcontent).getWidth() <= x(sent, R.id.iv_userhead));
        assertTrue(x(sent, R.id.iv_userhead) > list.getWidth() / 2);

        TestSession.signIn("13800000002", "test1234");
        ListView other = openChat("1001").findViewById(R.id.list);
        TestSession.waitFor(() -> other.getChildCount() == 1);
        View received = other.getChildAt(0);
        assertEquals("好呀，约在街角见", ((TextView) received.findViewById(R.id.tv_chatcontent)).getText().toString());
        // On the receiving end the bubble starts at or right of the avatar's right edge, and the
        // avatar sits in the left half.
        assertTrue(x(received, R.id.tv_chatcontent) >= x(received, R.id.iv_userhead) + received.findViewById(R.id.iv_userhead).getWidth());
        assertTrue(x(received, R.id.iv_userhead) < other.getWidth() / 2);
        // at(...)[1] is the window y. The timestamp's bottom must be at or above the bubble's top.
        assertTrue(at(received, R.id.timestamp)[1] + received.findViewById(R.id.timestamp).getHeight() <= at(received, R.id.tv_chatcontent)[1]);
    }

    /** 语音 → 按住说话 held a second on 杰哥's chat: the voice goes to him; 小林's row shows its length in a bubble left of her avatar, his right of hers. */
    @Test
    @Config(shadows = Mic.class)
    public void aHeldVoiceIsSentAndReachesTheFriend() throws Exception {
        // Mic is installed for this test, so each stopped recording leaves bytes in its output
        // file for the voice message to carry.
        TestSession.signIn("13800000001", "test1234");
        com.bellaza.lib.in.chat.Chat.init(com.bellaza.infashion.lib.config.InFolder.FOLDER_IN); // as the process's UCInit does: this run's folders, not an earlier test's
        UcHomeStart.run();
        Activity chat = openChat("1002");
        ListView list = chat.findViewById(R.id.list);
        TestSession.waitFor(() -> chat.findViewById(R.id.btn_set_mode_voice).isClickable()); // the chat's relation answered: input open
        TestSession.touch(chat.findViewById(R.id.btn_set_mode_voice)); // 语音
        View speak = chat.findViewById(R.id.btn_press_to_speak);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, speak.getWidth() / 2f, speak.getHeight() / 2f, 0));
        Thread.sleep(1500); // the finger held on 按住说话
        // The up event's time is 1500 ms after the down, matching the real sleep between them.
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, speak.getWidth() / 2f, speak.getHeight() / 2f, 0));
        TestSession.waitFor(() -> list.getChildCount() == 1 && item(list, 0).mIMMessage.status == BussinessIMMessage.Status.SUCCESS);
        View sent = list.getChildAt(0);
        assertEquals(BussinessIMMessage.Type.VOICE, item(list, 0).mIMMessage.getType());
        // A hold of 1.5 seconds shows as a length of one second.
        assertEquals("1\"", ((TextView) sent.findViewById(R.id.tv_length)).getText().toString());
        // The sent voice bubble ends at or left of the sender's avatar.
        assertTrue(x(sent, R.id.fl_voice) + sent.findViewById(R.id.fl_voice).getWidth() <= x(sent, R.id.iv_userhead));

        TestSession.signIn("13800000002", "test1234");
        ListView other = openChat("1001").findViewById(R.id.list);
        TestSession.waitFor(() -> other.getChildCount() == 1);
        View received = other.getChildAt(0);
        assertEquals(BussinessIMMessage.Type.VOICE, item(other, 0).mIMMessage.getType());
        assertEquals("1\"", ((TextView) received.findViewById(R.id.tv_length)).getText().toString());
        assertTrue(x(received, R.id.fl_voice) >= x(received, R.id.iv_userhead) + received.findViewById(R.id.iv_userhead).getWidth());
    }

    /** 小林's two voices to 杰哥, each tapped on his end: each is fetched to a file of its own and plays its own sound. */
    @Test
    @Config(shadows = Mic.class)
    public void twoVoicesTappedEachPlayTheirOwnSound() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        com.bellaza.lib.in.chat.Chat.init(com.bellaza.infashion.lib.config.InFolder.FOLDER_IN);
        UcHomeStart.run();
        Activity chat = openChat("1002");
        ListView list = chat.findViewById(R.id.list);
        TestSession.waitFor(() -> chat.findViewById(R.id.btn_set_mode_voice).isClickable());
        TestSession.touch(chat.findViewById(R.id.btn_set_mode_voice)); // 语音
        View speak = chat.findViewById(R.id.btn_press_to_speak);
        for (int n = 1; n <= 2; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            long t = SystemClock.uptimeMillis();
            speak.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, speak.getWidth() / 2f, speak.getHeight() / 2f, 0));
            Thread.sleep(1500); // 按住说话
            speak.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, speak.getWidth() / 2f, speak.getHeight() / 2f, 0));
            // A copy for the lambda. Each pass waits until the list has n rows and row n - 1 has
            // sent.
            int count = n;
            TestSession.waitFor(() -> list.getAdapter().getCount() == count && item(list, count - 1).mIMMessage.status == BussinessIMMessage.Status.SUCCESS);
        }
        // The sender's local voice files are read before switching accounts, to compare them with
        // what the receiver fetches.
        byte[] first = java.nio.file.Files.readAllBytes(new java.io.File(item(list, 0).getVoiceMsgLocUrl()).toPath());
        byte[] second = java.nio.file.Files.readAllBytes(new java.io.File(item(list, 1).getVoiceMsgLocUrl()).toPath());

        TestSession.signIn("13800000002", "test1234");
        ListView other = openChat("1001").findViewById(R.id.list);
        TestSession.waitFor(() -> other.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            other.getChildAt(i).findViewById(R.id.fl_voice).performClick(); // a tap on the voice
            int row = i;
            // A tap fetches the voice into a local file; the wait holds until that path is a
            // regular file.
            TestSession.waitFor(() -> new java.io.File(item(other, row).getVoiceMsgLocUrl()).isFile()); // fetched
        }
        // Byte equality, together with Mic's distinct fill for each recording, shows each received
        // voice is its own recording and not one file reused.
        org.junit.Assert.assertArrayEquals(first, java.nio.file.Files.readAllBytes(new java.io.File(item(other, 0).getVoiceMsgLocUrl()).toPath()));
        org.junit.Assert.assertArrayEquals(second, java.nio.file.Files.readAllBytes(new java.io.File(item(other, 1).getVoiceMsgLocUrl()).toPath()));
    }

    /** The phone's microphone: what it heard is in the recorder's output file once it stops (an AMR header and frames). */
    @org.robolectric.annotation.Implements(android.media.MediaRecorder.class)
    public static class Mic extends org.robolectric.shadows.ShadowMediaRecorder {
        /**
         * A counter shared by every recording in the process. It is incremented before use, so the
         * first recording's frames are all 1s and the second's all 2s, and the value keeps
         * counting across tests. The tests only compare files with each other, so the starting
         * value does not matter.
         */
        private static int heard;

        @org.robolectric.annotation.Implementation
        protected void stop() {
            // The shadow's own stop runs first. The file at the recorder's output path is then
            // written over with the AMR header and frames.
            super.stop();
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes());
                // 32 × 50 = 1600 frame bytes after the header.
                byte[] frames = new byte[32 * 50];
                java.util.Arrays.fill(frames, (byte) ++heard); // each recording a sound of its own
                out.write(frames);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static int x(View row, int id) {
        // The x part of the view's window position.
        return at(row, id)[0];
    }

    private static int[] at(View row, int id) {
        int[] at = new int[2];
        // Window coordinates let views under different parents of the same row be compared
        // directly.
        row.findViewById(id).getLocationInWindow(at);
        return at;
    }

    private static InActivity home() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting up the launch screen queues the main screen's intent on the application's
        // shadow.
        Robolectric.buildActivity(LaunchActivity.class).setup(); // the start fetches client/initial
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        boolean[] home = new boolean[1];
        TestSession.waitFor(() -> {
            // Consumes started intents until one targets the home screen; any other queued intents
            // are discarded.
            for (Intent i; !home[0] && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                home[0] = InActivity.class.getName().equals(i.getComponent().getClassName());
            }
            return home[0];
        });
        // A fresh home screen is built without an intent once the start has asked for it.
        return Robolectric.buildActivity(InActivity.class).setup().get();
    }

    /**
     * Protocol, then chat request screen, then the chat it starts. The assertNotNull fails when
     * the request screen does not forward, for example when it shows its request dialog instead.
     */
    private static Activity openChat(String uid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProtocolManager.execProtocol(app, "in://chat/chatconversation?userid=" + uid);
        TestSession.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity request = open(shadowOf(app).getNextStartedActivity());
        Intent toChat = shadowOf(request).getNextStartedActivity();
        assertNotNull(toChat);
        return open(toChat);
    }

    private static BussinessIMMessage item(ListView list, int i) {
        return (BussinessIMMessage) list.getAdapter().getItem(i);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component name, so any screen an intent routes to can
        // be opened; the cast is unchecked.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs the activity from create through to visible before it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
