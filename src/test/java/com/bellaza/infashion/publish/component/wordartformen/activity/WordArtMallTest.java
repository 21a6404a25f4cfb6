package com.bellaza.infashion.publish.component.wordartformen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.router.Router;
import com.bellaza.stubserver.StubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The word-art mall (publish2/artwordmall) from its in:// link. */
@RunWith(RobolectricTestRunner.class)
public class WordArtMallTest {

    private ActivityController<?> mall;

    @After
    public void tearDown() {
        if (mall != null) {
            mall.destroy();
        }
        BigObject.sPassToPublicArtTexts = null;
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    /**
     * The server's categories head the mall and its "all" page lists each one's word arts; a tapped
     * word art is fetched and handed on to the album to be used on a photo.
     */
    @Test
    public void listsTheServersWordArtsAndHandsOnTheOneTapped() throws Exception {
        PublishWordArtForMenActivity act = openMall();
        RecyclerView categories = (RecyclerView) act.findViewById(R.id.rv_title);
        ViewPager pages = (ViewPager) act.findViewById(R.id.vp_word_art_for_men_viewpager);
        TestSession.waitFor(() -> list(pages) != null && list(pages).findViewHolderForAdapterPosition(1) != null);
        // the "all" page: each category's title, then its word arts (3 and 1)
        assertEquals(6, list(pages).getAdapter().getItemCount());
        View cell = list(pages).findViewHolderForAdapterPosition(1).itemView; // the word art fills its cell, the tabs fit side by side
        assertTrue(cell.findViewById(R.id.item_image).getWidth() == cell.getWidth() && cell.findViewById(R.id.item_image).getHeight() > cell.getHeight() / 2);
        assertEquals(4, categories.getChildCount());
        list(pages).findViewHolderForAdapterPosition(1).itemView.performClick(); // the first of "心情"
        TestSession.waitFor(act::isFinishing);
        Intent album = shadowOf(act).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("diary/album"), album.getComponent().getClassName());
        assertEquals("w101", BigObject.sPassToPublicArtTexts.get(0).id);
        assertTrue(StubServer.requests().stream().anyMatch(q -> q.contains("wordart/image/w101.png")));
    }

    /**
     * 推荐: the server's newest word arts in the header's pager under their title, the recommended
     * ones in the grid under theirs; a tapped one is handed on to the album to be used on a photo.
     */
    @Test
    public void recommendedShowsTheNewestInItsHeaderAndTheRecommendedBelow() throws Exception {
        PublishWordArtForMenActivity act = openMall();
        ((RecyclerView) act.findViewById(R.id.rv_title)).findViewHolderForAdapterPosition(1).itemView.performClick(); // 推荐
        ViewPager newest = (ViewPager) act.findViewById(R.id.header_view_pager);
        TestSession.waitFor(() -> newest.isShown() && newest.getAdapter() != null && newest.getAdapter().getCount() == 2
                && act.findViewById(R.id.header_title_rec).getHeight() > 0);
        RecyclerView grid = (RecyclerView) newest.getParent().getParent().getParent(); // the header heads the grid
        assertEquals(3, grid.getAdapter().getItemCount()); // the header, w102 and w201
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSession.waitFor(act::isFinishing);
        assertEquals(Router.getActivityClassName("diary/album"), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals("w102", BigObject.sPassToPublicArtTexts.get(0).id);
    }

    private PublishWordArtForMenActivity openMall() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        ProtocolManager.execProtocol(app, "in://wordart/mall");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("publish2/artwordmall"), intent.getComponent().getClassName());
        mall = Robolectric.buildActivity(PublishWordArtForMenActivity.class, intent).setup();
        PublishWordArtForMenActivity act = (PublishWordArtForMenActivity) mall.get();
        RecyclerView categories = (RecyclerView) act.findViewById(R.id.rv_title);
        TestSession.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 4
                && categories.findViewHolderForAdapterPosition(1) != null);
        return act;
    }

    private static RecyclerView list(ViewPager pages) {
        View page = pages.getChildCount() == 0 ? null : pages.getChildAt(0);
        return page == null ? null : (RecyclerView) page.findViewById(R.id.rv_word_art_for_men);
    }
}
