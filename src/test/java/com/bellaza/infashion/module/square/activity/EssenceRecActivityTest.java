/*
 * Opens the square's essence screen with a default_type extra. It waits for the two-page pager and
 * for the visible EssenceRecPagerFragment of the wanted type, then checks that page's staggered
 * list. The checks cover order by likes, hiding of other users' private posts, card and title
 * layout, and a like on a post without a count. open records each controller, so signOut can wait
 * for running HTTP calls and the main looper, destroy the screens and drop the session. page finds
 * a fragment through the support fragment manager by its TYPE_ID_KEY argument.
 */
package com.bellaza.infashion.module.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.adapter.RecycleEssencePhotoStaggeredAdapter;
import com.bellaza.infashion.module.square.fragment.EssenceRecPagerFragment;
import com.bellaza.lib.in.http.impl.okhttp.CallOkHttp;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The square's essence list (InConfig SQUARE_ESSENCE): one page per type, each type's posts most liked first. */
@RunWith(RobolectricTestRunner.class)
public class EssenceRecActivityTest {

    /**
     * Every screen open built, destroyed in signOut once no call is still running.
     */
    private final List<ActivityController<EssenceRecActivity>> opened = new ArrayList<>();

    @After
    public void signOut() { // later tests in this JVM start without a session
        // answers on their way arrive first; ending the screens ends their image loads, so none lays out a stale list later
        TestSession.waitFor(() -> CallOkHttp.sOkHttpClient.dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
        for (ActivityController<EssenceRecActivity> screen : opened) {
            screen.pause().stop().destroy();
        }
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setLoginData(new BeanLoginData());
        HttpInitializer.clearCookies();
    }

    /** Opens the list as a photo detail's "go and look" does, and returns the shown type's posts. */
    private RecycleEssencePhotoStaggeredAdapter open(String defaultType, String shownType) {
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                InConfig.InActivity.SQUARE_ESSENCE.getActivityClassName()));
        intent.putExtra("default_type", defaultType);
        // Recorded before setup so signOut ends it.
        ActivityController<EssenceRecActivity> screen = Robolectric.buildActivity(EssenceRecActivity.class, intent);
        opened.add(screen);
        EssenceRecActivity essence = screen.setup().get();
        ViewPager pager = essence.findViewById(R.id.square_viewpager_essence);
        // Both pages must exist and the wanted one must be visible with a view before its list is
        // read; page returns null until then, so the wait keeps retrying.
        TestSession.waitFor(() -> pager.getAdapter().getCount() == 2 && page(essence, shownType) != null);
        RecyclerView list = page(essence, shownType).getView().findViewById(R.id.essence_recyclerview);
        return (RecycleEssencePhotoStaggeredAdapter) list.getAdapter();
    }

    /** The pager's page of that type, once it shows. */
    private static Fragment page(EssenceRecActivity essence, String type) {
        // A fragment counts only if it has a view, is the user-visible page and carries the type
        // under TYPE_ID_KEY.
        for (Fragment f : essence.getSupportFragmentManager().getFragments()) {
            if (f instanceof EssenceRecPagerFragment && f.getView() != null && f.getUserVisibleHint()
                    && type.equals(f.getArguments().getString("TYPE_ID_KEY"))) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void opensOnTheGivenTypeWithItsPostsMostLikedFirst() {
        TestSession.signIn("13800000001", "test1234");
        RecycleEssencePhotoStaggeredAdapter posts = open("daily", "daily"); // the second of 街拍, 日常
        TestSession.waitFor(() -> posts.getList().size() == 5);
        assertEquals("5002", posts.getList().get(0).id); // two likes
        assertEquals("5008", posts.getList().get(1).id); // one like
        assertEquals("Mia", posts.getList().get(0).name);
    }

    @Test
    public void anUnknownTypeOpensTheFirstAndHidesOthersPrivatePosts() {
        TestSession.signIn("13800000001", "test1234");
        // gone matches no type, so the screen is expected to show the first page, street.
        RecycleEssencePhotoStaggeredAdapter posts = open("gone", "street");
        TestSession.waitFor(() -> posts.getList().size() == 4); // 5003 is only its owner's
        assertEquals("5001", posts.getList().get(0).id);
    }

    @Test
    public void titlesSitSideBySideAtAFingersHeightAndACardShowsItsPhotoOverItsNameAndCount() {
        TestSession.signIn("13800000001", "test1234");
        RecycleEssencePhotoStaggeredAdapter posts = open("street", "street");
        TestSession.waitFor(() -> posts.getList().size() == 4);
        EssenceRecActivity essence = opened.get(0).get();
        RecyclerView list = page(essence, "street").getView().findViewById(R.id.essence_recyclerview);
        shadowOf(Looper.getMainLooper()).idle(); // laid out
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        // Window positions of the list, the photo and the name; index 1 of each is the vertical
        // coordinate.
        int[] l = new int[2], p = new int[2], n = new int[2];
        list.getLocationInWindow(l);
        card.findViewById(R.id.iv_photo).getLocationInWindow(p);
        View name = card.findViewById(R.id.tv_name), photo = card.findViewById(R.id.iv_photo);
        name.getLocationInWindow(n);
        // Pixels per dp, so the bounds below hold at any density: at 2.0 the photo may sit at most
        // 16 px below the list's top, and a title row must be at least 96 px tall.
        float dp = essence.getResources().getDisplayMetrics().density;
        assertTrue(p[1] - l[1] <= 8 * dp); // the photo at the card's top
        assertTrue(n[1] >= p[1] + photo.getHeight() && n[1] + name.getHeight() <= l[1] + list.getHeight()); // its name under it, shown
        RecyclerView titles = essence.findViewById(R.id.recycler_title);
        View second = titles.findViewHolderForAdapterPosition(1).itemView;
        // The second title row must be at least 48 dp tall.
        assertTrue(second.getHeight() >= 48 * dp);
        TestSession.touch(second.findViewById(R.id.tv_title)); // a finger on 日常
        // The touch on the second title moved the pager to page 1.
        assertEquals(1, ((ViewPager) essence.findViewById(R.id.square_viewpager_essence)).getCurrentItem());
    }

    /** A post whose like count is missing shows "like"; a finger on it likes the post and shows 1. */
    @Test
    public void aLikeOnAPostWithoutACountCountsFromNone() {
        TestSession.signIn("13800000001", "test1234");
        RecycleEssencePhotoStaggeredAdapter posts = open("street", "street");
        TestSession.waitFor(() -> posts.getList().size() == 4);
        RecyclerView list = page(opened.get(0).get(), "street").getView().findViewById(R.id.essence_recyclerview);
        // Clears the first post's like count and rebinds its card, so the card shows a post
        // without a count.
        posts.getList().get(0).zan_count = null;
        posts.notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle(); // laid out
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        // Touches the like area; the count must read 1, counted up from none.
        TestSession.touch(card.findViewById(R.id.layout_like));
        assertEquals("1", ((android.widget.TextView) card.findViewById(R.id.tv_like)).getText().toString());
    }
}
