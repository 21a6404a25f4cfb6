/*
 * Drives SearchActivity against the stub server, signed in. Each test opens the page, types into
 * the search box and fires the keyboard's search action. It then waits for adapters or
 * empty-result views in the page's fragments, which are found by type in the support
 * FragmentManager. The tests cover hot keywords and suggestions, combined results, opening a user
 * or a topic, an empty query leaving the guide in place, and the no-result tip on the all and user
 * tabs.
 */
package com.bellaza.app.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.bellaza.app.square.R;
import com.bellaza.app.square.fragment.SearchAllFragment;
import com.bellaza.app.square.fragment.SearchTopicFragment;
import com.bellaza.app.square.fragment.SearchUserFragment;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.router.Router;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search: hot keywords, suggestions as one types, the combined results, a search with no result, an empty query. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @After
    public void signOut() { // later tests in this JVM start without a session
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setLoginData(new BeanLoginData());
        HttpInitializer.clearCookies();
    }

    /**
     * Every test calls open first, so each one runs signed in on a freshly built page.
     */
    private SearchActivity open() {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        // as WorldFragment.openSearch starts it
        return Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
    }

    @Test
    public void hotKeywordsThenSuggestionsAsOneTypesThenResults() {
        SearchActivity search = open();
        ViewGroup hot = (ViewGroup) search.findViewById(R.id.all_search_layout);
        // The hot keyword layout gets one child view per keyword, and three are expected from the
        // server.
        TestSession.waitFor(() -> hot.getChildCount() == 3);
        assertEquals("街拍", ((TextView) hot.getChildAt(0)).getText().toString());
        // Each array receives the x and y window position of its view.
        int[] tabs = new int[2], guide = new int[2]; // the guide lies under the tab row, not over it
        search.findViewById(R.id.fl_square_tab_all).getLocationInWindow(tabs);
        search.findViewById(R.id.search_guide_fragment_container).getLocationInWindow(guide);
        // The guide's top must be at or below the tab row's bottom. For example, tabs at y=100
        // with height 48 need the guide at y≥148.
        assertTrue(guide[1] >= tabs[1] + search.findViewById(R.id.fl_square_tab_all).getHeight());

        EditText box = (EditText) search.findViewById(R.id.searchbox);
        // Setting the text is enough to trigger the suggestion request. The suggestions are shown
        // in the guide container's result list.
        box.setText("猫");
        RecyclerView suggestions = (RecyclerView) search.findViewById(R.id.search_guide_fragment_container).findViewById(R.id.result_recyclerview);
        TestSession.waitFor(() -> suggestions.getAdapter().getItemCount() == 2); // 猫咪日常, 猫耳朵

        // IME_ACTION_SEARCH is the action the keyboard's search key sends, and it runs the
        // combined search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.rv_search_all);
        // topic section, sticker section, the recommendation title, two matching square photos
        TestSession.waitFor(() -> results.getAdapter().getItemCount() >= 5);
    }

    @Test
    public void aUserResultOpensTheUsersPage() {
        SearchActivity search = open();
        EditText box = (EditText) search.findViewById(R.id.searchbox);
        box.setText("Mia");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.rv_search_all);
        TestSession.waitFor(() -> results.getAdapter().getItemCount() >= 3); // users, title, Mia's photo
        // An explicit layout is needed so findViewHolderForAdapterPosition(0) returns the bound
        // user section.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 4000);
        RecyclerView users = (RecyclerView) results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_user);
        assertEquals(1, users.getAdapter().getItemCount());
        TextView name = users.getChildAt(0).findViewById(R.id.tv_name), number = users.getChildAt(0).findViewById(R.id.tv_in_number);
        assertEquals("Mia", name.getText().toString()); // under the avatar, then the in号 said as one
        assertEquals("in号：10000003", number.getText().toString());
        // Compares edges to check the vertical order: the avatar above the name, and the name
        // above the number.
        assertTrue(users.getChildAt(0).findViewById(R.id.img).getBottom() <= name.getTop() && name.getBottom() <= number.getTop());
        users.getChildAt(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("diary/other"), next.getComponent().getClassName());
        // The user id reaches the profile page as the string extra "uid".
        assertEquals("1003", next.getStringExtra("uid"));
    }

    /** 胶片 finds the topic 胶片时光 that 世界 and 全部话题 list, on 全部 and on 话题; a finger on it opens its page. */
    @Test
    public void aTopicIsFoundOnAllAndTopicsAndOpensItsPage() {
        SearchActivity search = open();
        EditText box = (EditText) search.findViewById(R.id.searchbox);
        box.setText("胶片");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.rv_search_all);
        TestSession.waitFor(() -> results.getAdapter().getItemCount() >= 1);
        // Idling the looper lets the result rows and their nested topic list lay out before
        // getChildAt is used.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView topics = results.getChildAt(0).findViewById(R.id.rv_topic);
        TextView name = topics.getChildAt(0).findViewById(R.id.topic_name);
        assertEquals("胶片时光", name.getText().toString());
        TestSession.touch(name);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The touched topic opens with its id in the "tag_id" extra.
        assertEquals("102", next.getStringExtra("tag_id"));

        // The topic tab's fragment runs its own search for the same query and fills its own list.
        TestSession.touch(search.findViewById(R.id.fl_square_tab_topic));
        // findFirst().get() throws if no SearchTopicFragment is attached, which fails the test.
        View topic = search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchTopicFragment).findFirst().get().getView();
        RecyclerView list = topic.findViewById(R.id.result_recyclerview);
        TestSession.waitFor(() -> list.getAdapter().getItemCount() == 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The topic list shows the topic's name in its username view.
        assertEquals("胶片时光", ((TextView) list.getChildAt(0).findViewById(R.id.username)).getText().toString());
        search.finish();
    }

    @Test
    public void anEmptyQueryRunsNoSearch() {
        SearchActivity search = open();
        EditText box = (EditText) search.findViewById(R.id.searchbox);
        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSession.waitFor(() -> true);
        // The guide is still visible and the combined results are empty, so the empty query
        // started no search.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_guide_fragment_container).getVisibility());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv_search_all)).getAdapter().getItemCount());
    }

    @Test
    public void aSearchWithNoResultShowsTheTipOnTheAllAndUserTabs() {
        SearchActivity search = open();
        EditText box = (EditText) search.findViewById(R.id.searchbox);
        // The box must open empty, so "zzzq" is the whole query.
        assertEquals("", box.getText().toString()); // the box opens empty
        box.setText("zzzq");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String tip = search.getString(R.string.square_search_no_result_tips);
        View all = search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchAllFragment).findFirst().get().getView();
        // The no-result view lives inside the all fragment's own view, so it is looked up there
        // rather than on the activity.
        TestSession.waitFor(() -> all.findViewById(R.id.search_no_result).getVisibility() == View.VISIBLE);
        assertEquals(tip, ((TextView) all.findViewById(R.id.tv_tips)).getText().toString());

        // Switching to the user tab makes its fragment show its own result for the same query.
        search.findViewById(R.id.fl_square_tab_user).performClick();
        View user = search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchUserFragment).findFirst().get().getView();
        TestSession.waitFor(() -> user.findViewById(R.id.search_no_result).getVisibility() == View.VISIBLE);
        assertEquals(tip, ((TextView) user.findViewById(R.id.tv_tips)).getText().toString());
        search.finish();
    }
}
