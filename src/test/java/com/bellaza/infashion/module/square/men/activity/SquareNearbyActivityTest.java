package com.bellaza.infashion.module.square.men.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.friend.activity.FriendPhotoDetailActivity;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.adapter.a210.RecyclerDiscoverAdapter;
import com.bellaza.infashion.photo.PhotoDetailTest;
import com.bellaza.stubserver.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Photos nearby (in://square/nearby, SquareNearbyActivity): others' posts near the device's position. */
@RunWith(RobolectricTestRunner.class)
public class SquareNearbyActivityTest {

    private double lng;
    private double lat;

    @Before
    public void keepPosition() {
        lng = BigObject.longitude;
        lat = BigObject.latitude;
    }

    @After
    public void restore() {
        BigObject.longitude = lng;
        BigObject.latitude = lat;
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    @Test
    public void theLinkListsPostsNearTheDeviceNearestFirstAndAPhotoOpensItsDetail() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        BigObject.longitude = 121.49; // in Shanghai
        BigObject.latitude = 31.24;
        Activity nearby = PhotoDetailTest.open("in://square/nearby");
        assertEquals(SquareNearbyActivity.class, nearby.getClass());
        ListView list = nearby.findViewById(R.id.lv_nearby);
        // 5001 and 5002 (Shanghai, newest first): not one's own 5004, not the private 5003, not 5009 in Hangzhou
        TestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3); // + the footer
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("阿杰", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("上海", ((TextView) first.findViewById(R.id.tv_square_nearby_loation)).getText().toString());
        assertEquals("1.9km", ((TextView) first.findViewById(R.id.tv_square_nearby_distance)).getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Mia", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());

        GridView photos = first.findViewById(R.id.gv_photo);
        assertEquals(2, photos.getAdapter().getCount());
        TestSession.waitFor(() -> list.getChildCount() > 0); // on the screen: the photos side by side, no placeholder words, a finger on the name opens the poster
        GridView shown = list.getChildAt(0).findViewById(R.id.gv_photo);
        assertEquals(shown.getChildAt(0).getTop(), shown.getChildAt(1).getTop());
        assertFalse(shown.getChildAt(0).findViewById(R.id.tv_photo_num).isShown());
        TestSession.touch(list.getChildAt(0).findViewById(R.id.tv_name));
        assertEquals("1002", shadowOf(nearby).getNextStartedActivity().getStringExtra("uid"));
        Thread.sleep(1100); // InLauncher takes the same screen again within 1 s (an earlier test's detail) as a double launch
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.iv_photo).performClick();
        Intent detail = shadowOf(nearby).getNextStartedActivity();
        assertEquals(FriendPhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5001", detail.getStringExtra("photo_id"));
        assertEquals("1002", detail.getStringExtra("user_id"));
        ActivityController<FriendPhotoDetailActivity> photo = Robolectric.buildActivity(FriendPhotoDetailActivity.class, detail).setup();
        ListView comments = photo.get().findViewById(com.bellaza.app.friend.R.id.lv_friend_photo_detail_comment_list);
        TestSession.waitFor(() -> comments.getChildCount() > 0); // the detail shows on the screen, its header first
        assertEquals("周末的街角", ((TextView) comments.getChildAt(0).findViewById(com.bellaza.app.friend.R.id.tv_friend_photo_detail_desc)).getText().toString());
        photo.pause().stop().destroy();
    }

    /** The device's position, as its location service gives it (drive jobs: static ...SquareNearbyActivityTest at 121.49 31.24). */
    public static void at(String lng, String lat) {
        BigObject.longitude = Double.parseDouble(lng);
        BigObject.latitude = Double.parseDouble(lat);
    }

    /** Its hint tells of the nearby posts the square filed as essence, and a finger on it lists them, each with its place and who was there. */
    @Test
    @Config(qualifiers = "w360dp-h800dp") // the row (photos, words, topics, place) with its 赞 on the screen
    public void theWonderfulHintOpensTheNearbyEssencePosts() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        BigObject.longitude = 121.49; // in Shanghai
        BigObject.latitude = 31.24;
        Activity nearby = PhotoDetailTest.open("in://square/nearby");
        TextView hint = nearby.findViewById(R.id.tv_nearby_rec_hint);
        TestSession.waitFor(() -> "2张附近的精彩照片".equals(hint.getText().toString())); // 5001 (街拍) and 5002 (日常)
        TestSession.touch(hint);
        Activity rec = Robolectric.buildActivity(SquareNearbyRecActivity.class, shadowOf(nearby).getNextStartedActivity()).setup().get();
        ListView list = rec.findViewById(R.id.lv_nearby_rec);
        TestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("周末的街角", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("咖啡和书", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_desc)).getText().toString());
        TestSession.waitFor(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertTrue(row.findViewById(R.id.tv_location_name).isShown());
        assertEquals("上海", ((TextView) row.findViewById(R.id.tv_location_name)).getText().toString());
        assertEquals("有3人来过", ((TextView) row.findViewById(R.id.tv_location_visitor_hint)).getText().toString()); // 1002, 1003, 1001; 5003 is private
        assertTrue(row.findViewById(R.id.hv_location_avatar3).isShown());
        TestSession.touch(row.findViewById(R.id.tv_like)); // 赞 under the post: liked, its count up, every row bound again
        assertTrue(row.findViewById(R.id.tv_like).isSelected());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_like)).getText().toString());
        row.findViewById(R.id.ll_location_layout).performClick(); // the place opens its topic: 街拍, where the square's posts in Shanghai are filed
        assertEquals("501", shadowOf(rec).getNextStartedActivity().getStringExtra("tag_id"));
        TestSession.touch(row.findViewById(R.id.tv_more)); // 更多: 收藏's row holds both the icon the menu sets above the word and the word
        TextView collect = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.friend_card_menu_other_favarite);
        TestSession.waitFor(() -> collect.getHeight() > 0);
        assertTrue(collect.getCompoundDrawables()[1] != null
                && collect.getCompoundPaddingTop() + collect.getLayout().getHeight() + collect.getCompoundPaddingBottom() <= collect.getHeight());
    }

    /** 附近推荐's row shows the topics its post is filed under, and a finger on one opens that topic. */
    @Test
    public void aWonderfulPostShowsItsTopicsAndOneOpensIt() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        BigObject.longitude = 121.49; // in Shanghai
        BigObject.latitude = 31.24;
        Activity nearby = PhotoDetailTest.open("in://square/nearby");
        TextView hint = nearby.findViewById(R.id.tv_nearby_rec_hint);
        TestSession.waitFor(() -> hint.getText().length() > 0);
        TestSession.touch(hint);
        Activity rec = Robolectric.buildActivity(SquareNearbyRecActivity.class, shadowOf(nearby).getNextStartedActivity()).setup().get();
        ListView list = rec.findViewById(R.id.lv_nearby_rec);
        TestSession.waitFor(() -> list.getChildCount() > 0);
        RecyclerView tags = list.getChildAt(0).findViewById(R.id.rv_tag_list); // 5001, filed under the brand Nova
        assertTrue(tags.isShown());
        TestSession.waitFor(() -> tags.getChildCount() == 1);
        TextView topic = tags.getChildAt(0).findViewById(R.id.tv_square_tag_name);
        assertEquals("Nova", topic.getText().toString());
        TestSession.touch(topic);
        assertEquals("201", shadowOf(rec).getNextStartedActivity().getStringExtra("tag_id"));
    }

    @Test
    public void withoutAPositionItShowsTheGpsHintAndAsksNothing() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        BigObject.longitude = 0;
        BigObject.latitude = 0;
        Activity nearby = PhotoDetailTest.open("in://square/nearby");
        assertEquals(View.VISIBLE, nearby.findViewById(R.id.nearby_gps_error).getVisibility());
        assertEquals(View.GONE, nearby.findViewById(R.id.lv_nearby).getVisibility());
        Thread.sleep(500); // a request would have left in onCreate
        assertTrue(StubServer.requests().stream().noneMatch(q -> q.contains("client/nearby")));
        int[] back = new int[2], hint = new int[2]; // the bar with 返回 heads the page, the hint under it
        nearby.findViewById(R.id.transition_common_navigation_bar_left).getLocationOnScreen(back);
        nearby.findViewById(R.id.nearby_gps_error).getLocationOnScreen(hint);
        assertTrue(back[1] + " " + hint[1], back[1] < hint[1]);
        TestSession.touch(nearby.findViewById(R.id.transition_common_navigation_bar_left));
        assertTrue(nearby.isFinishing());
    }

    @Test
    public void theMenSquareLinkShowsTheTalentsAndAllTalentsListsEachWithThreePhotos() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity square = PhotoDetailTest.open("in://square/mansquare");
        assertEquals(SquareMenSquareActivity.class, square.getClass());
        RecyclerView[] talents = new RecyclerView[1];
        TestSession.waitFor(() -> (talents[0] = square.findViewById(R.id.square_men_talenter_list)) != null
                && talents[0].getChildCount() == 2); // the seed's two talents, side by side
        assertEquals("阿杰", ((TextView) talents[0].getChildAt(0).findViewById(R.id.square_men_talenter_name)).getText().toString());
        assertEquals("旅行达人", ((TextView) talents[0].getChildAt(1).findViewById(R.id.square_men_talenter_type)).getText().toString()); // Mia's kind, as her diary reads it

        TestSession.touch(square.findViewById(R.id.square_men_all_talent));
        Activity all = Robolectric.buildActivity(SquareMenAllTalentActivity.class, shadowOf(square).getNextStartedActivity()).setup().get();
        RecyclerView list = all.findViewById(R.id.square_men_all_talent_list);
        TestSession.waitFor(() -> list.getChildCount() == 2); // both talents on the screen
        assertEquals("阿杰", ((TextView) list.getChildAt(0).findViewById(R.id.square_men_tv_name)).getText().toString());
        RecyclerView photos = list.getChildAt(0).findViewById(R.id.square_men_rv_photo);
        assertEquals(3, photos.getAdapter().getItemCount());
        float dp = all.getResources().getDisplayMetrics().density;
        assertTrue(photos.getChildAt(0).getWidth() / dp + " dp", photos.getChildAt(0).getWidth() >= 64 * dp); // a photo one can see
    }

    @Test
    public void theMenSquaresGridShowsTheRecommendedPhotos() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity square = PhotoDetailTest.open("in://square/mansquare");
        RecyclerView grid = square.findViewById(R.id.square_men_rv_discover);
        TestSession.waitFor(() -> ((RecyclerDiscoverAdapter) grid.getAdapter()).getItems().size() > 0);
        assertTrue(grid.findViewById(R.id.iv_cover).isShown()); // a photo on the screen
    }
}
