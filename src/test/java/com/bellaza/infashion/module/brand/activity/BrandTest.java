/*
 * Robolectric tests of the brand screens, driven through links, the router and the stub server.
 * They cover a brand site's page and its follow button, a brand with no posts, the
 * favourite-brands list and its footer grid, the map, a brand post's detail, an admin pinning a
 * photo and a story, and the pinned items' more page. Helpers force layouts at fixed pixel sizes
 * so rows exist, and they call a refresh listener reached by reflection. They send an admin action
 * and wait for its answer, and they find views by text. Before layout checks, the tests wait for
 * the OkHttp dispatcher to go idle and then idle the main looper, so answers are applied first.
 * Server state carries over between tests: the pinning test leaves items on top, so the more-page
 * test removes them first.
 */
package com.bellaza.infashion.module.brand.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.bellaza.app.tag.R;
import com.bellaza.app.tag.activity.BrandDetailActivity;
import com.bellaza.app.tag.activity.BrandMoreActivity;
import com.bellaza.app.tag.adapter.BrandRecAdapter;
import com.bellaza.app.tag.fragment.BrandFragment;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.brand.adapter.BrandMyFavAdapter;
import com.bellaza.infashion.module.tag.activity.TagDetailTest;
import com.bellaza.infashion.photo.PhotoCoreActivity;
import com.bellaza.infashion.photo.PhotoDetailTest;
import com.bellaza.infashion.story.activity.StoryDetailsAct;
import com.bellaza.router.Router;
import com.bellaza.stubserver.TagHandlers;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A brand site's page (tag/detial of a brand), favourite brands (tag/myfavorbrand) and the brand map (tag/map). */
@RunWith(RobolectricTestRunner.class)
public class BrandTest {

    /**
     * The qualifiers give a 360×900dp screen, so the bottom bar's position can be measured against
     * a known window height.
     */
    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void brandSitePageShowsItsFeedAndFollowsTheBrand() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        // The link is resolved by the shared helper; the wait holds until the shown fragment is a
        // BrandFragment with its view created.
        FragmentActivity page = (FragmentActivity) TagDetailTest.openLink("in://tag?tagid=201");
        TestSession.waitFor(() -> TagDetailTest.shown(page) instanceof BrandFragment && TagDetailTest.shown(page).getView() != null);
        Fragment brand = TagDetailTest.shown(page);
        assertEquals("Nova", ((TextView) brand.getView().findViewById(R.id.title)).getText().toString());
        RecyclerView feed = brand.getView().findViewById(R.id.recycler);
        TestSession.waitFor(() -> feed.getAdapter().getItemCount() >= 2); // header + post 90004
        // the page fills the screen with 发布 at its bottom, and a finger on the header opens the brand's detail
        shadowOf(Looper.getMainLooper()).idle();
        // The content view is the reference height for the bottom-of-screen check.
        View screen = page.findViewById(android.R.id.content);
        View post = brand.getView().findViewById(R.id.send_post);
        int[] postAt = new int[2];
        post.getLocationInWindow(postAt);
        // Multiplying before dividing keeps integer precision. For example, a 1800 px screen gives
        // 1620, and the post button's bottom edge must pass it.
        assertTrue(postAt[1] + post.getHeight() > screen.getHeight() * 9 / 10);
        TestSession.touch(feed.getChildAt(0).findViewById(R.id.tag_desc));
        // This pops the intent the header touch just started, and that intent is then built as the
        // brand detail.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(BrandDetailActivity.class, next).setup().get();
        View back = detail.findViewById(R.id.iv_brand_detail_back);
        TextView name = detail.findViewById(R.id.tv_brand_detail_title);
        shadowOf(Looper.getMainLooper()).idle();
        // 48dp is the minimum tap height; at density 2 the back button must be at least 96 px
        // tall. The title's bottom must not fall below the back button's.
        assertTrue(back.getHeight() >= 48 * detail.getResources().getDisplayMetrics().density && name.getBottom() <= back.getBottom()); // its 返回 and name in one bar
        assertEquals("Nova", name.getText().toString());
        detail.finish();

        // findInHeader lays the feed out first, because the header row is only a child once layout
        // has run.
        TextView follow = findInHeader(brand, R.id.right);
        assertEquals(page.getString(R.string.tag_attention), follow.getText().toString());
        ((View) follow.getParent()).performClick();
        TestSession.waitFor(() -> TagHandlers.current().isFollowing("1001", "201"));
        // The label switches to the followed string only after the server has recorded the follow.
        TestSession.waitFor(() -> page.getString(R.string.tag_attentioned).equals(follow.getText().toString()));

