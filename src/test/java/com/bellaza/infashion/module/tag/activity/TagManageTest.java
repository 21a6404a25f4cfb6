package com.bellaza.infashion.module.tag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.bellaza.app.tag.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.tag.BeanTag;
import com.bellaza.infashion.module.tag.adapter.TopicHottestAdapter;
import com.bellaza.infashion.module.tag.bean.b200.BeanAbsPost;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPost;
import com.bellaza.infashion.module.tag.fragment.TagHottestFragment;
import com.bellaza.infashion.module.topic.fragment.TopicFragment;
import com.bellaza.infashion.photo.PhotoCoreActivity;
import com.bellaza.infashion.photo.PhotoDetailTest;
import com.bellaza.router.Router;
import com.bellaza.stubserver.StubServer;
import com.bellaza.stubserver.TagHandlers;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A tag's essence list (tag/essence), the manager's list (tag/manager) and the post operations (tag/operate). */
@RunWith(RobolectricTestRunner.class)
public class TagManageTest {

    /** Post ids the TagHottestFragment of the screen lists, once its first page came. */
    private static List<String> listedPosts(FragmentActivity screen) {
        // ids is filled inside the polled lambda, so it is cleared on each try and holds only the
        // last try's result when returned.
        List<String> ids = new ArrayList<>();
        TestSession.waitFor(() -> {
            // The fragment is found by its simple class name used as its tag; until it is added
            // and has a view, the poll returns false and waits on.
            TagHottestFragment f = (TagHottestFragment) screen.getSupportFragmentManager()
                    .findFragmentByTag(TagHottestFragment.class.getSimpleName());
            if (f == null || f.getView() == null) {
                return false;
            }
            RecyclerView rv = f.getView().findViewById(R.id.rv_tag_hottest);
            ids.clear();
            // Only BeanDataPost entries carry a photo id; other BeanAbsPost kinds in the adapter's
            // list are skipped.
            for (BeanAbsPost p : ((TopicHottestAdapter) rv.getAdapter()).getList()) {
                if (p instanceof BeanDataPost) {
                    ids.add(((BeanDataPost) p).photo_info.id);
                }
            }
            // The wait ends only once at least one post id was collected.
            return !ids.isEmpty();
        });
        return ids;
    }

