package com.bellaza.app.square.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.bellaza.app.square.R;
import com.bellaza.app.square.activity.SearchActivity;
import com.bellaza.app.square.adapter.WorldAdapter;
import com.bellaza.infashion.TestSession;
import com.bellaza.router.Router;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import android.support.v4.app.FragmentActivity;

/** The discover tab of the home screen: its default sub-tab, the world feed, and the way to search. */
@RunWith(RobolectricTestRunner.class)
public class SquareFragmentTest {

    /**
     * The home screen's tab host puts the discover route's fragment in its content; the home
     * layout has no tab host yet (README), so a plain host takes the same fragment.
     */
    private SquareFragment openDiscoverTab() {
        TestSession.signIn("13800000001", "test1234");
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment square = (Fragment) Router.getFragmentInstance("square/oldSquare");
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, square, "发现").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return (SquareFragment) square;
    }

    private static WorldFragment worldOf(SquareFragment square) {
        for (Fragment f : square.getChildFragmentManager().getFragments()) {
            if (f instanceof WorldFragment) {
                return (WorldFragment) f;
            }
        }
        throw new AssertionError("no world page");
    }

    @Test
    public void theDiscoverTabOpensOnTheWorldFeedNewestFirst() {
        SquareFragment square = openDiscoverTab();
        ViewPager pages = (ViewPager) square.getView().findViewById(R.id.vp_square_base);
        assertEquals(SquareFragment.INDEX_WORLD, pages.getCurrentItem());

        RecyclerView list = (RecyclerView) worldOf(square).getView().findViewById(R.id.id_stickylayout_recyclerview);
        WorldAdapter adapter = (WorldAdapter) list.getAdapter();
        TestSession.waitFor(() -> adapter.getBasicItemCount() == 4);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        TextView firstDesc = (TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.world_post_tv_desc);
        assertTrue(firstDesc.getText().toString(), firstDesc.getText().toString().contains("周末街拍"));
    }

    @Test
    public void theSearchBoxOpensSearch() {
        SquareFragment square = openDiscoverTab();
        WorldFragment world = worldOf(square);
        RecyclerView list = (RecyclerView) world.getView().findViewById(R.id.id_stickylayout_recyclerview);
        TestSession.waitFor(() -> ((WorldAdapter) list.getAdapter()).getBasicItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        TextView slogan = (TextView) header.findViewById(R.id.search_text);
        assertEquals("搜索用户、话题和贴纸", slogan.getText().toString());
        header.findViewById(R.id.search_container).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
    }
}
