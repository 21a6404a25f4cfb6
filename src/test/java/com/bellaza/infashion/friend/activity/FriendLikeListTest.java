/*
 * Opens a photo detail through PhotoDetailTest's helpers and taps its likers' row. It builds the
 * like list from the application's started intent and waits for the server's two likers. It then
 * checks their names in adapter order, so the newest like comes first.
 */
package com.bellaza.infashion.friend.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.photo.PhotoDetailTest;
import com.bellaza.stubserver.StubServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The like list (friend/likelist), opened from the likers' row of a photo detail. */
@RunWith(RobolectricTestRunner.class)
public class FriendLikeListTest {

    @After
    public void signOut() {
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    @Test
    public void theLikersRowListsWhoLikedTheLatestFirst() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity detail = PhotoDetailTest.open("in://photodetail?userid=1003&pid=5002");
        PhotoDetailTest.header(detail).itemView.findViewById(R.id.ll_photo_detail_like_list).performClick();
        // The like list is started through the application context, so its intent is read from the
        // application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FriendLikeListActivity.class.getName(), next.getComponent().getClassName());
        Activity likes = Robolectric.buildActivity(FriendLikeListActivity.class, next).setup().get();
        ListView list = (ListView) likes.findViewById(R.id.lv_friend_like);
        TestSession.waitFor(() -> list.getAdapter().getCount() == 2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // getView with a null convertView inflates a new row for each position, so the names
            // are read without depending on which rows the list has laid out.
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(List.of("阿杰", "小林"), names);
    }
}
