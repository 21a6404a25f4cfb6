/*
 * Robolectric tests of the sky post detail screen, reached the way the app reaches it: a protocol
 * URI run from a plain host activity, whose started intent is then built into the real screen.
 * Each test signs in through TestSession before calling open, waits for the StubServer's answers
 * to fill the views, and then acts on the screen and checks the server's state (posts, coin
 * balances). The signed-in account and the StubServer's data are shared across tests in the JVM,
 * so the @After step clears both.
 */
package com.bellaza.infashion.fasky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.router.Router;
import com.bellaza.stubserver.LiveHandlers;
import com.bellaza.stubserver.SquareHandlers;
import com.bellaza.stubserver.StubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A sky post's detail (in://feed/postDetail, route friend/skyphotodetail): the post, its comments, and deleting one's own. */
@RunWith(RobolectricTestRunner.class)
public class SkyPhotoDetailActTest {

    /**
     * Runs after every test, even a failing one, so the login, cookies and server data of one test
     * never reach the next.
     */
    @After
    public void signOut() { // later tests in this JVM start without a session
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setLoginData(new BeanLoginData());
        // The HTTP layer's cookies are cleared as well as the stored login, so neither keeps the
        // previous account signed in.
        HttpInitializer.clearCookies();
        StubServer.stop(); // a post deleted stays deleted only for its test
    }

    /**
     * Resolves the protocol URI into an intent, checks that it routes to the sky detail screen,
     * and builds that screen from the same intent so its extras arrive unchanged; the caller must
     * sign in first, as the screen loads the post for the current session.
     */
    private static SkyPhotoDetailAct open(String postId) throws InterruptedException {
        Thread.sleep(1100); // InLauncher takes the same screen again within 1 s as a double launch
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProtocolManager.execProtocol(host, "in://feed/postDetail?post_id=" + postId + "&sky=sky");
        // This consumes the started intent; if the protocol started nothing it is null and the
        // next line fails with a NullPointerException.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("friend/skyphotodetail"), next.getComponent().getClassName());
        // setup() runs create, start and resume, so the views exist and loading has begun before
        // the test looks at them.
        return Robolectric.buildActivity(SkyPhotoDetailAct.class, next).setup().get();
    }

    @Test
    public void showsThePostWithItsCommentsAndItsOwnerDeletesIt() throws Exception {
        TestSession.signIn("13800000001", "test1234"); // owns sky post 7001 (photo 5004)
        SkyPhotoDetailAct detail = open("7001");
        ListView list = detail.findViewById(R.id.sky_list_view);
        // Three rows means the header plus two comments; the child count check also waits until
        // the list has been laid out.
        TestSession.waitFor(() -> list.getAdapter().getCount() == 3 && list.getChildCount() > 0); // the header and two comments, on the screen
        assertTrue(detail.findViewById(R.id.sky_comment_box).getHeight() < list.getHeight());
        assertEquals("今天的晚霞", ((TextView) detail.findViewById(R.id.sky_header_text)).getText().toString());
        assertEquals("小林", ((TextView) detail.findViewById(R.id.sky_header_name)).getText().toString());
        // A one-element array, because the waitFor lambda may only capture effectively final
        // locals but has to hand the found view back.
        View[] likes = new View[1]; // a comment's 赞, finger-sized
        // Scrolling to the first comment makes the list create that row, so its like button can be
        // found.
        list.setSelection(1);
        TestSession.waitFor(() -> (likes[0] = list.findViewById(R.id.ctv_friend_item_comment_like_btn)) != null && likes[0].getHeight() > 0);
        View like = likes[0];
        // The 40dp by 32dp minimum is turned into pixels with the density; at density 2 that is at
        // least 80 by 64 px.
        assertTrue(like.getWidth() >= 40 * detail.getResources().getDisplayMetrics().density && like.getHeight() >= 32 * detail.getResources().getDisplayMetrics().density);

        detail.findViewById(R.id.transition_common_navigation_bar_right).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.sky_menu_delete).getVisibility());
        menu.findViewById(R.id.sky_menu_delete).performClick();
        // Deleting finishes the screen; only after that is the server checked for the post.
        TestSession.waitFor(detail::isFinishing);
        assertFalse(SquareHandlers.current().hasSkyPost("7001"));
    }

    @Test
    public void itsOwnerFliesThePostForItsPriceTakenFromTheBalance() throws Exception {
        TestSession.signIn("13800000001", "test1234"); // owns sky post 7001, 600 coins
        SkyPhotoDetailAct detail = open("7001");
        View fly = detail.findViewById(R.id.sky_header_right_icon2);
        TestSession.waitFor(fly::isShown);
        // The balance runs 600, 400, 200, 0: four dialogs, each showing the 200 price and the
        // current total.
        for (long balance = 600; balance >= 0; balance -= 200) {
            // Keeping the previous dialog lets the wait notice that a new one was opened by this
            // click.
            Dialog before = ShadowDialog.getLatestDialog();
            fly.performClick();
            TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != before);
            Dialog push = ShadowDialog.getLatestDialog();
            assertEquals(detail.getString(R.string.push_sky_price, "200"), ((TextView) push.findViewById(R.id.tv_dialog_push_sky_price)).getText().toString());
            assertEquals(detail.getString(R.string.push_sky_total, String.valueOf(balance)), ((TextView) push.findViewById(R.id.tv_dialog_push_sky_total)).getText().toString());
            // At 0 the dialog is only checked and not confirmed, so the loop ends without spending
            // below zero.
            if (balance > 0) {
                push.findViewById(R.id.tv_dialog_push_sky_sure).performClick();
                // Copied into a final local for the lambda; for 600 the wait expects 400 on the
                // server.
                long left = balance - 200;
                TestSession.waitFor(() -> LiveHandlers.current().balance("1001") == left);
            }
        }
    }

    @Test
    public void aPostThatIsGoneShowsTheEmptyPage() throws Exception {
        // Another account signs in, and the post id is one the server does not have.
        TestSession.signIn("13800000002", "test1234");
        SkyPhotoDetailAct detail = open("7999");
        View gone = detail.findViewById(R.id.sky_no_photo);
        TestSession.waitFor(() -> gone.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.transition_common_navigation_bar_right).getVisibility()); // no menu
    }
}