        ((View) follow.getParent()).performClick(); // and unfollows
        TestSession.waitFor(() -> !TagHandlers.current().isFollowing("1001", "201"));
    }

    /** A brand site with no posts (Lumen; Nova once its admin blocked both of its posts) opens on its header and an empty feed. */
    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void aBrandWithNoPostsOpensOnItsHeader() throws Exception {
        // Signs in as 1002 to open the brand site 202.
        TestSession.signIn("13800000002", "test1234");
        FragmentActivity page = (FragmentActivity) TagDetailTest.openLink("in://tag?tagid=202");
        TestSession.waitFor(() -> TagDetailTest.shown(page) instanceof BrandFragment && TagDetailTest.shown(page).getView() != null);
        Fragment brand = TagDetailTest.shown(page);
        // Both conditions are needed: the posts request has reached the server and no OkHttp call
        // is still running, so the answer has returned before the looper is idled.
        TestSession.waitFor(() -> com.bellaza.stubserver.StubServer.requests().stream().anyMatch(q -> q.contains("client/brand/posts"))
                && com.bellaza.lib.in.http.impl.okhttp.CallOkHttp.sOkHttpClient.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle(); // the feed's answer applied
        assertEquals("Lumen", findInHeader(brand, R.id.tag_title).getText().toString());
        // The header's photo count reads "0" for a site with no posts.
        assertEquals("0", findInHeader(brand, R.id.tv_brand_photo).getText().toString());
        RecyclerView feed = brand.getView().findViewById(R.id.recycler);
        // With an empty feed, child 0 is the header and child 1 is the footer.
        View done = feed.getChildAt(1).findViewById(R.id.tv_rv_footer_layout); // 没有更多了
        int[] at = new int[2];
        done.getLocationInWindow(at);
        // The footer text's centre must sit within 1 px of the feed's centre.
        assertEquals(feed.getWidth() / 2, at[0] + done.getWidth() / 2, 1); // centred under the header
    }

    /**
     * Measures with zero specs, then lays the feed out at 480×2000 px so the RecyclerView creates
     * its first rows. It returns the view with the given id from row 0, the header, or null if the
     * header has no such view.
     */
    private static TextView findInHeader(Fragment brand, int id) {
        RecyclerView feed = brand.getView().findViewById(R.id.recycler);
        feed.measure(0, 0);
        feed.layout(0, 0, 480, 2000);
        return feed.getChildAt(0).findViewById(id);
    }

    /**
     * Resolves the class registered for the route tag/myfavorbrand; Class.forName throws if that
     * name is unknown. The 480×4000 px layout is tall enough for every row and the footer to be
     * created.
     */
    private static RecyclerView openFavourites() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Class.forName(Router.getActivityClassName("tag/myfavorbrand")));
        FragmentActivity screen = (FragmentActivity) Robolectric.buildActivity(BrandFavorActivity.class, intent).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv_brand_my_fav);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /**
     * Reads the swipe layout's private refresh listener by reflection and calls
     * onRefresh(REFRESH_UP) on it directly, with no gesture. The layout is found from the list's
     * root view, and the lookup throws if the field name does not exist.
     */
    private static void pullToRefresh(View rv) throws Exception {
        Field listener = SwipeRefreshLayoutIn.class.getDeclaredField("mOnRefreshListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayoutIn.OnRefreshListener) listener.get(rv.getRootView().findViewById(R.id.srl_brand_my_fav)))
                .onRefresh(SwipeRefreshLayoutIn.REFRESH_UP);
    }


    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void favouriteBrandsListsMineAndAddsAPickedOne() throws Exception {
        TestSession.signIn("13800000002", "test1234"); // keeps brand 501
        RecyclerView rv = openFavourites();
        BrandMyFavAdapter adapter = (BrandMyFavAdapter) rv.getAdapter();
        // Exactly one favourite, brand 501, for this account.
        TestSession.waitFor(() -> adapter.getItems().size() == 1);
        assertEquals("Nova", adapter.getItems().get(0).name);
        // on a fast server the brands can come before the list has its footer: pull, and wait for both answers
        int[] changes = {0};
        // Counts the adapter's onChanged notifications; two of them stand for both answers of the
        // pull.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        pullToRefresh(rv);
        TestSession.waitFor(() -> changes[0] >= 2);
        // the pull's answers applied too (a late one resets the grid's picks)
        TestSession.waitFor(() -> com.bellaza.lib.in.http.impl.okhttp.CallOkHttp.sOkHttpClient.dispatcher().runningCallsCount() == 0
                && com.bellaza.lib.in.http.impl.okhttp.CallOkHttp.sOkHttpClient.dispatcher().queuedCallsCount() == 0);

        // the screen as laid out: the footer's grid offers Lumen, picked, and a finger adds it
        shadowOf(Looper.getMainLooper()).idle();
        // The last laid-out child is the footer that holds the offer grid.
        View footer = rv.getChildAt(rv.getChildCount() - 1);
        GridView others = footer.findViewById(R.id.brand_grid_list);
        TestSession.waitFor(() -> others.getAdapter().getCount() == 1); // Lumen
        // Clicks a view freshly built from the grid's adapter for position 0, not the view already
        // on screen.
        others.getAdapter().getView(0, null, others).findViewById(R.id.like_view_brand_my_fav_empty).performClick();
        // Advances the looper's clock by two seconds so that delayed tasks run too.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the list settled after its reload
        TestSession.touch(footer.findViewById(R.id.ll_add));
        TestSession.waitFor(() -> TagHandlers.current().isFavouriteBrand("1002", "502"));
        // Two items are Nova plus the brand just added.
        TestSession.waitFor(() -> adapter.getItems().size() == 2); // the list reloads
    }

    /** A user who likes no brand is offered both in the footer's grid, side by side in a row of three. */
    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void theFootersGridShowsBothBrandsOnOffer() throws Exception {
        TestSession.signIn("13800000001", "test1234"); // likes neither Nova nor Lumen
        RecyclerView rv = openFavourites();
        GridView[] grid = new GridView[1];
        // The assignment inside the condition keeps the grid for the asserts below. Both the
        // adapter count and the child count must be 2, so both cells have been laid out.
        TestSession.waitFor(() -> (grid[0] = rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.brand_grid_list))
                .getAdapter().getCount() == 2 && grid[0].getChildCount() == 2); // both laid out, not one
        View back = rv.getRootView().findViewById(R.id.iv_brand_my_fav_back); // the bar: a finger-sized 返回 and the page's name
        assertTrue(back.getHeight() >= 48 * rv.getResources().getDisplayMetrics().density);
        // The page name is the second child of the bar that holds the back button.
        assertEquals("我喜欢的品牌", ((TextView) ((ViewGroup) back.getParent()).getChildAt(1)).getText().toString());
        // Equal tops put both cells in one row; the next check keeps the second cell inside the
        // grid's bounds.
        assertEquals(grid[0].getChildAt(0).getTop(), grid[0].getChildAt(1).getTop());
        assertTrue(grid[0].getChildAt(1).getRight() <= grid[0].getWidth() && grid[0].getChildAt(1).getBottom() <= grid[0].getHeight());
    }

    @Test
    public void addingWithNothingPickedAsksToPickOne() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        RecyclerView rv = openFavourites();
        TestSession.waitFor(() -> rv.getAdapter().getItemCount() >= 1);
        // A second layout, after the items arrive, makes the footer the last child.
        rv.layout(0, 0, 480, 4000);
        rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.ll_add).performClick();
        assertEquals("还没有选择一个品牌哦", ShadowToast.getTextOfLatestToast());
        // The toast alone is not enough: no favourite may reach the server, and TagHandlers must
        // exist for that check.
        assertTrue(TagHandlers.current() != null && !TagHandlers.current().isFavouriteBrand("1001", "501"));
    }

    @Test
    public void brandMapShowsTheGivenPlace() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Class.forName(Router.getActivityClassName("tag/map")));
        intent.putExtra("location", "121.47,31.23"); // as the brand detail's address opens it
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // The title is read from the shared navigation bar's middle text.
        TextView title = map.findViewById(R.id.transition_common_navigation_bar_mid);
        assertEquals(map.getString(R.string.tag_map_activity_title), title.getText().toString());
    }

    @Test
    public void brandDetailShowsAPostOfTheBrandWithItsComments() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Class.forName(Router.getActivityClassName("tag/branddetail")));
        intent.putExtra("tag_id", "201"); // as a brand site's post opens it (BrandHottestAdapter)
        intent.putExtra("brand_name", "Nova");
        intent.putExtra("photo_id", "5001");
        intent.putExtra("user_id", "1002");
        BrandActivityDetailActivity detail = Robolectric.buildActivity(BrandActivityDetailActivity.class, intent).setup().get();
        assertEquals("Nova", ((TextView) detail.findViewById(R.id.tv_brand_activity_title)).getText().toString());
        RecyclerView rv = detail.findViewById(R.id.rv_brand_activity);
        TestSession.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3); // the post, one comment, the footer
        // Measured and laid out by hand so that row 0, the post, has a view to read.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        TextView desc = rv.getChildAt(0).findViewById(R.id.tv_brand_hottest_activity_desc);
        assertTrue(desc.getText().toString().contains("周末的街角"));
    }

    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void aBrandAdminPinsAPhotoFromItsDetailAndTheBrandPageListsItOnTop() throws Exception {
        TestSession.signIn("13800000002", "test1234"); // admin of the brand site 201 (Nova)
        TestSession.fetchInitialData();
        FragmentActivity site = (FragmentActivity) TagDetailTest.openLink("in://tag?tagid=201");
        TestSession.waitFor(() -> TagDetailTest.shown(site) instanceof BrandFragment && TagDetailTest.shown(site).getView() != null);
        View[] post = new View[1];
        // Keeps the first stagger photo once it is visible; the assignment inside the condition
        // stores it for the touch.
        TestSession.waitFor(() -> (post[0] = site.findViewById(R.id.iv_stagger_photo)) != null && post[0].isShown()); // the site's first post, 5001
        TestSession.touch(post[0]);
        // Peeks without removing, so the next line still takes the same intent.
        TestSession.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity detail = Robolectric.buildActivity(PhotoCoreActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        PhotoDetailTest.header(detail);
        TestSession.touch(detail.findViewById(R.id.iv_manager));
        TestSession.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Finds the pin entry by its text anywhere in the popup's content view.
        View pin = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), detail.getString(R.string.delegate_set_top));
        pin.performClick();
        TestSession.waitFor(() -> ShadowToast.showedToast("操作成功"));
        Activity story = PhotoDetailTest.open("in://story/detail?storyId=s1001-1&uid=1001"); // 小林's story, as his diary opens it
        TestSession.waitFor(() -> story.findViewById(R.id.story_detail_title_manage_btn).isShown()); // once its resources are copied
        View manage = story.findViewById(R.id.story_detail_title_manage_btn);
        // Records the current popup and toast count, so the waits below can only be met by a new
        // popup and a new toast.
        Object photoMenu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        int toasts = ShadowToast.shownToastCount();
        TestSession.touch(manage);
        TestSession.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != photoMenu);
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), detail.getString(R.string.delegate_set_top)).performClick();
        TestSession.waitFor(() -> ShadowToast.shownToastCount() > toasts && "操作成功".equals(ShadowToast.getTextOfLatestToast()));

        FragmentActivity page = (FragmentActivity) TagDetailTest.openLink("in://tag?tagid=201");
        TestSession.waitFor(() -> TagDetailTest.shown(page) instanceof BrandFragment && TagDetailTest.shown(page).getView() != null);
        RecyclerView top = TagDetailTest.shown(page).getView().findViewById(R.id.top_recycler);
        // Three items: the pinned photo, the pinned story and the more footer.
        TestSession.waitFor(() -> top.getAdapter() != null && top.getAdapter().getItemCount() == 3); // the pinned photo and story, the more footer
        top.measure(0, 0);
        // Before each click the row is scrolled, measured and laid out again, so the holder for
        // that position exists; otherwise findViewHolderForAdapterPosition returns null.
        top.layout(0, 0, 4000, 800);
        top.findViewHolderForAdapterPosition(0).itemView.performClick(); // the pinned photo opens its detail
        // Each getNextStartedActivity pops the intent the latest click started, so every assertion
        // reads its own click's target.
        assertEquals(PhotoCoreActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        top.scrollToPosition(1);
        top.measure(0, 0);
        top.layout(0, 0, 4000, 800);
        top.findViewHolderForAdapterPosition(1).itemView.performClick(); // the pinned story opens its detail
        assertEquals(StoryDetailsAct.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        top.scrollToPosition(2);
        top.measure(0, 0);
        top.layout(0, 0, 4000, 800);
        top.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(BrandMoreActivity.class, more).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_brand_rec_more);
        // 5001 first in the more list shows that the pinned photo leads it.
        TestSession.waitFor(() -> ((BrandRecAdapter) rv.getAdapter()).getDatas() != null
                && "5001".equals(((BrandRecAdapter) rv.getAdapter()).getDatas().get(0).id));
    }

    /** The pinned row's 查看更多 page: 暂无内容 alone; a finger's pull on the list reloads it: the row, then 没有更多了 centred under it. */
    @Test
    @Config(qualifiers = "+w360dp-h800dp")
    public void thePinnedMorePageReloadsOnAPullAndEndsItsRowsWithNoMore() throws Exception {
        TestSession.signIn("13800000002", "test1234"); // admin of Nova's site
        brandOp("remove", "pid", "5001"); // nothing on top (as another test of this class may leave it)
        brandOp("remove", "sid", "s1001-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandMoreActivity.class).putExtra("brand_id", "501"); // as 查看更多 starts it
        Activity more = Robolectric.buildActivity(BrandMoreActivity.class, intent).setup().get();
        RecyclerView rv = more.findViewById(R.id.rv_brand_rec_more);
        BrandRecAdapter adapter = (BrandRecAdapter) rv.getAdapter();
        // Before any pin, the only data item has type "empty".
        TestSession.waitFor(() -> adapter.getDatas() != null && "empty".equals(adapter.getDatas().get(0).type));
        shadowOf(Looper.getMainLooper()).idle();
        float dp = more.getResources().getDisplayMetrics().density;
        assertTrue(more.findViewById(R.id.iv_brand_rec_back).getHeight() >= 48 * dp);
        assertTrue(!footerWord(rv).isShown()); // 暂无内容 alone

        // The pin changes only the server; the screen still shows its empty state until the pull
        // reloads it.
        brandOp("top", "pid", "5001");

        int[] at = new int[2];
        rv.getLocationInWindow(at);
        // The gesture starts at the list's horizontal centre, 20dp below its top.
        float x = at[0] + rv.getWidth() / 2f, y = at[1] + 20 * dp;
        View root = more.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // One down, twenty moves 10 ms and 20dp apart, then up. The last move, at k=20, is 400dp
        // lower at t+200, and the up event lands there at t+220.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 20; k++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, x, y + 20 * k * dp, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + 400 * dp, 0));
        SwipeRefreshLayoutIn srl = more.findViewById(R.id.srl_brand_rec_more);
        assertTrue(srl.isRefreshing()); // the spinner came down
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(srl, "mCircleView"), "onAnimationEnd"); // it settles, as a device's frames end its move (this host never does)
        TestSession.waitFor(() -> "5001".equals(adapter.getDatas().get(0).id) && footerWord(rv).isShown());
        View word = footerWord(rv);
        word.getLocationInWindow(at);
        // The footer text's centre must sit within 1 px of the list's centre.
        assertEquals(rv.getWidth() / 2f, at[0] + word.getWidth() / 2f, 1);
    }

    /** A brand admin's 管理 action on a post of Nova's site, sent as BrandManageMenu sends it, and its answer awaited. */
    private static void brandOp(String action, String key, String id) {
        // The request goes to the stub server's brandop path, always for brand 501 and user 1002.
        HttpLauncher op = new HttpLauncher(RuntimeEnvironment.getApplication(), 0, Constants.Link.HOST, "client/entity/brandop");
        op.putParam("uid", "1002");
        op.putParam("action", action);
        op.putParam("brand_id", "501");
        op.putParam(key, id);
        // Both callbacks set the flag, so the wait ends on success or failure, and the outcome
        // itself is not checked.
        boolean[] answered = {false};
        op.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                answered[0] = true;
            }

            @Override
            public void doFailure(int code, String msg) {
                answered[0] = true;
            }
        });
        // The answer is parsed as a BaseBean; this call returns at once and the wait below blocks
        // until a callback runs.
        op.excute(BaseBean.class);
        TestSession.waitFor(() -> answered[0]);
    }

    /**
     * Idles the looper so pending list updates apply, then returns the footer text of the last
     * adapter position. If that position is not laid out, the holder is null and the call throws.
     */
    private static View footerWord(RecyclerView rv) {
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.tv_rv_footer_layout);
    }

    /**
     * Depth-first and parent-first search for a TextView whose whole text equals the given string.
     * The first match wins, and it returns null when there is none.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
