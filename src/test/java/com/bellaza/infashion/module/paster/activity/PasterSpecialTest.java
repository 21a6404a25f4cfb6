package com.bellaza.infashion.module.paster.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.stubserver.StubServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A sticker special (pastermall/special) opened from its in:// link (tovc 32): its title, examples and series. */
@RunWith(RobolectricTestRunner.class)
public class PasterSpecialTest {

    @Before
    public void signIn() {
        TestSession.signIn("13800000001", "test1234");
    }

    /**
     * No controller is kept, so the activity opened here is not torn down after the test.
     */
    static Activity openSpecial(String id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.sleep(1100); // InLauncher takes the same screen again within 1 s as a double launch
        ProtocolManager.execProtocol(app, "in://in?tovc=32&id=" + id);
        Intent next = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    static ListView list(Activity page) {
        return page.findViewById(R.id.list);
    }

    /**
     * Unwrapping makes counts and positions refer to series only; the examples header is counted
     * by the ListView itself.
     */
    static ListAdapter series(Activity page) {
        ListAdapter a = list(page).getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void specialShowsItsTitleExamplesAndSeries() throws Exception {
        Activity page = openSpecial("51");
        TestSession.waitFor(() -> series(page) != null && series(page).getCount() == 2);
        assertEquals("萌宠心情", ((TextView) page.findViewById(R.id.tv_actionbar_title)).getText().toString());
        assertEquals(1, list(page).getHeaderViewsCount()); // the examples strip
        Bean_Local_Series first = (Bean_Local_Series) series(page).getItem(0);
        assertEquals("心情", first.name);
        assertEquals(3, first.pasters.size());
    }

    @Test
    public void anUnknownSpecialShowsNothing() throws Exception {
        // Requests made before this page opened are skipped, so only this page's specialdetail
        // call can end the wait.
        int asked = StubServer.requests().size();
        Activity page = openSpecial("99");
        TestSession.waitFor(() -> StubServer.requests().stream().skip(asked).anyMatch(q -> q.contains("client/paster/specialdetail")));
        // Once the request is seen, the short sleep and the looper idle let its answer be applied
        // before the notice and the list are checked.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(android.view.View.GONE, page.findViewById(R.id.tv_notice).getVisibility());
        // The ListView's own count includes headers, so 0 means no examples header was added
        // either.
        assertEquals(0, list(page).getCount());
    }
}
