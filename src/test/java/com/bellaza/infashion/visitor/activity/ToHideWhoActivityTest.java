/*
 * Robolectric tests for the list of people whose visitor lists the signed-in user stays out of,
 * and for the search page that adds someone to that list. openSearch signs in as 1001, waits for
 * the list's free-place count, taps "add" and builds the search activity from the intent that tap
 * started. Each test then picks a row, confirms the dialog and checks the hiding in the shared
 * StubServer state. Every test resets that state in a finally block, because the hiding rows
 * outlive the test that set them.
 */
package com.bellaza.infashion.visitor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.router.Router;
import com.bellaza.stubserver.StubServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Whom I hide my visits from (diary/tohidewho) and the search that adds someone (diary/visitorsearch). */
@RunWith(RobolectricTestRunner.class)
public class ToHideWhoActivityTest {

    /** 1001 opens the list, waits for its free places and taps "add", which opens the search. */
    static SearchRelationActivity openSearch(String freePlaces) throws Exception {
        // The list reads its free-place count for whoever is signed in, so the sign-in has to come
        // before the activity is built.
        TestSession.signIn("13800000001", "test1234");
        Class<? extends Activity> cls = Class.forName(Router.getActivityClassName("diary/tohidewho")).asSubclass(Activity.class);
        Activity list = Robolectric.buildActivity(cls).setup().get();
        // The wait checks both that the counter view exists and that it shows the expected text,
        // so the tap below reaches a page that has loaded its data.
        TestSession.waitFor(() -> list.findViewById(R.id.tv_visitor_to_hide_who_tv2) != null
                && freePlaces.contentEquals(((TextView) list.findViewById(R.id.tv_visitor_to_hide_who_tv2)).getText()));
        list.findViewById(R.id.iv_visitor_to_hide_who_add).performClick();
        // Pops the intent that the "add" click recorded on the shadow application, which makes it
        // the next activity to start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchRelationActivity.class.getName(), intent.getComponent().getClassName());
        // resolveActivity returns null when no declared activity matches the intent.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0)); // declared
        return Robolectric.buildActivity(SearchRelationActivity.class, intent).setup().get();
    }

    /**
     * Depth-first walk that returns the first EditText in the view tree, or null when there is
     * none. The instanceof test sits inside the loop condition, so leaf views that are not
     * EditTexts end the loop without iterating.
     */
    static EditText searchField(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = searchField(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    static RecyclerView results(Activity a) {
        return a.findViewById(R.id.rv_visitor_search_all);
    }

    @Test
    public void searchingARelationAndHidingFromHer() throws Exception {
        SearchRelationActivity search = openSearch("3");
        searchField(search.getWindow().getDecorView()).setText("Mia");
        // The single row shows that the typed name produced exactly one search result.
        TestSession.waitFor(() -> results(search).getChildCount() == 1);
        View row = results(search).getChildAt(0);
        assertEquals("Mia", ((TextView) row.findViewById(R.id.tv_visitor_search_all_name)).getText().toString());
        try {
            row.findViewById(R.id.tv_visitor_search_all_hide).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.tv_visitor_dialog_hide_clear_ok).performClick();
            // A successful hide closes the search page, so isFinishing tells us the hide request
            // came back.
            TestSession.waitFor(search::isFinishing);
            assertTrue(StubServer.state().diary.hidesFrom("1001", "1003"));
        } finally {
            // Runs even when an assertion fails, so 1003 is no longer hidden from in later tests.
            StubServer.state().diary.setHiding("1001", "1003", false);
        }
    }

    /** Before any search the page lists the people I follow (client/user/watchlist); hiding from one of them. */
    @Test
    public void myFollowsAreListedAndIHideFromOne() throws Exception {
        SearchRelationActivity search = openSearch("3");
        RecyclerView follows = search.findViewById(R.id.rv_visitor_attention_fans);
        // Row index 1 below is the second followed user, 1003.
        TestSession.waitFor(() -> follows.getChildCount() == 2); // 1001 follows 1002 and 1003
        View row = follows.getChildAt(1);
        assertEquals("Mia", ((TextView) row.findViewById(R.id.tv_visitor_attention_fans_name)).getText().toString());
        try {
            row.findViewById(R.id.tv_visitor_attention_fans_hide).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_visitor_dialog_hide_clear_ok).performClick();
            TestSession.waitFor(search::isFinishing);
            assertTrue(StubServer.state().diary.hidesFrom("1001", "1003"));
        } finally {
            StubServer.state().diary.setHiding("1001", "1003", false);
        }
    }

    @Test
    public void withNoFreePlaceLeftTheHidingIsRefused() throws Exception {
        // Two existing hidings (9001 and 9002) leave one place. The first two tests show three
        // free places when none are used, so 3 - 2 = 1 is the count openSearch waits for.
        TestSession.signIn("13800000001", "test1234");
        String[] others = {"9001", "9002"};
        for (String id : others) {
            StubServer.state().diary.setHiding("1001", id, true);
        }
        try {
            SearchRelationActivity search = openSearch("1");
            // The page already shows 1 free place, but this hiding takes it on the server. The
            // hide that follows must therefore be refused even though the client allowed it.
            StubServer.state().diary.setHiding("1001", "1002", true); // the last place goes meanwhile
            searchField(search.getWindow().getDecorView()).setText("Mia");
            TestSession.waitFor(() -> results(search).getChildCount() == 1);
            results(search).getChildAt(0).findViewById(R.id.tv_visitor_search_all_hide).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_visitor_dialog_hide_clear_ok).performClick();
            // The refusal comes back as this toast. The page stays open and no hiding row is added
            // for 1003.
            TestSession.waitFor(() -> "网络有点不好哦".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(search.isFinishing());
            assertFalse(StubServer.state().diary.hidesFrom("1001", "1003"));
        } finally {
            // Clears all three hidings added here, including the one made after the page opened.
            for (String id : new String[]{"9001", "9002", "1002"}) {
                StubServer.state().diary.setHiding("1001", id, false);
            }
        }
    }
}
