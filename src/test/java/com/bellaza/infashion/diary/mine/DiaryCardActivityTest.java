/*
 * Tests the card screen reached through the route diary/mycard: its counts and the fans list it
 * opens, its more menu, shake matching between two users, and the fans list opened without a uid.
 * The card's activity class is looked up from the Router at run time, so these tests rely on the
 * route name alone. Several tests fix the screen at 360 by 900 dp with a Config qualifier. Each
 * test signs in first, and user ids and expected names come from the StubServer seed.
 */
package com.bellaza.infashion.diary.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.diary.follower.FollowedListActivity;
import com.bellaza.infashion.diary.shake.DiaryCardShakeAdapter;
import com.bellaza.stubserver.StubServer;
import android.support.v7.widget.RecyclerView;
import com.bellaza.router.Router;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My card (diary/mycard) and the fans list it opens. */
@RunWith(RobolectricTestRunner.class)
public class DiaryCardActivityTest {

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void myCardShowsMyCountsAndOpensMyFans() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        // asSubclass makes a wrong route fail at once with ClassCastException rather than later
        // inside Robolectric.
        Class<? extends Activity> cls = Class.forName(Router.getActivityClassName("diary/mycard")).asSubclass(Activity.class);
        Activity card = Robolectric.buildActivity(cls).setup().get();
        TextView photos = card.findViewById(R.id.tv_diary_number_photo);
        // The check is startsWith, so text after the number, such as a label, is still accepted.
        TestSession.waitFor(() -> photos.getText().toString().startsWith("5")); // 5 items in my diary
        // The follower count is the entry point to the fans list; its click must start
        // FollowedListActivity.
        TestSession.touch(card.findViewById(R.id.tv_diary_number_follower));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FollowedListActivity.class.getName(), intent.getComponent().getClassName());
        FollowedListActivity fans = Robolectric.buildActivity(FollowedListActivity.class, intent).setup().get();
        ListView list = fans.findViewById(R.id.diary_followed_listview);
        // Both the adapter count and the list's child count must be 1, so the row has been laid
        // out before its name is read.
        TestSession.waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        assertEquals("阿杰", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    /** A finger on my card's more button opens its menu, whose edit entry opens my profile's editor. */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void myCardsMoreMenuEditsMyProfile() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Class<? extends Activity> cls = Class.forName(Router.getActivityClassName("diary/mycard")).asSubclass(Activity.class);
        Activity card = Robolectric.buildActivity(cls).setup().get();
        TestSession.touch(card.findViewById(R.id.iv_diary_card_more));
        // The more button shows its menu as a dialog, so the latest dialog is that menu.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        TestSession.touch(menu.findViewById(R.id.tv_diary_menu_more_edit));
        // The edit entry must start whatever activity the Router maps to usercenter/edituserinfo.
        assertEquals(Router.getActivityClassName("usercenter/edituserinfo"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // the card's profile answered within this test, not after it, when the next test has no app to bind it in
        // (the counts may show 5 from an earlier test before it answers; the constellation comes only with it)
        TestSession.waitFor(() -> ((TextView) card.findViewById(R.id.tv_diary_gender_constellation)).length() > 0);
    }

    /** A shake on the home screen opens my card to shake, as InActivity.goToMyCard does. */
    private static Activity shake() throws Exception {
        // The from extra set to from_shake opens the card in its shake mode rather than as a plain
        // card.
        Class<? extends Activity> cls = Class.forName(Router.getActivityClassName("diary/mycard")).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("from", "from_shake")).setup().get();
    }

    @Test
    public void aShakeFindsAnotherUserWhoShookAtTheSameTime() throws Exception {
        TestSession.signIn("13800000002", "test1234");
        // User 1002 shakes first, and the test waits until the server has logged that shake before
        // the second user shakes.
        shake();
        // The trailing space makes the match stop at the end of the path, so a longer path
        // beginning with client/friend/shake does not count.
        TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(q -> q.contains("client/friend/shake ")));
        TestSession.signIn("13800000001", "test1234");
        // The second shake is made as 1001; its result list, held by the shake RecyclerView's
        // adapter, must contain the user who shook just before.
        DiaryCardShakeAdapter found = (DiaryCardShakeAdapter) ((RecyclerView) shake().findViewById(R.id.rv_diary_shake)).getAdapter();
        TestSession.waitFor(() -> found.getItems().stream().anyMatch(s -> "阿杰".equals(s.name)));
    }

    @Test
    public void theFansListWithoutAUserCloses() {
        TestSession.signIn("13800000001", "test1234");
        // The empty Intent carries no uid, which the fans list turns down during setup.
        FollowedListActivity fans = Robolectric.buildActivity(FollowedListActivity.class, new Intent()).setup().get();
        assertTrue(fans.isFinishing());
        assertEquals("uid is empty", ShadowToast.getTextOfLatestToast());
    }
}
