package com.bellaza.infashion.friend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.widget.material.MaterialDrawable;
import com.bellaza.infashion.photo.PhotoDetailTest;
import com.bellaza.stubserver.StoryHandlers;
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

/**
 * A story node's detail (friend/storydetail) as in://story/nodedetail links open it: its like,
 * its like list (friend/storylikelist), its comments and a comment's replies (friend/storysubcomment).
 */
@RunWith(RobolectricTestRunner.class)
public class FriendStoryDetailTest {

    @After
    public void signOut() {
        // Initial data is cleared too, because the report test fetches it and it would otherwise
        // carry into later tests.
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanInitialData();
        StubServer.stop();
    }

    /**
     * Shortcut to the story part of the server state, read by the tests to check what the page
     * stored.
     */
    private static StoryHandlers.Store store() {
        return StubServer.state().story;
    }

    private static Activity openNode() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        // The deep link has to resolve to FriendStoryDetailActivity; the next line checks that the
        // router picked it.
        Activity page = PhotoDetailTest.open("in://story/nodedetail?storyId=s1001-1&uid=1001&groupId=g2");
        assertEquals(FriendStoryDetailActivity.class, page.getClass());
        ListView list = (ListView) page.findViewById(R.id.lv_friend_photo_detail_comment_list);
        // the header, then the node's one comment, shown on the screen
        TestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && list.getChildCount() > 0);
        return page;
    }

    /** A tap on a button whose MaterialDrawable takes its clicks. */
    private static void tap(View v) {
        ((MaterialDrawable) v.getBackground()).start();
    }

    /** The node's header (photos, likes, buttons): the comment list's first row. */
    private static View header(Activity page) {
        ListView list = (ListView) page.findViewById(R.id.lv_friend_photo_detail_comment_list);
        // getChildAt counts on-screen children, not adapter positions, so this is the header only
        // while the list shows its top.
        return list.getChildAt(0);
    }

    private static String text(Activity page, int id) {
        // Reads a TextView inside the header row by id; used for the description, like count and
        // follow label.
        return ((TextView) header(page).findViewById(id)).getText().toString();
    }

    @Test
    public void aLikeIsStoredAndTheLikeListShowsWhoLikedTheLatestFirst() throws Exception {
        Activity page = openNode();
        // Seeded node content: one description and one like before the test acts.
        assertEquals("看日出", text(page, R.id.tv_friend_photo_detail_desc));
        assertEquals("1", text(page, R.id.civ_friend_photo_detail_like_num));

        // The like button takes clicks through its MaterialDrawable, so tap starts the drawable
        // rather than calling performClick.
        tap(header(page).findViewById(R.id.iv_friend_photo_detail_like));
        // The viewer's id joins the likers of node g2 of story s1001-1 once the request reaches
        // the server.
        TestSession.waitFor(() -> store().likers("s1001-1", "g2").contains("1001"));
        // The header count goes from 1 to 2 in the same page, with no reload.
        assertEquals("2", text(page, R.id.civ_friend_photo_detail_like_num));

        header(page).findViewById(R.id.civ_friend_photo_detail_like_num).performClick();
        // Tapping the count records a StoryLikeListActivity intent, which is built here by hand.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity likes = Robolectric.buildActivity(StoryLikeListActivity.class, next).setup().get();
        ListView list = (ListView) likes.findViewById(R.id.lv_friend_like);
        TestSession.waitFor(() -> list.getAdapter().getCount() == 2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // getView with a null convertView inflates a fresh row for each position, so both
            // names are read even if the list has not laid them out.
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
        }
        // The viewer who just liked comes first, ahead of the seeded liker, which shows the list
        // is ordered newest first.
        assertEquals(List.of("小林", "阿杰"), names);
    }

    /** A node liked over the story's detail: the story beneath counts the like at once. */
    @Test
    public void aNodesLikeShowsOnTheStorysDetailBeneath() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        // The story detail is opened first so that the node page sits on top of it, as when the
        // node is reached from the story.
        Activity story = PhotoDetailTest.open("in://story/detail?storyId=s1001-1&uid=1001");
        TestSession.waitFor(() -> "1".equals(((TextView) story.findViewById(R.id.like_count)).getText().toString())); // once its resources are copied
        // Holds the story's own count view, so the wait below reads the page underneath and not
        // the node page.
        TextView likes = (TextView) story.findViewById(R.id.like_count);
        Activity page = PhotoDetailTest.open("in://story/nodedetail?storyId=s1001-1&uid=1001&groupId=g2");
        ListView list = (ListView) page.findViewById(R.id.lv_friend_photo_detail_comment_list);
        TestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && list.getChildCount() > 0);
        tap(header(page).findViewById(R.id.iv_friend_photo_detail_like));
        TestSession.waitFor(() -> store().likers("s1001-1", "g2").contains("1001"));
        // The story's count changes from 1 to 2 without the story page being reopened, so the
        // node's like has to reach it while it is in the background.
        TestSession.waitFor(() -> "2".equals(likes.getText().toString()));
    }

    @Test
    @Config(qualifiers = "+w360dp-h1600dp") // the follow button below the node's photos
    public void aViewerNotFollowingTheAuthorFollowsWithTheFollowButton() throws Exception {
        // Signs in as 1002, a viewer who is not the author, so the follow button is shown.
        TestSession.signIn("13800000002", "test1234");
        // Removes the seeded follow so the button starts in its unfollowed state.
        StubServer.state().unfollow("1002", "1001");
        Activity page = PhotoDetailTest.open("in://story/nodedetail?storyId=s1001-1&uid=1001&groupId=g2");
        ListView list = (ListView) page.findViewById(R.id.lv_friend_photo_detail_comment_list);
        TestSession.waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() > 0);
        assertEquals("关注", text(page, R.id.tv_follow_btn));
        // TestSession.touch is used instead of performClick, so the button has to react to a touch
        // on the screen.
        TestSession.touch(header(page).findViewById(R.id.tv_follow_btn));
        // The server records 1002 following 1001 before the label is checked.
        TestSession.waitFor(() -> StubServer.state().isFollowing("1002", "1001"));
        assertEquals("已关注", text(page, R.id.tv_follow_btn));
    }

    private static void comment(Activity page, String text) {
        // Opens the comment box through the header's comment button, then types and sends; the
        // helper does not wait for the server.
        tap(header(page).findViewById(R.id.iv_friend_photo_detail_comment));
        View box = page.findViewById(R.id.comment_box);
        ((EditText) box.findViewById(R.id.et_content)).setText(text);
        box.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void aCommentIsStoredAndListedFirst() throws Exception {
        Activity page = openNode();
        comment(page, "真美");
        // One seeded comment plus the new one gives two top comments.
        TestSession.waitFor(() -> store().topComments("s1001-1", "g2").size() == 2);
        // Index 0 is the newest: the comment by 1001 just sent.
        assertEquals("1001", store().topComments("s1001-1", "g2").get(0).userId);
        ListView list = (ListView) page.findViewById(R.id.lv_friend_photo_detail_comment_list);
        // Three adapter rows: the header, then the two comments.
        TestSession.waitFor(() -> list.getAdapter().getCount() == 3);
        // Position 1 is the first comment row, right under the header, so the new comment has to
        // be listed first.
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(((TextView) row.findViewById(R.id.tv_friend_item_comment_content)).getText().toString().contains("真美"));
    }

    @Test
    public void aCommentWithAPhotoShowsThePhotoInItsRow() throws Exception {
        Activity page = openNode();
        tap(header(page).findViewById(R.id.iv_friend_photo_detail_comment));
        // the photo picker's answer with the photo picked for the comment
        java.io.File picked = new java.io.File(page.getCacheDir(), "IMG_1.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        ((FriendStoryDetailActivity) page).onActivityResult(1011, Activity.RESULT_OK, new Intent().putExtra("extra_photos", new ArrayList<>(List.of(picked.getAbsolutePath()))));
        View box = page.findViewById(R.id.comment_box);
        ((EditText) box.findViewById(R.id.et_content)).setText("看这张");
        box.findViewById(R.id.tv_send).performClick();
        ListView list = (ListView) page.findViewById(R.id.lv_friend_photo_detail_comment_list);
        TestSession.waitFor(() -> list.getAdapter().getCount() == 3);
        // Row 1 is the new comment; its photo grid has to be shown.
        android.widget.GridView photos = (android.widget.GridView) list.getAdapter().getView(1, null, list).findViewById(R.id.gv_friend_item_comment_photo);
        assertEquals(View.VISIBLE, photos.getVisibility());
        // One picked photo gives one cell.
        assertEquals(1, photos.getAdapter().getCount());
        // the cell loads the photo sent, in place of its placeholder
        View cell = photos.getAdapter().getView(0, null, photos).findViewById(R.id.iv_friend_reply_photo);
        // Glide keeps its Request as the view's tag, so a tag that is a completed Request shows
        // the cell finished loading the sent photo.
        TestSession.waitFor(() -> cell.getTag() instanceof com.bumptech.glide.request.Request && ((com.bumptech.glide.request.Request) cell.getTag()).isComplete());
    }


    /** A finger pressed on 评论 and drawn well aside before it lifts starts no comment: the keyboard stays down. */
    @Test
    @Config(qualifiers = "+w360dp-h1600dp") // the action bar below the node's photos
    public void aFingerDrawnOffTheCommentButtonStartsNoComment() throws Exception {
        Activity page = openNode();
        View button = header(page).findViewById(R.id.iv_friend_photo_detail_comment);
        Looper main = Looper.getMainLooper();
        // Runs pending layout so getLocationInWindow and the button's size give real coordinates.
        shadowOf(main).idle(); // laid out
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The press starts at the button's centre in window coordinates, which is what the root's
        // dispatchTouchEvent expects.
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        View root = button.getRootView();
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t, so they form one gesture; only the event times
        // step by 30 ms.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x + 50, y, 0)); // past the touch slop, along the bar
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + 50, y, 0));
        // One second covers both delays named here, so a comment box opened late would already
        // show the keyboard.
        shadowOf(main).idleFor(Duration.ofSeconds(1)); // past the button's 450 ms ripple and the keyboard's 200 ms
        InputMethodManager keyboard = (InputMethodManager)
                page.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The check reads the shadow InputMethodManager, which tracks whether the soft keyboard
        // was asked to show.
        assertFalse("the comment box's keyboard came up", shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    @Config(qualifiers = "+w360dp-h2400dp") // the node's photo, loaded or not, above its first comment
    public void aTapOnACommentStartsAReplyToItsAuthor() throws Exception {
        Activity page = openNode();
        ListView list = (ListView) page.findViewById(R.id.lv_friend_photo_detail_comment_list);
        // The tall screen lets both the header and the first comment be on screen, so child 1 is
        // the comment row.
        TestSession.waitFor(() -> list.getChildCount() == 2);
        // Touching the comment's content starts a reply to the comment, not a new top comment.
        TestSession.touch(list.getChildAt(1).findViewById(R.id.ll_friend_item_comment_content));
        View box = page.findViewById(R.id.comment_box);
        ((EditText) box.findViewById(R.id.et_content)).setText("一起去");
        box.findViewById(R.id.tv_send).performClick();
        // The seeded comment sc-seed1 has five replies, so a sixth shows the reply was stored.
        TestSession.waitFor(() -> store().replies("sc-seed1").size() == 6);
        // Index 5 is the last entry, where the new reply is kept.
        StoryHandlers.StoryComment r = store().replies("sc-seed1").get(5);
        assertEquals("一起去", r.content);
        // The reply is addressed to 1002, the comment's author, and not to the node's author,
        // 1001, who is signed in.
        assertEquals("1002", r.reUserId);
        // The top comment count stays at one: the reply did not become a comment of its own.
        assertEquals(1, store().topComments("s1001-1", "g2").size());
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        Activity page = openNode();
        // Text of spaces only counts as empty and must be refused before any request is sent.
        comment(page, "  ");
        TestSession.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The refusal shows the friend_comment_null_hint string as a toast.
        assertEquals(page.getString(R.string.friend_comment_null_hint), ShadowToast.getTextOfLatestToast());
        // The server still holds only the seeded comment.
        assertEquals(1, store().topComments("s1001-1", "g2").size());
    }

    @Test
    public void aCommentsRepliesShowAllTheirRowsOnTheScreen() throws Exception {
        Activity page = openNode();
        ListView list = (ListView) page.findViewById(R.id.lv_friend_photo_detail_comment_list);
        // Scrolls to put the comment row on screen, since its reply list is only measured once it
        // is laid out.
        list.setSelection(1); // scrolled to the comment below the node's header
        TestSession.waitFor(() -> list.getLastVisiblePosition() == 1);
        // Subtracting the first visible position turns adapter position 1 into the index of the
        // child on screen.
        ListView subs = (ListView) list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.lv_friend_item_comment_sub_comment);
        // four replies and the hint row that opens the rest, each at its own height
        assertEquals(5, subs.getChildCount());
        // Sums the row heights to compare with the reply list's own height below.
        int rows = 0;
        for (int i = 0; i < 5; i++) {
            assertTrue(subs.getChildAt(i).getHeight() > 0);
            // a line a finger taps to answer (or to open the rest)
            assertTrue(subs.getChildAt(i).findViewById(R.id.tv_sub_comment_content).getHeight() >= 48 * page.getResources().getDisplayMetrics().density);
            rows += subs.getChildAt(i).getHeight();
        }
        // Five rows have four dividers between them. With rows of 60 px, 1 px dividers and no
        // padding, the list must be 304 px, so it shows every row with none cut off or scrolled.
        assertEquals(rows + 4 * subs.getDividerHeight() + subs.getPaddingTop() + subs.getPaddingBottom(), subs.getHeight());
    }

    @Test
    public void theRepliesPageListsAllRepliesAndTakesANewOne() throws Exception {
        Activity page = openNode();
        // a comment with more than four replies shows a hint row that opens all its replies
        ListView list = (ListView) page.findViewById(R.id.lv_friend_photo_detail_comment_list);
        // getView builds the comment row off screen, enough to reach its reply adapter without
        // scrolling.
        ListView subs = (ListView) list.getAdapter().getView(1, null, list).findViewById(R.id.lv_friend_item_comment_sub_comment);
        // Reply position 2 is the row that opens the replies page; clicking it records the intent
        // read below.
        subs.getAdapter().getView(2, null, subs).findViewById(R.id.tv_sub_comment_content).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity replies = Robolectric.buildActivity(StorySubCommentActivity.class, next).setup().get();
        ListView rows = (ListView) replies.findViewById(R.id.lv_friend_sub_comment_list);
        // the comment itself, then its five replies
        TestSession.waitFor(() -> rows.getAdapter().getCount() == 6);
        android.widget.TextView like = (android.widget.TextView) replies.findViewById(R.id.ctv_like);
        // Keeps the heart's drawable before the like, so the check below can see that it changed.
        android.graphics.drawable.Drawable heart = like.getCompoundDrawables()[0].getCurrent();
        TestSession.touch(like); // a finger likes the comment: its heart shows it
        // The like must both select the view and switch the heart drawable's current state.
        assertTrue(like.isSelected() && like.getCompoundDrawables()[0].getCurrent() != heart);

        // tv_comment opens the reply box, with the comment's author as the one answered.
        replies.findViewById(R.id.tv_comment).performClick();
        View box = replies.findViewById(R.id.comment_box);
        ((EditText) box.findViewById(R.id.et_content)).setText("几点出发");
        box.findViewById(R.id.tv_send).performClick();
        // Five seeded replies plus this one make six on the server.
        TestSession.waitFor(() -> store().replies("sc-seed1").size() == 6);
        StoryHandlers.StoryComment r = store().replies("sc-seed1").get(5);
        assertEquals("几点出发", r.content);
        // The reply answers the comment's author, 1002.
        assertEquals("1002", r.reUserId);
        // The page reloads to seven rows: the comment and its six replies.
        TestSession.waitFor(() -> rows.getAdapter().getCount() == 7);
    }

    @Test
    public void theRepliesPagesRowsHaveAFingerSizedLike() throws Exception {
        Activity page = openNode();
        ListView list = (ListView) page.findViewById(R.id.lv_friend_photo_detail_comment_list);
        ListView subs = (ListView) list.getAdapter().getView(1, null, list).findViewById(R.id.lv_friend_item_comment_sub_comment);
        // This performs the same opening step as the previous test.
        subs.getAdapter().getView(2, null, subs).findViewById(R.id.tv_sub_comment_content).performClick(); // 还有1条回复
        Activity replies = Robolectric.buildActivity(StorySubCommentActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) replies.findViewById(R.id.lv_friend_sub_comment_list);
        // More than one child has to be laid out, or the loop below would check the comment row
        // alone.
        TestSession.waitFor(() -> rows.getAdapter().getCount() == 6 && rows.getChildCount() > 1);
        // A finger-sized target is 48 dp; at density 2 that is 96 px in both width and height.
        float finger = 48 * replies.getResources().getDisplayMetrics().density;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View like = rows.getChildAt(i).findViewById(R.id.ctv_friend_item_comment_like_btn);
            assertTrue(like.getWidth() >= finger && like.getHeight() >= finger); // 赞 a finger's size
        }
    }

    /** A long press on a reply opens its menu, whose like row a finger reaches. */
    @Test
    @Config(qualifiers = "+w360dp-h1600dp") // the node's photo (drawn at its size) above its first comment
    public void aFingerLikesAReplyFromItsLongPressMenu() throws Exception {
        Activity page = openNode();
        ListView list = (ListView) page.findViewById(R.id.lv_friend_photo_detail_comment_list);
        // Waits until the header and the first comment are both laid out, so child 1 and its reply
        // list exist on screen.
        TestSession.waitFor(() -> list.getChildCount() == 2);
        ListView replies = (ListView) list.getChildAt(1).findViewById(R.id.lv_friend_item_comment_sub_comment);
        // A long press on the first reply opens a menu dialog; that reply is sc-seed2 in the
        // server store.
        replies.getChildAt(0).findViewById(R.id.tv_sub_comment_content).performLongClick(); // 五点就起来了
        android.app.Dialog panel = ShadowDialog.getLatestDialog();
        // Lays the dialog out so its rows have their real heights before they are measured.
        shadowOf(android.os.Looper.getMainLooper()).idle(); // laid out
        // Every row of the menu, including cancel, has to be at least 48 dp tall.
        for (int id : new int[]{R.id.ll_friend_comment_copy, R.id.ll_friend_comment_delete, R.id.ll_friend_comment_zan, R.id.tv_friend_comment_cancel}) {
            assertTrue(panel.findViewById(id).getHeight() >= 48 * page.getResources().getDisplayMetrics().density); // a finger-sized row
        }
        TestSession.touch(panel.findViewById(R.id.ll_friend_comment_zan));
        // The like is stored on reply sc-seed2 under the signed-in viewer, 1001.
        TestSession.waitFor(() -> store().comment("sc-seed2").likes.contains("1001"));
    }

    /** The author long-presses a comment on his node and a finger on its menu's word 删除 deletes it. */
    @Test
    @Config(qualifiers = "+w360dp-h2400dp") // the node's photo above its first comment
    public void aFingerDeletesACommentFromItsWordedLongPressMenu() throws Exception {
        // openNode signs in as 1001, the node's author in the link, so the menu offers deletion of
        // another user's comment.
        Activity page = openNode();
        ListView list = (ListView) page.findViewById(R.id.lv_friend_photo_detail_comment_list);
        TestSession.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).findViewById(R.id.ll_friend_item_comment_content).performLongClick(); // 日出真好看, 杰哥's
        // withText finds the view in the dialog's window that shows the given word, and touch
        // presses it like a finger.
        TestSession.touch(PhotoDetailTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        // The node's only comment is gone from the server, leaving no top comments.
        TestSession.waitFor(() -> store().topComments("s1001-1", "g2").isEmpty());
    }

    /** Another's comment long-pressed, 举报, and one of the stand-in's reasons tapped with a finger: the stand-in holds the report. */
    @Test
    @Config(qualifiers = "+w360dp-h2400dp") // the node's photo above its first comment
    public void aFingerReportsAnothersCommentWithAReason() throws Exception {
        Activity page = openNode();
        // Loads the initial data that supplies the report reasons; without it the reasons dialog
        // would lack the entries checked below.
        TestSession.fetchInitialData(); // as the start does
        ListView list = (ListView) page.findViewById(R.id.lv_friend_photo_detail_comment_list);
        TestSession.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).findViewById(R.id.ll_friend_item_comment_content).performLongClick(); // 日出真好看, 杰哥's
        TestSession.touch(PhotoDetailTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报"));
        // The latest dialog is now the reasons list opened by the report word, not the first menu.
        View reasons = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String reason : new String[] {"广告营销", "色情低俗", "辱骂攻击", "违法信息", "其他"}) { // the stand-in's comment_report_type
            // The reason text is passed as the assert message, so a failure names the missing
            // entry.
            assertTrue(reason, PhotoDetailTest.withText(reasons, reason) != null);
        }
        TestSession.touch(PhotoDetailTest.withText(reasons, "辱骂攻击"));
        // The reported comment's id is read from the server to build the key that the report is
        // stored under.
        String id = store().topComments("s1001-1", "g2").get(0).id;
        // Reports of story comments are kept as "story_comment:" followed by the comment id.
        TestSession.waitFor(() -> com.bellaza.stubserver.LiveHandlers.current().reports().contains("story_comment:" + id));
        TestSession.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
