package com.bellaza.infashion.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;
import com.bellaza.app.photo.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.view.CommentInputView;
import com.bellaza.infashion.lib.widget.comment.PhotoDetailCommentLongClickDialog;
import com.bellaza.infashion.lib.widget.recommend.RecommendViewHolder;
import com.bellaza.infashion.usercenter.activity.MyCollectActivity;
import com.bellaza.router.Router;
import com.bellaza.stubserver.LiveHandlers;
import com.bellaza.stubserver.ServerState;
import com.bellaza.stubserver.StubServer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Photo detail (photo/photodetailnew) as in://photodetail links open it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {

    @After
    public void signOut() {
        // Runs after every test: the login data is wiped and the server stopped, so likes,
        // comments and deletions made here do not reach the next test.
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    /** Runs the link as the app does and builds the activity it starts. */
    public static Activity open(String link) throws Exception {
        // Same resolution as openLink in the tag tests: the link's started intent names the class,
        // which is built through setup.
        Application app = RuntimeEnvironment.getApplication();
        ProtocolManager.execProtocol(app, link);
        Intent next = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    public static RecyclerView list(Activity detail) {
        // The detail's list, whose adapter is a PhotoCoreAdapter exposing the header's holder as
        // viewHolder.
        return (RecyclerView) detail.findViewById(R.id.rv_photo_detail);
    }

    public static PhotoCoreAdapter.HeaderViewHolder header(Activity detail) {
        // The adapter assigns its header holder as it binds; the one-element array carries that
        // holder out of the polled lambda, and hasBind keeps the wait going until the data is
        // bound, not just until the holder exists.
        PhotoCoreAdapter.HeaderViewHolder[] h = new PhotoCoreAdapter.HeaderViewHolder[1];
        TestSession.waitFor(() -> (h[0] = ((PhotoCoreAdapter) list(detail).getAdapter()).viewHolder) != null
                && h[0].hasBind);
        return h[0];
    }

    @Test
    public void aLinkOpensThePhotoWithItsOwnerTextAndRecommendations() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        // The link names the owner and the photo, and passes findTagId along.
        Activity detail = open("in://photodetail?userid=1002&pid=5001&findTagId=1");
        assertEquals(PhotoCoreActivity.class, detail.getClass());
        View head = header(detail).itemView;
        assertEquals("阿杰", ((TextView) head.findViewById(R.id.tv_photo_detail_user_name)).getText().toString());
        assertEquals("周末的街角", ((TextView) head.findViewById(R.id.tv_photo_detail_desc)).getText().toString());
        assertEquals("上海", ((TextView) head.findViewById(R.id.tv_photo_detail_location)).getText().toString());
        assertEquals("1 人点赞", ((TextView) head.findViewById(R.id.civ_photo_detail_like_num)).getText().toString());

        // the recommendations under it: the owner's other posts first, never the owner's private one
        RecyclerView list = list(detail);
        PhotoCoreAdapter adapter = (PhotoCoreAdapter) list.getAdapter();
        // The wait lasts until the adapter counts more basic items than the comments plus one, so
        // items past the comments exist.
        TestSession.waitFor(() -> adapter.getBasicItemCount() > adapter.getCommentCount() + 1);
        List<String> shown = new ArrayList<>();
        // Recommendations are visited from position commentCount + 2, leaving out the last
        // position: with 1 comment and 8 items the loop visits positions 3 to 6.
        for (int pos = adapter.getCommentCount() + 2; pos < adapter.getItemCount() - 1; pos++) {
            // Each position is scrolled to and idled for 100 ms so its row binds; every visible
            // RecommendViewHolder is then read, and each description is kept once, in first-seen
            // order.
            list.scrollToPosition(pos);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder vh = list.getChildViewHolder(list.getChildAt(i));
                if (vh instanceof RecommendViewHolder && !shown.contains(((RecommendViewHolder) vh).tvStaggerDesc.getText().toString())) {
                    shown.add(((RecommendViewHolder) vh).tvStaggerDesc.getText().toString());
                }
            }
        }
        // The first description seen must be the owner's other post; neither the private post nor
        // the opened photo itself may appear anywhere.
        assertTrue(shown.toString(), shown.get(0).contains("新买的相机"));
        assertFalse(shown.toString(), shown.toString().contains("只给自己看的照片"));
        assertFalse(shown.toString(), shown.toString().contains("周末的街角"));
    }

    @Test
    public void theLikeButtonLikesAndUnlikesThePhoto() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity detail = open("in://photodetail?userid=1002&pid=5001");
        TextView likes = (TextView) header(detail).itemView.findViewById(R.id.civ_photo_detail_like_num);
        // The like control sits in the bottom bar, not in the header.
        View like = detail.findViewById(R.id.photo_core_bottom_tab_normal).findViewById(R.id.like_container);
        like.performClick();
        // The stored likes map, keyed by user id, is waited for first; the header count is
        // asserted only after the wait.
        TestSession.waitFor(() -> StubServer.state().post("5001").likes.containsKey("1001"));
        assertEquals("2 人点赞", likes.getText().toString());
        like.performClick();
        TestSession.waitFor(() -> !StubServer.state().post("5001").likes.containsKey("1001"));
        assertEquals("1 人点赞", likes.getText().toString());
        // After a like and an unlike, only the one earlier like remains.
        assertEquals(1, StubServer.state().post("5001").likes.size());
    }

    /** The like heart's overlay is sized to the photo the detail shows, not to the empty frame before it. */
    @Test
    public void theLikeOverlayTakesThePhotosSize() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity detail = open("in://photodetail?userid=1002&pid=5001");
        // The overlay's private mHeight is read by reflection below and must equal the view's
        // laid-out height.
        View zan = header(detail).itemView.findViewById(R.id.id_in_zan_animatorview);
        // Idling lays out the header so the overlay has its final height.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(zan.getHeight(), (int) org.robolectric.util.ReflectionHelpers.getField(zan, "mHeight")); // the heart's circle spreads over it
    }

    @Test
    public void aCollectedPhotoIsListedInMyCollections() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity detail = open("in://photodetail?userid=1002&pid=5001");
        // header is called only to wait for the bound header before the bottom bar is used.
        header(detail);
        View bar = detail.findViewById(R.id.photo_core_bottom_tab_normal);
        bar.findViewById(R.id.collect_container).performClick();
        // The collect icon turns selected once the collect has been answered.
        TestSession.waitFor(() -> bar.findViewById(R.id.ivCollect).isSelected());

        Application app = RuntimeEnvironment.getApplication();
        Router.toActivity(app, "usercenter/mycollect"); // as the own diary page's header opens it
        Activity mine = Robolectric.buildActivity(MyCollectActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView grid = (RecyclerView) mine.findViewById(R.id.usercenter_rv_collect);
        // Exactly one item is expected: the photo just collected.
        TestSession.waitFor(() -> grid.getAdapter().getItemCount() == 1);
    }

    /** A photo nobody has commented on invites the first comment; a finger on the hint opens the comment box. */
    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void anUncommentedPhotoInvitesTheFirstComment() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity detail = open("in://photodetail?userid=1003&pid=5002");
        header(detail);
        // The photo opened here has no comments, so the empty hint must show.
        TestSession.waitFor(() -> detail.findViewById(R.id.tv_comment_empty).isShown());
        TextView hint = detail.findViewById(R.id.tv_comment_empty);
        // The hint may be any one of the photo_detail_comment_empty strings, so the test accepts
        // each of them.
        assertTrue(java.util.Arrays.asList(detail.getResources().getStringArray(R.array.photo_detail_comment_empty))
                .contains(hint.getText().toString()));
        // System.err is swapped for an in-memory stream during the tap and restored in finally, so
        // output logged while the box opens can be searched for exception text.
        java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
        java.io.PrintStream was = System.err;
        System.setErr(new java.io.PrintStream(err, true)); // the bottom bar hiding under the box logs no fault
        try {
            TestSession.touch(hint);
            CommentInputView box = (CommentInputView) detail.findViewById(R.id.photo_comment_box);
            TestSession.waitFor(() -> box.getVisibility() == View.VISIBLE);
            // Half a second of main-looper time lets the box's showing and the bar's hiding finish
            // while the output is still captured.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        } finally {
            System.setErr(was);
        }
        // The captured output is the failure message.
        assertFalse(err.toString(), err.toString().contains("Exception"));
    }

    /** Reporting a photo from its more menu offers the reasons; the last, 其他, asks for one's own words. */
    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void reportingAPhotoOffersItsReasonsAndOwnWordsLast() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity detail = open("in://photodetail?userid=1003&pid=5002");
        header(detail);
        // The more button shows a dialog; its decor view is searched by text for the report entry.
        TestSession.touch(detail.findViewById(R.id.iv_more));
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestSession.touch(withText(menu, "举报"));
        android.app.Dialog report = ShadowDialog.getLatestDialog();
        // The report dialog's class is compared exactly, so a subtype would not pass.
        assertEquals(com.bellaza.infashion.lib.dialog.CommonReportDialog.class, report.getClass());
        android.widget.ListView reasons = report.findViewById(R.id.common_report_listview);
        // Five reasons are offered in the list.
        assertEquals(5, reasons.getAdapter().getCount());
        // 其他 is touched by its text, wherever it sits in the list.
        TestSession.touch(withText(reasons, "其他"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // a list's click follows its pressed state
        // After the list's delayed click, the latest dialog must be the custom-reason one.
        assertEquals(com.bellaza.infashion.lib.dialog.CommonReprotCustomDialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    /** A reason tapped with a finger reports the photo, which the server knows. */
    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void aReasonReportsThePhoto() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity detail = open("in://photodetail?userid=1003&pid=5002");
        header(detail);
        TestSession.touch(detail.findViewById(R.id.iv_more));
        TestSession.touch(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报"));
        // Each step fetches the latest dialog, so the touches must come in this order: the more
        // menu, then 举报, then the reason.
        TestSession.touch(withText(ShadowDialog.getLatestDialog().findViewById(R.id.common_report_listview), "色情低俗"));
        // The report is looked up as photo:5002 among the reports the server recorded.
        TestSession.waitFor(() -> LiveHandlers.current().reports().contains("photo:5002"));
        // The success toast text must be 举报成功.
        TestSession.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** My photo deleted from its more menu after the sure dialog: its page closes and the stand-in holds it no more. */
    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void myPhotoDeletedFromItsMoreMenuIsGone() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        // The test opens the signed-in user's own photo, so its menu offers 删除.
        Activity detail = open("in://photodetail?userid=1001&pid=5004");
        header(detail);
        TestSession.touch(detail.findViewById(R.id.iv_more));
        TestSession.touch(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        // The delete dialog's confirm completes the deletion, and the detail screen must finish.
        TestSession.touch(ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog_confirm));
        TestSession.waitFor(detail::isFinishing);
        // The owner's feed in the server state must no longer hold 5004.
        assertTrue(StubServer.state().feedFor("1001").stream().noneMatch(p -> p.id.equals("5004")));
    }

    /** My comment and my reply under another's photo, each deleted from its long-press menu. */
    @Test
    @Config(qualifiers = "+w360dp-h1200dp")
    public void myCommentAndMyReplyAreDeletedFromTheirLongPressMenus() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        // The server state is seeded before opening: a reply that passes the first comment as its
        // parent, and a top-level comment that passes null, both by the signed-in account.
        ServerState.Post post = StubServer.state().post("5001");
        ServerState.Comment mia = post.comments.get(0);
        ServerState.Comment reply = StubServer.state().addComment(post, "1001", "同意", mia, null);
        ServerState.Comment mine = StubServer.state().addComment(post, "1001", "我说两句", null, null);
        Activity detail = open("in://photodetail?userid=1002&pid=5001");
        header(detail);
        View[] row = new View[1];
        // rowWith searches the shown rows for the comment block holding the text; the array
        // carries the hit out of the lambda.
        TestSession.waitFor(() -> (row[0] = rowWith(list(detail), R.id.ll_item_comment_comment, "我说两句")) != null);
        // A long press opens the comment's menu, whose 删除 entry is found by its text in the
        // dialog's decor view.
        row[0].performLongClick();
        TestSession.touch(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除")); // the menu's word
        TestSession.waitFor(() -> !post.comments.contains(mine));

        // The reply shows as a span inside the first comment's sub-comment text, not as a row of
        // its own.
        TextView sub = (TextView) rowWith(list(detail), R.id.stv_item_sub_comment, "同意");
        android.text.Spanned text = (android.text.Spanned) sub.getText();
        // Querying with a zero-length range at the reply's offset returns the spans covering its
        // first character; each LongClickableSpan among them receives the long click.
        int at = text.toString().indexOf("同意");
        for (com.bellaza.infashion.lib.widget.text.LongClickableSpan span
                : text.getSpans(at, at, com.bellaza.infashion.lib.widget.text.LongClickableSpan.class)) {
            span.onLongClick(sub); // the reply's line held down
        }
        // The reply's menu is a different dialog, with an ll_comment_delete row.
        TestSession.touch(ShadowDialog.getLatestDialog().findViewById(R.id.ll_comment_delete));
        TestSession.waitFor(() -> !post.comments.contains(reply));
        // Deleting the reply leaves the comment it answered in place.
        assertTrue(post.comments.contains(mia));
    }

    /** The shown view with this id, in a row of the list, that holds the text. */
    private static View rowWith(RecyclerView list, int id, String text) {
        // Only the list's direct children are scanned, so only rows currently laid out can match;
        // hidden views are skipped, the first match is returned, and null means none.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && v.isShown() && holds(v, text)) {
                return v;
            }
        }
        return null;
    }

    private static boolean holds(View v, String text) {
        // Depth-first search: a TextView matches when its text contains the string, and a
        // ViewGroup matches when any descendant does; other views never match.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (holds(((android.view.ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    public static View withText(View v, String text) {
        // Like holds but with exact text equality; it returns the first matching view in
        // depth-first order, or null.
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

    /** Opens the comment box from the bottom bar, types the text and taps send. */
    static void comment(Activity detail, String text) {
        // Opens the box from the bottom bar's comment control and waits for it before typing; send
        // is clicked even for blank text, which anEmptyCommentIsRefused relies on.
        detail.findViewById(R.id.photo_core_bottom_tab_normal).findViewById(R.id.comment_container).performClick();
        CommentInputView box = (CommentInputView) detail.findViewById(R.id.photo_comment_box);
        TestSession.waitFor(() -> box.getVisibility() == View.VISIBLE);
        ((EditText) box.findViewById(R.id.et_content)).setText(text);
        box.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void aCommentIsStoredAndListedUnderThePhoto() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity detail = open("in://photodetail?userid=1002&pid=5001");
        PhotoCoreAdapter adapter = (PhotoCoreAdapter) list(detail).getAdapter();
        header(detail);
        // The photo starts with one comment, which the wait confirms before posting.
        TestSession.waitFor(() -> adapter.getCommentCount() == 1);
        comment(detail, "拍得真好");
        ServerState.Post post = StubServer.state().post("5001");
        TestSession.waitFor(() -> post.comments.size() == 2);
        // The new comment is stored second, at index 1, with the typed text and the author's id.
        assertEquals("拍得真好", post.comments.get(1).content);
        assertEquals("1001", post.comments.get(1).userId);
        TestSession.waitFor(() -> adapter.getCommentCount() == 2);

        // each comment's time shows as the server words it ("刚刚" for the new one), not as seconds
        RecyclerView list = list(detail);
        List<String> times = new ArrayList<>();
        // Rows are built and bound straight from the adapter for positions 1 through commentCount
        // + 1, so every comment row is inspected without scrolling; rows without a visible time
        // view are skipped.
        for (int pos = 1; pos < adapter.getCommentCount() + 2; pos++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(pos));
            adapter.bindViewHolder(row, pos);
            TextView time = row.itemView.findViewById(R.id.tv_item_comment_update_time);
            if (time != null && time.getVisibility() == View.VISIBLE) {
                times.add(time.getText().toString());
            }
        }
        assertEquals(2, times.size());
        // Both comments must show a time, one of them 刚刚, and neither a bare number.
        assertTrue(times.toString(), times.contains("刚刚") && times.stream().noneMatch(t -> t.matches("\\d+")));
        // Every request the app made must have had an answer; the unanswered ones are the failure
        // message.
        assertTrue(StubServer.unanswered().toString(), StubServer.unanswered().isEmpty());
    }

    @Test
    public void aCommentWithAPhotoShowsThePhotoUnderIt() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity detail = open("in://photodetail?userid=1002&pid=5001");
        PhotoCoreAdapter adapter = (PhotoCoreAdapter) list(detail).getAdapter();
        header(detail);
        TestSession.waitFor(() -> adapter.getCommentCount() == 1);
        detail.findViewById(R.id.photo_core_bottom_tab_normal).findViewById(R.id.comment_container).performClick();
        CommentInputView box = (CommentInputView) detail.findViewById(R.id.photo_comment_box);
        TestSession.waitFor(() -> box.getVisibility() == View.VISIBLE);
        // the photo picker's answer with the photo picked for the comment
        java.io.File picked = new java.io.File(detail.getCacheDir(), "IMG_1.jpg");
        // A 40 by 30 JPEG is written into the cache, so the path handed over points at a real
        // image file.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        ((PhotoCoreActivity) detail).onActivityResult(1011, Activity.RESULT_OK,
                new Intent().putExtra("extra_photos", new ArrayList<>(List.of(picked.getAbsolutePath()))));
        ((EditText) box.findViewById(R.id.et_content)).setText("看这张");
        // Send goes out with the picked photo and the text 看这张.
        box.findViewById(R.id.tv_send).performClick();
        TestSession.waitFor(() -> adapter.getCommentCount() == 2);
        RecyclerView list = list(detail);
        boolean shown = false;
        // Bound rows are searched for the one whose content is exactly 看这张; its photo grid must be
        // visible with exactly one picture.
        for (int pos = 1; pos < adapter.getCommentCount() + 2; pos++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(pos));
            adapter.bindViewHolder(row, pos);
            TextView content = row.itemView.findViewById(R.id.tv_item_comment_content);
            if (content != null && "看这张".contentEquals(content.getText())) {
                android.widget.GridView photos = row.itemView.findViewById(R.id.gv_item_comment_photo);
                shown = photos.getVisibility() == View.VISIBLE && photos.getAdapter().getCount() == 1;
            }
        }
        assertTrue(shown);
    }

    /** An emoji tapped in the comment box's 表情 panel goes out before the text, as the box writes it, and shows on the comment. */
    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void anEmojiPickedInThePanelGoesOutWithTheCommentAndShowsOnIt() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        TestSession.fetchInitialData(); // its emoji_time has the box fetch the emoji
        // The controller is kept, not just the activity, so the screen can be paused, stopped and
        // destroyed at the end.
        ProtocolManager.execProtocol(RuntimeEnvironment.getApplication(), "in://photodetail?userid=1002&pid=5001");
        org.robolectric.android.controller.ActivityController<PhotoCoreActivity> screen =
                Robolectric.buildActivity(PhotoCoreActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Activity detail = screen.get();
        PhotoCoreAdapter adapter = (PhotoCoreAdapter) list(detail).getAdapter();
        header(detail);
        TestSession.waitFor(() -> adapter.getCommentCount() == 1);
        detail.findViewById(R.id.photo_core_bottom_tab_normal).findViewById(R.id.comment_container).performClick();
        CommentInputView box = (CommentInputView) detail.findViewById(R.id.photo_comment_box);
        TestSession.waitFor(() -> box.getVisibility() == View.VISIBLE);
        TestSession.touch(box.findViewById(R.id.iv_emoji));
        android.support.v4.view.ViewPager pager = box.findViewById(R.id.pager_emoji);
        // The pager's first page must be shown and hold at least two emoji cells before the second
        // one is touched.
        TestSession.waitFor(() -> pager.isShown() && pager.getChildCount() > 0 && ((android.view.ViewGroup) pager.getChildAt(0)).getChildCount() > 1);
        TestSession.touch(((android.view.ViewGroup) pager.getChildAt(0)).getChildAt(1).findViewById(R.id.iv_comment_emoji)); // the seed's second
        ((EditText) box.findViewById(R.id.et_content)).setText("哈哈");
        TestSession.touch(box.findViewById(R.id.tv_send));
        ServerState.Post post = StubServer.state().post("5001");
        TestSession.waitFor(() -> post.comments.size() == 2);
        // The emoji goes out as an inemoji tag, then a space, then the typed text.
        assertEquals("[inemoji]mood-laugh[/inemoji] 哈哈", post.comments.get(1).content);
        TestSession.waitFor(() -> adapter.getCommentCount() == 2);
        RecyclerView list = list(detail);
        boolean shown = false;
        for (int pos = 1; pos < adapter.getCommentCount() + 2; pos++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(pos));
            adapter.bindViewHolder(row, pos);
            TextView content = row.itemView.findViewById(R.id.tv_item_comment_content);
            // In the row whose content is exactly 哈哈, the emoji view must be visible.
            if (content != null && "哈哈".contentEquals(content.getText())) {
                shown = row.itemView.findViewById(R.id.iv_item_comment_emoji).getVisibility() == View.VISIBLE;
            }
        }
        assertTrue(shown);
        // The screen closes as a user leaving it closes it: its emoji pictures' loads end with it, not in the next test.
        screen.pause().stop().destroy();
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity detail = open("in://photodetail?userid=1002&pid=5001");
        header(detail);
        // Three spaces count as empty: the refusal toast must show and the photo must keep its
        // single comment.
        comment(detail, "   ");
        TestSession.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(detail.getString(R.string.friend_comment_null_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(1, StubServer.state().post("5001").comments.size());
    }

    @Test
    public void anotherUsersPrivatePhotoShowsTheNoPhotoView() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        // The link opens another user's private photo.
        Activity detail = open("in://photodetail?userid=1002&pid=5003");
        View none = detail.findViewById(R.id.layout_photo_detail_no_photo);
        TestSession.waitFor(() -> none.getVisibility() == View.VISIBLE);
        PhotoCoreAdapter.HeaderViewHolder head = ((PhotoCoreAdapter) list(detail).getAdapter()).viewHolder;
        // The header holder may be absent or unbound; either way no photo was shown.
        assertTrue(head == null || !head.hasBind);
    }

    /** A long press on a comment opens its menu, whose like row a finger reaches. */
    @Test
    @Config(qualifiers = "+w360dp-h1200dp") // the comment under the photo, on the screen
    public void aFingerLikesACommentFromItsLongPressMenu() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity detail = open("in://photodetail?userid=1002&pid=5001");
        header(detail);
        // commentRow returns null until the comment row is laid out and long-clickable.
        TestSession.waitFor(() -> commentRow(detail) != null);
        commentRow(detail).performLongClick(); // 好看！, Mia's
        shadowOf(android.os.Looper.getMainLooper()).idle(); // laid out
        for (int id : new int[]{R.id.ll_comment_copy, R.id.ll_comment_report, R.id.ll_comment_zan, R.id.tv_comment_cancel}) { // finger-sized rows
            // Each menu row must be at least 48dp tall, which is 96 px at density 2.
            assertTrue(ShadowDialog.getLatestDialog().findViewById(id).getHeight() >= 48 * detail.getResources().getDisplayMetrics().density);
        }
        TestSession.touch(ShadowDialog.getLatestDialog().findViewById(R.id.ll_comment_zan));
        ServerState.Comment comment = StubServer.state().post("5001").comments.get(0);
        TestSession.waitFor(() -> comment.likes.contains("1001") && commentRow(detail).findViewById(R.id.tv_zan_count).isSelected()); // the app has the answer too
        // The menu is dismissed first, so the next touch reaches the row under it.
        ShadowDialog.getLatestDialog().dismiss();
        TestSession.touch(commentRow(detail).findViewById(R.id.tv_zan_count)); // the row's own 赞 takes the like back
        // The second touch on the row's 赞 must remove the like from the server state.
        TestSession.waitFor(() -> !comment.likes.contains("1001"));
    }

    /** A finger held on a comment past the long-press time and lifted opens its menu alone: the reply box stays shut. */
    @Test
    @Config(qualifiers = "+w360dp-h1200dp") // the comment under the photo, on the screen
    public void aCommentHeldDownOpensItsMenuButNotTheReplyBox() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity detail = open("in://photodetail?userid=1002&pid=5001");
        header(detail);
        TestSession.waitFor(() -> commentRow(detail) != null && ((PhotoCoreAdapter) list(detail).getAdapter()).viewHolder.vBrandEntrance.isShown()); // the brand's answer rebinds the list: a press held through it would be lost
        View row = commentRow(detail); // 好看！, Mia's
        shadowOf(Looper.getMainLooper()).idle(); // laid out
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The press point is the row's centre in window coordinates; the events go to the root
        // view, so normal dispatch carries them down to the row.
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Down and up share one down time; between them the looper advances 100 ms past the
        // long-press timeout, so the long press fires before the lift.
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the click a lift would post
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof PhotoDetailCommentLongClickDialog && menu.isShowing());
        CommentInputView box = (CommentInputView) detail.findViewById(R.id.photo_comment_box);
        // The reply box must stay hidden while the menu shows.
        assertTrue("the reply box opened under the menu", box.getVisibility() != View.VISIBLE);
    }

    /** The comment's row, not a recommended photo's row below it. */
    private static View commentRow(Activity detail) {
        // A row counts only if its comment block is shown and long-clickable, which leaves out
        // recommendation rows; the first such row is returned, null if none.
        for (int i = 0; i < list(detail).getChildCount(); i++) {
            View v = list(detail).getChildAt(i).findViewById(R.id.ll_item_comment_comment);
            if (v != null && v.isShown() && v.isLongClickable()) {
                return v;
            }
        }
        return null;
    }

    /** 周末的街角's gift view bears the word 礼物; a finger on it opens the browser on that post's gift page, which the stand-in answers. */
    @Test
    public void theGiftViewOpensThePostsGiftPage() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity detail = open("in://photodetail?userid=1002&pid=5001");
        View gift = header(detail).itemView.findViewById(R.id.in_gift);
        TestSession.waitFor(gift::isShown);
        // The gift picture's parent must be a ViewGroup, whose second child carries the label.
        assertTrue(gift.findViewById(R.id.in_iv_gift).getParent() instanceof android.view.ViewGroup);
        android.view.ViewGroup picture = (android.view.ViewGroup) gift.findViewById(R.id.in_iv_gift).getParent();
        assertEquals("礼物", ((TextView) picture.getChildAt(1)).getText().toString());
        // Clicking the gift starts the browser, whose target is read from the webview_url extra.
        gift.performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String url = browser.getStringExtra("webview_url");
        // The part of the target from gift/send onward is fetched directly from the server's base,
        // with the base's trailing slashes stripped so exactly one slash joins the two.
        try (java.io.InputStream in = new java.net.URL(StubServer.baseUrl().replaceAll("/+$", "") + "/" + url.substring(url.indexOf("gift/send"))).openStream()) {
            // The page body is read whole and decoded as UTF-8 before its title and the post's
            // name are checked.
            String page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(page, page.contains("<title>送礼物</title>") && page.contains("周末的街角"));
        }
    }

    /** 新买的相机's 一键同款 arrow reads 展开 while its strip is folded, 收起 while it is open, each under a finger. */
    @Test
    public void theOneKeyStripsArrowTellsFoldedFromOpen() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity detail = open("in://photodetail?userid=1002&pid=5005");
        View arrow = detail.findViewById(R.id.iv_onekey_get_collapse);
        TestSession.waitFor(arrow::isShown);
        // The arrow's content description carries its state: 展开 while folded, 收起 while open.
        assertEquals("展开", arrow.getContentDescription().toString());
        TestSession.touch(arrow);
        TestSession.waitFor(() -> detail.findViewById(R.id.rv_photo_core_one_key_use_material) != null
                && detail.findViewById(R.id.rv_photo_core_one_key_use_material).isShown());
        assertEquals("收起", arrow.getContentDescription().toString());
        TestSession.touch(arrow);
        // After the second touch the strip is asserted hidden at once, without a wait.
        assertFalse(detail.findViewById(R.id.rv_photo_core_one_key_use_material).isShown());
        assertEquals("展开", arrow.getContentDescription().toString());
    }

    /** 阿杰, a brand site's admin, on his 周末的街角: 管理 and the gift view are 48dp each way; a finger on 管理 asks for its menu. */
    @Test
    public void theManageButtonAndTheGiftViewTakeAFinger() throws Exception {
        TestSession.signIn("13800000002", "test1234");
        TestSession.fetchInitialData();
        Activity detail = open("in://photodetail?userid=1002&pid=5001");
        View gift = header(detail).itemView.findViewById(R.id.in_gift);
        View manage = detail.findViewById(R.id.iv_manager);
        TestSession.waitFor(() -> gift.isShown() && manage.isShown());
        float dp = detail.getResources().getDisplayMetrics().density;
        // Both views must be at least 48dp in width and in height; the failure message gives the
        // actual size.
        for (View v : new View[]{manage, gift}) {
            assertTrue(v.getWidth() + "x" + v.getHeight(), v.getWidth() >= 48 * dp && v.getHeight() >= 48 * dp);
        }
        TestSession.touch(manage);
        // The manage tap is confirmed by a brandmenu request reaching the server.
        TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(q -> q.contains("client/entity/brandmenu")));
    }

    /**
     * 杰哥's video post 早餐 on mobile data: a finger on the play control plays the video, on it again
     * pauses it (the control shows play again), and once more plays it on.
     */
    @Test
    public void theVideosControlPlaysAndPausesIt() throws Exception {
        // the device's player plays any source (10 min long), as a phone's does
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(600000, 0));
        TestSession.signIn("13800000001", "test1234");
        // The opened post is a video, so its option description 早餐 is waited for before the player
        // is used.
        Activity detail = open("in://photodetail?userid=1002&pid=5007");
        TestSession.waitFor(() -> detail.findViewById(R.id.tv_video_option_desc) != null
                && "早餐".equals(((TextView) detail.findViewById(R.id.tv_video_option_desc)).getText().toString()));
        com.bellaza.lib.in.delegate.invideo.player.InVideoDisplayer player =
                (com.bellaza.lib.in.delegate.invideo.player.InVideoDisplayer) detail.findViewById(R.id.ivd_video);
        // the screen gives the shown player its surface, as a device's does
        android.view.TextureView texture = (android.view.TextureView) player.findViewById(R.id.video_displayer);
        // The texture view's listener is called with a new SurfaceTexture sized 360 by 776, as a
        // device's display would call it.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 360, 776);
        View control = player.getBtnPlay();
        // InVideoCore is a single shared instance, so isPlaying reports the player that this
        // screen drives.
        com.bellaza.lib.in.delegate.invideo.player.InVideoCore core = com.bellaza.lib.in.delegate.invideo.player.InVideoCore.getInstance();
        control.performClick();
        TestSession.waitFor(core::isPlaying);
        control.performClick();
        // The pause is asserted directly after half a second of idling, not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(core.isPlaying());
        // The control's selected state must clear with the pause, so it shows play again.
        assertFalse(control.isSelected());
        control.performClick();
        TestSession.waitFor(core::isPlaying);
    }

    /**
     * 小林 opens 杰哥's video post 早餐 from 关注 with a finger: at rest its control bar, and while it
     * plays (the bar hidden) its progress line and the 点赞/评论/收藏 row, lie on the screen.
     */
    @Test
    @Config(qualifiers = "+w360dp-h800dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // its text measured as on a device
    public void theVideosBarProgressLineAndOptionRowLieOnTheScreen() {
        // The media provider reports every source as 600000 ms, ten minutes, with no preparation
        // delay.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(600000, 0));
        TestSession.signIn("13800000001", "test1234");
        // The feed is opened through the attention tests' helper, and its first ten items are
        // waited for.
        com.bellaza.infashion.attention.fragment.AttentionFragment feed = com.bellaza.infashion.attention.AttentionFeedTest.openFeed();
        RecyclerView cards = (RecyclerView) feed.getView().findViewById(R.id.rv_attention_main_listview);
        TestSession.waitFor(() -> com.bellaza.infashion.attention.AttentionFeedTest.adapter(feed).getBasicItemCount() >= 10);
        // Position 7 is scrolled to so the card holding 早餐 binds; the text is then searched across
        // the shown cards until a visible match appears.
        cards.scrollToPosition(7);
        ArrayList<View> breakfast = new ArrayList<>();
        TestSession.waitFor(() -> {
            breakfast.clear();
            cards.findViewsWithText(breakfast, "早餐", View.FIND_VIEWS_WITH_TEXT);
            return !breakfast.isEmpty() && breakfast.get(0).isShown();
        });
        Application app = RuntimeEnvironment.getApplication();
        // Earlier started intents are drained, so the next one read is the detail that the touch
        // started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened before
        }
        TestSession.touch(breakfast.get(0));
        Activity detail = Robolectric.buildActivity(PhotoCoreActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TestSession.waitFor(() -> detail.findViewById(R.id.tv_video_option_desc) != null
                && "早餐".equals(((TextView) detail.findViewById(R.id.tv_video_option_desc)).getText().toString()));
        // At rest the control bar must end within the window's height.
        assertOnScreen(detail.findViewById(R.id.video_control));
        TestSession.touch(((com.bellaza.lib.in.delegate.invideo.player.InVideoDisplayer) detail.findViewById(R.id.ivd_video)).getBtnPlay());
        View line = detail.findViewById(R.id.sl_control);
        // The progress line is checked only once it is shown and has no layout pending, so its
        // position is final.
        TestSession.waitFor(() -> line.isShown() && !line.isLayoutRequested());
        assertOnScreen(line);
        assertOnScreen(detail.findViewById(R.id.tv_video_option_like));
    }

    /** The view's foot lies on the screen (the window is the screen's height). */
    private static void assertOnScreen(View v) {
        int[] at = new int[2];
        // The bottom edge is the top on screen plus the height, and it must not pass the root
        // view's height: a view at 700 px with a height of 120 px fails in an 800 px window.
        v.getLocationOnScreen(at);
        assertTrue((at[1] + v.getHeight()) + " > " + v.getRootView().getHeight(), at[1] + v.getHeight() <= v.getRootView().getHeight());
    }
}
