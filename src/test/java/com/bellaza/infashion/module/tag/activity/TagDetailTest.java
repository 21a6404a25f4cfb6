package com.bellaza.infashion.module.tag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.bellaza.app.tag.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.album.StoryGalleryActivity;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.widget.popupwindow.MenuPopupBean;
import com.bellaza.infashion.lib.widget.recycler.PullZoomRecyclerView;
import com.bellaza.infashion.module.topic.fragment.TopicFragment;
import com.bellaza.stubserver.StubServer;
import com.bellaza.stubserver.TagHandlers;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The tag/topic page (tag/detial) opened from an in://tag link: its header, posts, follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class TagDetailTest {

    @Before
    public void signIn() {
        // Every test starts signed in as the ordinary account; tests that need the topic's admin
        // sign in again over it.
        TestSession.signIn("13800000001", "test1234");
    }

    /**
     * Resolves a link the way the app does: the protocol manager starts an activity and the shadow
     * application hands back that intent. The class named in the intent's component is then built
     * through setup, so the caller gets a created, started and resumed activity. If the link
     * starts nothing, next is null and the call throws.
     */
    public static Activity openLink(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProtocolManager.execProtocol(app, link);
        Intent next = shadowOf(app).getNextStartedActivity();
        // asSubclass makes a component that names a non-Activity class fail here with a
        // ClassCastException instead of later.
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * Returns whatever fragment sits in R.id.container right now, or null before the page has
     * added one; callers poll it until it is a TopicFragment with a view.
     */
    public static Fragment shown(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void topicPageShowsItsPostsAndFollowsAndUnfollows() throws Exception {
        FragmentActivity page = (FragmentActivity) openLink("in://tag?tagid=101");
        assertTrue(page instanceof TagActivityV253);
        // The fragment arrives only after the tag detail loads, so both its type and its view are
        // waited for before any findViewById on it.
        TestSession.waitFor(() -> shown(page) instanceof TopicFragment && shown(page).getView() != null);
        TopicFragment topic = (TopicFragment) shown(page);
        TextView title = topic.getView().findViewById(R.id.tv_topic_main_header_title);
        assertEquals("街拍日记", title.getText().toString());
        // PullZoomRecyclerView wraps the real RecyclerView; item counts and view holders are read
        // through getRecyclerView().
        PullZoomRecyclerView list = topic.getView().findViewById(R.id.pull_zoom_topic_main);
        TestSession.waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() >= 4); // header + 3 posts
        // the header under the 48dp bar with no band between, its brand (收录于 Nova) a finger-sized entry
        TextView brand = topic.getView().findViewById(R.id.tv_topic_main_header_brand);
        // Heights read as 0 until the brand row is laid out, so visibility and a real height are
        // waited for before any measuring.
        TestSession.waitFor(() -> brand.isShown() && brand.getHeight() > 0);
        // Pixel checks convert dp through density: at density 2, 64dp allows at most 128 px
        // between the list's top and the title's top, and the brand must be at least 96 px tall.
        float dp = page.getResources().getDisplayMetrics().density;
        int[] at = new int[2], listAt = new int[2];
        title.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // Both positions are window coordinates, so the gap holds wherever the list itself sits.
        assertTrue(at[1] - listAt[1] <= 64 * dp);
        assertEquals("收录于", ((TextView) topic.getView().findViewById(R.id.tv_topic_main_header_tip)).getText().toString());
        assertTrue("Nova".equals(brand.getText().toString()) && brand.getHeight() >= 48 * dp);

        // Follower counts are read before and after, so the test holds for whatever count the
        // fixture starts with.
        TagHandlers server = TagHandlers.current();
        int before = server.followers("101");
        // The entry is found by its text, so the follow choice works wherever it sits in the menu.
        chooseMenu(topic, "关注主题");
        // The follow request completes asynchronously, so the stored relation is waited for before
        // the count is compared.
        TestSession.waitFor(() -> server.isFollowing("1001", "101"));
        assertEquals(before + 1, server.followers("101"));

        // Unfollowing must bring the count back to the starting value, not just one below the
        // peak.
        chooseMenu(topic, "取消关注");
        TestSession.waitFor(() -> !server.isFollowing("1001", "101"));
        assertEquals(before, server.followers("101"));
    }

    @Test
    public void anUnknownTagShowsNoPage() throws Exception {
        // Taking the request count first lets the test know that the detail request for the
        // unknown id has actually gone out.
        int asked = StubServer.requests().size();
        FragmentActivity page = (FragmentActivity) openLink("in://tag?tagid=999");
        TestSession.waitFor(() -> StubServer.requests().size() > asked);
        // The short sleep and the one-second idle give the answer's callback time to reach the
        // main looper, so a page built late would still fail the null check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(page.findViewById(R.id.container)); // the page is built only from a tag the server knows
    }

    @Test
    public void anAdminEditsTheDescriptionAndTheHeaderListsTheMembers() throws Exception {
        TestSession.signIn("13800000002", "test1234"); // 101's admin
        FragmentActivity page = (FragmentActivity) openLink("in://tag?tagid=101");
        TestSession.waitFor(() -> shown(page) instanceof TopicFragment && shown(page).getView() != null);
        TopicFragment topic = (TopicFragment) shown(page);
        // Choosing 编辑描述 starts the editor for a result; the intent is taken off the shadow
        // activity instead of being run, and later handed to an editor built by hand.
        chooseMenu(topic, "编辑描述");
        Intent edit = shadowOf(page).getNextStartedActivityForResult().intent;
        // The menu is opened again only to measure one row: its view is built directly from the
        // adapter and measured with unbounded specs, so its natural height is compared against
        // 44dp.
        ListView menu = openMenu(topic);
        View row = menu.getAdapter().getView(0, null, menu);
        row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(row.getMeasuredHeight() >= 44 * row.getResources().getDisplayMetrics().density); // 更多's rows, a finger's height
        // Building the editor from the captured intent gives it the tag it was opened for.
        Activity editor = Robolectric.buildActivity(EditTagActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.edit_talk_content)).setText("街头的光和影");
        editor.findViewById(R.id.edit_talk_commit).performClick();
        // Finishing marks the save as done; the new text is then checked on a freshly opened page,
        // not on the old one.
        TestSession.waitFor(editor::isFinishing);

        FragmentActivity again = (FragmentActivity) openLink("in://tag?tagid=101");
        TestSession.waitFor(() -> shown(again) instanceof TopicFragment && shown(again).getView() != null);
        TextView desc = shown(again).getView().findViewById(R.id.tv_topic_main_header_desc);
        // The description comes from a new detail load, so its text is polled rather than asserted
        // once.
        TestSession.waitFor(() -> "街头的光和影".equals(desc.getText().toString()));

        // Tapping the header starts the members page; its intent is taken off the shadow activity
        // and built like the others.
        shown(again).getView().findViewById(R.id.ll_topic_header).performClick();
        Activity members = Robolectric.buildActivity(TagDescriptionActivity250.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        RecyclerView list = members.findViewById(R.id.rv_tag_dscp_member_list);
        TestSession.waitFor(() -> list.getAdapter().getItemCount() >= 2); // the header, then 101's followers
        TextView back = members.findViewById(R.id.tag_dscp_bar_back); // the bar, 返回 and its title, above the list
        assertEquals("返回", back.getText().toString());
        // Comparing window tops checks vertical order only; the back label and the title must each
        // sit above the list.
        assertTrue(top(back) < top(list) && top(members.findViewById(R.id.tag_dscp_bar_title)) < top(list));
        // The back control is touched rather than clicked programmatically, and the touch must
        // finish the members page.
        TestSession.touch(back);
        assertTrue(members.isFinishing());
    }

    /**
     * Y coordinate of the view's top edge in its window; it is used only to compare the vertical
     * order of views in the same window.
     */
    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    /** A topic with no 题主 (102): its members page's 申请成为题主, below the description, opens the topic's application note. */
    @Test
    public void applyingToManageATopicOpensItsNote() throws Exception {
        FragmentActivity page = (FragmentActivity) openLink("in://tag?tagid=102");
        TestSession.waitFor(() -> shown(page) instanceof TopicFragment && shown(page).getView() != null);
        shown(page).getView().findViewById(R.id.ll_topic_header).performClick();
        Activity members = Robolectric.buildActivity(TagDescriptionActivity250.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // A one-element array lets the polled lambda hand the found view out, because locals a
        // lambda captures must be effectively final.
        View[] apply = new View[1];
        // The apply entry may appear only after the members load, so both its presence and its
        // visibility are waited for.
        TestSession.waitFor(() -> (apply[0] = members.findViewById(R.id.tv_tag_hottest_apply_owner)) != null && apply[0].isShown());
        View desc = members.findViewById(R.id.tag_desc_content);
        assertTrue(top(desc) + desc.getHeight() <= top(apply[0])); // 申请成为题主 below the description, not over it
        assertEquals(members.findViewById(R.id.rv_tag_dscp_member_refresh), members.findViewById(R.id.rv_tag_dscp_member_list).getParent()); // one pull-to-refresh area
        TestSession.touch(apply[0]);
        // The note opens in the app's browser screen, whose intent carries the address as
        // webview_url; only the path's end is checked, so the server base does not matter.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(browser.getStringExtra("webview_url").endsWith("webview/tag/note?tgid=102"));
        // The browser activity is built from that intent, and its private webView field is read by
        // reflection to wait until a URL has been loaded.
        Activity web = Robolectric.buildActivity(Class.forName(browser.getComponent().getClassName()).asSubclass(Activity.class), browser).setup().get();
        TestSession.waitFor(() -> shadowOf((android.webkit.WebView) org.robolectric.util.ReflectionHelpers.getField(web, "webView")).getLastLoadedUrl() != null);
        String note = com.bellaza.app.component.webview.BrowserPage.submit("");
        // The note must name the topic and say it has no owner; on failure the assertion message
        // shows the whole note text.
        assertTrue(note, note.contains("胶片时光") && note.contains("还没有题主"));
    }

    @Test
    @Config(qualifiers = "+w360dp-h900dp") // the card's vote buttons on the screen
    public void theVoteCardTakesAVoteAndOffersTheNextPostOnReturning() throws Exception {
        // votesList opens a fresh page scrolled to position 4, the card after the header and three
        // posts.
        RecyclerView list = votesList();
        View card = list.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("午后的光", ((TextView) card.findViewById(R.id.tv_tag_hottest_appraise_desc)).getText().toString()); // the others' newest post
        View up = card.findViewById(R.id.layout_tag_hottest_appraise_positive);
        int[] at = new int[2];
        up.getLocationInWindow(at);
        // Scrolling by the button's window top minus half the list height brings it near mid-list:
        // a button at 1300 px in a 1800 px list scrolls 400 px.
        list.scrollBy(0, at[1] - list.getHeight() / 2); // the card's buttons scrolled to the screen's middle
        TestSession.touch(up);
        // The done row becomes visible only after the vote's answer.
        TestSession.waitFor(() -> card.findViewById(R.id.ll_hottest_vote_done).getVisibility() == View.VISIBLE);
        TextView next = card.findViewById(R.id.tv_tag_hottest_vote_4); // the done row offers the next post in words, finger-sized
        // Idling lets the done row lay out, so its height is real when it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("继续鉴定".equals(next.getText().toString()) && next.getHeight() >= 48 * card.getResources().getDisplayMetrics().density);
        SystemClock.sleep(1100); // InLauncher's guard against a second start of the same screen
        // A second open of the page must show, on the card, the next post not yet voted on.
        RecyclerView again = votesList();
        TestSession.waitFor(() -> ((TextView) again.findViewHolderForAdapterPosition(4).itemView
                .findViewById(R.id.tv_tag_hottest_appraise_desc)).getText().toString().equals("雨后的街角"));
    }

    /** 发布 shows the gallery square, and a finger on its 相册 opens the album with the topic to publish into. */
    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void publishOpensTheGallerySquareWhoseAlbumTakesThePhotoIntoTheTopic() throws Exception {
        FragmentActivity page = (FragmentActivity) openLink("in://tag?tagid=101");
        // The publish control is waited for as well as the fragment, since it is looked up inside
        // the fragment's view.
        TestSession.waitFor(() -> shown(page) instanceof TopicFragment && shown(page).getView().findViewById(R.id.fl_topic_publish) != null);
        TestSession.touch(shown(page).getView().findViewById(R.id.fl_topic_publish));
        // The gallery entry comes from a delegate library's resources, so its id is qualified by
        // that R class.
        View album = page.findViewById(com.bellaza.lib.in.delegate.R.id.iv_gallery);
        TestSession.waitFor(album::isShown);
        TestSession.touch(album);
        TestSession.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null); // after the choice's 400 ms animation
        assertEquals(StoryGalleryActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // BigObject.Tag.sPhotoTag is a static list; its first entry must be this topic, so the
        // photo is published into it.
        assertEquals("101", BigObject.Tag.sPhotoTag.get(0).id);
    }

    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void aFingerOnAPostsWordedLikeButtonLikesIt() throws Exception {
        FragmentActivity page = (FragmentActivity) openLink("in://tag?tagid=101");
        TestSession.waitFor(() -> shown(page) instanceof TopicFragment && shown(page).getView() != null);
        // Counts and positions are read from the inner RecyclerView of the pull-zoom wrapper.
        RecyclerView list = ((PullZoomRecyclerView) shown(page).getView().findViewById(R.id.pull_zoom_topic_main)).getRecyclerView();
        TestSession.waitFor(() -> list.getAdapter().getItemCount() >= 4);
        // Idling binds and lays out the first rows before a view holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the first post after the header.
        TestSession.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        View post = list.findViewHolderForAdapterPosition(1).itemView; // 小林's post, liked by nobody
        TextView like = post.findViewById(R.id.iv_topic_item_foot_like);
        TextView likes = post.findViewById(R.id.tv_topic_item_foot_fav);
        // Before the touch the button reads 赞 and the count 0 喜欢; one like must make the button
        // selected and the count 1 喜欢.
        assertEquals("赞", like.getText().toString());
        assertEquals("0 喜欢", likes.getText().toString());
        TestSession.touch(like);
        TestSession.waitFor(() -> like.isSelected() && "1 喜欢".equals(likes.getText().toString()));
    }

    /** Topic 101's page, scrolled to its vote card (after the header and the 3 posts). */
    private static RecyclerView votesList() throws Exception {
        FragmentActivity page = (FragmentActivity) openLink("in://tag?tagid=101");
        TestSession.waitFor(() -> shown(page) instanceof TopicFragment && shown(page).getView() != null);
        PullZoomRecyclerView topic = shown(page).getView().findViewById(R.id.pull_zoom_topic_main);
        RecyclerView list = topic.getRecyclerView();
        // At least five items are needed for the card at position 4 to exist; scrollToPosition
        // then binds it, so its view holder can be found.
        TestSession.waitFor(() -> list.getAdapter().getItemCount() >= 5);
        list.scrollToPosition(4);
        TestSession.waitFor(() -> list.findViewHolderForAdapterPosition(4) != null);
        return list;
    }

    /** Opens the page's overflow menu and picks the entry with this text, once the page shows it. */
    static void chooseMenu(TopicFragment topic, String entry) {
        // Each poll opens the popup anew, since its entries depend on the loaded detail and on the
        // account's role.
        TestSession.waitFor(() -> indexOf(openMenu(topic), entry) >= 0);
        // The menu is opened once more after the wait, so the click goes to the popup showing now;
        // performItemClick with a null view and id 0 runs the list's item listener for that
        // position.
        ListView menu = openMenu(topic);
        menu.performItemClick(null, indexOf(menu, entry), 0);
    }

    static ListView openMenu(TopicFragment topic) {
        // Every call clicks the more button and so shows a new popup; getLatestPopupWindow returns
        // the most recently shown one, and the menu list is taken from its content.
        topic.getView().findViewById(R.id.iv_topic_main_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(com.bellaza.lib.in.delegate.R.id.lv_pop_menu);
    }

    static int indexOf(ListView menu, String entry) {
        // Rows are matched on each MenuPopupBean's menuName; the first match wins and -1 means
        // absent, which chooseMenu waits out and the quit test checks for.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (entry.equals(((MenuPopupBean) menu.getAdapter().getItem(i)).menuName)) {
                return i;
            }
        }
        return -1;
    }
}
