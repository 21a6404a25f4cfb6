package com.bellaza.app.square.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.bellaza.app.square.R;
import com.bellaza.app.square.activity.LocationDetailActivity;
import com.bellaza.app.square.activity.SearchActivity;
import com.bellaza.app.square.adapter.LocationDetailAdapter;
import com.bellaza.app.square.adapter.WorldAdapter;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.lib.in.delegate.square.button.view.FloatingButton;
import com.bellaza.router.Router;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import android.support.v4.app.FragmentActivity;

/**
 * The discover tab's default sub-tab, the world feed (route square/world), and its way to search.
 * SquareFragment (square/oldSquare) opens on it (initView: discover_index other than "hotplay");
 * it also builds the follow feed page, whose layouts come with the follow-feed module.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldFragmentTest {

    @After
    public void signOut() { // later tests in this JVM start without a session
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setLoginData(new BeanLoginData());
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanInitialData();
        HttpInitializer.clearCookies();
    }

    /** The world's first page: the square posts, the stored GIF and video posts, the story and the lives (two on air, a replay), and the tag card. */
    private static final int WORLD_ITEMS = 11;

    private WorldFragment openWorld() {
        TestSession.signIn("13800000001", "test1234");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment world = (Fragment) Router.getFragmentInstance("square/world");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();
        return (WorldFragment) world;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    @Test
    public void theWorldFeedListsTheSquarePostsNewestFirst() {
        RecyclerView list = (RecyclerView) openWorld().getView().findViewById(R.id.id_stickylayout_recyclerview);
        WorldAdapter adapter = (WorldAdapter) list.getAdapter();
        TestSession.waitFor(() -> adapter.getBasicItemCount() == WORLD_ITEMS);
        TextView firstDesc = (TextView) laidOut(list).findViewHolderForAdapterPosition(3).itemView // after the two lives on air
                .findViewById(R.id.world_post_tv_desc);
        assertTrue(firstDesc.getText().toString(), firstDesc.getText().toString().contains("周末街拍"));
        for (int i = 1; i <= WORLD_ITEMS; i++) { // no visitor bubble plays: no card shows its head
            View head = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.hv_sky_post_bubble);
            assertTrue("card " + i, head == null || !head.isShown());
            View line = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.line); // a thin divider, no blank band
            assertTrue("card " + i, line == null || line.getHeight() <= 2 * line.getResources().getDisplayMetrics().density);
        }
    }

    /** The stored live, GIF, video and story show in 世界 each as its card, and a finger on each opens it: the live, the GIF, the video's post, the story. */
    @Test
    @Config(qualifiers = "+w360dp-h800dp")
    public void theWorldShowsTheStoredLiveGifVideoAndStoryAndAFingerOpensEach() {
        RecyclerView list = (RecyclerView) openWorld().getView().findViewById(R.id.id_stickylayout_recyclerview);
        TestSession.waitFor(() -> ((WorldAdapter) list.getAdapter()).getBasicItemCount() == WORLD_ITEMS);
        View live = cardAt(list, 1); // 新品试穿, on air since two minutes
        assertEquals("小林", ((TextView) live.findViewById(R.id.world_post_tv_user)).getText().toString());
        assertEquals("新品试穿", ((TextView) live.findViewById(R.id.world_post_tv_live_name)).getText().toString());
        TestSession.touch(live.findViewById(R.id.display_image));
        assertEquals("7003", opened("com.bellaza.livecam.activities.AudienceWatchLiveAct").getStringExtra("live_id"));

        TestSession.touch(cardAt(list, 7).findViewById(R.id.world_post_gif_iv_cover)); // 海边, three hours old
        assertTrue(opened("com.bellaza.infashion.gif.GifPreviewActivity").getStringExtra("gif_url").endsWith("/5006_1.gif"));

        TestSession.touch(cardAt(list, 8).findViewById(R.id.ivd_world_video)); // 早餐
        assertEquals("5007", opened("com.bellaza.infashion.photo.PhotoCoreActivity").getStringExtra("photo_id"));

        View story = cardAt(list, WORLD_ITEMS); // 夏天的故事, made days ago
        assertEquals("夏天的故事", ((TextView) story.findViewById(R.id.world_post_story_tv_topic)).getText().toString());
        TestSession.touch(story.findViewById(R.id.world_post_story_iv_cover));
        assertEquals("s1001-1", opened("com.bellaza.infashion.story.activity.StoryDetailsAct").getStringExtra("story_id"));
    }

    private static View cardAt(RecyclerView list, int position) { // as a finger scrolls to it
        list.scrollToPosition(position);
        TestSession.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null && !list.isLayoutRequested());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent opened(String activity) { // a card's single tap waits out its double tap
        TestSession.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity, next.getComponent().getClassName());
        return next;
    }

    /** A finger on a post card's heart likes it: the heart turns chosen and the count goes up by one, also when 世界 is opened again. */
    @Test
    @Config(qualifiers = "+w360dp-h2000dp") // the first card's heart on the screen
    public void aFingerLikesAWorldPost() {
        RecyclerView list = (RecyclerView) openWorld().getView().findViewById(R.id.id_stickylayout_recyclerview);
        TestSession.waitFor(() -> ((WorldAdapter) list.getAdapter()).getBasicItemCount() == WORLD_ITEMS && list.findViewHolderForAdapterPosition(3) != null);
        list.scrollToPosition(3); // the first photo post, under the lives
        TestSession.waitFor(() -> !list.isLayoutRequested());
        View heart = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.world_post_iv_like);
        TestSession.touch(heart);
        assertTrue(heart.isSelected());
        int[] like = new int[2], comment = new int[2]; // 评论 and 赞 side by side in the card's bar
        heart.getLocationOnScreen(like);
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.world_post_iv_comment).getLocationOnScreen(comment);
        assertEquals(like[1], comment[1]);

        RecyclerView again = (RecyclerView) openWorld().getView().findViewById(R.id.id_stickylayout_recyclerview);
        TestSession.waitFor(() -> ((WorldAdapter) again.getAdapter()).getBasicItemCount() == WORLD_ITEMS && again.findViewHolderForAdapterPosition(3) != null);
        View card = again.findViewHolderForAdapterPosition(3).itemView;
        TextView count = (TextView) card.findViewById(R.id.world_post_tv_zan);
        assertTrue(card.findViewById(R.id.world_post_iv_like).isSelected());
        assertTrue(count.isShown()); // the seed's post had no likes: now one, the server's
        assertEquals("1" + card.getContext().getString(R.string.square_like), count.getText().toString());
    }

    /** Near Shanghai the feed holds the card of the photos nearby (a finger opens them) and the recommended tags' card (its change shows the next tags under it). */
    @Test
    @Config(qualifiers = "+w360dp-h2000dp")
    public void theNearbyCardOpensThePhotosNearbyAndTheTagCardChanges() {
        double lng = BigObject.longitude, lat = BigObject.latitude;
        BigObject.longitude = 121.49;
        BigObject.latitude = 31.24;
        try {
            RecyclerView list = (RecyclerView) openWorld().getView().findViewById(R.id.id_stickylayout_recyclerview);
            TestSession.waitFor(() -> ((WorldAdapter) list.getAdapter()).getBasicItemCount() == WORLD_ITEMS + 1);
            list.scrollToPosition(2); // as a finger scrolls to the card
            TestSession.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null && !list.isLayoutRequested());
            View nearby = list.findViewHolderForAdapterPosition(2).itemView;
            assertEquals("2张照片", ((TextView) nearby.findViewById(R.id.world_post_tv_fire)).getText().toString()); // 9001 and 9004
            int[] more = new int[2], count = new int[2]; // 查看更多附近照片 and the count on one row under the photos
            nearby.findViewById(R.id.world_post_tv_desc).getLocationOnScreen(more);
            nearby.findViewById(R.id.world_post_tv_fire).getLocationOnScreen(count);
            assertEquals(more[1], count[1]);
            TestSession.touch(nearby.findViewById(R.id.world_post_tv_desc));
            LocationDetailActivity place = Robolectric.buildActivity(LocationDetailActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            RecyclerView photos = (RecyclerView) place.findViewById(R.id.recycler);
            TestSession.waitFor(() -> ((LocationDetailAdapter) photos.getAdapter()).getBasicItemCount() == 2); // 9001 and 9004 in Shanghai
            assertEquals("2张照片", ((TextView) laidOut(photos).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content)).getText().toString());
            View first = photos.findViewHolderForAdapterPosition(1).itemView; // its words right under its photo, no band between
            int[] photo = new int[2], words = new int[2];
            first.findViewById(R.id.iv_photo).getLocationOnScreen(photo);
            first.findViewById(R.id.content).getLocationOnScreen(words);
            assertEquals(photo[1] + first.findViewById(R.id.iv_photo).getHeight(), words[1]);

            list.scrollToPosition(4);
            TestSession.waitFor(() -> list.findViewHolderForAdapterPosition(4) != null);
            View card = list.findViewHolderForAdapterPosition(4).itemView;
            RecyclerView tags = (RecyclerView) card.findViewById(R.id.recycler);
            assertEquals(4, tags.getAdapter().getItemCount());
            View change = card.findViewById(R.id.ll_world_tag_click);
            assertTrue(card.findViewById(R.id.btn_more).getHeight() >= 44 * card.getResources().getDisplayMetrics().density); // 更多话题, a finger's height
            TestSession.touch(change);
            TestSession.waitFor(() -> tags.getAdapter().getItemCount() == 1 && tags.getChildCount() == 1); // the fifth tag
            int[] under = new int[2], tag = new int[2];
            change.getLocationOnScreen(under);
            tags.getChildAt(0).getLocationOnScreen(tag);
            assertEquals(under[1] + change.getHeight(), tag[1] - ((ViewGroup.MarginLayoutParams) tags.getChildAt(0).getLayoutParams()).topMargin); // right under the change (past the tile's margin), on the screen
            assertTrue(tags.getChildAt(0).findViewById(R.id.tag_title).getGlobalVisibleRect(new Rect()));
        } finally {
            BigObject.longitude = lng;
            BigObject.latitude = lat;
        }
    }

    /** Scrolled down 世界, the floating button shows its icon at a finger's size; a finger on it brings the feed back to its top and the button goes. */
    @Test
    @Config(qualifiers = "+w360dp-h640dp")
    public void aFingerOnTheFloatingButtonBringsTheWorldBackToItsTop() {
        TestSession.signIn("13800000001", "test1234");
        TestSession.fetchInitialData();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment square = (Fragment) Router.getFragmentInstance("square/oldSquare");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, square).commitNow();
        TestSession.waitFor(() -> square.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WorldFragment && f.getView() != null));
        Fragment world = square.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof WorldFragment).findFirst().get();
        RecyclerView list = (RecyclerView) world.getView().findViewById(R.id.id_stickylayout_recyclerview);
        FloatingButton button = (FloatingButton) square.getView().findViewById(R.id.square_world_fabtn_layout);
        TestSession.waitFor(() -> ((WorldAdapter) list.getAdapter()).getBasicItemCount() == WORLD_ITEMS);
        list.scrollToPosition(WORLD_ITEMS); // the feed scrolled down to its last item
        TestSession.waitFor(() -> button.isVisible() && button.getTranslationY() == 0 && button.isShown());
        float density = button.getResources().getDisplayMetrics().density;
        assertTrue(button.getDrawable() != null && button.getWidth() >= 48 * density && button.getHeight() >= 48 * density);

        TestSession.touch(button);
        TestSession.waitFor(() -> !list.isLayoutRequested());
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertFalse(button.isVisible());
    }

    @Test
    public void theSearchBoxOpensSearch() {
        RecyclerView list = (RecyclerView) openWorld().getView().findViewById(R.id.id_stickylayout_recyclerview);
        View header = laidOut(list).findViewHolderForAdapterPosition(0).itemView;
        TextView slogan = (TextView) header.findViewById(R.id.search_text);
        TestSession.waitFor(() -> "搜索用户、话题和贴纸".equals(slogan.getText().toString()));
        header.findViewById(R.id.search_container).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theMoreIconsPopupOpensAddFriendsAndTheScanWithAFinger() {
        TestSession.signIn("13800000001", "test1234");
        // the start-up data as the home screen fetches it (MainActivity.initAppConfig): the follow
        // feed page the square builds reads its share texts
        TestSession.fetchInitialData();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment square = (Fragment) Router.getFragmentInstance("square/oldSquare");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, square).commitNow();

        TestSession.touch(square.getView().findViewById(R.id.icon_more));
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestSession.touch(more.getContentView().findViewById(R.id.addfriend_container));
        assertEquals(Router.getActivityClassName("usercenter/addfriend"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        TestSession.touch(square.getView().findViewById(R.id.icon_more));
        TestSession.touch(more.getContentView().findViewById(R.id.qrcode_container));
        assertEquals(Router.getActivityClassName("usercenter/facetoface"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addFriendsSearchFindsPeopleByName() {
        TestSession.signIn("13800000001", "test1234");
        Intent add = new Intent().setClassName(RuntimeEnvironment.getApplication(), Router.getActivityClassName("usercenter/addfriend"));
        FragmentActivity page = (FragmentActivity) Robolectric.buildActivity(
                com.bellaza.infashion.usercenter.activity.UserCenterFriendsAddActivity.class, add).setup().get();
        page.findViewById(R.id.uc_cet_add_search_friends).performClick();
        TestSession.waitFor(() -> page.findViewById(R.id.uc_cet_search_friends2) != null);
        ((EditText) page.findViewById(R.id.uc_cet_search_friends2)).setText("阿");
        ListView found = page.findViewById(R.id.uc_lv_add_friends);
        TestSession.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        assertEquals("10000002", ((TextView) found.getAdapter().getView(0, null, found).findViewById(R.id.uc_new_friend_source)).getText().toString());
    }

    @Test
    public void aPostsPlaceOpensThePlacesPhotos() {
        RecyclerView list = (RecyclerView) openWorld().getView().findViewById(R.id.id_stickylayout_recyclerview);
        TestSession.waitFor(() -> ((WorldAdapter) list.getAdapter()).getBasicItemCount() == WORLD_ITEMS);
        laidOut(list).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.world_post_tv_location).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("square/locationdetail"), next.getComponent().getClassName());

        LocationDetailActivity place = Robolectric.buildActivity(LocationDetailActivity.class, next).setup().get();
        RecyclerView photos = (RecyclerView) place.findViewById(R.id.recycler);
        TestSession.waitFor(() -> ((LocationDetailAdapter) photos.getAdapter()).getBasicItemCount() == 2);
        assertEquals("上海", ((TextView) laidOut(photos).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.location)).getText().toString());
    }
}
