/*
 * Robolectric tests for the message screens MyMessageActivity and QuickMessageActivity. Each test
 * signs in a seeded account through TestSession and usually starts the user center with
 * UcHomeStart. It then reaches the screen through a protocol URL, a route or an explicit intent,
 * and builds the activity from the intent that the shadow application recorded as started. List
 * contents arrive asynchronously from StubServer, so each list check first waits with
 * TestSession.waitFor until the adapter exists and holds the expected count. Some tests also check
 * the server's state or request log to confirm that an action reached it.
 */
package com.bellaza.infashion.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.photo.PhotoDetailTest;
import com.bellaza.infashion.usercenter.UcHomeStart;
import com.bellaza.router.Router;
import com.bellaza.stubserver.StubServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** My messages (usercenter/mymessage): comments on my photos, who followed me, gifts; quick messages. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageTest {

    /**
     * Runs after every test, including failing ones, so a server left running by one test is
     * stopped before the next test begins.
     */
    @After
    public void freshServer() {
        StubServer.stop();
    }

    @Test
    public void theFollowMessagesListWhoFollowsMe() throws Exception {
        TestSession.signIn("13800000002", "test1234"); // followed by 1001 only
        UcHomeStart.run();
        Application app = RuntimeEnvironment.getApplication();

        // Nothing is shown yet: execProtocol only records the intent it starts. That intent is
        // taken from the shadow application and its type extra is checked before the activity is
        // built, so a wrong mapping fails here rather than later as an empty list.
        ProtocolManager.execProtocol(app, "in://in?tovc=21&tabindex=3&subtabindex=0");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("attention", intent.getStringExtra("type"));
        // setup() drives the activity through create, start, resume and visible, so the list view
        // exists and its load has begun.
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, intent).setup().get();
        ListView list = messages.findViewById(R.id.usercenter_lv_commend);
        // The adapter is set only once the server answers, so the wait needs both the null check
        // and the count.
        TestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Passing a null convertView inflates a fresh row bound to item 0, so the text read is
        // that item's and not a recycled view's.
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.usercenter_tv_name);
        assertEquals("小林", name.getText().toString());
    }

    @Test
    public void aCommentOnMyPhotoIsListedInMyCommentList() throws Exception {
        TestSession.signIn("13800000002", "test1234");
        // Signed in as the second account, this comment is posted on photo 5004 owned by user
        // 1001. Afterwards the server holds three comments on that photo: the seeded two plus this
        // one.
        Activity detail = PhotoDetailTest.open("in://photodetail?userid=1001&pid=5004");
        detail.findViewById(R.id.photo_core_bottom_tab_normal).findViewById(R.id.comment_container).performClick();
        View box = detail.findViewById(R.id.photo_comment_box);
        // The comment box becomes visible asynchronously after the tab click, so text is entered
        // only after this wait.
        TestSession.waitFor(() -> box.getVisibility() == View.VISIBLE);
        ((TextView) box.findViewById(R.id.et_content)).setText("晚霞真好看");
        box.findViewById(R.id.tv_send).performClick();
        // The wait is on server state rather than the UI, so the comment is stored before the
        // account switch. Without it, the owner's list could load without the new comment.
        TestSession.waitFor(() -> StubServer.state().post("5004").comments.size() == 3);

        // Switching to the first account makes the photo's owner the viewer, whose comment notices
        // should include the one just posted.
        TestSession.signIn("13800000001", "test1234");
        UcHomeStart.run();
        Application app = RuntimeEnvironment.getApplication();
        ProtocolManager.execProtocol(app, "in://usercenter/sysMessList");
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = messages.findViewById(R.id.usercenter_lv_commend);
        TestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3); // and the seed's two
        // Row 0 is the newest notice, so its sender and text come from the comment the second
        // account just posted.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("杰哥", ((TextView) row.findViewById(R.id.usercenter_tv_name)).getText().toString());
        assertEquals("晚霞真好看", ((TextView) row.findViewById(R.id.usercenter_tv_content)).getText().toString());
        assertNull(row.findViewById(R.id.usercenter_lv_commend)); // a plain row: no list or title labels of its own
    }

    @Test
    public void aCommentNoticeDeletedStaysOffTheList() throws Exception {
        TestSession.signIn("13800000001", "test1234"); // the seed's two comments on 5004
        UcHomeStart.run();
        Application app = RuntimeEnvironment.getApplication();
        ProtocolManager.execProtocol(app, "in://usercenter/sysMessList");
        ListView list = Robolectric.buildActivity(MyMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().findViewById(R.id.usercenter_lv_commend);
        TestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // A long press on row 0 opens a confirm dialog. Touching its OK button sends the delete,
        // and the adapter drops to one row once the answer arrives.
        list.getAdapter().getView(0, null, list).performLongClick();
        TestSession.touch(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_report_ok));
        TestSession.waitFor(() -> list.getAdapter().getCount() == 1);

        // Reopening the screen reloads the list from the server. A count of one therefore shows
        // the delete reached StubServer and did not only change the local adapter.
        ProtocolManager.execProtocol(app, "in://usercenter/sysMessList");
        ListView again = Robolectric.buildActivity(MyMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().findViewById(R.id.usercenter_lv_commend);
        TestSession.waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 1); // the server's list too
    }

    @Test
    public void twoCommentNoticesDeletedOneAfterTheOtherBothLeaveTheList() throws Exception {
        TestSession.signIn("13800000001", "test1234"); // the seed's two comments on 5004
        UcHomeStart.run();
        Application app = RuntimeEnvironment.getApplication();
        ProtocolManager.execProtocol(app, "in://usercenter/sysMessList");
        ListView list = Robolectric.buildActivity(MyMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().findViewById(R.id.usercenter_lv_commend);
        TestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Both row views are inflated while the list still holds two items. The second long press
        // is then made on that earlier view.
        View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
        first.performLongClick();
        // performClick is used with no wait after it, so the second delete is issued while the
        // first is still pending.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_report_ok).performClick();
        second.performLongClick(); // before the first answer is back
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_report_ok).performClick();
        // The count reaches zero only if both deletes take effect; if either were lost, one row
        // would remain.
        TestSession.waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void theSystemNoticesListMineAndEveryonesNewestFirst() {
        TestSession.signIn("13800000001", "test1234");
        UcHomeStart.run();
        Application app = RuntimeEnvironment.getApplication();
        // A bare route with no type extra is used here, and the notices are read from
        // usercenter_lv_notice rather than the comment list.
        Router.toActivity(app, "usercenter/mymessage");
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = messages.findViewById(R.id.usercenter_lv_notice);
        TestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3); // its header and two notices
        // Position 0 is the header, so the account's own notice is at 1 and the notice for
        // everyone is at 2.
        View mine = list.getAdapter().getView(1, null, list);
        assertEquals("你的照片《周末的胶片》入选了今日精选", ((TextView) mine.findViewById(R.id.usercenter_tv_notification_content)).getText().toString());
        // This notice's read marker is expected to be visible.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.usercenter_tv_is_read).getVisibility());
        View everyones = list.getAdapter().getView(2, null, list);
        assertTrue(((TextView) everyones.findViewById(R.id.usercenter_tv_notification_content)).getText().toString().startsWith("社区公约更新了"));
    }

    @Test
    public void giftsShowNewestFirstAndOnlyALiveGiftOpensItsPage() {
        TestSession.signIn("13800000001", "test1234");
        UcHomeStart.run();
        Application app = RuntimeEnvironment.getApplication();
        // The type extra "gift" switches the screen to gifts, whose list reuses the
        // usercenter_lv_commend id.
        Router.buildParams().withString("type", "gift").toActivity(app, "usercenter/mymessage");
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The view is looked up again inside the wait and null-checked, so the lambda does not
        // throw before the gift list is in the layout.
        TestSession.waitFor(() -> {
            ListView l = messages.findViewById(R.id.usercenter_lv_commend);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 2;
        });
        ListView list = messages.findViewById(R.id.usercenter_lv_commend);
        // Row 0 must hold the live gift and row 1 the overdue one.
        View live = list.getAdapter().getView(0, null, list);
        View overdue = list.getAdapter().getView(1, null, list);
        assertEquals("杰哥", ((TextView) live.findViewById(R.id.usercenter_tv_name)).getText().toString());
        assertEquals("米娅", ((TextView) overdue.findViewById(R.id.usercenter_tv_name)).getText().toString());

        overdue.performClick(); // an overdue gift can no longer be opened
        // The overdue row's click records no intent, so getNextStartedActivity returns null. The
        // live row's click then records one whose URI contains "gift".
        assertNull(shadowOf(app).getNextStartedActivity());
        live.performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().toUri(0).contains("gift"));
    }

    @Test
    public void quickMessagesPutFriendsFirstAndAreClearedOnLeaving() {
        TestSession.signIn("13800000001", "test1234"); // 1002 (杰哥 to me) follows back, 1003 does not
        UcHomeStart.run();
        Application app = RuntimeEnvironment.getApplication();
        // The intent only names the activity class that InConfig lists for quick messages; it
        // carries no route and no extras.
        Intent intent = new Intent().setComponent(new ComponentName(app, InConfig.InActivity.QUICK_MESSAGE.getActivityClassName()));
        // The controller is kept so that the activity can later be paused, stopped and destroyed
        // in order.
        ActivityController<QuickMessageActivity> quick = Robolectric.buildActivity(QuickMessageActivity.class, intent).setup();
        RecyclerView rv = quick.get().findViewById(R.id.usercenter_rv_quickmessage);
        TestSession.waitFor(() -> names(rv).size() == 2);
        assertEquals(List.of("杰哥", "米娅"), names(rv)); // remark names

        // Leaving the screen triggers the clear-remind request, so the wait polls the server's
        // request log for it.
        quick.pause().stop().destroy();
        TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(r -> r.contains("notice/clearremind")));
        // The quickremind requests are counted before reopening. The later wait can then demand
        // exactly two new ones from the second screen, however many the first screen made.
        int asked = (int) StubServer.requests().stream().filter(r -> r.contains("quickremind")).count();
        RecyclerView again = Robolectric.buildActivity(QuickMessageActivity.class, intent).setup().get().findViewById(R.id.usercenter_rv_quickmessage);
        TestSession.waitFor(() -> StubServer.requests().stream().filter(r -> r.contains("quickremind")).count() == asked + 2);
        // After the clear, the reopened screen lists no names.
        assertTrue(names(again).isEmpty());
    }

    /** The senders' names on the gift rows the list shows. */
    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // The unchecked cast lets createViewHolder and bindViewHolder take the holder type. The
        // loop condition also ends it at once when no adapter is set.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        for (int p = 0; a != null && p < a.getItemCount(); p++) {
            // Each position gets a fresh holder of its own view type and is bound directly, so
            // rows are read even if the RecyclerView has not laid them out.
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(p));
            a.bindViewHolder(h, p);
            // Only rows whose layout contains usercenter_gift_invalid add a name; rows of any
            // other layout are skipped.
            if (h.itemView.findViewById(R.id.usercenter_gift_invalid) != null) {
                names.add(((TextView) h.itemView.findViewById(R.id.usercenter_tv_name)).getText().toString());
            }
        }
        return names;
    }
}
