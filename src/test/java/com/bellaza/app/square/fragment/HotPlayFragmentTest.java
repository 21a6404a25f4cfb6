/*
 * Covers the discover tab's hot play fragment, created by route and added to a bare
 * FragmentActivity with commitNow so its view exists at once. Each test signs in, waits for the
 * three plays from the stub server, and lays the list out or idles the main looper so view holders
 * can be read. The tests follow a play into its topic page, and the topic's publish button into
 * the one-key-use page. They also check that reloading the same plays keeps the row count reported
 * to observers in step with the adapter, and they check the header's More button, banners and the
 * list of every play.
 */
package com.bellaza.app.square.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.bellaza.app.square.activity.MorePlayActivity;
import com.bellaza.app.square.R;
import com.bellaza.app.square.adapter.HotPlayAdapter;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.widget.recycler.PullZoomRecyclerView;
import com.bellaza.infashion.module.tag.activity.TagActivityV253;
import com.bellaza.infashion.module.tag.activity.TagDetailTest;
import com.bellaza.infashion.module.topic.fragment.TopicFragment;
import com.bellaza.router.Router;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The discover tab's hot play page (route square/hotplay): the plays, most joined first, each opening its topic, whose publish offers the sticker plays. */
@RunWith(RobolectricTestRunner.class)
public class HotPlayFragmentTest {

    @After
    public void signOut() { // later tests in this JVM start without a session
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setLoginData(new BeanLoginData());
        HttpInitializer.clearCookies();
    }

    @Test
    public void thePlaysAreListedMostJoinedFirstAndOpenTheirTopic() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        // A plain FragmentActivity is enough to host the fragment, which is looked up by route
        // rather than constructed directly.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment hotPlay = (Fragment) Router.getFragmentInstance("square/hotplay");
        // commitNow attaches the fragment synchronously, so getView below is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hotPlay).commitNow();

        RecyclerView list = (RecyclerView) hotPlay.getView().findViewById(R.id.recycler_view);
        HotPlayAdapter adapter = (HotPlayAdapter) list.getAdapter();
        // getBasicItemCount counts only data rows, without the header.
        TestSession.waitFor(() -> adapter.getBasicItemCount() == 3);
        assertEquals("晒猫大赛", adapter.getDatas().get(0).title); // two square posts under its topic
        // count is held as a string, the number of square posts under the play's topic.
        assertEquals("2", adapter.getDatas().get(0).count);

