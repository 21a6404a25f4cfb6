package com.bellaza.infashion.module.paster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.bellaza.app.pastermall.R;
import com.bellaza.app.pastermall.adapter.PasterMallMyFavouritePagerAdapter;
import com.bellaza.app.pastermall.adapter.PasterMallPlaytipsPagerAdapter;
import com.bellaza.app.pastermall.adapter.PasterMallRankAdapter;
import com.bellaza.app.pastermall.bean.PasterMallMyPlayBean;
import com.bellaza.app.pastermall.module.PasterNormalModule;
import com.bellaza.infashion.module.paster.adapter.b210.CategoryNormalPagerAdapter;
import com.bellaza.infashion.module.paster.adapter.b210.PasterMallCategoryListAdapter;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.stubserver.PasterHandlers;
import com.bellaza.stubserver.StubServer;
import com.dd.CircularProgressButton;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.bellaza.infashion.module.paster.dialog.CustomPasterUsingDialog;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;

/** The sticker mall (pastermall/pastermall) opened from an in://paster link: its recommended modules. */
@RunWith(RobolectricTestRunner.class)
public class PasterMallTest {

    /**
     * Id of the user signed in before every test, used to ask the stub server whether that user
     * holds a sticker as favourite and which custom stickers are theirs.
     */
    private String me;

    @Before
    public void signIn() {
        me = TestSession.signIn("13800000001", "test1234").id;
    }

    private ActivityController<? extends Activity> opened;

    /** Closes the mall the way the app does, so the fragment it keeps in BigObject is let go. */
    @After
    public void closeMall() {
        if (opened != null) {
            // Walks the lifecycle down in the platform's order, pause, stop, then destroy.
            opened.pause().stop().destroy();
            opened = null;
        }
    }

