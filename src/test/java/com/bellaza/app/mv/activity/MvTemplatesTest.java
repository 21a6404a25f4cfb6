package com.bellaza.app.mv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.bellaza.app.mv.R;
import com.bellaza.app.mv.adapter.HomeTemplateAdapter;
import com.bellaza.app.mv.adapter.TemplateAdapter;
import com.bellaza.app.mv.bean.BeanTemplate;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.router.Router;
import com.bumptech.glide.Glide;
import java.util.ArrayList;
import java.util.Arrays;
import com.bellaza.stubserver.StubServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MV home (in://camera/album?albumtype=mv) and the template list (mv/mytemplatelist). */
@RunWith(RobolectricTestRunner.class)
public class MvTemplatesTest {

    @Before
    public void signIn() {
        TestSession.signIn("13800000001", "test1234");
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and the 480x4000 layout then creates enough rows for
     * index i. getChildAt counts laid-out children, so i matches the adapter position only while
     * the list is at its top.
     */
    private static String titleAt(RecyclerView rv, int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        return ((TextView) rv.getChildAt(i).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void homeShowsTheServerTemplates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProtocolManager.execProtocol(app, "in://camera/album?albumtype=mv");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The protocol is resolved through the router: the started intent must name the activity
        // registered for mv/mytemplatehome.
        assertEquals(Router.getActivityClassName("mv/mytemplatehome"), intent.getComponent().getClassName());
        MVHomeActivity home = Robolectric.buildActivity(MVHomeActivity.class, intent).setup().get();
        RecyclerView rv = home.findViewById(R.id.recycler);
        HomeTemplateAdapter adapter = (HomeTemplateAdapter) rv.getAdapter();
        // Titles are checked only after the three server templates are in the adapter. Checking
        // positions 0 and 2 confirms their order.
        TestSession.waitFor(() -> adapter.getDatas().size() == 3);
        assertEquals("夏日旅行", titleAt(rv, 0));
        assertEquals("星空告白", titleAt(rv, 2));
        // Once data has arrived, the empty view must stay hidden.
        assertEquals(View.GONE, home.findViewById(R.id.ll_empty).getVisibility());
        // 制作MV is a finger high
        assertTrue(home.findViewById(R.id.start_make_mv).getLayoutParams().height >= 48 * home.getResources().getDisplayMetrics().density);
    }

    @Test
    public void theHomesVideoPictureAndTheTemplatesCoversAndBadgesAreServed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An earlier test's Glide keeps its loads and caches: these pictures would not reach the stand-in. This test takes a
        // fresh one; the old one keeps running for the earlier tests' screens that are still alive in this JVM (tearDown would end it).
        java.lang.reflect.Field current = Glide.class.getDeclaredField("glide");
        // The static Glide field is private, so it has to be made accessible before it can be
        // written.
        current.setAccessible(true);
        // With the field null, the next Glide.get builds a new instance with empty caches, so each
        // picture below produces a real request.
        current.set(null, null);
        ProtocolManager.execProtocol(app, "in://camera/album?albumtype=mv");
        MVHomeActivity home = Robolectric.buildActivity(MVHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TestSession.waitFor(() -> ((HomeTemplateAdapter) ((RecyclerView) home.findViewById(R.id.recycler)).getAdapter()).getDatas().size() == 3);
        // Laying out far enough to reach row 2 binds all three rows, which starts their picture
        // loads.
        titleAt(home.findViewById(R.id.recycler), 2); // the rows bound: their pictures asked for
        String[] pictures = {"mv/m1-play.jpg", "mv/m1.jpg", "mv/m3.jpg", "mv/corner-share.png", "mv/corner-pay.png"};
        for (String picture : pictures) {
            TestSession.waitFor(() -> {
                // The pre-draw pass is dispatched on every poll, because a view target only starts
                // its load once it has a size.
                home.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw(); // Glide sizes its targets on a draw
                // Paths are matched with a space on each side. Without them, " mv/m1.jpg " could
                // match inside a request line for "mv/m1-play.jpg".
                return StubServer.requests().stream().anyMatch(q -> q.contains(" " + picture + " "));
            });
        }
        Thread.sleep(300); // an unanswered path is noted just after its request
        for (String picture : pictures) {
            // unanswered holds entries of the form "GET path", so none of the five pictures may
            // appear there.
            assertFalse(picture, StubServer.unanswered().contains("GET " + picture));
        }
    }

    @Test
    public void listShowsTheBuiltInTemplateThenTheCatalogueWithWhatIsLocked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The list class is looked up by route name and loaded with Class.forName, so a route that
        // names no class fails here.
        Intent intent = new Intent(app, Class.forName(Router.getActivityClassName("mv/mytemplatelist")));
        // photo_path carries the chosen photos. The last test shows the page finishing when this
        // extra is absent.
        intent.putExtra("photo_path", new ArrayList<>(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg")));
        MVTemplateActivity list = Robolectric.buildActivity(MVTemplateActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.recycler);
        TemplateAdapter adapter = (TemplateAdapter) rv.getAdapter();
        // The wait ends only when the built-in entry and all four catalogue entries are present.
        TestSession.waitFor(() -> adapter.getDatas().size() == 5); // built-in + 4 from client/mv/tpls
        assertEquals("流光回忆录", titleAt(rv, 0));
        assertEquals("夏日旅行", titleAt(rv, 1));
        // Adapter positions 1 to 3 are catalogue entries: free and usable, share to unlock, and
        // paid, with only the first usable.
        assertTrue(((BeanTemplate.TemplateItem) adapter.getItem(1)).can_use);  // free
        assertFalse(((BeanTemplate.TemplateItem) adapter.getItem(2)).can_use); // share to unlock
        assertFalse(((BeanTemplate.TemplateItem) adapter.getItem(3)).can_use); // paid
        assertEquals(View.GONE, list.findViewById(R.id.tv_toast).getVisibility()); // the preview's toast waits for a message
    }

    @Test
    public void listWithNoPhotosCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Class.forName(Router.getActivityClassName("mv/mytemplatelist")));
        // No photo_path extra is put on this intent.
        MVTemplateActivity list = Robolectric.buildActivity(MVTemplateActivity.class, intent).setup().get();
        // The page finishes itself during setup when it has no photos.
        assertTrue(list.isFinishing());
    }
}
