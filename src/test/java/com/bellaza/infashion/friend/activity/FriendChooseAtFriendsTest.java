/*
 * Tests the @friend picker from end to end: a photo detail is opened with PhotoDetailTest's
 * helpers, its comment box is shown, and the @ button starts the picker. The picker is built from
 * the application's started intent, and its rows, badges and check marks are checked. Its finish
 * button feeds the pick back into the comment box's @ strip. Sending the comment then stores the
 * mentioned user's id on the StubServer's post, which is what the last assertion reads.
 */
package com.bellaza.infashion.friend.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendChooseFriends;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.view.CommentInputView;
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

/** The @friend picker (friend/atfriend), opened from the comment box of a photo detail. */
@RunWith(RobolectricTestRunner.class)
public class FriendChooseAtFriendsTest {

    /**
     * Clears the stored login and stops the server so each test starts signed out and with fresh
     * data.
     */
    @After
    public void signOut() {
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    @Test
    public void aFriendPickedWithAtIsMentionedInTheComment() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity detail = PhotoDetailTest.open("in://photodetail?userid=1002&pid=5001");
        PhotoDetailTest.header(detail);
        // The comment container sits inside the bottom tab, so it is looked up through that view
        // before the click.
        detail.findViewById(R.id.photo_core_bottom_tab_normal).findViewById(R.id.comment_container).performClick();
        CommentInputView box = (CommentInputView) detail.findViewById(R.id.photo_comment_box);
        TestSession.waitFor(() -> box.getVisibility() == View.VISIBLE);
        box.findViewById(R.id.iv_comment_at).performClick();
        // The picker is started through the application context, so its intent is read from the
        // application's shadow and not the detail screen's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FriendChooseAtFriendsActivity.class.getName(), next.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(FriendChooseAtFriendsActivity.class, next).setup().get();
        ListView friends = (ListView) picker.findViewById(R.id.lv_poke_friends);
        // the users 1001 follows: 阿杰 and Mia
        TestSession.waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);
        // Mia's adapter position is searched for, not assumed; if she were missing it stays -1 and
        // the child lookups below fail.
        int mia = -1;
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            if ("Mia".equals(((BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends) friends.getAdapter().getItem(i)).name)) {
                mia = i;
            }
        }
        // each row's badge as the seed holds: Mia a talent, 阿杰 verified
        for (int i = 0; i < 2; i++) {
            // Subtracting the first visible position turns an adapter position into a child index
            // of the list; with no scrolling that is the position itself.
            ImageView vip = friends.getChildAt(i - friends.getFirstVisiblePosition()).findViewById(R.id.transition_avatar_vip_id);
            assertEquals(i == mia ? R.drawable.bussiness_icon_talent : R.drawable.bussiness_icon_verify, shadowOf(vip.getDrawable()).getCreatedFromResId());
        }
        // a finger on Mia's row marks her, and only her (the mark's checked state draws it filled)
        TestSession.touch(friends.getChildAt(mia - friends.getFirstVisiblePosition()).findViewById(R.id.tv_publish_friends_name));
        // A final copy of the position for the lambda below.
        int picked = mia;
        TestSession.waitFor(() -> ((CheckedTextView) friends.getChildAt(picked - friends.getFirstVisiblePosition()).findViewById(R.id.ctv_publish_friends_check)).isChecked());
        // With two rows, 1 - mia is the other row's position: 0 becomes 1 and 1 becomes 0.
        assertEquals(false, ((CheckedTextView) friends.getChildAt(1 - mia - friends.getFirstVisiblePosition()).findViewById(R.id.ctv_publish_friends_check)).isChecked());
        picker.findViewById(R.id.tv_friend_choose_friends_finish).performClick();
        assertEquals(true, picker.isFinishing());
        // the @ strip shows her and its add tile, which reads its word; a finger on it opens the picker again
        RecyclerView strip = (RecyclerView) box.findViewById(R.id.rv_at_list);
        // Two children: the picked friend's avatar and the add tile after it.
        TestSession.waitFor(() -> strip.getChildCount() == 2);
        View add = strip.getChildAt(1).findViewById(R.id.civ_at_friends_avatar);
        assertEquals("@好友", add.getContentDescription());
        TestSession.touch(add);
        assertEquals(FriendChooseAtFriendsActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // a comment of only an @ passes the empty check
        box.findViewById(R.id.tv_send).performClick();
        ServerState.Post post = StubServer.state().post("5001");
        // The wait ends when the post holds a second comment, which the next line takes as the new
        // one.
        TestSession.waitFor(() -> post.comments.size() == 2);
        // The comment carries exactly one mentioned user id.
        assertEquals(List.of("1003"), post.comments.get(1).atUsers);
    }
}
