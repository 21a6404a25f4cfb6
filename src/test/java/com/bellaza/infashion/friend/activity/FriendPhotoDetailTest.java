/*
 * Tests the photo detail screen in two ways. In the first, a tap on the first post of the essence
 * list starts the detail, and the started intent is built by the class it names; the test then
 * checks the header's texts and layout and the long-press panel of a comment. In the second, the
 * detail is built directly for a private post, and the test checks that the no-photo view replaces
 * the list. Both sign in first and clear the login and server after each test.
 */
package com.bellaza.infashion.friend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.module.square.activity.EssenceRecActivity;
import com.bellaza.stubserver.StubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Photo detail (InConfig PHOTO_DETAIL), as a tap on a post of the essence list opens it. */
@RunWith(RobolectricTestRunner.class)
public class FriendPhotoDetailTest {

    @After
    public void signOut() {
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    /**
     * Builds whatever activity class the intent names, found by reflection; asSubclass throws a
     * ClassCastException if that class is not an Activity.
     */
    private static Activity build(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void tappingAnEssencePostShowsItsDetailAndComments() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        // The essence list's class comes from InConfig, and default_type selects the street tab it
        // opens on.
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                InConfig.InActivity.SQUARE_ESSENCE.getActivityClassName())).putExtra("default_type", "street");
        EssenceRecActivity essence = Robolectric.buildActivity(EssenceRecActivity.class, intent).setup().get();
        RecyclerView[] list = new RecyclerView[1];
        // Each poll scans the fragments for one that has a view and is marked visible to the user,
        // and takes its list; the wait ends once that list has items.
        TestSession.waitFor(() -> {
            for (Fragment f : essence.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && f.getUserVisibleHint()) {
                    list[0] = f.getView().findViewById(com.bellaza.infashion.module.square.R.id.essence_recyclerview);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        // Idling the main looper lets the RecyclerView lay out, so the view holder for position 0
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        TestSession.touch(list[0].findViewHolderForAdapterPosition(0).itemView
                .findViewById(com.bellaza.infashion.module.square.R.id.iv_photo)); // a finger on the first post
        TestSession.waitFor(() -> shadowOf(essence).peekNextStartedActivity() != null); // the single tap is confirmed
        Activity detail = build(shadowOf(essence).getNextStartedActivity());
        assertEquals(FriendPhotoDetailActivity.class, detail.getClass());

        ListView comments = detail.findViewById(R.id.lv_friend_photo_detail_comment_list);
        // header + 1, shown on the screen above the comment box
        TestSession.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2 && comments.getChildCount() > 0);
        assertTrue(detail.findViewById(R.id.comment_box).getHeight() < comments.getHeight());
        View header = comments.getChildAt(0);
        assertEquals("阿杰", ((TextView) header.findViewById(R.id.tv_friend_photo_detail_user_name)).getText().toString());
        assertEquals("周末的街角", ((TextView) header.findViewById(R.id.tv_friend_photo_detail_desc)).getText().toString());
        assertEquals("上海", ((TextView) header.findViewById(R.id.tv_friend_photo_detail_location)).getText().toString());
        View picture = ((android.view.ViewGroup) header.findViewById(R.id.friend_photo_detail_nine_cell)).getChildAt(0).findViewById(R.id.iv);
        // The picture must be as wide as the header row and have a height, which checks that it
        // fills its cell.
        assertTrue(picture.getWidth() == header.getWidth() && picture.getHeight() > 0); // the post's picture fills its cell
        View avatar = header.findViewById(R.id.civ_friend_photo_detail_user_avatar), name = header.findViewById(R.id.tv_friend_photo_detail_user_name);
        View grid = header.findViewById(R.id.friend_photo_detail_nine_cell), like = header.findViewById(R.id.iv_friend_photo_detail_like);
        // Window locations of the avatar, name, picture grid, like and comment buttons, in that
        // order.
        int[] a = new int[2], n = new int[2], g = new int[2], l = new int[2], c = new int[2];
        avatar.getLocationInWindow(a); name.getLocationInWindow(n); grid.getLocationInWindow(g); like.getLocationInWindow(l);
        header.findViewById(R.id.iv_friend_photo_detail_comment).getLocationInWindow(c);
        // The name starts at or right of the avatar's right edge, and their vertical spans
        // overlap, so both sit on one row.
        assertTrue(n[0] >= a[0] + avatar.getWidth() && n[1] < a[1] + avatar.getHeight() && n[1] + name.getHeight() > a[1]); // the name beside the avatar, on its row
        // Like starts at or below the grid's bottom; comment has the same top and lies to its
        // right.
        assertTrue(l[1] >= g[1] + grid.getHeight() && c[1] == l[1] && c[0] > l[0]); // 赞 and 评论 on one row below the pictures

        comments.setSelection(1); // scrolled to the comment
        View[] row = new View[1];
        // After scrolling, the last child is the comment row, and its content view is the
        // long-press target.
        TestSession.waitFor(() -> (row[0] = comments.getChildAt(comments.getChildCount() - 1).findViewById(R.id.ll_friend_item_comment_content)) != null);
        row[0].performLongClick(); // its panel
        android.app.Dialog panel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // laid out
        // Each of the four panel rows must be at least 48dp tall, converted to pixels with the
        // density.
        for (int id : new int[]{R.id.ll_friend_comment_copy, R.id.ll_friend_comment_report, R.id.ll_friend_comment_zan, R.id.tv_friend_comment_cancel}) {
            assertTrue(panel.findViewById(id).getHeight() >= 48 * detail.getResources().getDisplayMetrics().density); // a finger-sized row
        }
        TestSession.touch(panel.findViewById(R.id.ll_friend_comment_zan)); // liked
        // The panel closes after the like, so the next long press opens a new one.
        TestSession.waitFor(() -> !panel.isShowing());
        comments.getChildAt(comments.getChildCount() - 1).findViewById(R.id.ll_friend_item_comment_content).performLongClick();
        // The label already reads as a like to take back, checked right after the long press
        // without waiting for the server.
        assertEquals("取消赞", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_friend_comment_zan)).getText().toString()); // at once
    }

    @Test
    public void aPostOnlyItsOwnerMaySeeShowsTheNoPhotoView() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        // Built straight from InConfig's class with photo and owner ids, skipping the essence
        // list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InConfig.InActivity.PHOTO_DETAIL.getActivityClass());
        intent.putExtra("photo_id", "5003"); // 阿杰's private post
        intent.putExtra("user_id", "1002");
        Activity detail = build(intent);
        View list = detail.findViewById(R.id.lv_friend_photo_detail_comment_list);
        TestSession.waitFor(() -> list.getVisibility() == View.GONE); // the server's answer (20503) came
        // The no-photo layout is visible in place of the hidden comment list.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_friend_photo_detail_no_photo).getVisibility());
    }
}
