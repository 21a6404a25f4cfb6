/*
 * Robolectric tests for the followed-tags screen and the tag invite screen, run against the stub
 * server with one account signed in before each case. Screens are built from class names the
 * router resolves; TestSession.waitFor polls until asynchronous loads land, and each result is
 * checked twice: on the screen's adapter and in the server's TagHandlers state. Server state
 * carries over between cases unless StubServer.stop is called, so the brand case stops it at its
 * start and end. The cover case posts an EditTopicCoverEvent carrying a freshly written JPEG, then
 * reads the upload key back from the server state.
 */
package com.bellaza.app.tag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.bellaza.app.tag.R;
import com.bellaza.app.tag.adapter.MytagAdapter;
import com.bellaza.app.tag.adapter.TagInviteAdapter;
import com.bellaza.app.tag.bean.BeanMyTag;
import com.bellaza.app.tag.bean.BeanTagInviteUser;
import com.bellaza.app.tag.fragment.BrandFragment;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.module.tag.activity.TagDetailTest;
import com.bellaza.infashion.module.topic.event.EditTopicCoverEvent;
import com.bellaza.stubserver.StubServer;
import org.greenrobot.eventbus.EventBus;
import com.bellaza.router.Router;
import com.bellaza.stubserver.TagHandlers;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** My followed tags (tag/attentiontopic) and inviting friends to a tag (TagInviteActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyTagsAndInviteTest {

    @Before
    public void signIn() {
        // Every case starts as this account; the cover case signs in again as a different one.
        TestSession.signIn("13800000001", "test1234"); // follows tag 102, manages none
    }

    /**
     * The route name is turned into a class with Class.forName, which throws if the route's class
     * is missing. setup() creates, starts and resumes the activity, so its list starts loading.
     */
    private static TagAttentionActivity openMyTags() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Class.forName(Router.getActivityClassName("tag/attentiontopic")));
        return Robolectric.buildActivity(TagAttentionActivity.class, intent).setup().get();
    }

    /** The on-screen row whose text view (by id) shows the text, laid out where the screen shows it. */
    private static View row(RecyclerView rv, int id, String text) {
        // Draining the main looper lets pending adapter updates and layout run first. Only
        // attached children are searched, so a row scrolled off screen is not found.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(id);
            if (tv != null && text.equals(tv.getText().toString())) {
                return rv.getChildAt(i);
            }
        }
        // An AssertionError makes a missing row count as a test failure, not an error.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void myTagsListsTheFollowedTopicAndUnfollowsIt() throws Exception {
        TagAttentionActivity screen = openMyTags();
        RecyclerView rv = screen.findViewById(R.id.recycler);
        MytagAdapter adapter = (MytagAdapter) rv.getAdapter();
        TestSession.waitFor(() -> adapter.getDatas().size() == 3); // tab "我的主题", tag 102, load more
        // Index 1 skips the tab header at index 0.
        BeanMyTag.MyTopic.TopicItem tag = (BeanMyTag.MyTopic.TopicItem) adapter.getDatas().get(1);
        assertEquals("胶片时光", tag.name);

        row(rv, R.id.tag_name, "胶片时光").findViewById(R.id.cancel_attention).performClick();
        // The server side is checked first, then the adapter, so the list is known to drop the tag
        // only after the unfollow reached the server.
        TestSession.waitFor(() -> !TagHandlers.current().isFollowing("1001", "102"));
        TestSession.waitFor(() -> !adapter.getDatas().contains(tag));

        // with nothing followed the list comes back empty and the empty view shows
        TagAttentionActivity again = openMyTags();
        // A fresh screen loads from the server state the unfollow left behind.
        TestSession.waitFor(() -> again.findViewById(R.id.empty_container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aBrandFollowedFromItsPageShowsOnAnEmptyMyTagsOnComingBack() throws Exception {
        StubServer.stop(); // the seed again, whatever case ran before: 1001 follows tag 102 alone
        TestSession.signIn("13800000001", "test1234");
        TagAttentionActivity before = openMyTags();
        RecyclerView beforeRv = before.findViewById(R.id.recycler);
        TestSession.waitFor(() -> ((MytagAdapter) beforeRv.getAdapter()).getDatas().size() == 3); // tab, tag 102, load more
        row(beforeRv, R.id.tag_name, "胶片时光").findViewById(R.id.cancel_attention).performClick();
        TestSession.waitFor(() -> !TagHandlers.current().isFollowing("1001", "102"));
        // Finishing this screen leaves the one built next as the only followed-tags screen.
        before.finish();

        // with nothing followed 我的标签 opens on its empty view
        ActivityController<TagAttentionActivity> myTags = Robolectric.buildActivity(TagAttentionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Class.forName(Router.getActivityClassName("tag/attentiontopic")))).setup();
        // This view is kept so the final assertion checks the same instance after restart.
        View empty = myTags.get().findViewById(R.id.empty_container);
        TestSession.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // the user goes to the Nova brand site and taps 关注
        myTags.pause().stop();
        // The brand tag page is opened by deep link while the followed-tags screen is stopped, as
        // when the user navigates away.
        FragmentActivity page = (FragmentActivity) TagDetailTest.openLink("in://tag?tagid=201");
        TestSession.waitFor(() -> TagDetailTest.shown(page) instanceof BrandFragment && TagDetailTest.shown(page).getView() != null);
        RecyclerView feed = TagDetailTest.shown(page).getView().findViewById(R.id.recycler);
        // measure(0, 0) is UNSPECIFIED on both axes. The fixed 480x2000 layout then gives the list
        // bounds, so it creates its children and getChildAt(0) exists.
        feed.measure(0, 0);
        feed.layout(0, 0, 480, 2000);
        TextView follow = feed.getChildAt(0).findViewById(R.id.right);
        ((View) follow.getParent()).performClick();
        // The follow label switching to the followed string means the server answered the follow.
        TestSession.waitFor(() -> page.getString(R.string.tag_attentioned).equals(follow.getText().toString()));
        page.finish();

        // back on 我的标签 the list reloads: Nova shows and the empty view is gone
        myTags.restart().resume();
        // restart().resume() drives the stopped screen back to the front, which is where it
        // reloads its list.
        RecyclerView rv = myTags.get().findViewById(R.id.recycler);
        TestSession.waitFor(() -> ((MytagAdapter) rv.getAdapter()).getDatas().size() == 3); // tab "我的品牌站", Nova, load more
        row(rv, R.id.tag_name, "Nova");
        assertEquals("the empty view still over the list", View.GONE, empty.getVisibility());
        StubServer.stop(); // Nova followed stays with this case
    }

    @Test
    public void aTopicsNewCoverShowsInMyTopics() throws Exception {
        TestSession.signIn("13800000002", "test1234"); // admin of 101
        android.app.Activity page = TagDetailTest.openLink("in://tag?tagid=101");
        TestSession.waitFor(() -> "街拍日记".equals(((TextView) page.findViewById(R.id.tv_topic_main_header_title)).getText().toString()));
        // The context argument is unused by coverCropped, so null is passed.
        coverCropped(null); // as the crop's result
        // The request log is polled for the tag edit call that carries the new cover.
        TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(q -> q.contains("client/tag/edit")));
        // Only one upload happens in this case, so the first key is the cover's.
        String key = StubServer.state().uploads().keySet().iterator().next();
        MytagAdapter adapter = (MytagAdapter) openMyTags().<RecyclerView>findViewById(R.id.recycler).getAdapter();
        TestSession.waitFor(() -> adapter.getDatas().size() > 1);
        // The stored cover URL is the image host followed by the upload key.
        assertEquals("http://img.photoapp.example/" + key, ((BeanMyTag.MyTopic.TopicItem) adapter.getDatas().get(1)).cover_url);
    }

    @Test
    public void invitesAFollowedFriendAndFindsNoOneForAStrangeName() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagInviteActivity.class);
        intent.putExtra("tag_id", "101"); // as TopicFragment's invite menu entry opens it
        TagInviteActivity screen = Robolectric.buildActivity(TagInviteActivity.class, intent).setup().get();
        RecyclerView rv = screen.findViewById(R.id.recycler);
        TagInviteAdapter friends = (TagInviteAdapter) rv.getAdapter();
        TestSession.waitFor(() -> friends.getDatas().size() == 2); // 1001 follows 1002 and 1003

        View invite = row(rv, R.id.username, "阿杰").findViewById(R.id.btnInvite);
        // The 44dp minimum is converted to pixels through the screen density.
        assertTrue(invite.getHeight() >= 44 * screen.getResources().getDisplayMetrics().density); // a finger's size
        TestSession.touch(invite);
        TestSession.waitFor(() -> TagHandlers.current().isInvited("101", "1002"));
        // The first data item is read for its is_invited flag; the wait passes only once the
        // adapter itself updates that flag.
        BeanTagInviteUser.TagInviteUser invited = friends.getDatas().get(0);
        TestSession.waitFor(() -> invited.is_invited);

        EditText search = screen.findViewById(R.id.searchbox);
        search.setText("nobody");
        // IME_ACTION_SEARCH runs the screen's search as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSession.waitFor(friends::isUseHeader); // the "no result" header over the friends list
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The holder's itemView is cast straight to TextView, so the header row is the text view
        // itself.
        assertEquals("没有找到相关用户", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        // The same adapter stays attached: the no-result header is shown inside it rather than by
        // swapping adapters.
        assertTrue(rv.getAdapter() == friends);
        // The second friend was never tapped, so the server records no invite for them.
        assertFalse(TagHandlers.current().isInvited("101", "1003"));
    }

    /** Drive's stand-in for the crop screen's result after 编辑封面 → 更换封面 (the topic page's menu is a popup drive can't show). */
    public static void coverCropped(android.content.Context ctx) throws Exception {
        // The event goes on the default EventBus with the path of a newly written JPEG. The caller
        // then waits for the edit request that follows it.
        EventBus.getDefault().post(new EditTopicCoverEvent(photoFile()));
    }

    private static String photoFile() throws Exception {
        // The file sits in the app's cache dir under a fixed name, so each call overwrites it.
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            // A blank 40x30 ARGB bitmap is compressed as JPEG at quality 90. Try-with-resources
            // closes the stream before the path is returned.
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }
}
