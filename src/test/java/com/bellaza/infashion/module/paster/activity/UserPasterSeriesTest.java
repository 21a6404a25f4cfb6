/*
 * Opens an author's sticker page through the router route pastermall/author, with an id extra, for
 * a signed-in user, and reads its series list. openAuthor and series are package-visible statics.
 */
package com.bellaza.infashion.module.paster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster_Series;
import com.bellaza.router.Router;
import com.bellaza.stubserver.StubServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An author's sticker page (pastermall/author), opened with the author id the sticker detail passes. */
@RunWith(RobolectricTestRunner.class)
public class UserPasterSeriesTest {

    @Before
    public void signIn() {
        TestSession.signIn("13800000001", "test1234");
    }

    /**
     * Sets the routed class name on the intent and builds the same routed class, so the activity
     * is given an intent addressed to itself.
     */
    static Activity openAuthor(String id) throws Exception {
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), Router.getActivityClassName("pastermall/author"));
        intent.putExtra("id", id);
        Class<? extends Activity> cls = Class.forName(Router.getActivityClassName("pastermall/author")).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static ListAdapter series(Activity page) {
        ListAdapter a = ((ListView) page.findViewById(R.id.list)).getAdapter();
        // A ListView with headers or footers wraps its adapter in a HeaderViewListAdapter;
        // unwrapping keeps header rows out of the count and out of getItem positions.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void authorPageListsTheAuthorsStickerSeries() throws Exception {
        Activity page = openAuthor("1001");
        TestSession.waitFor(() -> series(page).getCount() == 2);
        assertEquals("小林", ((TextView) page.findViewById(R.id.name)).getText().toString());
        assertEquals("心情", ((Bean_Data_Paster_Series) series(page).getItem(0)).series_name);
    }

    @Test
    public void anUnknownAuthorShowsNoSeries() throws Exception {
        // Requests made before this test are skipped, so the wait matches only the list request
        // this page sends.
        int asked = StubServer.requests().size();
        Activity page = openAuthor("9999");
        TestSession.waitFor(() -> StubServer.requests().stream().skip(asked).anyMatch(q -> q.contains("client/paster/userpasterlist")));
        // After the request is seen, the sleep and the looper idle let an answer reach the list
        // before the count of 0 is checked; without them the assertion could pass before any
        // answer arrived.
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(0, series(page).getCount());
    }

    /** 关注 on the author's page follows him (a finger on it, as the layout hands its click to onAttentionClick). */
    @Test
    public void attentionFollowsTheAuthor() throws Exception {
        // The follow check below reads user 1002 following author 1001, which is why the button is
        // expected to start selected.
        TestSession.signIn("13800000002", "test1234"); // 阿杰 follows 小林 in the seed
        Activity page = openAuthor("1001");
        TestSession.waitFor(() -> series(page).getCount() == 2);
        android.view.View attention = page.findViewById(R.id.attention);
        assertTrue(attention.isSelected());
        TestSession.touch(attention);
        // The stub server's follow state, not only the button, shows that the touch unfollowed.
        TestSession.waitFor(() -> !StubServer.state().isFollowing("1002", "1001"));
        assertFalse(attention.isSelected());
    }
}
