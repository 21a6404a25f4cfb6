/*
 * Tests the photo privacy page that the owner reaches by tapping the lock on his own photo detail,
 * with StubServer as the backend. openPrivacy signs in as the owner, opens post 5003, taps its
 * lock and builds the recorded intent into FriendPhotoPrivacyActivity. Each test then picks a
 * privacy row, taps the right-hand title button and checks the post's privacy fields in
 * StubServer's state. The lock view is kept in a field so a test can see the detail react after
 * the privacy page finishes.
 */
package com.bellaza.infashion.friend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.photo.PhotoDetailTest;
import com.bellaza.stubserver.ServerState;
import com.bellaza.stubserver.StubServer;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Photo privacy (friend/photoprivacy), opened from the lock on the owner's photo detail. */
@RunWith(RobolectricTestRunner.class)
public class FriendPhotoPrivacyTest {

    @After
    public void signOut() {
        // Clears the saved login and stops the server after each test, so the next test's sign-in
        // and server state start fresh.
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    /**
     * Set by openPrivacy and read after the privacy page closes, to see whether the detail page
     * underneath hid its lock.
     */
    private View lock;

    /** The owner (1002) opens his post 5003 and taps its lock; the row of its current privacy is checked. */
    private Activity openPrivacy(int checkedRow) throws Exception {
        TestSession.signIn("13800000002", "test1234");
        // The detail is opened before the lock is looked up, because the lock sits in the detail's
        // header row.
        Activity detail = PhotoDetailTest.open("in://photodetail?userid=1002&pid=5003");
        lock = PhotoDetailTest.header(detail).itemView.findViewById(R.id.iv_photo_detail_privacy);
        assertEquals(View.VISIBLE, lock.getVisibility());
        lock.performClick();
        // Under Robolectric the click only records the intent, so the test takes it here and
        // builds the activity itself on the next lines.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FriendPhotoPrivacyActivity.class.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(FriendPhotoPrivacyActivity.class, next).setup().get();
        // The checkedRow argument is a precondition check: it has to match the privacy the post
        // holds on the server before the page is touched.
        assertTrue(((CheckedTextView) page.findViewById(checkedRow)).isChecked());
        return page;
    }

    /**
     * Searches depth-first, children in order, and returns the text of the first TextView met; it
     * returns null when the tree holds none. Because the ViewGroup test sits in the loop
     * condition, a view that is neither a TextView nor a group falls straight through to the null.
     */
    private static String firstText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = firstText(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void theOwnerMakesAPrivatePhotoPublic() throws Exception {
        // Post 5003 starts private (its isPrivate is "1", as the refusal test below confirms), so
        // the "myself" row starts checked.
        Activity page = openPrivacy(R.id.ctv_friend_privacy_myself_check);
        page.findViewById(R.id.rl_friend_privacy_public).performClick();
        page.findViewById(R.id.tv_friend_right).performClick();
        // Saving ends with the page finishing, which marks the server write as done.
        TestSession.waitFor(page::isFinishing);
        // A public post is stored with isPrivate "0".
        assertEquals("0", StubServer.state().post("5003").isPrivate);
        // the detail hears of it and drops its lock
        TestSession.waitFor(() -> lock.getVisibility() == View.GONE);
    }

    @Test
    public void friendsExceptNeedsAtLeastOneFriend() throws Exception {
        Activity page = openPrivacy(R.id.ctv_friend_privacy_myself_check);
        // The friends-except row is chosen without picking any friend, which leaves an empty
        // exception list.
        page.findViewById(R.id.rl_friend_privacy_friends_except).performClick();
        page.findViewById(R.id.tv_friend_right).performClick();
        // the app's own toast (FlexibleToast) shows the text in its view
        View toast = ShadowToast.getLatestToast().getView();
        // The toast's view is searched instead of calling ShadowToast.getTextOfLatestToast,
        // because the text sits inside a custom view.
        assertEquals(page.getString(R.string.friend_privacy_set_friends_except_at_least_one), firstText(toast));
        // The refused save leaves the post private on the server.
        assertEquals("1", StubServer.state().post("5003").isPrivate);
    }

    @Test
    public void savingFriendsExceptAsItWasKeepsTheFriendLeftOut() throws Exception {
        ServerState.Post post = StubServer.state().post("5003");
        // Privacy "3" with a one-entry exception list sets the server up before the page opens, so
        // the page loads this state rather than a default.
        StubServer.state().setPrivacy(post, "3", List.of("1001")); // hidden from 小林 only
        Activity page = openPrivacy(R.id.ctv_friend_privacy_friends_except_check);
        TextView names = page.findViewById(R.id.tv_friends_except_names);
        // The names are filled in asynchronously. Waiting for them means the page has loaded the
        // exception list before the save, so the save sends that list back.
        TestSession.waitFor(() -> "小林".equals(names.getText().toString()));
        page.findViewById(R.id.tv_friend_right).performClick(); // 完成, without opening the chooser again
        TestSession.waitFor(page::isFinishing);
        // The same object is read again: a save that sent no exception list would leave "3" here
        // but empty the list on the next line.
        assertEquals("3", post.isPrivate);
        assertEquals(List.of("1001"), post.privacyExcept);
    }
}