    /**
     * Launches the mall as a link in the app would: it runs the protocol, takes the intent the app
     * started and builds the activity class that intent names, so the target class is not written
     * into the test. setup() brings the activity through create, start, resume and visible, and
     * the controller is remembered for teardown.
     */
    Activity openMall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.sleep(1100); // InLauncher takes the same screen again within 1 s as a double launch
        ProtocolManager.execProtocol(app, "in://paster/mall");
        // getNextStartedActivity consumes the intent, so later calls see only activities started
        // after this one; if the protocol started nothing it is null and the next line fails.
        Intent next = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        opened = Robolectric.buildActivity(cls, next).setup();
        return opened.get();
    }

    /**
     * Collects the recommended modules added to the dynamic root, in layout order, and skips
     * children of any other type. It returns an empty list while the root is absent, so it can be
     * polled before the mall has inflated anything.
     */
    static List<PasterNormalModule> modules(Activity mall) {
        List<PasterNormalModule> out = new ArrayList<>();
        ViewGroup root = mall.findViewById(R.id.ll_paster_dynamic_root);
        for (int i = 0; root != null && i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof PasterNormalModule) {
                out.add((PasterNormalModule) root.getChildAt(i));
            }
        }
        return out;
    }

    /**
     * The module's sticker grid, or null while the module has not inflated it; callers check for
     * null before reading its count.
     */
    static GridView firstGrid(View module) {
        return module.findViewById(R.id.gv_paster_normal);
    }

    @Test
    public void mallShowsTheRecommendedModulesOfTheCatalogue() throws Exception {
        Activity mall = openMall();
        assertFalse(mall.isFinishing());
        // The wait covers both modules and the first one's four stickers; the second module's
        // single sticker is awaited on its own after the title check.
        TestSession.waitFor(() -> modules(mall).size() == 2
                && firstGrid(modules(mall).get(0)) != null && firstGrid(modules(mall).get(0)).getCount() == 4);
        PasterNormalModule today = modules(mall).get(0);
        assertEquals("今日推荐", ((TextView) today.findViewById(R.id.tv_paster_module_title)).getText().toString());
        TestSession.waitFor(() -> firstGrid(modules(mall).get(1)) != null && firstGrid(modules(mall).get(1)).getCount() == 1);
        // No request under client/sticker/ may remain among those the stub server left unanswered.
        assertEquals(0, StubServer.unanswered().stream().filter(p -> p.startsWith("client/sticker/")).count());
    }

    /** The title bar's text at position, as its adapter makes and binds it. */
    static String tabTitle(RecyclerView titles, int position) {
        RecyclerView.Adapter adapter = titles.getAdapter();
        // Creating and binding a holder directly, instead of reading the recycler's children, lets
        // a position be read even when it is not on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(titles, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void theTabsComeFromTheServerAndMyPageListsThePlaysIUsed() throws Exception {
        Activity mall = openMall();
        RecyclerView titles = mall.findViewById(R.id.recycler_title);
        // The wait is on position 2's text, so it ends only once the server's tab list is in the
        // bar; position 0 is then checked as the local "my" tab.
        TestSession.waitFor(() -> titles.getVisibility() == View.VISIBLE && "装饰".equals(tabTitle(titles, 2)));
        assertEquals("我的", tabTitle(titles, 0));

        // Sends the same nowuse call as a play's dialog, for play 601 and example 6012. The wait
        // then holds until the stub server has recorded exactly one use of 601 before the my page
        // is opened.
        HttpLauncher use = new HttpLauncher(mall, 0, PasterConstants.HOST, "client/play/nowuse");
        use.putParam("pid", "601"); // as a play's dialog reports the use of its second example photo
        use.putParam("pcid", "6012");
        use.excute();
        TestSession.waitFor(() -> PasterHandlers.current().playUses("601") == 1);
        ((ViewPager) mall.findViewById(R.id.pager_content)).setCurrentItem(0); // the "my" page
        ViewPager plays = mall.findViewById(R.id.vp_pastermall_paster_group);
        TestSession.waitFor(() -> plays.getAdapter() != null);
        // getRawDatas holds the plays the my page loaded once shown; exactly one entry is
        // expected, built from the use posted above.
        List<PasterMallMyPlayBean.PasterMallMyPlayData> mine = ((PasterMallPlaytipsPagerAdapter) plays.getAdapter()).getRawDatas();
        assertEquals(1, mine.size());
        assertEquals("萌宠合影", mine.get(0).title);
        assertEquals("http://img.photoapp.example/play/6012.png", mine.get(0).img);
        assertEquals(View.VISIBLE, mall.findViewById(R.id.ll_pastermall_paster_group_container).getVisibility());
        // The unanswered list itself is the failure message, so a failing run names the requests
        // the stub did not serve.
        assertTrue(StubServer.unanswered().toString(), StubServer.unanswered().isEmpty());
    }

    @Test
    public void aSearchListsTheStickersHoldingTheWordAndAWordMatchingNoneAnEmptyPage() throws Exception {
        Activity mall = openMall();
        EditText box = mall.findViewById(R.id.searchbox);
        ListView words = mall.findViewById(R.id.keyword_listview);
        box.setText("星"); // typed: the words suggested for it
        // The suggestion list must be visible with one word before the search is submitted.
        TestSession.waitFor(() -> words.getVisibility() == View.VISIBLE && words.getAdapter().getCount() == 1);
        BaseRecyclerAdapterWithHeaderFooter results = (BaseRecyclerAdapterWithHeaderFooter) ((RecyclerView) mall.findViewById(R.id.rv_paster_search)).getAdapter();
        TextView tip = mall.findViewById(R.id.search_tip);
        // A key-up of ENTER in the box submits the typed word as a search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        SwipeRefreshLayoutIn more = mall.findViewById(R.id.srl_paster_search);
        // the short first page is followed by the next one at once, which is empty
        TestSession.waitFor(() -> StubServer.requests().stream().filter(q -> q.contains("client/paster/search ")).count() == 2 && !more.isRefreshingDown());
        // Only the one match is counted here; binding position 0 below shows that this row is the
        // match.
        assertEquals(1, results.getBasicItemCount());
        RecyclerView.ViewHolder row = results.createViewHolder(mall.findViewById(R.id.rv_paster_search), results.getItemViewType(0)); // the match's row, not a footer in its place
        results.bindViewHolder(row, 0);
        assertEquals("星星", ((TextView) row.itemView.findViewById(R.id.tv_paster_search_title)).getText().toString());
        // The tip is the result-count string formatted with "1", the number of matches found.
        assertEquals(mall.getString(R.string.pastermall_search_correlation_result, "1"), tip.getText().toString());

        box.setText("龙");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The second search adds two more requests to the running total, so the wait is for 4; a
        // word with no match must leave zero rows.
        TestSession.waitFor(() -> StubServer.requests().stream().filter(q -> q.contains("client/paster/search ")).count() == 4 && !more.isRefreshingDown());
        assertEquals(0, results.getBasicItemCount());
    }

    @Test
    public void thePagesTheirTitlesAndTheModulesStickersHaveRoomOnTheScreen() throws Exception {
        Activity mall = openMall();
        // A grid height above zero means layout has run, so the size checks below measure real
        // bounds.
        TestSession.waitFor(() -> modules(mall).size() == 2 && firstGrid(modules(mall).get(0)).getHeight() > 0);
        View pages = mall.findViewById(R.id.pager_content);
        // The pager must take more than half the window's height; for example, in a decor view 800
        // pixels tall it must exceed 400.
        assertTrue(pages.getHeight() > mall.getWindow().getDecorView().getHeight() / 2);
        ViewGroup titles = mall.findViewById(R.id.recycler_title);
        // More than one tab laid out, with the first narrower than half the bar, means the tabs
        // sit side by side instead of one tab filling the width.
        assertTrue(titles.getChildCount() > 1 && titles.getChildAt(0).getWidth() < titles.getWidth() / 2);
        GridView grid = firstGrid(modules(mall).get(0));
        // All four cells must be laid out and the fourth must end inside the grid, so no sticker
        // is cut off.
        assertTrue(grid.getChildCount() == 4 && grid.getChildAt(3).getBottom() <= grid.getHeight());
        assertTrue(modules(mall).get(1).getTop() >= modules(mall).get(0).getBottom()); // one under another
        // The back image must be at least 48 dp tall; at density 2.0 that is 96 pixels.
        View back = mall.findViewById(R.id.actionbar_btn_back).findViewById(R.id.img);
        assertTrue(back.getHeight() >= 48 * mall.getResources().getDisplayMetrics().density); // 返回 a finger's size
    }

    @Test
    public void tappingAStickerOpensItsDetailAndDownloadsItsFile() throws Exception {
        Activity mall = openMall();
        TestSession.waitFor(() -> modules(mall).size() == 2
                && firstGrid(modules(mall).get(0)) != null && firstGrid(modules(mall).get(0)).getCount() == 4);
        GridView grid = firstGrid(modules(mall).get(0));
        int before = PasterHandlers.current().downloads("201"); // an earlier test's favourite may have fetched it
        // getView builds a fresh cell with no view to reuse; clicking its picture opens the detail
        // dialog, which getLatestDialog returns.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_paster).performClick();

        PasterUsingDialog detail = (PasterUsingDialog) ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        assertEquals("爱心", ((TextView) detail.findViewById(com.bellaza.lib.in.delegate.R.id.tv_dialog_sticker_name)).getText().toString());
        CircularProgressButton use = detail.findViewById(com.bellaza.lib.in.delegate.R.id.circularButtonUse);
        // Progress 100 on the use button marks the download as done; the server count and the
        // sticker folder are checked only after it.
        TestSession.waitFor(() -> use.getProgress() == 100);
        assertEquals(before + 1, PasterHandlers.current().downloads("201"));
        File[] files = new File(InFolder.FOLDER_PASTER).listFiles();
        // The check is at least one file, not an exact count, because files from earlier tests can
        // still be in the folder.
        assertTrue(files != null && files.length >= 1);
    }

    @Test
    public void aCategoryPageListsItsStickersBySeries() throws Exception {
        Activity mall = openMall();
        ViewPager pages = mall.findViewById(R.id.pager_content);
        pages.setCurrentItem(2); // the first category ("1"); only the page shown asks the server
        TestSession.waitFor(() -> categoryList(pages) != null);
        ListView list = categoryList(pages);
        // A ListView with headers wraps its adapter in a HeaderViewListAdapter, so the category
        // adapter is unwrapped before its data is read.
        PasterMallCategoryListAdapter adapter = (PasterMallCategoryListAdapter) (list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter());
        assertEquals(1, adapter.getRawDatas().size());
        assertEquals("心情", adapter.getRawDatas().get(0).name);
        assertEquals(3, adapter.getRawDatas().get(0).data.get(0).paster.size());
        // Finds the pager child that holds the list above, so the left navigation is read from
        // that same page and not from a neighbour kept beside it.
        View page = pages.getChildAt(java.util.stream.IntStream.range(0, pages.getChildCount()).filter(i -> pages.getChildAt(i).findViewById(R.id.listview) == list).findFirst().getAsInt());
        ListView nav = page.findViewById(R.id.listview_left_nav);
        TestSession.waitFor(() -> nav.getChildCount() == 1);
        assertTrue(nav.getChildAt(0).getHeight() >= 44 * mall.getResources().getDisplayMetrics().density); // 心情 is a finger's row
    }

    /** The view of that id on the page shown (the pager's others lie beside it). */
    static View onPage(ViewPager pages, int id) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View v = pages.getChildAt(i).findViewById(id);
            int[] at = new int[2];
            // A view counts as on the page shown only if it is shown, has a height, and its left
            // edge in the window lies inside the pager's width. Pages kept beside the current one
            // sit at x below 0 or at or past that width. For example, with a 720-pixel pager, a
            // neighbour at x 720 is skipped.
            if (v != null && v.isShown()) {
                v.getLocationInWindow(at);
                if (at[0] >= 0 && at[0] < pages.getWidth() && v.getHeight() > 0) {
                    return v;
                }
            }
        }
        // Stays null until the page shown is laid out, which is why callers poll it.
        return null;
    }

    @Test
    public void aSeriesLongerThanAPageShowsItsNextPageInTheTextTab() throws Exception {
        Activity mall = openMall();
        ViewPager pages = mall.findViewById(R.id.pager_content);
        pages.setCurrentItem(4, false); // 文字: its series of 10 stickers in pages of 9
        TestSession.waitFor(() -> ((ListView) onPage(pages, R.id.listview)).getChildCount() > 1);
        ListView list = (ListView) onPage(pages, R.id.listview);
        // The first row after the list's headers holds a pager of sticker pages for the series.
        CategoryNormalPagerAdapter row = (CategoryNormalPagerAdapter) ((ViewPager) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.pager)).getAdapter();
        // 10 stickers at 9 per page round up to 2 pages: the first holds 9 and the second holds 1.
        assertEquals(2, row.getCount());
        TestSession.waitFor(() -> row.getDatas().get(1).size() == 1); // the page beside the first one asks for its stickers
        assertEquals(9, row.getDatas().get(0).size());
        assertEquals("哈哈", row.getDatas().get(1).get(0).name);
        // The cells are read from the inner pager's first child, the first sticker page.
        GridView page = ((ViewGroup) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.grid);
        TestSession.waitFor(() -> page.getChildCount() == 9);
        // Cells 0 and 2 sit level and cell 3 sits lower, so each row holds three cells.
        assertTrue(page.getChildAt(2).getTop() == page.getChildAt(0).getTop() && page.getChildAt(3).getTop() > page.getChildAt(0).getTop()); // 3 columns
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp") // the phone the row's sticker size was made for
    public void aCartoonSeriesLongerThanItsRowOpensAllItsStickersFromItsMoreLinkAndFromTheRowsEnd() throws Exception {
        Activity mall = openMall();
        ViewPager pages = mall.findViewById(R.id.pager_content);
        pages.setCurrentItem(3, false); // 卡通: 萌宠 has 10 stickers, 9 in its row
        TestSession.waitFor(() -> onPage(pages, R.id.layout_more) != null);
        View list = onPage(pages, R.id.listview);
        RecyclerView row = list.findViewById(R.id.recycler);
        View sticker = row.getChildAt(0).findViewById(R.id.img);
        // Mirrors the adapter's formula. At density 1 the 360 dp screen is 360 pixels wide, so
        // each sticker is (360 - 130) / 3 = 76 pixels after integer division.
        int size = (DisplayUtil.getScreenWidth(mall) - DisplayUtil.dip2px(mall, 130)) / 3; // the adapter's sticker size
        assertTrue(sticker.getWidth() == size && sticker.getHeight() == size);
        int[] rowAt = new int[2], listAt = new int[2];
        row.getLocationInWindow(rowAt);
        list.getLocationInWindow(listAt);
        assertTrue(rowAt[1] + row.getHeight() <= listAt[1] + list.getHeight()); // the row of stickers on the screen
        int[] navAt = new int[2];
        onPage(pages, R.id.listview_left_nav).getLocationInWindow(navAt);
        assertTrue(navAt[0] < listAt[0] && navAt[1] == listAt[1]); // 萌宠's column beside the series, level with it
        // The more link starts the series' full list. That screen is built from the started intent
        // and destroyed before the row's end is tried.
        TestSession.touch(onPage(pages, R.id.layout_more));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PasterCateMoreActivity> more = Robolectric.buildActivity(PasterCateMoreActivity.class, next).setup();
        TestSession.waitFor(() -> ((GridView) more.get().findViewById(R.id.gridview)).getChildCount() == 10); // the series row (once loaded) shows all its stickers
        GridView series = more.get().findViewById(R.id.gridview);
        assertEquals(null, series.getChildAt(0).findViewById(R.id.tv_title)); // and no title in a sticker's cell
        more.pause().stop().destroy();

        // Position 9 follows the row's nine stickers at 0 to 8. Scrolling to it first makes the
        // recycler create a holder to touch.
        row.scrollToPosition(9);
        TestSession.waitFor(() -> row.findViewHolderForAdapterPosition(9) != null);
        TestSession.touch(row.findViewHolderForAdapterPosition(9).itemView); // the row's end
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<CartoonMoreActivity> all = Robolectric.buildActivity(CartoonMoreActivity.class, next).setup();
        GridView grid = all.get().findViewById(R.id.gridview);
        TestSession.waitFor(() -> grid.getChildCount() == 10);
        // Cells 0 and 3 sit level and cell 4 sits lower, so each row holds four cells.
        assertTrue(grid.getChildAt(3).getTop() == grid.getChildAt(0).getTop() && grid.getChildAt(4).getTop() > grid.getChildAt(0).getTop()); // 4 columns
        int[] title = new int[2], at = new int[2];
        all.get().findViewById(R.id.tv_actionbar_title).getLocationInWindow(title);
        grid.getLocationInWindow(at);
        assertTrue(title[1] < at[1]); // the title bar above the grid
        all.pause().stop().destroy();
    }

    @Test
    public void aFingerOnTheTextTabsWordArtEntryOpensTheWordArtMall() throws Exception {
        Activity mall = openMall();
        ViewPager pages = mall.findViewById(R.id.pager_content);
        pages.setCurrentItem(4, false); // 文字: its list's header leads to the word-art mall
        // A one-element array lets the lambda hand back the entry it found, since a lambda can
        // only capture effectively final locals.
        View[] entry = new View[1];
        // Applies the same test as onPage, visible and inside the pager's width, to the word-art
        // entry.
        TestSession.waitFor(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                View e = pages.getChildAt(i).findViewById(R.id.wordart_entry);
                int[] at = new int[2];
                if (e != null && e.isShown()) {
                    e.getLocationInWindow(at);
                    if (at[0] >= 0 && at[0] < pages.getWidth() && e.getHeight() > 0) {
                        entry[0] = e;
                        return true;
                    }
                }
            }
            return false;
        });
        TestSession.touch(entry[0]);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Compares against the class the router maps publish2/artwordmall to, so the test follows
        // whatever activity the router resolves.
        assertEquals(com.bellaza.router.Router.getActivityClassName("publish2/artwordmall"), next.getComponent().getClassName());
    }

    static RecyclerView ranking(Activity mall) {
        return mall.findViewById(R.id.rv_paster_mall_rank);
    }

    @Test
    public void theRankingPutsTheMostDownloadedStickerFirst() throws Exception {
        Activity mall = openMall();
        TestSession.waitFor(() -> modules(mall).size() == 2
                && firstGrid(modules(mall).get(0)) != null && firstGrid(modules(mall).get(0)).getCount() == 4);
        GridView grid = firstGrid(modules(mall).get(0));
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.iv_paster).performClick(); // 猫耳, downloaded
        TestSession.waitFor(() -> PasterHandlers.current().downloads("204") == 1);
        // Closing and reopening the mall makes the ranking load again after the download of 204
        // was counted.
        closeMall();

        Activity again = openMall();
        // The wait needs all 23 ranking items before position 0 is read.
        TestSession.waitFor(() -> ranking(again) != null && ranking(again).getAdapter().getItemCount() == 23);
        PasterMallRankAdapter rank = (PasterMallRankAdapter) ranking(again).getAdapter();
        RecyclerView.ViewHolder first = rank.createViewHolder(ranking(again), rank.getItemViewType(0));
        rank.bindViewHolder(first, 0);
        assertEquals("猫耳", ((TextView) first.itemView.findViewById(R.id.tv_paster_mall_rank_title)).getText().toString());
        // The first row's score is "1", matching the single download of 204 waited for above.
        assertEquals("1", ((TextView) first.itemView.findViewById(R.id.tv_paster_mall_rank_score)).getText().toString());
    }

    /**
     * Returns the first pager child whose list has at least one item. A list that exists but is
     * still empty is passed over, so the result stays null until a category's data has arrived.
     */
    static ListView categoryList(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            ListView list = pages.getChildAt(i).findViewById(R.id.listview);
            if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                return list;
            }
        }
        return null;
    }

    static GridView favouritesGrid(Activity mall) {
        ViewPager pager = mall.findViewById(R.id.vp_pastermall_paster_collect);
        // Null while the favourites pager is missing or has no child yet; otherwise the grid of
        // its first child.
        return pager == null || pager.getChildCount() == 0 ? null : pager.getChildAt(0).findViewById(R.id.grid);
    }

    @Test
    public void aFavouriteStickerIsKeptAndShownAmongMyStickers() throws Exception {
        Activity mall = openMall();
        TestSession.waitFor(() -> modules(mall).size() == 2
                && firstGrid(modules(mall).get(0)) != null && firstGrid(modules(mall).get(0)).getCount() == 4);
        GridView grid = firstGrid(modules(mall).get(0));
        for (int i = 0; i < 4; i++) { // three favourited, then the third one's favourite taken back
            // Math.min maps i = 0, 1, 2, 3 to positions 0, 1, 2, 2, so the fourth round clicks the
            // third sticker again.
            grid.getAdapter().getView(Math.min(i, 2), null, grid).findViewById(R.id.iv_paster).performClick();
            PasterUsingDialog detail = (PasterUsingDialog) ShadowDialog.getLatestDialog();
            CircularProgressButton collect = detail.findViewById(com.bellaza.lib.in.delegate.R.id.circularButtonCollect);
            // The expected progress before the click: 0 for a sticker not yet favourited, and 100
            // at i = 3 for the one being taken back.
            int was = i < 3 ? 0 : 100;
            TestSession.waitFor(() -> collect.getProgress() == was); // the server's answer
            collect.performClick();
            TestSession.waitFor(() -> collect.getProgress() == 100 - was);
            detail.dismiss();
            ((ViewPager) mall.findViewById(R.id.pager_content)).setCurrentItem(0); // the "my stickers" page, shown at once
            // The favourites expected after each round are 1, 2, 3, then 2 once the third is
            // removed.
            int shown = i < 3 ? i + 1 : 2;
            TestSession.waitFor(() -> favouritesGrid(mall) != null && favouritesGrid(mall).getChildCount() == shown);
            ((ViewPager) mall.findViewById(R.id.pager_content)).setCurrentItem(1);
        }
        // 202 is the second sticker clicked and stays a favourite after the third one, 203, is
        // removed.
        assertTrue(PasterHandlers.current().isFavourite(me, "202"));
        assertEquals(View.VISIBLE, mall.findViewById(R.id.ll_pasteramll_paster_collect_container).getVisibility());
        View cell = favouritesGrid(mall).getChildAt(0); // a favourite's picture fills its cell
        assertTrue(cell.getWidth() > 0);
        // The picture's width must equal the cell's width, so the favourite fills its cell.
        assertEquals(cell.getWidth(), cell.findViewById(R.id.img).getWidth());
    }

    /** My favourites' pager on a screen of its own, with the favourites given on its first page and pages more. */
    static ViewPager favouritesPager(PasterMallMyFavouritePagerAdapter favourites, List<Bean_Data_Paster> given, int pages) {
        // A bare Activity hosts the pager, so the adapter runs without opening the mall.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        host.setContentView(pager);
        // With 16 per page, resetDatas is given the first page's items and the total number of
        // pages; pages after the first are requested by the adapter itself.
        favourites.setCountPerPage(16);
        favourites.resetDatas(given, pages);
        pager.setAdapter(favourites);
        // Idling the main looper runs the pager's pending work, so its page views exist before
        // callers read getChildAt.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return pager;
    }

    static Bean_Data_Paster favourite(String id) {
        // A favourite with only its id set; all other fields keep their defaults.
        Bean_Data_Paster paster = new Bean_Data_Paster();
        paster.id = id;
        return paster;
    }

    @Test
    public void aFavouritesPageTheServerRefusedIsAskedForAgainWhenShownAgain() throws Exception {
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setLoginData(new BeanLoginData()); // signed out: the server refuses the page
        // Clearing the cookies as well keeps the session from @Before from authorising the second
        // page's request.
        HttpInitializer.clearCookies();
        PasterMallMyFavouritePagerAdapter favourites = new PasterMallMyFavouritePagerAdapter(RuntimeEnvironment.getApplication());
        // Two pages: the first is given locally and the second is requested from the server.
        ViewPager pager = favouritesPager(favourites, java.util.Collections.singletonList(favourite("201")), 2);
        View second = pager.getChildAt(1);
        TestSession.waitFor(() -> Boolean.TRUE.equals(second.findViewById(R.id.loading).getTag())); // its refusal heard
        TestSession.signIn("13800000001", "test1234");
        // The view held in second is kept; the test passes when that same view's grid gets an
        // adapter from this signed-in retry.
        favourites.instantiateItem(pager, 1); // as the pager shows the page again
        TestSession.waitFor(() -> ((GridView) second.findViewById(R.id.grid)).getAdapter() != null);
    }

    @Test
    public void myFavouritesGivenAgainShowOnTheFirstPage() throws Exception {
        PasterMallMyFavouritePagerAdapter favourites = new PasterMallMyFavouritePagerAdapter(RuntimeEnvironment.getApplication());
        ViewPager pager = favouritesPager(favourites, java.util.Collections.singletonList(favourite("201")), 1);
        favourites.resetDatas(java.util.Arrays.asList(favourite("203"), favourite("202")), 1); // as my page binds them anew
        GridView first = pager.getChildAt(0).findViewById(R.id.grid);
        // The first page's grid holds the two new favourites in the order given, with 203 at
        // position 0.
        assertEquals(2, first.getAdapter().getCount());
        assertEquals("203", ((Bean_Data_Paster) first.getAdapter().getItem(0)).id);
    }

    @Test
    public void myFavouritesInEditModeOfferDeleteAndSetTop() throws Exception {
        PasterMallMyFavouritePagerAdapter favourites = new PasterMallMyFavouritePagerAdapter(RuntimeEnvironment.getApplication());
        ViewPager pager = favouritesPager(favourites, java.util.Arrays.asList(favourite("201"), favourite("202")), 1);
        List<String> deleted = new ArrayList<>();
        // Only the top-right callback records anything; the test expects the delete icon to reach
        // it with the clicked item's id.
        favourites.setOnItemPageClickListener(new PasterMallMyFavouritePagerAdapter.OnItemPageClickListener() {
            @Override public void onItemClick(Bean_Data_Paster paster, int page, int position) { }
            @Override public void onOerateLeftBottomClick(Bean_Data_Paster paster, int page, int position) { }
            @Override public void onOperateRightTopClick(Bean_Data_Paster paster, int page, int position) { deleted.add(paster.id); }
            @Override public void onPageDataChanged() { }
        });
        favourites.setIsInEditMode(true);
        GridView first = pager.getChildAt(0).findViewById(R.id.grid);
        // Position 1 is sticker 202; in edit mode its cell must show the set-top icon, and its
        // delete icon reports through onOperateRightTopClick.
        View second = first.getAdapter().getView(1, null, first);
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_set_top).getVisibility());
        second.findViewById(R.id.iv_delete).performClick();
        assertEquals(java.util.Collections.singletonList("202"), deleted);
    }

    @Test
    public void tappingTheFavouriteAgainRemovesIt() throws Exception {
        Activity mall = openMall();
        TestSession.waitFor(() -> modules(mall).size() == 2
                && firstGrid(modules(mall).get(0)) != null && firstGrid(modules(mall).get(0)).getCount() == 4);
        GridView grid = firstGrid(modules(mall).get(0));
        // Position 2 is sticker 203. Its collect button starts at 0 because it is not a favourite.
        // The first click takes it to 100, and the second click brings it back to 0.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.iv_paster).performClick();
        CircularProgressButton collect = ShadowDialog.getLatestDialog().findViewById(com.bellaza.lib.in.delegate.R.id.circularButtonCollect);
        TestSession.waitFor(() -> collect.getProgress() == 0);
        collect.performClick();
        TestSession.waitFor(() -> collect.getProgress() == 100);
        collect.performClick();
        TestSession.waitFor(() -> collect.getProgress() == 0);
        assertFalse(PasterHandlers.current().isFavourite(me, "203"));
    }

    @Test
    public void aCustomStickerOnMyPageIsSharedToQqAndSaved() throws Exception {
        Activity mall = openMall();
        ((ViewPager) mall.findViewById(R.id.pager_content)).setCurrentItem(0, false); // the "my stickers" page
        ViewPager diy = mall.findViewById(R.id.vp_pastermall_paster_diy);
        TestSession.waitFor(() -> ((GridView) diy.getChildAt(0).findViewById(R.id.grid)).getChildCount() == 4); // "add", then 小林's three
        // Child 1 is the first custom sticker, after the add cell at child 0.
        TestSession.touch(((GridView) diy.getChildAt(0).findViewById(R.id.grid)).getChildAt(1));
        CustomPasterUsingDialog dialog = (CustomPasterUsingDialog) ShadowDialog.getLatestDialog();
        CircularProgressButton use = dialog.findViewById(R.id.circularButtonUse);
        TestSession.waitFor(() -> use.getProgress() == 100); // its file downloaded from the server
        TestSession.touch(dialog.findViewById(R.id.layout_share_qq));
        Intent[] share = new Intent[1];
        // peekNextStartedActivity reads the intent without consuming it, and the assignment inside
        // the predicate keeps that intent for the checks below.
        TestSession.waitFor(() -> (share[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
        assertEquals(ShareBaseActivity.class.getName(), share[0].getComponent().getClassName());
        assertTrue(share[0].getBooleanExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, false));
        TestSession.touch(dialog.findViewById(R.id.layout_download));
        // Only the toast's first line is compared, so any lines after it do not matter.
        TestSession.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast().split("\n")[0]));
        dialog.dismiss();
    }

    @Test
    public void aCustomStickerOnMyPageIsPinnedToTheTop() throws Exception {
        Activity mall = openMall();
        ((ViewPager) mall.findViewById(R.id.pager_content)).setCurrentItem(0, false); // the "my stickers" page
        ViewPager diy = mall.findViewById(R.id.vp_pastermall_paster_diy);
        TestSession.waitFor(() -> ((GridView) diy.getChildAt(0).findViewById(R.id.grid)).getChildCount() == 4); // "add", then 小林's three
        // Child 3 is the third custom sticker after the add cell, matching index 2 of this user's
        // list on the stub server.
        View third = ((GridView) diy.getChildAt(0).findViewById(R.id.grid)).getChildAt(3);
        String id = PasterHandlers.current().diys(me).get(2).getString("id");
        TestSession.touch(third.findViewById(R.id.iv_set_top));
        TestSession.waitFor(() -> "置顶成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the set-top call, the stub server lists that sticker first.
        assertEquals(id, PasterHandlers.current().diys(me).get(0).getString("id"));
    }
}
