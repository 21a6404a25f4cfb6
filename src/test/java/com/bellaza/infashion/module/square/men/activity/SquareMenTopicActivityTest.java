package com.bellaza.infashion.module.square.men.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.bellaza.app.component.webview.BrowserForNativeActivity;
import com.bellaza.app.component.webview.BrowserPage;
import com.bellaza.app.square.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.router.Router;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** My topics (in://myTag, route square/mytopic): the topic categories, each listing its tags with most posts first. */
@RunWith(RobolectricTestRunner.class)
public class SquareMenTopicActivityTest {

    /**
     * JUnit runs this even after a failed assertion. The activities are finished before the login
     * data is blanked, so no screen still open can act on the emptied session.
     */
    @After
    public void signOut() { // later tests in this JVM start without a session
        // and with this test's screens closed: a tag list's answer that comes late is dropped as for a closed screen
        BaseApplication.getInstance().finishAllActivities();
        // Storing an empty BeanLoginData is how the session is dropped here. Cookies are cleared
        // separately so the HTTP layer cannot keep the old session either.
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setLoginData(new BeanLoginData());
        HttpInitializer.clearCookies();
    }

    /**
     * ListView and RecyclerView create child views only during layout. Callers use this helper
     * before getChildAt, which otherwise returns null. A fixed 1080 x 4000 px area is tall enough
     * for every row these tests read.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    @Test
    public void theCategoriesListTheirTagsAndATagOpensItsPage() {
        // Signing in comes first so the screen's requests carry a session.
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        ProtocolManager.execProtocol(app, "in://myTag");
        // Takes the oldest started intent not yet taken. A second call would return whatever
        // started after it.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("square/mytopic"), next.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and visible, so the fragments
        // exist by the next line.
        SquareMenTopicActivity topics = Robolectric.buildActivity(SquareMenTopicActivity.class, next).setup().get();
        Fragment all = topics.getSupportFragmentManager().findFragmentByTag("all");
        ListView menu = all.getView().findViewById(R.id.square_rv_menu);
        RecyclerView tags = all.getView().findViewById(R.id.square_rv_tag);
        // Both adapters are filled from responses that arrive later: two categories in the menu
        // and two tags for the first category.
        TestSession.waitFor(() -> menu.getAdapter().getCount() == 2 && tags.getAdapter().getItemCount() == 2);
        layout(tags);
        // Row 0 must be the tag with the most posts, checked here through its count of 3.
        assertEquals("街拍日记", ((TextView) tags.getChildAt(0).findViewById(R.id.square_tv_title)).getText().toString()); // three posts
        assertEquals("3", ((TextView) tags.getChildAt(0).findViewById(R.id.square_tv_image_count)).getText().toString());

        // The second row's click must route to the tag screen with that row's id, 102.
        tags.getChildAt(1).performClick();
        Intent tag = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("tag/detial"), tag.getComponent().getClassName());
        assertEquals("102", tag.getStringExtra("tag_id"));

        layout(menu);
        View brands = menu.getChildAt(1).findViewById(R.id.square_tv_tag_menu);
        // The row must be at least 44 dp tall. For example, at density 3.0 the height must reach
        // 132 px.
        assertTrue(brands.getHeight() >= 44 * brands.getResources().getDisplayMetrics().density); // a finger's row
        brands.performClick(); // 品牌: the brand sites
        // Layout runs inside the poll because the tag list is refilled after the click, and new
        // rows appear only after another pass.
        TestSession.waitFor(() -> {
            layout(tags);
            return tags.getChildCount() == 2
                    && "Nova".equals(((TextView) tags.getChildAt(0).findViewById(R.id.square_tv_title)).getText().toString());
        });
    }

    /** 创建话题 opens the stand-in's page; its form creates the named topic and its link opens the topic's page. */
    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void createTopicsPageCreatesTheTopicAndLeadsToIt() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        ProtocolManager.execProtocol(app, "in://myTag");
        SquareMenTopicActivity topics = Robolectric.buildActivity(SquareMenTopicActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TestSession.touch(topics.findViewById(R.id.square_men_tag_all_tv_create));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("component/browser"), page.getComponent().getClassName());
        // Building the browser activity from the intent puts its page in place before
        // BrowserPage.submit runs.
        Robolectric.buildActivity(BrowserForNativeActivity.class, page).setup();

        // The link is passed as the assertion message so a failure shows the actual value.
        String link = BrowserPage.submit("title=旅行手记&desc=路上的风景");
        assertTrue(link, link.startsWith("in://tag?tagid="));
        Intent tag = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("tag/detial"), tag.getComponent().getClassName());
        // The activity class is loaded by the name the router resolved, so whichever class the tag
        // route maps to is the one built.
        FragmentActivity topic = Robolectric.buildActivity(Class.forName(tag.getComponent().getClassName()).asSubclass(FragmentActivity.class), tag).setup().get();
        TestSession.waitFor(() -> "旅行手记".equals(((TextView) topic.findViewById(com.bellaza.app.tag.R.id.tv_topic_main_header_title)).getText().toString()));

        // A fresh screen is built from a new intent, so the list is fetched again and must include
        // the created topic.
        ProtocolManager.execProtocol(app, "in://myTag"); // the topics list shows it with the others
        Fragment all = Robolectric.buildActivity(SquareMenTopicActivity.class, shadowOf(app).getNextStartedActivity()).setup().get()
                .getSupportFragmentManager().findFragmentByTag("all");
        RecyclerView tags = all.getView().findViewById(R.id.square_rv_tag);
        // The new topic must appear as the third item, after the two existing tags.
        TestSession.waitFor(() -> tags.getAdapter().getItemCount() == 3);
        layout(tags);
        assertEquals("旅行手记", ((TextView) tags.getChildAt(2).findViewById(R.id.square_tv_title)).getText().toString());
    }

    /** The topic search covers the page with whole result rows and shows no 话题/用户 tabs (it searches topics only). */
    @Test
    @Config(qualifiers = "+w360dp-h800dp")
    public void theSearchFindsTopicsByName() {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        ProtocolManager.execProtocol(app, "in://myTag");
        SquareMenTopicActivity topics = Robolectric.buildActivity(SquareMenTopicActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        topics.findViewById(R.id.tag_search_main_ll).performClick();
        // The search box is polled for because it is not in the view tree right after the click.
        TestSession.waitFor(() -> topics.findViewById(R.id.searchbox) != null);
        ((EditText) topics.findViewById(R.id.searchbox)).setText("胶片");
        ListView found = topics.findViewById(R.id.lv_search_result);
        // The adapter may still be null before the first results arrive, hence the null check.
        TestSession.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        assertEquals("胶片时光", ((TextView) found.getAdapter().getView(0, null, found).findViewById(R.id.tv_name)).getText().toString());
        ((EditText) topics.findViewById(R.id.searchbox)).setText("街拍");
        // Both counts are awaited: the adapter count proves the data arrived, and the child count
        // proves both rows were laid out.
        TestSession.waitFor(() -> found.getAdapter().getCount() == 2 && found.getChildCount() == 2);
        // The second row has a real height and ends within the list's height, so the rows are not
        // clipped.
        assertTrue(found.getChildAt(1).getHeight() > 0 && found.getChildAt(1).getBottom() <= found.getHeight());
        assertFalse(topics.findViewById(R.id.tv_search_tag).isShown() || topics.findViewById(R.id.tv_search_user).isShown());
    }
}
