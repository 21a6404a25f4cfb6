/*
 * Tests the replies page for a photo comment, opened the way the comment list opens it, with
 * StubServer as the backend. openReplies signs in, takes the first top comment of post 5001, packs
 * it as a serializable comment bean inside a Bundle, and starts FriendSubCommentActivity on the
 * class that Router maps to "friend/subcomment". reply opens the input box, types and sends. The
 * tests then read the server's replies to the parent comment. The parent comment is kept in a
 * field so the assertions can look up its replies.
 */
package com.bellaza.infashion.friend.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.view.CommentInputView;
import com.bellaza.router.Router;
import com.bellaza.stubserver.ServerState;
import com.bellaza.stubserver.StubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The replies to a comment (friend/subcomment), opened as PhotoDetailSubCommentAdapter opens it. */
@RunWith(RobolectricTestRunner.class)
public class FriendSubCommentTest {

    @After
    public void signOut() {
        // Clears the login and stops the server so each test starts signed out against fresh
        // state.
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    /**
     * Set by openReplies before any test reads it; tests compare server replies against this
     * comment.
     */
    private ServerState.Comment parent;

    private Activity openReplies() {
        TestSession.signIn("13800000001", "test1234");
        // Post 5001 must have at least one top comment, or get(0) throws before the page opens.
        ServerState.Post post = StubServer.state().post("5001");
        parent = StubServer.state().topComments(post).get(0);
        // The bean carries the parent comment's id, post, author and text; the like count starts
        // at "0".
        BeanBaseFriendComment.BeanFriendCommentItem item = new BeanBaseFriendComment.BeanFriendCommentItem();
        item.id = parent.id;
        item.photo_id = post.id;
        item.user_id = parent.userId;
        item.user_name = "Mia";
        item.content = parent.content;
        item.zan_count = "0";
        Bundle data = new Bundle();
        // The comment bean and the post owner's id travel in one Bundle under the "bundle" extra.
        data.putSerializable("parent_comment", item);
        data.putString("cur_photo_user_id", post.userId);
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                Router.getActivityClassName("friend/subcomment")));
        intent.putExtra("bundle", data);
        // setup runs the activity through create, start and resume, so its views exist when the
        // helpers look them up.
        return Robolectric.buildActivity(FriendSubCommentActivity.class, intent).setup().get();
    }

    private static void reply(Activity page, String text) {
        // tv_comment opens the input box; the assert below stops the test here if the box stays
        // hidden.
        page.findViewById(R.id.tv_comment).performClick();
        CommentInputView box = (CommentInputView) page.findViewById(R.id.comment_box);
        assertEquals(View.VISIBLE, box.getVisibility());
        ((EditText) box.findViewById(R.id.et_content)).setText(text);
        box.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void aReplyIsStoredAndListedUnderItsComment() {
        Activity page = openReplies();
        reply(page, "谢谢");
        // The reply is sent asynchronously, so the test waits until the server holds exactly one
        // reply.
        TestSession.waitFor(() -> StubServer.state().replies(parent).size() == 1);
        ServerState.Comment r = StubServer.state().replies(parent).get(0);
        assertEquals("谢谢", r.content);
        // The reply belongs to the signed-in user, 1001, and answers the parent's author.
        assertEquals("1001", r.userId);
        assertEquals(parent.userId, r.reUserId);
        // the page reloads: the comment itself first, then its reply
        ListView list = (ListView) page.findViewById(R.id.lv_friend_sub_comment_list);
        // Two rows after the reload: the parent comment, then the new reply.
        TestSession.waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void anEmptyReplyIsRefused() {
        Activity page = openReplies();
        // An empty string is refused on the page, before anything is sent.
        reply(page, "");
        TestSession.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The refusal shows the friend_comment_null_hint string as a toast.
        assertEquals(page.getString(R.string.friend_comment_null_hint), ShadowToast.getTextOfLatestToast());
        // Nothing was stored: the parent still has no replies.
        assertEquals(0, StubServer.state().replies(parent).size());
    }
}
