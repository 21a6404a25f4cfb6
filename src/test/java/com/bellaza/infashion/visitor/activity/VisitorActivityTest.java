package com.bellaza.infashion.visitor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.diary.other.v303.NewDiaryOtherActivity;
import com.bellaza.infashion.diary.other.v303.NewDiaryOtherActivityTest;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.router.Router;
import com.bellaza.stubserver.DiaryHandlers;
import com.bellaza.stubserver.StubServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Visitors (diary/visitorlist): who opened my diary. */
@RunWith(RobolectricTestRunner.class)
public class VisitorActivityTest {

    /** 1002 opens 1001's diary through its link, then 1001 opens the visitor list. */
    static Activity visitThenOpenVisitors() throws Exception {
        TestSession.signIn("13800000002", "test1234");
        NewDiaryOtherActivity other = NewDiaryOtherActivityTest.openDiaryOf("1001");
        // Waiting until the owner's nickname shows in the header means the diary has loaded, so
        // the visit has been made before the user switches.
        TestSession.waitFor(() -> "小林".contentEquals(((TextView) other.findViewById(R.id.tv_diary_user_header_nickname)).getText()));
        TestSession.signIn("13800000001", "test1234");
        Class<? extends Activity> cls = Class.forName(Router.getActivityClassName("diary/visitorlist")).asSubclass(Activity.class);
        // The route name gives the activity class, so the test follows whatever class the router
        // maps to diary/visitorlist.
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * Collects the name text of each row currently laid out in the "from user" list. Rows without
     * a name view are skipped, and a missing RecyclerView gives an empty list.
     */
    static List<String> names(Activity a) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = a.findViewById(R.id.rv_visitor_from_user);
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            View name = rv.getChildAt(i).findViewById(R.id.tv_visitor_from_user_name);
            if (name != null) {
                out.add(((TextView) name).getText().toString());
            }
        }
        return out;
    }

    @Test
    public void aVisitShowsInTheOwnersVisitorList() throws Exception {
        Activity a = visitThenOpenVisitors();
        TestSession.waitFor(() -> names(a).contains("阿杰"));
        // a finger on the row's avatar opens the visitor's diary
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the visit opened before
        }
        RecyclerView rv = a.findViewById(R.id.rv_visitor_from_user);
        // Touches only the first row that has an avatar view.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View avatar = rv.getChildAt(i).findViewById(R.id.hv_visitor_from_user_avatar);
            if (avatar != null) {
                TestSession.touch(avatar);
                break;
            }
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewDiaryOtherActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the visitor's id as the "uid" extra, here the visitor 1002.
        assertEquals("1002", next.getStringExtra("uid"));
    }

    @Test
    public void aVisitorWhoHidesFromTheOwnerIsNotListed() throws Exception {
        // Signing in as 1002 first makes the hiding below come from the visitor's side.
        TestSession.signIn("13800000002", "test1234");
        // With 1002 hiding from 1001, the visit made in visitThenOpenVisitors must not appear in
        // 1001's list.
        StubServer.state().diary.setHiding("1002", "1001", true);
        try {
            Activity a = visitThenOpenVisitors();
            View empty = a.findViewById(R.id.ll_visitor_from_to_user_null);
            // The test waits for the empty view rather than the names, because an empty list would
            // also pass the names check before loading.
            TestSession.waitFor(() -> empty.getVisibility() == View.VISIBLE); // no visitor: the empty view
            assertFalse(names(a).contains("阿杰"));
        } finally {
            // Undoes the hiding so later tests see 1002's visits again.
            StubServer.state().diary.setHiding("1002", "1001", false);
        }
    }

    @Test
    public void myVisitLogListsTheDiaryIVisitedAndDeletesARecord() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        NewDiaryOtherActivity other = NewDiaryOtherActivityTest.openDiaryOf("1002");
        TestSession.waitFor(() -> "阿杰".contentEquals(((TextView) other.findViewById(R.id.tv_diary_user_header_nickname)).getText()));
        Application app = RuntimeEnvironment.getApplication();
        // vindex=1 selects the second tab. The protocol only starts the activity, so the test
        // builds it from the recorded intent.
        ProtocolManager.execProtocol(app, "in://diary/visitor?vindex=1"); // the "I visited" tab
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(VisitorActivity.class, intent).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_visitor_to_user);
        TestSession.waitFor(() -> rowNamed(rv, "阿杰") != null);
        rowNamed(rv, "阿杰").findViewById(R.id.tv_visitor_to_user_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_visitor_dialog_hide_clear_ok).performClick();
        // The row disappearing shows that the deletion finished on the client. The loop that
        // follows checks the server: none of 1001's remaining visits has owner 1002, and with no
        // visits the loop passes without asserting.
        TestSession.waitFor(() -> rowNamed(rv, "阿杰") == null);
        for (DiaryHandlers.Visit v : StubServer.state().diary.visitsBy("1001")) {
            assertFalse(v.ownerId.equals("1002"));
        }
    }

    @Test
    public void hidingFromSomeoneOpensItsListFromTheIVisitedTab() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        ProtocolManager.execProtocol(app, "in://diary/visitor?vindex=1"); // the "I visited" tab
        Activity a = Robolectric.buildActivity(VisitorActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.ll_visitor_to_user_to_hide).performClick();
        Intent hide = shadowOf(app).getNextStartedActivity();
        // The test resolves the intent through the package manager and compares the declared
        // activity's name, so it passes when the started intent maps to ToHideWhoActivity.
        assertEquals(ToHideWhoActivity.class.getName(), app.getPackageManager().resolveActivity(hide, 0).activityInfo.name);
    }

    /**
     * Returns the whole row view, not its name view, so callers can reach the row's other buttons.
     * The result is null when the list is missing or no laid-out row shows that exact name.
     */
    static View rowNamed(RecyclerView rv, String name) {
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            View tv = rv.getChildAt(i).findViewById(R.id.tv_visitor_to_user_name);
            if (tv != null && name.contentEquals(((TextView) tv).getText())) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }
}
