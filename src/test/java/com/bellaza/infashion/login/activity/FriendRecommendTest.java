/*
 * Checks two sign-up screens against the stub server. The first test seeds a new account with one
 * fan it does not follow back and one account it follows. It opens FriendRecommendActivity, waits
 * for the adapter's live data list to fill, flattens it into group titles and names, then presses
 * follow all and reads the server's follow counts. The second test stores the initial-data digits
 * before GenderSelectActivity is built, so the page reads them when it opens.
 */
package com.bellaza.infashion.login.activity;

import static com.bellaza.infashion.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.bellaza.app.login.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanDataDigits;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.login.adapter.FriendRecommendAdapter;
import com.bellaza.infashion.login.bean.BeanLoginRecFriend;
import com.bellaza.stubserver.ServerState;
import com.bellaza.stubserver.StubServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The people to follow after sign-up: the three groups, one after the other, and "follow all". */
@RunWith(RobolectricTestRunner.class)
public class FriendRecommendTest {

    @Test
    public void theGroupsFollowEachOtherAndFollowAllFollowsTheFirst() {
        StubServer.start();
        ServerState state = StubServer.state();
        // createAccount returns the new account; its id is used for the follows and checks below.
        ServerState.Account me = state.createAccount("13900000555", "test1234", "Newbie");
        state.createAccount("13900000556", "test1234", "Stranger");
        state.follow("1003", me.id); // a fan not followed back: "your friends"
        state.follow(me.id, "1002"); // whom 1002 follows (1001): "people you may know"
        TestSession.signIn("13900000555", "test1234");

        FriendRecommendActivity activity = Robolectric.buildActivity(FriendRecommendActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.login_srl_recommend_friend);
        // getData is the adapter's own list, so the wait below sees rows as they arrive without
        // re-reading the adapter.
        List<BeanLoginRecFriend.BeanLoginRecFriendDetail> rows = ((FriendRecommendAdapter) list.getAdapter()).getData();
        // Seven rows are three group titles plus four people, as the expected list below shows.
        waitFor(() -> rows.size() == 7);
        List<String> shown = new ArrayList<>();
        for (BeanLoginRecFriend.BeanLoginRecFriendDetail row : rows) {
            // Title rows carry their group in friendFrom and person rows carry a name, so one list
            // records both the order of the groups and the order of the people.
            shown.add(row.isTitle ? row.friendFrom : row.name);
        }
        assertEquals(Arrays.asList("1", "Mia", "2", "小林", "3", "客服君", "Stranger"), shown); // the seed's service account is a user too

        // The button is looked up inside the list, so it belongs to one of the list's laid-out
        // rows rather than to the activity's bar.
        list.findViewById(R.id.btn_recommend_follow_all).performClick();
        waitFor(() -> state.isFollowing(me.id, "1003"));
        // The account already followed 1002 before the screen opened, so a count of 2 is 1002 plus
        // 1003. Following all added only the first group's one person and none of the later
        // groups.
        assertEquals(2, state.followingCount(me.id));
    }

    @Test
    public void theGenderPageOpensWhenTheGirlsCountIsSetNotToVary() {
        TestSession.signIn("13800000001", "test1234");
        // With volatile_f "0" the female count has no variation, so the shown number should begin
        // with base_f, 1000.
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).getInitialData().digits = JSON.parseObject( // as client/initial stores them
                "{\"base_f\":\"1000\",\"base_m\":\"800\",\"volatile_f\":\"0\",\"volatile_m\":\"10\",\"plusRate\":\"0.6\"}", BeanDataDigits.class);
        GenderSelectActivity page = Robolectric.buildActivity(GenderSelectActivity.class).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.login_tv_people_num)).getText().toString().startsWith("1000"));
    }
}