        // A 20000px-tall layout binds every row, so the holder at position 1 exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Position 0 is the header, so position 1 is the first play.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // "tag/detial" is the route as it is registered, and the intent must name that activity.
        assertEquals(Router.getActivityClassName("tag/detial"), next.getComponent().getClassName());
        assertEquals("503", next.getStringExtra("tag_id"));
        // the topic page shows the play's posts
        FragmentActivity page = (FragmentActivity) Robolectric.buildActivity(TagActivityV253.class, next).setup().get();
        // TagDetailTest.shown gives the fragment the topic page shows. The wait ends once that is
        // a TopicFragment with its view created.
        TestSession.waitFor(() -> TagDetailTest.shown(page) instanceof TopicFragment && TagDetailTest.shown(page).getView() != null);
        PullZoomRecyclerView posts = TagDetailTest.shown(page).getView().findViewById(com.bellaza.app.tag.R.id.pull_zoom_topic_main);
        // Three or more rows means the header plus the topic's two posts.
        TestSession.waitFor(() -> posts.getRecyclerView().getAdapter().getItemCount() >= 3); // header + 2 posts
    }

    @Test
    public void aTopicsPublishOffersThePlaysEachOpeningItsOneKeyUse() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Intent topic = new Intent().setClassName(RuntimeEnvironment.getApplication(), Router.getActivityClassName("tag/detial"))
                .putExtra("tag_id", "101"); // as the hot play page opens a play's topic
        FragmentActivity page = (FragmentActivity) Robolectric.buildActivity(TagActivityV253.class, topic).setup().get();
        // The publish button may exist only after the topic has loaded, so the test waits for it
        // before touching it.
        TestSession.waitFor(() -> page.findViewById(com.bellaza.app.tag.R.id.fl_topic_publish) != null);
        TestSession.touch(page.findViewById(com.bellaza.app.tag.R.id.fl_topic_publish));
        TextView title = page.findViewById(com.bellaza.lib.in.delegate.R.id.guide_title);
        // The guide's title is set only when the guide opens, so it is polled for.
        TestSession.waitFor(() -> "试试热门玩法".equals(title.getText().toString()));
        TestSession.touch(page.findViewById(com.bellaza.lib.in.delegate.R.id.guide_click_container1));
        // This start is recorded on the page activity, so it is read from there rather than from
        // the application.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("pastermall/onekeyuse"), next.getComponent().getClassName());
    }

    @Test
    public void thePlaysLoadedAgainOverShownOnesAreCountedAsTheListHoldsThem() {
        TestSession.signIn("13800000001", "test1234");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment hotPlay = (Fragment) Router.getFragmentInstance("square/hotplay");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hotPlay).commitNow();
        RecyclerView list = (RecyclerView) hotPlay.getView().findViewById(R.id.recycler_view);
        HotPlayAdapter adapter = (HotPlayAdapter) list.getAdapter();
        TestSession.waitFor(() -> adapter.getBasicItemCount() == 3);
        // The count starts from getItemCount, which includes any rows that are not data rows.
        int[] told = {adapter.getItemCount()}; // the rows as the list is told of them
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // The observer follows only inserts and removals. A change reported through
            // notifyDataSetChanged or range-changed calls would leave told unchanged.
            @Override public void onItemRangeInserted(int start, int count) { told[0] += count; }
            @Override public void onItemRangeRemoved(int start, int count) { told[0] -= count; }
        });
        // A copy of the current data is passed, so the adapter is not handed its own backing list.
        adapter.addItemsAndGetAddedItems(new java.util.ArrayList<>(adapter.getDatas()), true); // as a pull down reloads them
        // Whatever rows the reload removed and inserted, the total reported to the observer must
        // come back to the adapter's count.
        assertEquals(adapter.getItemCount(), told[0]);
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // the screen the app is played on: 更多 lies on it
    public void theHeadersMoreTappedListsEveryPlayWithItsTitleAndCount() {
        TestSession.signIn("13800000001", "test1234");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment hotPlay = (Fragment) Router.getFragmentInstance("square/hotplay");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hotPlay).commitNow();
        RecyclerView list = (RecyclerView) hotPlay.getView().findViewById(R.id.recycler_view);
        TestSession.waitFor(() -> ((HotPlayAdapter) list.getAdapter()).getBasicItemCount() == 3);

        // Idling runs the pending layout, so the header's child views have their final sizes.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        // The More button must be at least 44dp tall in pixels: 44 times the display density.
        assertTrue(header.findViewById(R.id.btn_more).getHeight() >= 44 * host.getResources().getDisplayMetrics().density);
        assertEquals(header.findViewById(R.id.grid_layout).getHeight(), header.findViewById(R.id.mask_view).getHeight()); // the mask lies on the banners
        RecyclerView recommended = header.findViewById(R.id.rec_hot_play_rv); // the recommended plays side by side
        // A second child starting left of the middle means the recommended plays sit side by side,
        // not stacked.
        assertTrue(recommended.getChildCount() > 1 && recommended.getChildAt(1).getLeft() < recommended.getWidth() / 2);
        TestSession.touch(header.findViewById(R.id.btn_more));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MorePlayActivity.class.getName(), next.getComponent().getClassName());
        MorePlayActivity more = Robolectric.buildActivity(MorePlayActivity.class, next).setup().get();
        RecyclerView plays = (RecyclerView) more.findViewById(R.id.recycler_view);
        // Four rows are three plays plus the footer.
        TestSession.waitFor(() -> plays.getAdapter().getItemCount() == 4); // three plays and the footer
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View first = plays.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("晒猫大赛", ((TextView) first.findViewById(R.id.play_desc)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.participants)).getText().toString());
        int[] at = new int[2], page = new int[2]; // the list (in its pull-to-refresh layout) runs to the page's bottom, no empty band under it
        View content = more.findViewById(android.R.id.content);
        plays.getLocationOnScreen(at);
        content.getLocationOnScreen(page);
        // The list's bottom edge on screen must equal the content view's bottom edge, which leaves
        // no band below it.
        assertEquals(page[1] + content.getHeight(), at[1] + plays.getHeight());
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void theHeadersBannersShowAndASmallOneTappedOpensItsTopic() {
        TestSession.signIn("13800000001", "test1234");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment hotPlay = (Fragment) Router.getFragmentInstance("square/hotplay");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hotPlay).commitNow();
        RecyclerView list = (RecyclerView) hotPlay.getView().findViewById(R.id.recycler_view);
        TestSession.waitFor(() -> ((HotPlayAdapter) list.getAdapter()).getBasicItemCount() == 3);
        // the big banner is a page of the header's banner pager, there once the pager has its pages
        TestSession.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.banner_image) != null);
        // Idling lets the banner pager lay out its pages before their heights are compared.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        View small = header.findViewById(R.id.image_right_top);
        // The big banner's height must be exactly twice the top-right small image's height.
        assertEquals(small.getHeight() * 2, header.findViewById(R.id.banner_image).getHeight()); // the big one spans two cells

        TestSession.touch(header.findViewById(R.id.right_top_title)); // the banner's title lies on its picture
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("tag/detial"), next.getComponent().getClassName());
        // Touching the small banner's title opens the topic with tag_id "101".
        assertEquals("101", next.getStringExtra("tag_id"));
    }
}