    @Test
    public void essenceListShowsTheTagsEssencePosts() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        // The class comes from the router's table for tag/essence, as the app resolves it, while
        // the activity built is TagEssenceActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Class.forName(Router.getActivityClassName("tag/essence")));
        intent.putExtra("tgid", "101"); // as TopicHottestAdapter opens it
        FragmentActivity screen = (FragmentActivity) Robolectric.buildActivity(TagEssenceActivity.class, intent).setup().get();
        List<String> ids = listedPosts(screen);
        for (String post : new String[]{"90001", "90002", "90003"}) { // the posts of tag 101
            // For each of the tag's posts, the list must contain it exactly when the handlers mark
            // it essence, so both a missing essence post and an extra plain one fail; the post id
            // is the failure message.
            assertEquals(post, TagHandlers.current().isEssence(post, "101"), ids.contains(post));
        }
    }

    @Test
    public void managerLinkOpensTheTagsPostsInManagerMode() throws Exception {
        TestSession.signIn("13800000002", "test1234");
        // TagDetailTest.openLink runs the link as the app does and builds the started screen.
        FragmentActivity screen = (FragmentActivity) TagDetailTest.openLink("in://tagmgr?tagid=101");
        assertTrue(screen instanceof TagManagerActivity);
        TextView title = screen.findViewById(R.id.transition_common_navigation_bar_mid);
        assertEquals(screen.getString(R.string.tag_manager_title), title.getText().toString());
        assertTrue(listedPosts(screen).contains("90002"));
        RecyclerView rv = screen.findViewById(R.id.rv_tag_hottest);
        // measure(0, 0) passes UNSPECIFIED specs, and the fixed 480 by 8000 layout gives the list
        // room to create every row of the first page as a child.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 8000); // the rows bind: their photos go through the app's image loader
        List<String> shown = new ArrayList<>();
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView desc = rv.getChildAt(i).findViewById(R.id.tv_tag_hottest_desc);
            if (desc != null) {
                shown.add(desc.getText().toString().trim());
            }
            TextView date = rv.getChildAt(i).findViewById(R.id.tv_tag_hottest_date);
            // Only date-shaped texts are kept: a relative word such as 3天前 or 刚刚, or a bare
            // number; anything else in the date view is ignored.
            if (date != null && date.getText().toString().matches("\\d+(天|小时|分钟)前|刚刚|\\d+")) {
                dates.add(date.getText().toString());
            }
        }
        // The collected descriptions are the failure message, so a wrong list shows what was
        // bound.
        assertTrue(shown.toString(), shown.contains("午后的光"));
        // the rows' dates are the posts' times as the screens show them, not epoch seconds
        assertTrue(dates.toString(), !dates.isEmpty() && dates.stream().noneMatch(d -> d.matches("\\d+")));
    }

    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void aFingerOnAPostsRowOpensItsDetail() throws Exception {
        TestSession.signIn("13800000002", "test1234");
        FragmentActivity screen = (FragmentActivity) TagDetailTest.openLink("in://tagmgr?tagid=101");
        listedPosts(screen);
        RecyclerView rv = screen.findViewById(R.id.rv_tag_hottest);
        // Scrolling to position 1 binds the first post's row before its view holder is looked up.
        rv.scrollToPosition(1); // the first post, under the list's header
        TestSession.waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        View row = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_hottest_container);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Scrolling by the row's top minus 300 brings it to about 300 px below the window's top; a
        // row at 1100 px scrolls 800 px.
        rv.scrollBy(0, at[1] - 300); // the row's body on the screen
        TestSession.touch(row);
        // The started intent is read from the application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoCoreActivity.class.getName(), next.getComponent().getClassName());
        // The row carries its photo id as a view tag, and the detail intent must pass that same id
        // as photo_id.
        assertEquals(row.getTag(R.id.tag_hottest_item_photo_photo_id), next.getStringExtra("photo_id"));
        // the detail is the tag post's, as the feed's handlers answer it
        PhotoCoreActivity detail = Robolectric.buildActivity(PhotoCoreActivity.class, next).setup().get();
        // PhotoDetailTest.header waits until the detail's header holder is bound.
        View head = PhotoDetailTest.header(detail).itemView;
        TextView desc = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_tag_hottest_desc);
        // The row's description, trimmed, must equal the detail header's description.
        assertEquals(desc.getText().toString().trim(), ((TextView) head.findViewById(R.id.tv_photo_detail_desc)).getText().toString());
    }

    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void aFingerOnARowsLikeLikesThePost() throws Exception {
        TestSession.signIn("13800000002", "test1234");
        FragmentActivity screen = (FragmentActivity) TagDetailTest.openLink("in://tagmgr?tagid=101");
        listedPosts(screen);
        RecyclerView rv = screen.findViewById(R.id.rv_tag_hottest);
        TestSession.waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        View like = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_tag_hottest_like);
        // The like view's tag holds the post id by which the handlers' feedPost finds the stored
        // post.
        String post = (String) like.getTag(R.id.tag_hottest_item_photo_photo_id);
        // The expected count is derived from the row's own text, so 2 becomes 3; a non-numeric
        // label fails here with a NumberFormatException.
        String after = String.valueOf(Integer.parseInt(((TextView) like).getText().toString()) + 1);
        TestSession.touch(like);
        // The like is first waited for on the server; the row is then looked up again on each
        // poll, because its holder may be rebound.
        TestSession.waitFor(() -> TagHandlers.current().feedPost(post).likes.containsKey("1002"));
        // the row counts on from its likers: 2 likes become 3
        TestSession.waitFor(() -> after.equals(((TextView) rv.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_tag_hottest_like)).getText().toString()));
    }

    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void anAdminsFingerOnARowsEssenceActionMarksThePost() throws Exception {
        TestSession.signIn("13800000002", "test1234"); // admin of tag 101
        FragmentActivity screen = (FragmentActivity) TagDetailTest.openLink("in://tagmgr?tagid=101");
        listedPosts(screen);
        RecyclerView rv = screen.findViewById(R.id.rv_tag_hottest);
        TestSession.waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        // The post id is read from the row container's tag, as the manager rows store it.
        String post = (String) row.findViewById(R.id.ll_hottest_container).getTag(R.id.tag_hottest_item_photo_photo_id);
        // Recording the state first makes the check a toggle: whatever the post was, the touch
        // must flip it.
        boolean before = TagHandlers.current().isEssence(post, "101");
        TestSession.touch(row.findViewById(R.id.tv_hottest_owner_action_essence));
        TestSession.waitFor(() -> TagHandlers.current().isEssence(post, "101") != before);
    }

    /** 退出管理 asks in a panel whose 确定退出 a finger reaches on the screen; the topic then no longer counts the user its admin. */
    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void anAdminQuitsTheTopicsManagementFromItsMenu() throws Exception {
        TestSession.signIn("13800000002", "test1234"); // admin of tag 101
        // The try/finally stops the server even when an assertion fails midway.
        try {
            FragmentActivity page = (FragmentActivity) TagDetailTest.openLink("in://tag?tagid=101");
            TestSession.waitFor(() -> TagDetailTest.shown(page) instanceof TopicFragment && TagDetailTest.shown(page).getView() != null);
            TopicFragment topic = (TopicFragment) TagDetailTest.shown(page);
            TagDetailTest.chooseMenu(topic, "退出管理");
            // The confirm view is taken from the dialog that the menu choice just showed.
            View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_quit_adoption_confirm);
            // Idling lays out the dialog so that its position and height are real.
            shadowOf(Looper.getMainLooper()).idle();
            int[] at = new int[2];
            confirm.getLocationInWindow(at);
            // The confirm's bottom edge must lie within the screen's height in pixels; the message
            // gives its top.
            assertTrue(at[1] + " px", at[1] + confirm.getHeight() <= page.getResources().getDisplayMetrics().heightPixels);
            // The confirm is touched the way a finger would reach it, not clicked
            // programmatically.
            TestSession.touch(confirm);
            // the page reloads its detail: the menu is a member's, without 退出管理
            TestSession.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()
                    && TagDetailTest.indexOf(TagDetailTest.openMenu(topic), "退出管理") < 0);
        } finally {
            StubServer.stop(); // the next test finds 1002 the admin of 101 again
        }
    }

    @Test
    public void anAdminMarksAPostEssence() throws Exception {
        TestSession.signIn("13800000002", "test1234"); // admin of tag 101
        // Picks 设为精华 for post 90002 in tag 101 through the operate dialog.
        chooseOperation("101", "90002", "设为精华");
        // The essence flag is set by an asynchronous request, so it is waited for in the handlers.
        TestSession.waitFor(() -> TagHandlers.current().isEssence("90002", "101"));
    }

    @Test
    public void aNonAdminIsRefused() throws Exception {
        TestSession.signIn("13800000001", "test1234"); // tag 102 has no admin
        // Counting operator requests first lets the test wait for this operation's own request
        // before it looks for the toast.
        int asked = operatorRequests();
        chooseOperation("102", "90003", "设为置顶");
        TestSession.waitFor(() -> operatorRequests() > asked);
        // The refusal must reach the user as the 只有管理员可以操作 toast.
        TestSession.waitFor(() -> ShadowToast.showedToast("只有管理员可以操作"));
    }

    private static int operatorRequests() {
        // Counts recorded requests whose text contains the operator path; the stream's long count
        // is narrowed to int.
        return (int) StubServer.requests().stream().filter(s -> s.contains("client/tag/operator")).count();
    }

    /** Opens tag/operate for a post, as the topic list does, and picks the operation in its dialog. */
    private static void chooseOperation(String tagId, String postId, String choice) throws Exception {
        // The BeanTag is filled as the topic list fills it: the tag, the post and is_hot set true.
        BeanTag tag = new BeanTag();
        tag.tag_id = tagId;
        tag.photo_id = postId;
        tag.is_hot = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Class.forName(Router.getActivityClassName("tag/operate")));
        intent.putExtra("tag", tag);
        // setup shows the operation dialog, which ShadowDialog then returns as the latest dialog.
        Robolectric.buildActivity(TagOperateActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The four entry views are scanned by their text; the first match is clicked and the
        // method returns.
        for (int id : new int[]{R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4}) {
            TextView tv = dialog.findViewById(id);
            if (choice.equals(tv.getText().toString())) {
                tv.performClick();
                return;
            }
        }
        // Reaching here means none of the four entries had that text.
        throw new AssertionError("no operation " + choice);
    }
}
